/*
 * A touch overlay that lets a user with permission resize it by dragging its corners inside a
 * parent layout, and otherwise hands touches to a separate parentView. On ACTION_DOWN it records
 * its edges relative to the parent's padding and picks a corner region from the touch point. Each
 * ACTION_MOVE shifts the chosen edges by the raw pointer delta, clamps them through the adjust
 * methods, and writes them back as width, height and top-left margins. ACTION_UP reports either a
 * scale or a click to the listener, then resets the press state. The bounds, last raw pointer and
 * scaleMode fields carry over between events, so a gesture must start with ACTION_DOWN.
 */
package app.cylania.videoclass.view.dragview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.utils.LogUtils;
import app.cylania.utils.ThreadUtil;
import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;

import unnamed.DragTaskRunnable;

public class CourseDragMaskView extends View {

    /**
     * Pixel distance from the down point, on either axis, at which a move turns on the highlighted
     * background and scale mode.
     */
    public static final int MOVE_DISTANCE = 10;

    /**
     * Region codes stored in dragRegion: the four corners resize, and DRAG covers the rest of the
     * view.
     */
    private static final int RESIZE_LEFT_TOP = 17;

    private static final int RESIZE_RIGHT_TOP = 18;

    private static final int RESIZE_LEFT_BOTTOM = 19;

    private static final int RESIZE_RIGHT_BOTTOM = 20;

    private static final int DRAG = 21;

    public IDragScaleListener listener;

    public long wid;
    /**
     * Set on each ACTION_DOWN from the touch point, and decides which edges ACTION_MOVE changes.
     */
    public int dragRegion = DRAG;
    // 0: idle, 1: waiting for long press, 2: long press reached
    public int pressState = 0;

    /**
     * Time of the corner press that started the long-press wait, or -1 when none is pending;
     * checkLongPress compares it against a 200 ms threshold.
     */
    public long pressTime = -1;

    /**
     * Raw screen coordinates: last* are updated on every move to give per-event deltas, while
     * down* keep the gesture start for the MOVE_DISTANCE test.
     */
    public int lastRawY;
    public int lastRawX;
    public int downRawY;
    public int downRawX;

    /**
     * True while the highlighted background is shown; on ACTION_UP it selects onScale over
     * onClick.
     */
    public boolean scaleMode = false;
    /**
     * Side in pixels of the square hit area at each corner; replaced by 30 on pads at the next
     * ACTION_DOWN.
     */
    public int cornerSize = 50;

    /**
     * Edges in the parent's content coordinates (parent padding subtracted), captured on
     * ACTION_DOWN and then edited by the adjust methods during a resize.
     */
    public int topBound;

    public int bottomBound;


    public int leftBound;

    public int rightBound;

    /**
     * Lower limits for the resized size; setDragMaskLimit overwrites both from the class layout.
     */
    public int minHeight = 120;

    public int minWidth = 180;

    /**
     * When false, every touch goes to parentView and this view does not consume it.
     */
    public boolean hasPermission = false;

    /**
     * Bound to the main looper, so the long-press runnable runs on the UI thread.
     */
    public final Handler handler;

    public final Runnable longPressRunnable = new DragTaskRunnable(this, 0);

    public View parentView;

    public void setWid(long wid) {
        this.wid = wid;
    }

    public void setParentView(@Nullable View parentView) {
        this.parentView = parentView;
    }

    public void setListener(IDragScaleListener listener) {
        this.listener = listener;
    }

    public void setIsHavePermission(boolean isHavePermission) {
        this.hasPermission = isHavePermission;
    }

    public void setMinWidthHeight(int minWidth, int minHeight) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    /**
     * Upper limits for the right and bottom edges, left at 0 until setDragMaskLimit is called.
     */
    public int maxWidth = 0;
    public int maxHeight = 0;

    public long getWid() {
        return wid;
    }
    /**
     * Also derives the minimums from the class layout: a blackboard width of 1000 gives minWidth
     * 300, and a palette height of 500 gives minHeight 200, truncated to int.
     */
    public void setDragMaskLimit(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        ClassInfo classInfo = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        this.minWidth = (int) (classInfo.getBlackboardActualWidth() * 0.3f);
        this.minHeight = (int) (classInfo.getPaletteHeight() * 0.4f);
    }
    /**
     * Receives the mask's wid with either a tap position in view coordinates or the final width
     * and height after a resize.
     */
    public interface IDragScaleListener {

