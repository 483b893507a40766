/*
 * Turns touch gestures on a DoodleView into editing actions, chosen by the current pen in the view
 * settings. These actions are selecting, moving, rotating, corner-dragging and point-editing
 * items, drawing brush strokes and shapes, eraser strokes, laser pointing, copy-marker moves,
 * board panning, pinch zoom and fling scrolling. Gesture callbacks record the pointer in
 * touchX/touchY and route to handle* methods with action 0, then 1 for each move, then 2, so each
 * action expects its begin step before its moves. Mutable fields carry state between callbacks:
 * the selection, currentPath, editingText, and the flags multiFingerActive, scaleActive,
 * actionActive and cornerDragging. Changes go out through DoodleOperationProxy dispatch* calls,
 * many of which return a boolean that can veto the step, and redraws go through refreshView.
 */
package ai.velmerel.kit.data.doodle;

import ai.velmerel.kit.data.doodle.control.ScaleGestureDetectorApi27;
import ai.velmerel.kit.data.doodle.control.TouchGestureDetector;
import ai.velmerel.kit.data.doodle.core.IDoodleItem;
import ai.velmerel.kit.data.doodle.core.IDoodleSelectableItem;
import ai.velmerel.kit.data.doodle.effect.CopyLocation;
import ai.velmerel.kit.data.doodle.effect.DoodlePen;
import ai.velmerel.kit.data.doodle.effect.DoodleShape;
import ai.velmerel.kit.data.doodle.effect.ElementSelector;
import ai.velmerel.kit.data.doodle.items.DoodleBitmap;
import ai.velmerel.kit.data.doodle.items.DoodleMultiItem;
import ai.velmerel.kit.data.doodle.items.DoodlePath;
import ai.velmerel.kit.data.doodle.items.DoodleText;
import ai.velmerel.kit.data.doodle.items.abs.DoodleRotatableItemBase;
import ai.velmerel.kit.data.doodle.items.abs.DoodleSelectableItemBase;
import ai.velmerel.kit.data.doodle.utils.DoodleLog;
import ai.velmerel.kit.data.doodle.utils.DoodlePoint;
import ai.velmerel.kit.data.doodle.utils.DrawUtil;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

/**
 * The handle* methods take an action code: 0 = begin, 1 = move, 2 = end.
 */
public class DoodleOnTouchGestureListener extends TouchGestureDetector.OnTouchGestureListener {
    /**
     * Static, so every listener shares one laser width; each constructor overwrites it with
     * dp2px(6.2f), so the last listener built decides the value.
     */
    public static float laserWidth = 18.0F;

    public final DoodleView doodleView;
    /**
     * View-space position of the finger at onDown; board and item moves are computed as the offset
     * of the current touch from this point.
     */
    public float downX, downY;
    /**
     * Latest pointer position in view space; every gesture callback stores it before calling a
     * handle* method, and the handlers read it instead of taking parameters.
     */
    public float touchX, touchY;
    /**
     * Start position of the current drag: an item's location for item moves, or the board
     * translation captured at the begin step of a board move.
     */
    public float startX, startY;
    /**
     * True from onDown until onUpOrCancel; updateActionMenu passes a true menu flag only when this
     * is false.
     */
    public boolean touchDown = false;
    /**
     * Text item being edited; while set, the scroll callbacks return early and onDown skips the
     * selection logic.
     */
    public DoodleText editingText;
    /**
     * Set by onDown when the finger lands inside the current selection; onScrollBegin needs it
     * before it tries a corner drag.
     */
    public boolean downOnSelected = false;
    /**
     * Primary selection; setSelectedItem keeps it at index 0 of selectedItems whenever it is
     * non-null.
     */
    public IDoodleSelectableItem selectedItem;
    /**
     * Path being built by handleBrush, handlePathPen, drawLine or drawArc; it is nulled when the
     * stroke ends, is refused by the proxy, or is cancelled.
     */
    public DoodlePath currentPath;
    //边框选择器相关
    public DoodleMultiItem multiSelectItem = null;
    /**
     * Current selection, with the primary item first, then the members of a multi item;
     * setSelectedItem clears and rebuilds it.
     */
    public final ArrayList<IDoodleSelectableItem> selectedItems = new ArrayList<>();
    /**
     * Page items captured at the begin step of box selection or erasing, so later moves test a
     * fixed list; the eraser drops each removed item from it.
     */
    public final ArrayList<IDoodleItem> snapshotItems = new ArrayList<>();
    /**
     * Its consort method is the predicate that filters snapshotItems into the box selection during
     * handleSelect moves.
     */
    public final ItemGetterByBounds itemFilter = new ItemGetterByBounds(this);
    /**
     * Taken from the SELECTOR pen and reset at construction; handleSelect drives it through
     * startSelect, updateSelect and endSelect.
     */
    public final ElementSelector elementSelector;
    //多指相关
    public float pendingScale = 1.0F;
    //旋转相关
    public float rotateStartAngle;
    //当前压感
    public float pressure;
    /**
     * Receives every state change this listener makes; several of its dispatch methods return
     * false to refuse a selection, creation or attribute change.
     */
    public final DoodleOperationProxy operationProxy;
    /**
     * onFling ignores a gesture whose vertical travel is below this many pixels.
     */
    public final int touchSlop;
    /**
     * When true, a pinch pans and zooms the board even while an item is selected, instead of
     * scaling that item.
     */
    public boolean supportScaleItem = false;

    /*以下2个参数主要用于处理调整缩放时出现手指抖动时 调整大小画面来回抖动的问题*/
    public Float focusStartX;
    /**
     * Pinch focus from the previous scale event; null means no reference yet, so no focus-drift
     * pan happens on that event.
     */
    public Float focusStartY;
    /**
     * Latest pinch focus in view space, used as the pivot for item and board scaling.
     */
    public float focusX;
    public float focusY;
    /**
     * Read once at construction; other code paths call InternalProvider.getSelfUid() again each
     * time.
     */
    public final long selfUid = InternalProvider.getSelfUid();
    /**
     * True while an accepted pinch is in progress; onFling clears it and returns false, so the
     * fling right after a pinch does not scroll.
     */
    public boolean scaleActive = false;
    /**
     * Copy-pen marker; the constructor resets it and centres it on the view bitmap.
     */
    public final CopyLocation copyLocation;
    /**
     * Focus drift of 1 px or less per event is summed here and added to the next pan that exceeds
     * the threshold, then reset to zero.
     */
    public float scrollOffsetX, scrollOffsetY;
    /**
     * Set when a second pointer goes down; most handlers then abort or cancel. onDown clears it,
     * and so does the end phase of onMultiPointerScroll.
     */
    public boolean multiFingerActive = false;
    /**
     * True while a brush stroke, rotation, item move, erase, line, arc or pinch is running;
     * handleBoardMove does nothing while it is set.
     */
    public boolean actionActive = false;

    /**
     * Fetches the copy marker and selector from their pens and resets them before using the view
     * bitmap, because updateLocation dereferences copyLocation.
     */
    public DoodleOnTouchGestureListener(DoodleView view, DoodleOperationProxy operationProxy) {
        this.doodleView = view;
        ViewConfiguration configuration = ViewConfiguration.get(view.getContext());
        touchSlop = configuration.getScaledTouchSlop();
        copyLocation = DoodlePen.COPY.getCopyLocation();
        if (copyLocation != null) copyLocation.reset();
        elementSelector = DoodlePen.SELECTOR.getSelector();
        if (elementSelector != null) elementSelector.reset();
        // Centres the copy marker on the view bitmap; a null bitmap leaves the marker where the
        // reset put it.
        updateLocation(view.getBitmap());
        laserWidth = DrawUtil.dp2px(6.2f);
        this.operationProxy = operationProxy;

    }

    /**
     * Starts each gesture by clearing the per-gesture flags, stopping any fling and recording the
     * down point. For TEXT and SELECTOR pens it then decides what the touch grabs. In order, it
     * checks the rotation handle of the selected item, then the current selection, then the text
     * being edited, then the other page items.
     */
    @Override
    public boolean onDown(MotionEvent ev) {
        touchDown = true;
        scaleActive = false;
        multiFingerActive = false;
        // A running fling would keep moving the board under the new touch, so it is cancelled
        // before anything else.
        cancelScrollAnimation();
        pressure = ev.getPressure();
        touchX = downX = ev.getX();
        touchY = downY = ev.getY();
        // While a text is being edited the touch is left to the text; no selection is changed
        // here.
        if (editingText != null) {
            return super.onDown(ev);
        }
        // Drawing disabled: the event is still consumed so later callbacks arrive, but nothing is
        // selected.
        if (!doodleView.settings().isEnableDraw()) return true;
        DoodlePen pen = doodleView.settings().getPen();
        final boolean editingTextMode = DoodlePen.TEXT == pen;
        boolean selectMode = DoodlePen.SELECTOR == pen;
        if (editingTextMode || selectMode) {
            downOnSelected = false;
            IDoodleSelectableItem multiSelected = null;
            if (selectedItem != null) {
                // A touch on the rotation handle keeps the current selection so that onScrollBegin
                // can start handleRotate.
                if (selectedItem instanceof DoodleRotatableItemBase && ((DoodleRotatableItemBase) selectedItem).canRotate(doodleView.toX(touchX), doodleView.toY(touchY))) {
                    return true;
                }
                // In intersect mode a hit on a multi item is only remembered, and the scan
                // continues so that a single item under the finger can take over.
                if (doodleView.settings().isIntersects() && selectedItem instanceof DoodleMultiItem) {
                    final boolean contained = selectedItem.contains(doodleView.toX(touchX), doodleView.toY(touchY), 1f, 1f);
                    if (contained) {
                        multiSelected = selectedItem;
                    }
                } else {
                    // A hit on the single selection sets downOnSelected, which later allows a
                    // corner drag or moves the item.
                    if (selectedItem.contains(doodleView.toX(touchX), doodleView.toY(touchY), 1f, 1f)) {
                        downOnSelected = true;
                        DoodleLog.iTag(this, "down on the selected item %s", selectedItem);
                        return true;
                    }
                }
            }
            if (editingText != null && editingText.contains(doodleView.toX(touchX), doodleView.toY(touchY), 1f, 1f)) {
                return true;
            }

            //是否命中了其他元素
            final List<IDoodleItem> items = doodleView.getPageItems();
            //需要确认的
            IDoodleSelectableItem itemWaitCheck = null;
            // Scans from the end of the page list, so the item nearest the end that contains the
            // point wins.
            for (int i = items.size() - 1; i >= 0; i--) {
                IDoodleItem item = items.get(i);
                if (item.isDoodleEditable() && item instanceof IDoodleSelectableItem) {
                    itemWaitCheck = ((IDoodleSelectableItem) item);
                    // With the TEXT pen only DoodleText items can be grabbed; the SELECTOR pen
                    // accepts any editable selectable item.
                    if ((!editingTextMode || itemWaitCheck instanceof DoodleText)
                      && itemWaitCheck.contains(doodleView.toX(touchX), doodleView.toY(touchY), 1f, 1f)) {
                        if (doodleView.settings().isIntersects()) {
                            // An item that is already selected, either alone or as a member of the
                            // current multi item, is skipped, so the scan looks at the items
                            // beneath it.
                            if (selectedItem != null) {
                                // the hit item already belongs to the current selection
                                if (selectedItem instanceof DoodleMultiItem && ((DoodleMultiItem) selectedItem).getSelectedItems().contains(itemWaitCheck)
                                  || selectedItem == itemWaitCheck) {
                                    continue;
                                }
                                // Another item was hit, so the remembered multi selection is
                                // dropped in favour of it.
                                multiSelected = null;
                            }
                            setSelectedItem(itemWaitCheck);
                            PointF location = itemWaitCheck.getLocation();
                            startX = location.x;
                            startY = location.y;
                            break;
                        }
                        // Selects the hit item and records its location as the drag start for
                        // handleItemMove.
                        setSelectedItem(itemWaitCheck);
                        PointF location = itemWaitCheck.getLocation();
                        startX = location.x;
                        startY = location.y;
                        break;
                    }
                    // Reset so that, after the loop, this is non-null only when a break left a hit
                    // item in it.
                    itemWaitCheck = null;
                }
            }
            // Returns without touching the selection when the hit item is now the selection, or
            // when nothing was hit and nothing was selected. For example, with selectedItem null,
            // no hit and an empty selectedItems, both sides are null and the method returns here.
            if (itemWaitCheck == selectedItem && (itemWaitCheck != null || selectedItems.isEmpty())) {
                return true;
            }
            // In intersect mode a touch inside the current multi item counts as a touch on the
            // selection, so a drag moves the whole group.
            if (doodleView.settings().isIntersects() && multiSelected != null) {
                if (doodleView.settings().isIntersects()) {
                    downOnSelected = true;
                    return true;
                }
                setSelectedItem(null);
                return true;
            }
            // Reached when no item was hit or the new selection was refused, so the selection is
            // cleared.
            setSelectedItem(null);
            return true;
        }
        return true;
    }

    /**
     * Releases every selection entry whose selected uid equals who, clearing its selected and box
     * flags. Entries are collected first and removed after the loop, because removing while
     * iterating selectedItems would throw ConcurrentModificationException. selectedItem itself is
     * left as it is.
     */
    public synchronized void onQuit(long who) {

        final ArrayList<IDoodleSelectableItem> shouldRemoved = new ArrayList<>();
        for (IDoodleSelectableItem item : selectedItems) {
            if (item == null || item.getSelectedUid() == who) {
                item.setSelected(false);
                item.setBoxSelect(false);
                shouldRemoved.add(item);
            }
        }
        selectedItems.removeAll(shouldRemoved);
    }

    /**
     * Starts a drag. It is ignored during a pinch, while editing text and with several fingers
     * down, and with drawing disabled only the MOUSE pen continues. The doodle-scrolling flag set
     * here is cleared in onScrollEnd.
     */
    @Override
    public void onScrollBegin(MotionEvent ev) {
        if (scaleActive) return;
        if (editingText != null) return;
        if (multiFingerActive) return;
        if (doodleView.settings().getPen() != DoodlePen.MOUSE && !doodleView.settings().isEnableDraw()) {
            return;
        }
        touchX = ev.getX();
        touchY = ev.getY();
        pressure = ev.getPressure();
        doodleView.settings().setDoodleScrolling(true);
        // isSelectablePen is true for the TEXT, BITMAP and SELECTOR pens, which act on items
        // rather than drawing.
        if (isSelectablePen(doodleView.settings().getPen())) {
            if (selectedItem != null) {
                //移动和变换大小只可能有一个会被选择
                final boolean touchCorner =
                  downOnSelected
                    && DoodlePen.TEXT != doodleView.settings().getPen()
                    && selectedItem.touchCorner(true, touchX, touchY)
                    && handleCorner(0);
                // Order of preference is corner drag, then rotation, then moving a path point,
                // then moving the item; the item move is also the fallback when handlePointMove(0)
                // is refused.
                if (touchCorner) {
                    cornerDragging = true;
                } else if (selectedItem instanceof DoodleRotatableItemBase && ((DoodleRotatableItemBase) selectedItem).canRotate(doodleView.toX(touchX), doodleView.toY(touchY))) {
                    //可旋转的item在选择中,并且当前的落点在旋转点位置允许进入旋转流程
                    handleRotate(0);
                } else if (!(selectedItem instanceof DoodlePath) || !((DoodlePath) selectedItem).canMovePoint(doodleView.toX(touchX), doodleView.toY(touchY))
                  || !handlePointMove(0)) {
                    //单选中并且在边框内就开始移动的动作
                    handleItemMove(0);
                }
            } else if (doodleView.settings().getPen() == DoodlePen.SELECTOR) {
                //未选中而且开启了选择器
                handleSelect(0);
            }
            refreshView(3);
        } else {
            // With the COPY pen, a drag that starts on the copy marker relocates the marker
            // instead of copying; handleCopy(1) then moves the marker with the finger.
            if (//选中了复制位置调整
              doodleView.settings().getPen() == DoodlePen.COPY
                && (copyLocation.contains(doodleView.toX(touchX), doodleView.toY(touchY), doodleView.getSize()))
            ) {
                copyLocation.setRelocating(true);
                copyLocation.setCopying(false);
            } else if (//当前按下的笔是复制并且位置没有命中复制位置调整
              doodleView.settings().getPen() == DoodlePen.COPY
            ) {
                handleCopy(0);
            } else if (doodleView.settings().getPen() == DoodlePen.LASER) {
                handleLaser(0);
            } else if (doodleView.settings().getPen() == DoodlePen.BRUSH) {
                handleBrush(0);
            } else if (doodleView.settings().getPen() == DoodlePen.ERASER2) {
                // ERASER2 removes whole items it touches, through handleEraser.
                handleEraser(0);
            } else if (doodleView.settings().getPen() == DoodlePen.ERASER) {
                // ERASER draws a stroke with handlePathPen, which is then merged into the items it
                // crosses.
                handlePathPen(0);
            } else if (doodleView.settings().getPen() == DoodlePen.MOUSE) {
                handleBoardMove(0);
            }
        }
    }