        void onClick(long wid, int x, int y);

        void onScale(long wid, int width, int height);

    }
    /**
     * Clickable, so super.onTouchEvent returns true and the view keeps receiving the rest of a
     * gesture.
     */
    public CourseDragMaskView(Context context) {
        super(context);
        this.setClickable(true);
        handler = new Handler(Looper.getMainLooper());
    }

    public CourseDragMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setClickable(true);
        handler = new Handler(Looper.getMainLooper());
    }

    public CourseDragMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setClickable(true);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        int parentPaddingLeft = 0;
        int parentPaddingTop = 0;
        // Parent padding is read here only for the log line and is not stored.
        ViewParent viewParent = this.getParent();
        if (viewParent instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) viewParent;
            parentPaddingLeft = parent.getPaddingStart();
            parentPaddingTop = parent.getPaddingTop();
        }
        LogUtils.i("CourseDragMaskView", "onAttachedToWindow wid: " + wid + ", parentPaddingLeft: " + parentPaddingLeft + ", parentPaddingTop: " + parentPaddingTop);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.i("CourseDragMaskView", "onDetachedFromWindow wid: " + wid);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without permission the event goes to parentView and false is returned, so this view does
        // not take the gesture.
        if (!this.hasPermission) {
            if (this.parentView != null) {
                this.parentView.onTouchEvent(event);
            }
            return false;
        }
        int action = event.getAction();
        ClassInfo classInfo = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int parentPaddingLeft = 0;
                int parentPaddingTop = 0;
                ViewParent viewParent = this.getParent();
                if (viewParent instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) viewParent;
                    parentPaddingLeft = parent.getPaddingStart();
                    parentPaddingTop = parent.getPaddingTop();
                }
                // Works in the parent's content coordinates so these bounds match the margins
                // written back on ACTION_MOVE.
                leftBound = getLeft() - parentPaddingLeft;
                rightBound = getRight() - parentPaddingLeft;
                topBound = getTop() - parentPaddingTop;
                bottomBound = getBottom() - parentPaddingTop;
                lastRawY = (int) event.getRawY();
                lastRawX = (int) event.getRawX();
                downRawY = lastRawY;
                downRawX = lastRawX;
                int x = (int) event.getX();
                int y = (int) event.getY();
                int parentPaddingLeft1 = 0;
                int parentPaddingTop1 = 0;
                ViewParent viewParent1 = this.getParent();
                if (viewParent1 instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) viewParent1;
                    parentPaddingLeft1 = parent.getPaddingStart();
                    parentPaddingTop1 = parent.getPaddingTop();
                }
                // Same edges again; only their differences, the view's width and height, matter
                // for the corner test.
                int left = this.getLeft() - parentPaddingLeft1;
                int right = this.getRight() - parentPaddingLeft1;
                int bottom = this.getBottom() - parentPaddingTop1;
                int top = this.getTop() - parentPaddingTop1;
                if (ConstantUtils.isPad) {
                    cornerSize = 30;
                }
                int active;
                // With cornerSize 50 and a 300x200 view, a touch at (260, 170) fails the first
                // three tests and matches bottom-right, because 300-260=40 and 200-170=30.
                if (x <= cornerSize && y <= cornerSize) {
                    active = RESIZE_LEFT_TOP;
                } else if ((right - left) - x <= cornerSize && y <= cornerSize) {
                    active = RESIZE_RIGHT_TOP;
                } else if (x <= cornerSize && (bottom - top) - y <= cornerSize) {
                    active = RESIZE_LEFT_BOTTOM;
                } else if ((right - left) - x < cornerSize && (bottom - top) - y <= cornerSize) {
                    active = RESIZE_RIGHT_BOTTOM;
                } else {
                    active = DRAG;
                }
                dragRegion = active;

                // Only a fresh corner press starts resizing: three corners post the long-press
                // runnable after 210 ms and set pressState to 1, while the top-left corner
                // highlights at once.
                if (dragRegion != DRAG && pressState == 0) {
                    downRawX = (int) event.getRawX();
                    downRawY = (int) event.getRawY();
                    switch (dragRegion) {
                        case RESIZE_RIGHT_TOP:
                        case RESIZE_LEFT_BOTTOM:
                        case RESIZE_RIGHT_BOTTOM: {
                            handler.postDelayed(longPressRunnable, 210);
                            pressTime = System.currentTimeMillis();
                            pressState = 1;
                            break;
                        }
                        default:
                            setDragViewBackground(true);
                    }
                }
                // A plain drag is left to parentView; returning false on ACTION_DOWN means this
                // view gets no further events of the gesture.
                if (dragRegion == DRAG && this.parentView != null) {
                    this.parentView.onTouchEvent(event);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // scaleMode separates a resize, which reports the new size and requests layout,
                // from a tap, which reports the touch point.
                if (scaleMode) {
                    listener.onScale(wid, rightBound - leftBound, bottomBound - topBound);
                    requestLayout();
                } else {
                    int x1 = (int) event.getX();
                    int y1 = (int) event.getY();
                    listener.onClick(wid, x1, y1);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Shared by UP and CANCEL: drops the highlight, resets the press state and removes
                // any pending long-press post.
                setDragViewBackground(false);
                if (pressState == 1 || pressState == 2) {
                    pressTime = -1;
                    pressState = 0;
                    if (handler != null && longPressRunnable != null) {
                        handler.removeCallbacks(longPressRunnable);
                    }
                }
                // parentView's result is returned, so it decides whether the event counts as
                // handled.
                if (this.parentView != null) {
                    return this.parentView.onTouchEvent(event);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getRawY();
                int moveX = (int) event.getRawX();
                // offset* is the delta since the previous event, while offX and offY are measured
                // from the down point; for example, with down at x=100 and moves to 104 then 111,
                // the offsets are 4 and 7, and the second move reaches offX 11, which turns on
                // scale mode.
                int offsetX = moveX - lastRawX;
                int offsetY = moveY - lastRawY;
                lastRawY = moveY;
                lastRawX = moveX;
                int offX = Math.abs(moveX - downRawX);
                int offY = Math.abs(moveY - downRawY);
                if (offX >= MOVE_DISTANCE || offY >= MOVE_DISTANCE) {
                    setDragViewBackground(true);
                }


                // DRAG has no case here, so the bounds stay as captured and the layout is
                // rewritten unchanged.
                switch (dragRegion) {
                    case RESIZE_LEFT_TOP:
                        adjustLeft(offsetX, classInfo);
                        adjustTop(offsetY, classInfo);
                        break;

                    case RESIZE_RIGHT_TOP:
                        adjustRight(offsetX, classInfo);
                        adjustTop(offsetY, classInfo);
                        break;

                    case RESIZE_LEFT_BOTTOM:
                        adjustLeft(offsetX, classInfo);
                        adjustBottom(offsetY, classInfo);
                        break;

                    case RESIZE_RIGHT_BOTTOM:
                        adjustRight(offsetX, classInfo);
                        adjustBottom(offsetY, classInfo);
                        break;

                }

                // Applied on every move; the cast requires the view's layout params to be
                // MarginLayoutParams.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
                layoutParams.width = rightBound - leftBound;
                layoutParams.height = bottomBound - topBound;
                layoutParams.setMargins(leftBound, topBound, 0, 0);
                this.setLayoutParams(layoutParams);
                // Drags, and moves made before scale mode is on, go to parentView; once scale mode
                // is on, the view handles the move itself.
                if (parentView != null && (dragRegion == DRAG || !scaleMode)
                ) {
                    return parentView.onTouchEvent(event);
                } else {
                    return super.onTouchEvent(event);
                }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moves the left edge by the delta, not below 0, then keeps the width between minWidth and the
     * palette width by moving the left edge back; with right 400 and minWidth 180, a left edge
     * pushed to 300 gives width 100, so left becomes 220.
     */
    public final void adjustLeft(int offsetX, ClassInfo classInfo) {
        leftBound += offsetX;
        if (leftBound < 0) {
            leftBound = 0;
        }
        int pw = (int) classInfo.getPaletteWidth();
        if (rightBound - leftBound < minWidth) {
            leftBound = rightBound - minWidth;
        } else if (rightBound - leftBound > pw) {
            leftBound = rightBound - pw;
        }
    }

    /**
     * Same rule for the top edge, using minHeight and the palette height.
     */
    public final void adjustTop(int offsetY, ClassInfo classInfo) {
        topBound += offsetY;
        if (topBound < 0) {
            topBound = 0;
        }
        int ph = (int) classInfo.getPaletteHeight();
        if (bottomBound - topBound < minHeight) {
            topBound = bottomBound - minHeight;
        } else if (bottomBound - topBound > ph) {
            topBound = bottomBound - ph;
        }
    }

    /**
     * Moves the right edge, keeps the width within minWidth and the palette width, then caps the
     * edge at maxWidth; the cap runs last and takes precedence.
     */
    public final void adjustRight(int offsetX, ClassInfo classInfo) {
        rightBound += offsetX;
        int pw = (int) classInfo.getPaletteWidth();
        if (rightBound - leftBound < minWidth) {
            rightBound = leftBound + minWidth;
        } else if (rightBound - leftBound > pw) {
            rightBound = leftBound + pw;
        }
        if (rightBound > maxWidth) {
            rightBound = maxWidth;
        }
    }

    /**
     * Bottom-edge counterpart of adjustRight, using minHeight, the palette height and maxHeight.
     */
    public final void adjustBottom(int offsetY, ClassInfo classInfo) {
        bottomBound += offsetY;
        int ph = (int) classInfo.getPaletteHeight();
        if (bottomBound - topBound < minHeight) {
            bottomBound = topBound + minHeight;
        } else if (bottomBound - topBound > ph) {
            bottomBound = topBound + ph;
        }
        if (bottomBound > maxHeight) {
            bottomBound = maxHeight;
        }
    }

    /**
     * Creates MarginLayoutParams when the view has none yet; x and y are truncated toward zero
     * into the margins.
     */
    public void updateView(float x, float y, int width, int height) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.MarginLayoutParams(width, height);
        }
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.setMargins((int) x, (int) y, 0, 0);
        this.setLayoutParams(layoutParams);
    }

    /**
     * Only repositions the view, and does nothing if it has no layout params yet.
     */
    public void moveView(float x, float y) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMargins((int) x, (int) y, 0, 0);
            this.setLayoutParams(layoutParams);
        }
    }

    /**
     * Left edge in the parent's content coordinates, the same basis used for leftBound.
     */
    public int getActualLeft() {
        int parentPaddingLeft = 0;
        ViewParent viewParent = this.getParent();
        if (viewParent instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) viewParent;
            parentPaddingLeft = parent.getPaddingStart();
        }
        return this.getLeft() - parentPaddingLeft;
    }

    public int getActualTop() {
        int parentPaddingTop = 0;
        ViewParent viewParent = this.getParent();
        if (viewParent instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) viewParent;
            parentPaddingTop = parent.getPaddingTop();
        }
        return this.getTop() - parentPaddingTop;
    }

    /**
     * Returns early when the state is unchanged, so repeated calls on every move don't reset the
     * background; turning it on also turns on scaleMode.
     */
    private void setDragViewBackground(boolean isCurrent) {
        if (scaleMode == isCurrent) {
            return;
        }
        scaleMode = isCurrent;
        if (isCurrent) {
            setBackgroundResource(R.drawable.shape_solid_0dffffff_stroke_080808_1);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setInitWidthAndHeight(int mOriginalViewWidth, int mOriginalViewHeight) {
    }

    /**
     * Static helper that turns on the highlight and scale mode of the given view from outside it.
     */
    public static void showDragBackground(CourseDragMaskView teacherDragMaskView) {
        teacherDragMaskView.setDragViewBackground(true);
    }

    /**
     * Promotes a pending press (state 1) to a long press (state 2) once at least 200 ms have
     * passed since pressTime, then posts a DragTaskRunnable with code 1 to the UI thread.
     */
    public static void checkLongPress(CourseDragMaskView teacherDragMaskView) {
        if (teacherDragMaskView.pressState == 1 && System.currentTimeMillis() - teacherDragMaskView.pressTime >= 200) {
            teacherDragMaskView.pressState = 2;
            ThreadUtil.runOnUIThread(new DragTaskRunnable(teacherDragMaskView, 1));
        }
    }
}