    /**
     * Routes each move to the action that onScrollBegin started, using the state flags it left:
     * cornerDragging, the item's rotating flag, or the path's point-moving flag, with the item
     * move as the fallback. Unlike onScrollBegin it does not check scaleActive.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (editingText != null) return true;
        if (multiFingerActive) return true;
        if (doodleView.settings().getPen() != DoodlePen.MOUSE && !doodleView.settings().isEnableDraw()) {
            return true;
        }
        touchX = e2.getX();
        touchY = e2.getY();
        pressure = e2.getPressure();
        if (isSelectablePen(doodleView.settings().getPen())) {
            if (selectedItem != null) {
                // cornerDragging is checked first, so a corner drag keeps control for the whole
                // gesture even if the finger passes over the rotation handle.
                if (cornerDragging) {
                    handleCorner(1);
                } else if (selectedItem instanceof DoodleRotatableItemBase && ((DoodleRotatableItemBase) selectedItem).isRotating()
                ) {
                    //连接拨动旋转
                    handleRotate(1);
                    refreshView(1);
                } else if (selectedItem instanceof DoodlePath && ((DoodlePath) selectedItem).isPointMoving()
                ) {
                    //移动path的节点
                    handlePointMove(1);
                    refreshView(1);
                } else {
                    // handleItemMove refreshes the foreground itself, and only outside intersect
                    // mode.
                    handleItemMove(1);
                }
            } else if (doodleView.settings().getPen() == DoodlePen.SELECTOR
            ) {
                //在激活范围选择器的时候才会检查元素
                handleSelect(1);
                // handleSelect refreshes only the foreground outside intersect mode; in intersect
                // mode a full refresh is needed here.
                if (doodleView.settings().isIntersects()) {
                    refreshView(3);
                }
            }
        } else {
            if (doodleView.settings().getPen() == DoodlePen.LASER
            ) {
                handleLaser(1);
            } else if (doodleView.settings().getPen() == DoodlePen.BRUSH
            ) {
                handleBrush(1);
            } else if (doodleView.settings().getPen() == DoodlePen.ERASER2
            ) {
                handleEraser(1);
            } else if (doodleView.settings().getPen() == DoodlePen.ERASER
            ) {
                handlePathPen(1);
            } else if (doodleView.settings().getPen() == DoodlePen.COPY
            ) {
                handleCopy(1);
            } else if (doodleView.settings().getPen() == DoodlePen.MOUSE
            ) {
                handleBoardMove(1);
            }
        }
        return true;
    }

    /**
     * Finishes the action that the drag started. The item-pen block and the pen chain after it
     * both run, so with the SELECTOR pen an item-move end and handleSelect(2) can happen in the
     * same call.
     */
    @Override
    public void onScrollEnd(MotionEvent e) {
        if (editingText != null) return;
        if (multiFingerActive) return;
        if (doodleView.settings().getPen() != DoodlePen.MOUSE && !doodleView.settings().isEnableDraw()) {
            return;
        }
        touchX = e.getX();
        touchY = e.getY();
        pressure = e.getPressure();
        doodleView.settings().setDoodleScrolling(false);
        if (isSelectablePen(doodleView.settings().getPen())) {
            // handleCorner(2) returns true whenever something is selected, so a corner drag ends
            // here and skips the rotate, point and move endings.
            if (cornerDragging && handleCorner(2)) {
                cornerDragging = false;
            } else {
                if (selectedItem instanceof DoodleRotatableItemBase && ((DoodleRotatableItemBase) selectedItem).isRotating()
                ) {
                    handleRotate(2);
                } else if (selectedItem instanceof DoodlePath && ((DoodlePath) selectedItem).isPointMoving()) {
                    handlePointMove(2);
                } else {
                    // With nothing selected, handleItemMove returns at once, so this is harmless
                    // after a box selection.
                    handleItemMove(2);
                }
                refreshView(3);
            }
        }
        if (doodleView.settings().getPen() == DoodlePen.SELECTOR) {
            handleSelect(2);
        } else if (doodleView.settings().getPen() == DoodlePen.LASER
        ) {
            handleLaser(2);
        } else if (doodleView.settings().getPen() == DoodlePen.ERASER2
        ) {
            handleEraser(2);
        } else if (doodleView.settings().getPen() == DoodlePen.ERASER
        ) {
            handlePathPen(2);
        } else if (currentPath != null
        ) {
            handleBrush(2);
        } else if (doodleView.settings().getPen() == DoodlePen.MOUSE
        ) {
            handleBoardMove(2);
        }
    }


    /**
     * The end of a pinch clears scaleActive and actionActive and closes the selected item's
     * attribute change.
     */
    @Override
    public void onScaleEnd(ScaleGestureDetectorApi27 detector) {
        if (!doodleView.settings().isEnableDraw()) return;
        handleScale(2, detector);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return super.onDoubleTap(e);
    }

    /**
     * A confirmed tap with the BRUSH pen in hand-write shape draws a dot, as a stroke that begins
     * and ends at the same point. With the SELECTOR pen, it narrows an uncombined multi selection
     * to the member under the finger.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (multiFingerActive) return super.onSingleTapConfirmed(e);
        if (doodleView.settings().getPen() != DoodlePen.MOUSE && !doodleView.settings().isEnableDraw()) {
            return super.onSingleTapConfirmed(e);
        }
        touchX = e.getX();
        touchY = e.getY();
        pressure = e.getPressure();
        if (doodleView.settings().getPen() == DoodlePen.BRUSH
          && doodleView.settings().getShape() == DoodleShape.HAND_WRITE) {
            doodleView.getSize();
            // Begin and end run back to back; under optimised drawing the end callback also clears
            // currentPath, and the null here covers the other path.
            handleBrush(0);
            handleBrush(2);
            currentPath = null;
        } else if (doodleView.settings().getPen() == DoodlePen.SELECTOR
        ) {
            if (selectedItem != null && selectedItem instanceof DoodleMultiItem && !((DoodleMultiItem) selectedItem).isCombined()) {
                List<DoodleSelectableItemBase> multis = ((DoodleMultiItem) selectedItem).getSelectedItems();
                for (DoodleSelectableItemBase item : multis) {
                    // Zero tolerance here, unlike the 1f used for hit tests elsewhere, so only a
                    // member that strictly contains the point is picked.
                    if (item.contains(doodleView.toX(touchX), doodleView.toY(touchY), 0, 0)
                    ) {
                        setSelectedItem(item);
                        break;
                    }
                }
            }
        }
        return super.onSingleTapConfirmed(e);
    }

    /**
     * For the TEXT pen a tap ends the current editing, starts editing a text under the finger,
     * clears the selection, or creates a new empty text. For other pens it only clears a selection
     * that the tap falls outside.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (multiFingerActive) return true;
        if (doodleView.settings().getPen() != DoodlePen.MOUSE && !doodleView.settings().isEnableDraw()) {
            return true;
        }
        touchX = e.getX();
        touchY = e.getY();
        pressure = e.getPressure();
        if (DoodlePen.TEXT == doodleView.settings().getPen()) {
            // A tap inside the edited text keeps editing; a tap outside ends it, and a
            // just-created text that is still empty is cancelled instead of kept.
            if (editingText != null) {
                if (editingText.contains(doodleView.toX(touchX), doodleView.toY(touchY), 1f, 1f)) {
                    return true;
                }
                operationProxy.dispatchEdit(editingText, false);
                if (TextUtils.isEmpty(editingText.getText()) && editingText.isCreateState()) {
                    // an empty text that was just created is dropped
                    operationProxy.dispatchCancelCreate(editingText);
                    setSelectedItem(null);
                } else {
                    finishEditingText(editingText, true, true);
                }
                editingText = null;
                return true;
            }
            // A tap on the selected text starts editing it; a tap elsewhere deselects it.
            if (selectedItem != null && selectedItem instanceof DoodleText) {
                if (selectedItem.contains(doodleView.toX(touchX), doodleView.toY(touchY), 1f, 1f)) {
                    editingText = (DoodleText) selectedItem;
                    operationProxy.dispatchEdit(editingText, true);
                    doodleView.getActionMenu().dismiss();
                } else {
                    setSelectedItem(null);
                }
                return true;
            }
            final List<IDoodleItem> items = doodleView.getPageItems();
            for (int i = items.size() - 1; i >= 0; i--) {
                IDoodleItem item = items.get(i);
                if (item.isDoodleEditable() && item instanceof IDoodleSelectableItem) {
                    IDoodleSelectableItem selectableItem = (IDoodleSelectableItem) item;
                    if (selectableItem instanceof DoodleText && selectableItem.contains(doodleView.toX(touchX), doodleView.toY(touchY), 1f, 1f)) {
                        editingText = (DoodleText) selectableItem;
                        // Assigned directly rather than through setSelectedItem, so no
                        // dispatchSelected is sent for the new text; the previous selection is
                        // dropped first if it differs.
                        if (selectedItem != editingText) {
                            setSelectedItem(null);
                        }
                        selectedItem = editingText;
                        operationProxy.dispatchEdit(editingText, true);
                        refreshView(1);
                        return true;
                    }
                }
            }
            if (!multiFingerActive) {
                if (selectedItem != null) {
                    // A selected bitmap first has its attribute change closed for every selected
                    // entry, and is then deselected.
                    if (selectedItem instanceof DoodleBitmap) {
                        operationProxy.dispatchItemAttrsChange(getItemsOnImg(), false);
                    }
                    setSelectedItem(null);
                } else {
                    // create a new text at the tap position, kept away from the right edge of the canvas
                    float uniteSize = DrawUtil.getYCKUniteSize(doodleView.getSize(), doodleView.getUnificationWidth());
                    float canvasW = (float) doodleView.getCanvasW();
                    float x = doodleView.toX(touchX);
                    float textX = canvasW - x < 200.0F ? canvasW - 200.0F : x;
                    DoodleText text = new DoodleText(doodleView, "", doodleView.getSize(), uniteSize,
                      doodleView.getColor().copy(), textX, doodleView.toY(touchY));
                    // The new text is owned and selected by this user and keeps its starting
                    // location as its origin.
                    text.setBelongId(selfUid);
                    text.setId(doodleView.generateItemPosId());
                    text.setSelected(true);
                    text.setSelectedUid(selfUid);
                    text.setOriginLocation(text.getLocation());
                    // Only a creation that the proxy accepts is added to the drawing and opened
                    // for editing; selectedItem is set directly, without dispatchSelected.
                    if (operationProxy.dispatchCreate(text, false)) {
                        doodleView.markAddItemToDrawing(text);
                        editingText = text;
                        operationProxy.dispatchEdit(text, true);
                        selectedItem = editingText;
                    }
                }
            }
        } else {
            if (selectedItem != null) {
                if (!selectedItem.contains(doodleView.toX(touchX), doodleView.toY(touchY), 1f, 1f)) {
                    setSelectedItem(null);
                }
                return true;
            }
        }
        refreshView(1);
        return true;
    }


    /**
     * The end of every touch stops rotation and marks the selection as selected by this user. An
     * item assigned directly, as in onSingleTapUp, may not carry that mark yet.
     */
    @Override
    public void onUpOrCancel(MotionEvent ev) {
        if (selectedItem instanceof DoodleRotatableItemBase && ((DoodleRotatableItemBase) selectedItem).isRotating()) {
            ((DoodleRotatableItemBase) selectedItem).setRotating(false);
        }
        touchDown = false;
        actionActive = false;
        if (selectedItem != null && !selectedItem.isSelected()) {
            selectedItem.setSelected(true);
            selectedItem.setSelectedUid(InternalProvider.getSelfUid());
        }
        // Runs after touchDown is cleared, so updateActionMenu can pass a true menu flag.
        updateActionMenu();
        refreshView(2);
    }

    /**
     * The argument counts only when it equals the current pen and is TEXT or BITMAP; a current
     * SELECTOR pen returns true whatever is passed. Callers here pass the current pen.
     */
    public final boolean isSelectablePen(DoodlePen pen) {
        return (doodleView.settings().getPen() == pen && (pen == DoodlePen.TEXT || pen == DoodlePen.BITMAP)) || doodleView.settings().getPen() == DoodlePen.SELECTOR;
    }

    /**
     * Declines the fling with several fingers and nothing selected, right after a pinch, or when
     * multi-finger scrolling is on during a multi-finger gesture. Vertical travel below touchSlop
     * is consumed without scrolling; for example, with a slop of 8, a travel of 5 does nothing.
     * startFling itself acts only for the MOUSE pen.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (multiFingerActive && selectedItem == null) {
            return false;
        }
        if (scaleActive) {
            scaleActive = false;
            return false;
        }
        if (multiFingerActive && doodleView.settings().isMultiFingerScrollOpened()) {
            return false;
        }
        float distance = Math.abs(e2.getY() - e1.getY());
        if (distance < touchSlop) {
            return true;
        }
        startFling(velocityY);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }


    /**
     * Pans the board with one finger. The target is the translation captured at begin plus the
     * finger's offset from the down point, clamped. For example, a Y translation of −100 with down
     * y 500 and touch y 450 gives −150 before calcLimitY. Moves dispatch non-final positions, and
     * the end dispatches the last target as final.
     */
    public final void handleBoardMove(int action) {
        if (multiFingerActive || actionActive) return;
        if (!doodleView.settings().isSingleFingerScrollOpen()) return;
        // Begin only captures the start translation and computes a target; nothing is dispatched
        // until the first move.
        if (action == 0) {
            startX = doodleView.getDoodleTranslationX();
            startY = doodleView.getDoodleTranslationY();
            float moveX = startX + touchX - downX;
            float moveY = startY + touchY - downY;
            float limitX = clampX(moveX);
            float limitY = calcLimitY(moveY);
            boardTargetX = limitX;
            boardTargetY = limitY;
        } else if (action == 2) {
            operationProxy.dispatchMoveBoard(boardTargetX, boardTargetY, true);
        } else if (action == 1) {
            float moveX = startX + touchX - downX;
            float moveY = startY + touchY - downY;
            float limitX = clampX(moveX);
            float limitY = calcLimitY(moveY);
            boardTargetX = limitX;
            boardTargetY = limitY;
            operationProxy.dispatchMoveBoard(limitX, limitY, false);
        }
    }

    /**
     * multiPointerCount acts as the phase here: 0 begins, 1 moves and 2 ends, mirroring
     * handleBoardMove. Any selection is dropped first, and the end phase clears multiFingerActive.
     */
    @Override
    public boolean onMultiPointerScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, int multiPointerCount) {
        if (!doodleView.settings().isMultiFingerScrollOpened()) {
            return false;
        }
        if (getSelectedItem() != null) {
            setSelectedItem(null);
        }
        if (multiPointerCount == 0) {
            startX = doodleView.getDoodleTranslationX();
            startY = doodleView.getDoodleTranslationY();
            float moveX = startX + touchX - downX;
            float moveY = startY + touchY - downY;
            float limitX = clampX(moveX);
            float limitY = calcLimitY(moveY);
            boardTargetX = limitX;
            boardTargetY = limitY;
        } else if (multiPointerCount == 2) {
            operationProxy.dispatchMoveBoard(boardTargetX, boardTargetY, true);
            multiFingerActive = false;
        } else if (multiPointerCount == 1) {
            // Only the move phase reads the new position; begin uses the touchX/touchY stored by
            // earlier callbacks.
            touchX = e2.getX();
            touchY = e2.getY();
            float moveX = startX + touchX - downX;
            float moveY = startY + touchY - downY;
            float limitX = clampX(moveX);
            float limitY = calcLimitY(moveY);
            boardTargetX = limitX;
            boardTargetY = limitY;
            operationProxy.dispatchMoveBoard(limitX, limitY, false);
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetectorApi27 detector) {
        if (!doodleView.settings().isEnableDraw()) return false;
        return handleScale(1, detector);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetectorApi27 detector) {
        if (!doodleView.settings().isEnableDraw()) return false;
        return handleScale(0, detector);
    }

    /**
     * Handles pinch steps. Begin accepts the pinch only if a selected item's attribute change is
     * allowed or supportScaleItem is set. Moves pan the board by focus drift and scale the item or
     * the board. End closes the item's attribute change.
     */
    public final boolean handleScale(int action, ScaleGestureDetectorApi27 detector) {
        if (action == 0) {
            actionActive = true;
            focusStartX = focusStartY = null;
            // When this returns false, scaleActive stays false, so the move steps do nothing for
            // this pinch.
            if ((selectedItem == null || !operationProxy.dispatchItemAttrsChange(selectedItem, true))
              && !supportScaleItem) {
                return false;
            }
            scaleActive = true;
            // Only board pinches take a starting focus; an item pinch gets its reference focus
            // when its first move finishes.
            if (supportScaleItem) {
                focusStartX = detector.getFocusX();
                focusStartY = detector.getFocusY();
            }
            doodleView.getActionMenu().dismiss();
        } else if (action == 2) {
            actionActive = false;
            scaleActive = false;
            if (selectedItem != null) {
                operationProxy.dispatchItemAttrsChange(selectedItem, false);
            }
        } else if (action == 1 && scaleActive) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            // Pans only after the focus has moved more than 1 px on some axis since the last
            // event; smaller drift is summed in scrollOffset and added to the next pan.
            if (focusStartX != null && focusStartY != null) {
                float changeX = focusX - focusStartX;
                float changeY = focusY - focusStartY;
                if (Math.abs(changeX) > 1f || Math.abs(changeY) > 1f) {
                    // The focus pan applies to the board only when nothing is selected or
                    // supportScaleItem is set; otherwise the drift is discarded.
                    if (selectedItem == null || supportScaleItem) {
                        float limitX = clampX(doodleView.getDoodleTranslationX() + changeX + scrollOffsetX);
                        float limitY = calcLimitY(doodleView.getDoodleTranslationY() + changeY + scrollOffsetY);
                        operationProxy.dispatchMoveBoard(limitX, limitY, true);
                    }
                    scrollOffsetY = 0;
                    scrollOffsetX = 0;
                } else {
                    // small movements are accumulated until they exceed the threshold
                    scrollOffsetX += changeX;
                    scrollOffsetY += changeY;
                }
            }
            // A factor within 0.005 of 1 is not applied but multiplied into pendingScale. For
            // example, 1.003 gives pending 1.003; a following 1.01 is applied as 1.01 × current
            // scale × 1.003, and pending goes back to 1.
            boolean transform = Math.abs(1.0F - detector.getScaleFactor()) > 0.005f;
            if (transform) {
                if (selectedItem != null
                  && !supportScaleItem
                ) {
                    // The item's target scale combines this factor, its current scale and the
                    // pending factor, around the focus in view space.
                    operationProxy.dispatchScale(selectedItem, detector.getScaleFactor() * selectedItem.getScale() * pendingScale, focusX, focusY);
                } else {
                    float scale = detector.getScaleFactor() * doodleView.getDoodleScale() * pendingScale;
                    // The board scales around the focus converted through toX/toY.
                    doodleView.setDoodleScale(scale, doodleView.toX(focusX), doodleView.toY(focusY));
                }
                pendingScale = 1f;
            } else {
                pendingScale = detector.getScaleFactor() * pendingScale;
            }
            // Stores this event's focus so the next drift is measured from it, not from the
            // gesture start.
            focusStartX = focusX;
            focusStartY = focusY;
            refreshView(1);
        }
        return true;
    }

    /**
     * Clamps a vertical board translation into the range −(canvasH × scale − viewH) to 0. For
     * example, canvasH 2000, scale 1 and viewH 800 give a limit of 1200: −1500 becomes −1200, 50
     * becomes 0, and −300 stays. Hitting either bound stops a running fling.
     */
    public float calcLimitY(float moveY) {
        if (moveY <= 0) {
            double limitY = doodleView.getCanvasH() * doodleView.getDoodleScale() - doodleView.getViewHeight();
            if (Math.abs(moveY) > limitY) {
                cancelScrollAnimation();
                return (float) -limitY;
            }
        } else {
            if (moveY > 0) {
                cancelScrollAnimation();
            }
            moveY = 0;
        }
        return moveY;
    }

    /**
     * Keeps the item's rotation continuous with the finger. Begin stores rotateStartAngle as the
     * item's rotation minus the angle from its pivot to the finger, and later steps use the finger
     * angle plus that offset. For example, an item at 30° with the finger at 90° gives −60, and a
     * finger at 120° then gives 60°.
     */
    public final void handleRotate(int action) {
        if (action == 0) {
            actionActive = true;
            doodleView.getActionMenu().dismiss();
            operationProxy.dispatchItemAttrsChange(selectedItem, true);
            ((DoodleRotatableItemBase) selectedItem).setRotating(true);
            rotateStartAngle = selectedItem.getItemRotate() - DrawUtil.computeAngle(selectedItem.getPivotX(), selectedItem.getPivotY(), doodleView.toX(touchX), doodleView.toY(touchY));
        } else if (action == 2) {
            operationProxy.dispatchItemRotate(selectedItem, doodleView.toX(touchX), doodleView.toY(touchY), DrawUtil.computeAngle(selectedItem.getPivotX(), selectedItem.getPivotY(), doodleView.toX(touchX), doodleView.toY(touchY)) + rotateStartAngle, true, true);
            actionActive = false;
            operationProxy.dispatchItemAttrsChange(selectedItem, false);
            ((DoodleRotatableItemBase) selectedItem).setRotating(false);
        } else if (action == 1) {
            // Moves dispatch with a false final flag; only the end step dispatches a final
            // rotation and clears the rotating flag.
            operationProxy.dispatchItemRotate(selectedItem, doodleView.toX(touchX), doodleView.toY(touchY), DrawUtil.computeAngle(selectedItem.getPivotX(), selectedItem.getPivotY(), doodleView.toX(touchX), doodleView.toY(touchY)) + rotateStartAngle, true, false);
        }
    }

    /**
     * Aborts whatever is in progress. This covers a pinch on an item, which is cancelled and
     * deselected, a fling, open attribute changes of the selection, box selection, an open stroke,
     * text editing and the laser. The laser step runs only when the LASER pen is current.
     */
    public final void cancelGestures() {
        doodleView.getActionMenu().dismiss();
        if (scaleActive) {
            scaleActive = false;
            final IDoodleSelectableItem selectableItem = selectedItem;
            if (selectableItem != null) {
                operationProxy.dispatchCancelScale(selectableItem);
                setSelectedItem(null);
            }
        }
        cancelScrollAnimation();
        // getItemsOnImg returns a copy, so the end notification is not affected by later selection
        // changes.
        final List<IDoodleItem> items = getItemsOnImg();
        if (items != null && items.size() > 0) {
            operationProxy.dispatchItemAttrsChange(items, false);
        }
        snapshotItems.clear();
        if (multiSelectItem != null) {
            elementSelector.endSelect(doodleView.toX(touchX), doodleView.toY(touchY));
            doodleView.notifyItemFinishedDrawing(multiSelectItem);
            multiSelectItem.setSelecting(false);
            multiSelectItem = null;
            refreshView(3);
        }
        if (currentPath != null) {
            // When called from onOtherPointerDown the path was already cancelled, so this finishes
            // only a path still open from other callers.
            handleBrush(2);
        }
        if (editingText != null) {
            finishEditingText(editingText, true, true);
        }
        if (doodleView.settings().getPen() == DoodlePen.LASER) {
            handleLaser(2);
        }
    }

    /**
     * multiFingerActive is set before cancelGestures, so the handlers it calls take their
     * multi-finger branches, and the open path is cancelled rather than committed.
     */
    @Override
    public void onOtherPointerDown(MotionEvent me) {
        super.onOtherPointerDown(me);
        multiFingerActive = true;
        cancelPathCreate();
        cancelGestures();
    }

    /**
     * Box selection with the SELECTOR pen. Begin clears the selection, starts the selector
     * rectangle, adds a selecting multi item to the drawing and snapshots every page item. Moves
     * refill the multi item from the snapshot. End picks a selection from what was collected.
     */
    public final void handleSelect(int action) {
        // A second finger tears down any box in progress and ignores the action code.
        if (multiFingerActive) {
            snapshotItems.clear();
            if (multiSelectItem != null) {
                elementSelector.endSelect(doodleView.toX(touchX), doodleView.toY(touchY));
                doodleView.notifyItemFinishedDrawing(multiSelectItem);
                multiSelectItem.setSelecting(false);
                multiSelectItem = null;
                refreshView(3);
            }
            return;
        }
        if (action == 0) {
            setSelectedItem(null);
            elementSelector.startSelect(doodleView.toX(touchX), doodleView.toY(touchY));
            multiSelectItem = new DoodleMultiItem(doodleView);
            multiSelectItem.setSelecting(true);
            multiSelectItem.setSelected(true);
            multiSelectItem.setSelectedUid(InternalProvider.getSelfUid());
            doodleView.markAddItemToDrawing(multiSelectItem);
            snapshotItems.clear();
            snapshotItems.addAll(doodleView.elementManager.getPageItems(-1));
        } else if (action == 2) {
            elementSelector.endSelect(doodleView.toX(touchX), doodleView.toY(touchY));
            if (multiSelectItem != null) {
                List<DoodleSelectableItemBase> selectedItems = multiSelectItem.getSelectedItems();
                // Two or more hits make the multi item the selection; one hit removes the multi
                // item and selects that item alone; no hit removes it and leaves the selection
                // empty, as begin cleared it.
                if (selectedItems.size() > 1) {
                    setSelectedItem(multiSelectItem);
                } else if (selectedItems.size() == 1) {
                    doodleView.unmarkItemFromDrawing(multiSelectItem);
                    try {
                        this.setSelectedItem(selectedItems.get(0));
                    } catch (Exception e) {
                        setSelectedItem(null);
                    }

                } else {
                    doodleView.unmarkItemFromDrawing(multiSelectItem);
                }
                multiSelectItem.setSelecting(false);
                snapshotItems.clear();
                multiSelectItem = null;
            }
        } else if (action == 1) {
            elementSelector.updateSelect(doodleView.toX(touchX), doodleView.toY(touchY));
            if (multiSelectItem == null) {
                return;
            }

            List<IDoodleItem> intersects = CollectionsKt.filter(snapshotItems, itemFilter::consort);
            // Over the limit, the first max − 1 matches are kept; for example, a limit of 10 with
            // 15 matches leaves 9.
            if (intersects.size() > doodleView.settings().getOnceConfigItemMaxNum()) {
                intersects = new ArrayList<>(intersects.subList(0, doodleView.settings().getOnceConfigItemMaxNum() - 1));
            }
            multiSelectItem.updateElements(intersects);
        }
        if (action == 1 && !doodleView.settings().isIntersects()) {
            refreshView(1);
        }
    }

    /**
     * Centres the copy marker on the bitmap with integer halves; for example, a width of 1081
     * gives 540.
     */
    public void updateLocation(Bitmap bitmap) {
        if (bitmap == null) return;
        copyLocation.updateLocation(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Brush pen: hand writing or the current shape.
     */
    public final void handleBrush(int action) {
        // With several fingers a brush stroke is cancelled, not finished, whatever the action.
        if (multiFingerActive) {
            cancelPathCreate();
            return;
        }
        // Pressure is scaled to 0–100, rounded and clamped to the configured range. For example,
        // 0.537 gives 54; with a minimum of 20, 0.1 gives 10 and is raised to 20.
        int adjustTo = Math.max(Math.min(doodleView.settings().getMaxPressureValue(), Math.round(pressure * 100.0F)),
          doodleView.settings().getMinPressureValue());
        if (action == 0) {
            actionActive = true;
            // Hand writing starts at the touch point; other shapes start with two points, from the
            // down point to the current point.
            if (doodleView.settings().getShape() == DoodleShape.HAND_WRITE) {
                currentPath = DoodlePath.Companion.toPath(doodleView, doodleView.toX(touchX), doodleView.toY(touchY), adjustTo);
            } else {
                ArrayList<PointF> points = new ArrayList<>();
                points.add(new PointF(doodleView.toX(downX), doodleView.toY(downY)));
                points.add(new PointF(doodleView.toX(touchX), doodleView.toY(touchY)));
                currentPath = DoodlePath.Companion.toShape(doodleView, doodleView.settings().getShape(), points);
            }
            currentPath.setId(doodleView.generateItemPosId());
            // A refused creation leaves no path, so later moves and the end step do nothing.
            if (!operationProxy.dispatchCreate(currentPath, false)) {
                currentPath = null;
                return;
            }
            // Under optimised drawing the proxy begins the path; otherwise it is added to the view
            // and redrawn at once.
            if (doodleView.isOptimizeDrawing()) {
                operationProxy.dispatchDrawPathBegin(currentPath, touchX, touchY, adjustTo);
            } else {
                doodleView.addItem(currentPath);
                refreshView(1);
            }
        } else if (action == 2) {
            actionActive = false;
            // Under optimised drawing the last point is drawn and announced only when the
            // callback reports true. Otherwise the path is just ended. currentPath is cleared
            // either way.
            if (doodleView.isOptimizeDrawing()) {
                if (currentPath == null) {
                    return;
                }
                operationProxy.dispatchCreate(currentPath, true, drawn -> {
                    if (drawn) {
                        currentPath.drawNextPoint(doodleView.toX(touchX), doodleView.toY(touchY), adjustTo);
                        currentPath.endUpdate();
                        operationProxy.dispatchDrawPathEnd(currentPath, touchX, touchY, adjustTo);
                    }
                    currentPath = null;
                    return null;
                });
            } else if (currentPath != null) {
                currentPath.endUpdate();
                currentPath = null;
            }
        } else if (action == 1) {
            if (currentPath == null) {
                return;
            }
            // Changing the shape setting mid-stroke ends the path here; later moves in the gesture
            // return early because currentPath is null.
            if (doodleView.settings().getShape() != currentPath.getShape()) {
                if (currentPath != null) {
                    currentPath.endUpdate();
                    doodleView.notifyItem(currentPath);
                    currentPath = null;
                }
                return;
            }
            currentPath.drawNextPoint(doodleView.toX(touchX), doodleView.toY(touchY), adjustTo);
            operationProxy.dispatchPathDrawing(currentPath, touchX, touchY, adjustTo);
            refreshView(1);
        }
    }

    /**
     * Draws a straight line from supplied view coordinates, with a fixed pressure of 100. Begin
     * creates a one-point LINE shape, each move adds the given point, and the optimised end goes
     * through finishPathCallback2.
     */
    public void drawLine(int action, float x1, float y1) {
        this.touchX = x1;
        this.touchY = y1;
        if (action == 0) {
            actionActive = true;
            ArrayList<PointF> points = new ArrayList<>();
            points.add(new DoodlePoint(doodleView.toX(touchX), doodleView.toY(touchY)));
            currentPath = DoodlePath.Companion.toShape(doodleView, DoodleShape.LINE, points);
            currentPath.setId(doodleView.generateItemPosId());
            if (!operationProxy.dispatchCreate(currentPath, false)) {
                currentPath = null;
                return;
            }
            if (doodleView.isOptimizeDrawing()) {
                operationProxy.dispatchDrawPathBegin(currentPath, touchX, touchY, 100);
            } else {
                doodleView.addItem(currentPath);
            }
        } else if (action == 2) {
            actionActive = false;
            if (doodleView.isOptimizeDrawing()) {
                if (currentPath == null) {
                    return;
                }
                operationProxy.dispatchCreate(currentPath, true, (drawn) -> {
                    finishPathCallback2(100, drawn);
                    return null;
                });
            } else if (currentPath != null) {
                currentPath.endUpdate();
                currentPath = null;
            }
        } else if (action == 1) {
            if (currentPath == null) {
                return;
            }
            currentPath.drawNextPoint(doodleView.toX(x1), doodleView.toY(touchY), 100);
            operationProxy.dispatchPathDrawing(currentPath, touchX, touchY, 100);
            refreshView(1);
        }
    }

    /**
     * Draws an arc from supplied view coordinates with a fixed pressure of 100. Begin uses (x1,
     * y1) and (x2, y2) as the first two points, moves add (x2, y2), and the optimised end goes
     * through finishPathCallback.
     */
    public void drawArc(int action, float x1, float y1, float x2, float y2) {
        this.touchX = x2;
        this.touchY = y2;
        if (action == 0) {
            actionActive = true;
            ArrayList<PointF> points = new ArrayList<>();
            points.add(new DoodlePoint(doodleView.toX(x1), doodleView.toY(y1)));
            points.add(new DoodlePoint(doodleView.toX(touchX), doodleView.toY(touchY)));
            currentPath = DoodlePath.Companion.toShape(doodleView, DoodleShape.ARC, points);
            currentPath.setId(doodleView.generateItemPosId());
            if (!this.operationProxy.dispatchCreate(currentPath, false)) {
                currentPath = null;
                return;
            }
            if (doodleView.isOptimizeDrawing()) {
                operationProxy.dispatchDrawPathBegin(currentPath, touchX, touchY, 100);
            } else {
                doodleView.addItem(currentPath);
            }
            refreshView(1);
        } else if (action == 2) {
            actionActive = false;
            if (doodleView.isOptimizeDrawing()) {
                if (currentPath == null) {
                    return;
                }
                operationProxy.dispatchCreate(currentPath, true, (drawn) -> {
                    finishPathCallback(100, drawn);
                    return null;
                });
            } else if (currentPath != null) {
                currentPath.endUpdate();
                currentPath = null;
            }
        } else if (action == 1) {
            if (currentPath == null) {
                return;
            }
            currentPath.drawNextPoint(doodleView.toX(x2), doodleView.toY(touchY), 100);
            operationProxy.dispatchPathDrawing(currentPath, touchX, touchY, 100);
            refreshView(1);
        }
    }

    /**
     * End callback for an optimised path: the last point is drawn and announced only when the flag
     * is true, and currentPath is cleared either way. Returning null satisfies the Kotlin Unit
     * return type.
     */
    public final Unit finishPathCallback(int overridePressure, Boolean finishInvalidate) {
        if (finishInvalidate) {
            currentPath.drawNextPoint(doodleView.toX(touchX), doodleView.toY(touchY), overridePressure);
            currentPath.endUpdate();
            operationProxy.dispatchDrawPathEnd(currentPath, touchX, touchY, overridePressure);
        }
        currentPath = null;
        return null;
    }

    /**
     * Same steps as finishPathCallback; drawLine uses it.
     */
    public final Unit finishPathCallback2(int overridePressure, Boolean finishInvalidate) {
        if (finishInvalidate) {
            currentPath.drawNextPoint(doodleView.toX(touchX), doodleView.toY(touchY), overridePressure);
            currentPath.endUpdate();
            operationProxy.dispatchDrawPathEnd(currentPath, touchX, touchY, overridePressure);
        }
        currentPath = null;
        return null;
    }

    /**
     * Tells the proxy to drop the open path, so it is discarded rather than committed.
     */
    public final void cancelPathCreate() {
        if (currentPath != null) {
            operationProxy.dispatchCancelCreate(currentPath);
            currentPath = null;
        }
    }

    /**
     * Eraser stroke for the ERASER pen. The path is drawn like a stroke but skips dispatchCreate.
     * On an optimised end it is added to every page item it intersects and then removed from the
     * page.
     */
    public final void handlePathPen(int action) {
        // Unlike handleBrush there is no return, so after the cancel a move or end finds
        // currentPath null and stops.
        if (multiFingerActive) {
            cancelPathCreate();
        }
        int adjustTo = Math.max(Math.min(doodleView.settings().getMaxPressureValue(), Math.round(pressure * 100.0F)),
          doodleView.settings().getMinPressureValue());
        if (action == 0) {
            actionActive = true;
            if (doodleView.settings().getShape() == DoodleShape.HAND_WRITE) {
                // Hand-writing erasers start at a fixed pressure of 100, while later points use
                // the adjusted pressure.
                currentPath = DoodlePath.Companion.toPath(doodleView, doodleView.toX(touchX), doodleView.toY(touchY), 100);
            } else {
                currentPath = DoodlePath.Companion.toShape(doodleView, doodleView.settings().getShape(), doodleView.toX(downX), doodleView.toY(downY), doodleView.toX(touchX), doodleView.toY(touchY));
            }
            currentPath.setId(doodleView.generateItemPosId());
            if (doodleView.isOptimizeDrawing()) {
                operationProxy.dispatchDrawPathBegin(currentPath, touchX, touchY, adjustTo);
            } else {
                doodleView.addItem(currentPath);
            }
        } else if (action == 2) {
            actionActive = false;
            if (doodleView.isOptimizeDrawing()) {
                if (currentPath == null) {
                    return;
                }
                currentPath.drawNextPoint(doodleView.toX(touchX), doodleView.toY(touchY), adjustTo);
                currentPath.endUpdate();
                operationProxy.dispatchDrawPathEnd(currentPath, touchX, touchY, adjustTo);
                for (IDoodleItem item : doodleView.getPageItems()) {
                    if (!item.intersect(currentPath)) {
                        continue;
                    }
                    if (item == currentPath) {
                        continue;
                    }
                    // Multi items take the stroke as an element; any other item is turned into a
                    // combined multi item that holds it.
                    if (item instanceof DoodleMultiItem) {
                        ((DoodleMultiItem) item).addElements(currentPath);
                    } else {
                        DoodleMultiItem multi = item.toCombined();
                        multi.addElements(currentPath);
                        multi.combine(true);
                    }
                }
                // The stroke lives on only inside the items it crossed, so it is taken off the
                // page.
                doodleView.removeItem(currentPath);
                currentPath = null;
            }
        } else if (action == 1) {
            if (currentPath == null) {
                return;
            }
            currentPath.drawNextPoint(doodleView.toX(touchX), doodleView.toY(touchY), adjustTo);
            operationProxy.dispatchPathDrawing(currentPath, touchX, touchY, adjustTo);
        }
        refreshView(3);
    }


    /**
     * Erases whole items. Begin snapshots the page; each move removes at most one item at the
     * finger from a copy of the snapshot; end clears the snapshot.
     */
    public final void handleEraser(int action) {
        if (multiFingerActive) {
            snapshotItems.clear();
            return;
        }
        if (action == 0) {
            snapshotItems.clear();
            snapshotItems.addAll(doodleView.elementManager.getPageItems(-1));
            actionActive = true;
        } else if (action == 2) {
            snapshotItems.clear();
            actionActive = false;
        } else if (action == 1) {
            final IDoodleItem remove = doodleView.removeDoodleItem(doodleView.toX(touchX), doodleView.toY(touchY), new ArrayList<>(snapshotItems));
            if (remove != null) {
                // The removed item leaves the snapshot, so later moves cannot return it again.
                snapshotItems.remove(remove);
            }
        }
        refreshView(1);
    }

    public final void handleLaser(int action) {
        // With several fingers only the end step still runs, so the laser is always closed.
        if (multiFingerActive && action != 2) {
            cancelPathCreate();
            return;
        }
        if (action == 0) {
            operationProxy.dispatchMoveLaser(touchX, touchY, touchX, touchY, laserWidth, false);
        } else if (action == 2) {
            // The end step sends a start of (0, 0) and the final flag.
            operationProxy.dispatchMoveLaser(0, 0, touchX, touchY, laserWidth, true);
        } else if (action == 1) {
            operationProxy.dispatchMoveLaser(touchX, touchY, touchX, touchY, laserWidth, false);
        }
        refreshView(1);
    }

    /**
     * Copy pen. Begin leaves marker relocation and, if no copy is running, starts one at the
     * finger. A move either drags the marker to the finger or keeps it offset by copy start minus
     * touch start. For example, copy start (100, 100), touch start (400, 300) and finger (420,
     * 310) give (120, 110). The end step only refreshes.
     */
    public final void handleCopy(int action) {
        if (action == 0) {
            copyLocation.setRelocating(false);
            if (!copyLocation.isCopying()) {
                copyLocation.setCopying(true);
                copyLocation.setStartPosition(doodleView.toX(touchX), doodleView.toY(touchY));
            }
        } else if (action == 1) {
            if (copyLocation.isRelocating()) {
                copyLocation.updateLocation(doodleView.toX(touchX), doodleView.toY(touchY));
            } else {
                copyLocation.updateLocation(doodleView.toX(touchX) + copyLocation.getCopyStartX() - copyLocation.getTouchStartX(), doodleView.toY(touchY) + copyLocation.getCopyStartY() - copyLocation.getTouchStartY());
            }
        }
        refreshView(3);
    }

    /**
     * @param flags 1 = foreground, 2 = background, anything else = all
     */
    public final void refreshView(int flags) {
        if (flags == 1) {
            doodleView.refreshWithForeground();
        } else if (flags == 2) {
            doodleView.refreshWithBackground();
        } else {
            doodleView.refreshAll();
        }
    }

    /**
     * Returns a new list, so callers can iterate it while the selection changes.
     */
    public List<IDoodleItem> getItemsOnImg() {
        List<IDoodleItem> items = new ArrayList<>();
        items.addAll(selectedItems);
        return items;
    }

    /**
     * Drops the current multi selection when it contains item, unless the group is being moved.
     */
    public void cancelMultiSelected(IDoodleSelectableItem item) {
        IDoodleSelectableItem current = getSelectedItem();
        if (current instanceof DoodleMultiItem) {
            DoodleMultiItem multi = (DoodleMultiItem) current;
            if (!multi.isMoving() && multi.isSelected(item)) {
                setSelectedItem(null);
            }
        }
    }

    /**
     * Removes item from the selection. A member that is not the primary is detached alone, and the
     * multi selection is cleared once only the multi item remains. For example, [multi, A, B]
     * minus A leaves [multi, B], and then minus B leaves [multi], which is cleared. Removing the
     * primary, or removing from a selection of one, clears everything.
     */
    public void removeSelectedItem(IDoodleItem item, boolean allRefresh) {
        if (item instanceof IDoodleSelectableItem
          && !selectedItems.isEmpty()) {
            List<? extends IDoodleItem> items = getSelectedItems();
            //判断是否是选中item
            if (items.contains(item)) {
                if (items.size() > 1 && selectedItem != item) {
                    IDoodleSelectableItem selectableItem = ((IDoodleSelectableItem) item);
                    selectableItem.setSelected(false);
                    selectableItem.setBoxSelect(false);
                    selectedItems.remove(item);
                    if (selectedItem instanceof DoodleMultiItem) {
                        if (item instanceof DoodleSelectableItemBase) {
                            ((DoodleMultiItem) selectedItem).removeItemElement(item);
                        }
                        if (selectedItems.size() == 1) {
                            selectedItem.setSelected(false);
                            selectedItem.setBoxSelect(false);
                            if (selectedItem instanceof DoodleText) {
                                if (selectedItem == editingText) {
                                    editingText = null;
                                }
                            }
                            selectedItem = null;
                            selectedItems.clear();
                        }
                    }
                    doodleView.notifyItem(item);
                } else {
                    for (IDoodleItem i : items) {
                        IDoodleSelectableItem selectableItem = ((IDoodleSelectableItem) i);
                        selectableItem.setSelected(false);
                        selectableItem.setBoxSelect(false);
                        if (selectableItem instanceof DoodleText) {
                            if (selectableItem == editingText) {
                                editingText = null;
                            }
                        }
                        doodleView.notifyItem(selectableItem);
                    }
                    selectedItem = null;
                    selectedItems.clear();

                }

                doodleView.getActionMenu().dismiss();
                if (allRefresh) {
                    refreshView(3);
                } else {
                    refreshView(1);
                }
            }

        }
    }

    public IDoodleSelectableItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * Returns the live list, not a copy; getItemsOnImg gives a copy.
     */
    public List<? extends IDoodleItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Also sends the new selection to the proxy for approval.
     */
    public void setSelectedItem(IDoodleSelectableItem selectedItem) {
        setSelectedItem(selectedItem, true);
    }

    public void setSupportScaleItem(boolean supportScaleItem) {
        this.supportScaleItem = supportScaleItem;
    }

    /**
     * Replaces the selection. The old item must be released through dispatchSelected; on refusal
     * it is restored and selectedItems is left unchanged. The new item must be accepted unless
     * invalidateScale is false. selectedItems is then rebuilt with the primary first, followed by
     * a multi item's members.
     */
    public void setSelectedItem(IDoodleSelectableItem selectedItem, boolean invalidateScale) {
        //如果业务传的item不为null判断是不是不允许选中的,做处理
        var oldAction = this.selectedItem;
        if (oldAction == null && selectedItem == null && selectedItems.isEmpty()) {
            return;
        }
        if (selectedItem != null) {
            // An item whose isChangingByWho is above 1 cannot be selected, and the selection
            // becomes null.
            if (selectedItem.isChangingByWho() > 1) {
                this.selectedItem = null;
            } else {
                this.selectedItem = selectedItem;
            }
        } else {
            this.selectedItem = null;
        }
        // Compares with the requested item, not the one assigned, so a refused item still counts
        // as a change and the old one is released.
        var sameAction = oldAction == selectedItem;

        if (!sameAction) {
            if (oldAction != null) {
                if (!operationProxy.dispatchSelected(oldAction, false)) {
                    this.selectedItem = oldAction;
                    return;
                }
                // A multi selection releases all its entries; a single item is released, and a
                // text being edited is finished.
                if (selectedItems.size() > 1) {
                    for (IDoodleSelectableItem selectableItem : selectedItems) {
                        selectableItem.setSelected(false);
                        selectableItem.setBoxSelect(false);
                    }
                    doodleView.notifyItemFinishedDrawing(new ArrayList<>(selectedItems));
                } else {
                    IDoodleSelectableItem selectableItem = oldAction;
                    selectableItem.setSelected(false);
                    doodleView.notifyItemFinishedDrawing(selectableItem);
                    if (selectableItem instanceof DoodleText) {
                        if (selectableItem == editingText) {
                            finishEditingText(selectableItem, true, true);
                            editingText = null;
                        }
                    }
                }

            }
            doodleView.getActionMenu().dismiss();
        }
        // Cleared even when the selection did not change, so a repeated call rebuilds the list
        // from the current item.
        selectedItems.clear();

        if (this.selectedItem != null && !sameAction) {
            // A refused new item leaves the selection empty and returns before the menu update and
            // the null dispatch.
            if (invalidateScale && !operationProxy.dispatchSelected(this.selectedItem, true)) {
                this.selectedItem = null;
                return;
            }
            this.selectedItem.setSelected(true);
            // In intersect mode the members of a multi item are box-selected and marked with this
            // user's uid as well.
            if (doodleView.settings().isIntersects()) {
                if (this.selectedItem instanceof DoodleMultiItem) {
                    List<DoodleSelectableItemBase> multis = ((DoodleMultiItem) this.selectedItem).getSelectedItems();
                    if (doodleView.settings().isIntersects()) {
                        for (int i1 = 0; i1 < multis.size(); i1++) {
                            multis.get(i1).setBoxSelect(this.selectedItem.isSelected());
                            multis.get(i1).setSelectedUid(InternalProvider.getSelfUid());
                        }
                    }
                }
            }
            this.selectedItem.setSelectedUid(InternalProvider.getSelfUid());
            doodleView.markItemToOptimizeDrawing(this.selectedItem, true);
        }
        if (this.selectedItem != null) {
            if (this.selectedItem instanceof DoodleMultiItem) {
                selectedItems.addAll(((DoodleMultiItem) this.selectedItem).getSelectedItems());
            }
            selectedItems.add(0, this.selectedItem);
        } else {
            // An empty selection is reported to the proxy with null.
            operationProxy.dispatchSelected(null, false);
        }
        updateActionMenu();
        refreshView(3);
    }

    /**
     * Shows the action menu for the selection if it is not already showing, otherwise hides it.
     * The flag is true only when no finger is down, no text is being edited and the item's draw
     * type is not 3.
     */
    public final void updateActionMenu() {
        if (this.selectedItem != null) {
            if (!doodleView.getActionMenu().isShowing()) {
                doodleView.getActionMenu().showAsItem(this.selectedItem, !touchDown && editingText == null && this.selectedItem.getItemDrawType() != 3);
            }
        } else {
            doodleView.getActionMenu().dismiss();
        }
    }

    /**
     * Moves one point of a selected path. It returns false when the selection is not a path or the
     * proxy refuses, and onScrollBegin then falls back to moving the whole item. A move returns
     * the proxy's result. The end commits the point, and the moving flag is cleared only if the
     * attribute change is accepted.
     */
    public final boolean handlePointMove(int action) {
        if (selectedItem != null && selectedItem instanceof DoodlePath) {
            DoodlePath shape = ((DoodlePath) selectedItem);
            if (action == 0) {
                if (!operationProxy.dispatchItemAttrsChange(selectedItem, true)) {
                    return false;
                }
                shape.setPointMoving(true);
                doodleView.getActionMenu().dismiss();
            } else if (action == 2) {
                if (!shape.isPointMoving()) {
                    return false;
                }
                shape.changePoint(doodleView.toX(touchX), doodleView.toY(touchY), true);
                operationProxy.dispatchShapeItemPointChange(shape, touchX, touchY, true);
                if (!operationProxy.dispatchItemAttrsChange(selectedItem, false)) {
                    return false;
                }
                shape.setPointMoving(false);
            } else if (action == 1) {
                if (doodleView.getActionMenu().isShowing()) {
                    doodleView.getActionMenu().dismiss();
                }
                return operationProxy.dispatchShapeItemPointChange(shape, touchX, touchY, false);
            }
            return true;
        }
        return false;
    }

    public final void cancelScrollAnimation() {
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
            DoodleLog.iTag(this, "cancel scroll animation");
        }
    }

    /**
     * Created on the first fling and reused; its listeners are attached only once.
     */
    public ValueAnimator scrollAnimator;

    /**
     * Flings the board vertically with the MOUSE pen and single-finger scrolling on. Duration
     * grows with speed: up to 2000 px/s gives 500 ms, up to 5000 gives 1000, up to 10000 gives
     * 1300, and anything faster 2000. The distance is velocityY / 3. For example, 3000 px/s moves
     * from T to T + 1000 over 1000 ms, slowing down.
     */
    public final void startFling(float velocityY) {
        if (doodleView.settings().getPen() != DoodlePen.MOUSE
          ||
          !doodleView.settings().isSingleFingerScrollOpen()) {
            return;
        }
        int duration;
        float speed = Math.abs(velocityY);
        if (speed <= 2000) {
            duration = 500;
        } else if (speed > 2000 && speed <= 5000) {
            duration = 1000;
        } else if (speed > 5000 && speed <= 10000) {
            duration = 1300;
        } else {
            duration = 2000;
        }
        if (scrollAnimator == null) {
            scrollAnimator = new ValueAnimator();
            scrollAnimator.addUpdateListener(this::onFlingAnimation);
            scrollAnimator.addListener(new ScrollAnimatorListener(this));
            scrollAnimator.setInterpolator(new DecelerateInterpolator());
        }
        scrollAnimator.setDuration(duration);
        scrollAnimator.setFloatValues(doodleView.getDoodleTranslationY(), velocityY / 3 + doodleView.getDoodleTranslationY());
        scrollAnimator.start();
    }

    /**
     * Each frame clamps the animated Y and scrolls the view by the current translation minus the
     * clamped value. For example, current −200 and clamped −250 pass 50. It then dispatches the
     * clamped position as final.
     */
    public final void onFlingAnimation(ValueAnimator animation) {
        float originX = doodleView.getDoodleTranslationX();
        float originY = (Float) animation.getAnimatedValue();
        animation.getAnimatedFraction();
        float limitY = calcLimitY(originY);
        float diffY = doodleView.getDoodleTranslationY() - limitY;
        doodleView.onScroll(0, diffY);
        operationProxy.dispatchMoveBoard(originX, limitY, true);
    }

    /**
     * With full false, it ends whatever text is being edited, whatever item is passed; with full
     * true, only when item is that text. Errors are logged, not thrown, and editingText is not
     * cleared; callers null it themselves.
     */
    public final void finishEditingText(IDoodleItem item, boolean full, boolean confirm) {
        try {
            if (!full) {
                if (editingText != null) {
                    operationProxy.dispatchEdit(editingText, false);
                    editingText.done(confirm);
                    DoodleLog.iTag(this, "强制结束文本创建中(也是编辑状态)");
                }
            } else if (editingText != null && editingText == item) {
                operationProxy.dispatchEdit(editingText, false);
                editingText.done(confirm);
                DoodleLog.iTag(this, "强制结束文本创建中(也是编辑状态)");
            }
        } catch (Exception e) {
            DoodleLog.eTag("DoodleView", "cannot end text. %s  \nerror:%s", item, e);
        }
    }

    /**
     * Horizontal counterpart of calcLimitY, clamping into −(canvasW × scale − viewW) to 0. For
     * example, canvasW 1500, scale 2 and viewW 1080 give a limit of 1920, so −2000 becomes −1920.
     * Reaching the lower bound exactly also stops a fling here.
     */
    public final float clampX(float moveX) {
        if (moveX <= 0) {
            double limitX = doodleView.getCanvasW() * doodleView.getDoodleScale() - doodleView.getViewWidth();
            if (Math.abs(moveX) >= limitX) {
                cancelScrollAnimation();
                return (float) -limitX;
            }
        } else {
            if (moveX > 0) {
                cancelScrollAnimation();
            }
            moveX = 0;
        }
        return moveX;
    }

    /**
     * Set when onScrollBegin starts a corner drag; it routes every move to handleCorner until the
     * end step clears it.
     */
    public boolean cornerDragging = false;

    /**
     * Corner drag on the selection. Begin needs the proxy to accept the attribute change. Each
     * step calls touchCorner with false at the finger, and the end closes the change and shows the
     * menu again.
     */
    public final boolean handleCorner(int action) {
        if (selectedItem == null) {
            return false;
        }
        if (action == 0) {
            boolean changed = operationProxy.dispatchItemAttrsChange(selectedItem, true);
            if (!changed) {
                return false;
            }
            selectedItem.touchCorner(false, touchX, touchY);
            doodleView.getActionMenu().dismiss();
            return changed;
        }
        if (action == 2) {
            cornerDragging = false;
            selectedItem.touchCorner(false, touchX, touchY);
            operationProxy.dispatchItemAttrsChange(selectedItem, false);
            doodleView.getActionMenu().showAsItem(selectedItem);
        } else if (action == 1) {
            selectedItem.touchCorner(false, touchX, touchY);
            doodleView.getActionMenu().dismiss();
            refreshView(1);
        }
        return true;
    }

    /**
     * Last clamped board position from handleBoardMove or onMultiPointerScroll; the end steps
     * dispatch it as the final position.
     */
    public float boardTargetX;
    public float boardTargetY;

    /**
     * Drags the whole selection. Begin records the primary's location and each entry's start
     * position. Moves let the proxy place the items from the start, current and down points. End
     * closes the attribute change and clears the moving flags.
     */
    public final void handleItemMove(int action) {
        if (selectedItem == null) return;
        if (action == 0) {
            actionActive = true;
            PointF location = selectedItem.getLocation();
            startX = (location.x);
            startY = (location.y);
            final List<IDoodleItem> itemsOnImg = getItemsOnImg();
            for (IDoodleItem i : itemsOnImg) {
                if (i == null) continue;
                PointF iLoc = i.getLocation();
                i.setStartXY(iLoc.x, iLoc.y);
            }
            doodleView.getActionMenu().dismiss();
            // A refused attribute change drops the selection, so later move steps return at once.
            if (!operationProxy.dispatchItemAttrsChange(itemsOnImg, true)) {
                //如果派送操作不允许,就放弃选择
                setSelectedItem(null);
            }
        } else if (action == 2) {
            actionActive = false;
            final List<IDoodleItem> itemsOnImg = getItemsOnImg();
            operationProxy.dispatchItemAttrsChange(itemsOnImg, false);
            for (IDoodleItem i : itemsOnImg) {
                if (i instanceof DoodleSelectableItemBase) {
                    DoodleSelectableItemBase each = (DoodleSelectableItemBase) i;
                    each.setMoving(false);
                }
            }
        } else if (action == 1) {
            final List<IDoodleItem> itemsOnImg = getItemsOnImg();
            boolean consumed = operationProxy.dispatchItemMove(itemsOnImg, startX, startY, touchX, touchY, downX, downY);
            // When the proxy does not take the move, the attribute change of the selection is
            // closed.
            if (!consumed) {
                final List<IDoodleItem> items = getItemsOnImg();
                operationProxy.dispatchItemAttrsChange(items, false);
            }
        }
        if (action == 1 && !doodleView.settings().isIntersects()) {
            refreshView(1);
        }
    }

    /**
     * True for any entry of selectedItems, including members of a multi selection.
     */
    public boolean isSelected(IDoodleItem item) {
        if (item instanceof IDoodleSelectableItem) {
            return selectedItems.contains(item);
        } else {
            return false;
        }
    }

    public boolean isSupportScaleItem() {
        return supportScaleItem;
    }

}
