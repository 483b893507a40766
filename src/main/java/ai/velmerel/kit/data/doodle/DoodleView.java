/*
 * Runs a shared drawing board on Android: a container view stacks a full-size drawing view under a
 * foreground input view, keeps every drawn item in an element manager, and maps between view
 * pixels and board units through one combined scale and translation. Local edits pass through an
 * operation proxy, become commands and are queued on a shared send loop, while received commands
 * are queued on a per-view event pipeline and offered to two parsers in turn. Undo and redo take
 * beans from a per-board stack and flip item draw types or lock states. Image and PDF export run
 * on a lazily built executor after waiting for pending data sync. The view must be laid out once
 * through setWHInBackground or setWHRInBackground before syncing, paging and the default pen size
 * take effect, and release() reverses the constructor's registrations.
 */
package ai.velmerel.kit.data.doodle;

import ai.velmerel.kit.data.Whiteboard;
import ai.velmerel.kit.data.doodle.bean.StrokeItem;
import ai.velmerel.kit.data.doodle.bean.WhiteboardCommand;
import ai.velmerel.kit.data.doodle.control.DoodleCopyBean;
import ai.velmerel.kit.data.doodle.control.DoodleStackBean;
import ai.velmerel.kit.data.doodle.control.DoodleStackElementBean;
import ai.velmerel.kit.data.doodle.control.authentication.User;
import ai.velmerel.kit.data.doodle.control.menu.AbsDoodleMenuButton;
import ai.velmerel.kit.data.doodle.control.menu.ActionPupopWindow;
import ai.velmerel.kit.data.doodle.core.IDoodle;
import ai.velmerel.kit.data.doodle.core.IDoodleColor;
import ai.velmerel.kit.data.doodle.core.IDoodleItem;
import ai.velmerel.kit.data.doodle.core.IDoodlePen;
import ai.velmerel.kit.data.doodle.core.IDoodleSelectableItem;
import ai.velmerel.kit.data.doodle.core.IDoodleShape;
import ai.velmerel.kit.data.doodle.core.IDoodleTouchDetector;
import ai.velmerel.kit.data.doodle.courseware.ICourseware;
import ai.velmerel.kit.data.doodle.courseware.ICoursewarePlugin;
import ai.velmerel.kit.data.doodle.courseware.IPdf;
import ai.velmerel.kit.data.doodle.effect.DoodleColor;
import ai.velmerel.kit.data.doodle.effect.DoodlePen;
import ai.velmerel.kit.data.doodle.effect.DoodleShape;
import ai.velmerel.kit.data.doodle.items.DoodleBitmap;
import ai.velmerel.kit.data.doodle.items.DoodleCustomItem;
import ai.velmerel.kit.data.doodle.items.DoodleMultiItem;
import ai.velmerel.kit.data.doodle.items.DoodlePath;
import ai.velmerel.kit.data.doodle.items.DoodleText;
import ai.velmerel.kit.data.doodle.items.abs.DoodleCacheable;
import ai.velmerel.kit.data.doodle.items.abs.DoodleSelectableItemBase;
import ai.velmerel.kit.data.doodle.signal.CommandMiddle;
import ai.velmerel.kit.data.doodle.signal.CourseBean;
import ai.velmerel.kit.data.doodle.utils.DoodleLog;
import ai.velmerel.kit.data.doodle.utils.DoodleRecycleUtils;
import ai.velmerel.kit.data.doodle.utils.DoodleRefreshHelper;
import ai.velmerel.kit.data.doodle.utils.DrawUtil;
import ai.velmerel.kit.data.doodle.utils.ElementManger;
import ai.velmerel.kit.data.doodle.utils.UnificationConvert;
import ai.velmerel.kit.data.doodle.utils.common.FileUtils;
import ai.velmerel.kit.data.doodle.utils.common.RecycleStringBuilder;
import ai.velmerel.kit.data.doodle.utils.image.ImageProvider;
import ai.velmerel.kit.data.doodle.utils.image.ImageUtils;
import ai.velmerel.kit.data.doodle.utils.pipline.DefaultThreadFactory;
import ai.velmerel.kit.data.doodle.utils.pipline.impl.EventPipeline;
import ai.velmerel.kit.data.doodle.utils.pipline.impl.SingleLoopPipeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import unnamed.DoodleViewRunnable;
import unnamed.DoodleViewTask;
import unnamed.ListHelper;
import unnamed.MapUtils;
import unnamed.RePathTask;

/**
 * The board's transform, page and sync state live in mutable public fields, several of them
 * volatile because the export executor and the repath pipeline read them off the UI thread.
 */
public class DoodleView extends Whiteboard implements IDoodle {
    // 顺时针旋转
    public static final int ACTION_BTN_ALONG_ROTATE = 4;
    // 置底
    public static final int ACTION_BTN_BOTTOM = 0;
    // 组合
    public static final int ACTION_BTN_COMBINE = 2;
    /**
     * Action codes without their own comment: copy is 6, lock 5, paste 7 and unlock 8, continuing
     * the 0 to 4 range above so each menu button has a distinct int.
     */
    public static final int ACTION_BTN_COPY = 6;
    // 逆时针旋转
    public static final int ACTION_BTN_INVERSE_ROTATE = 3;
    public static final int ACTION_BTN_LOCK = 5;
    public static final int ACTION_BTN_PASTE = 7;
    // 置顶
    public static final int ACTION_BTN_TOP = 1;
    public static final int ACTION_BTN_UNLOCK = 8;
    /**
     * Error codes handed to CourseLoadListener.onError by loadCourseInner: 1 when CourseParse
     * cannot load the file (logged as a signature problem), 2 when the loaded file parses to null.
     */
    public static final int COURSE_ERROR_INVALID_FORMAT = 2;
    public static final int COURSE_ERROR_VERIFICATION_FAILED = 1;
    /**
     * 默认的画笔大小
     */
    public static final int DEFAULT_SIZE = 6;
    /**
     * Values of syncStatus. syncFromUid moves IDLE to SYNCING, syncSuccess and syncFailed end in
     * SYNCED or SYNC_FAILED, the first successful layout turns SYNC_FAILED back into IDLE, and
     * forcedSyncFromUid forces IDLE so a finished sync can run again.
     */
    public static final int DOODLE_SYNCED = 2;
    public static final int DOODLE_SYNCING = 1;
    public static final int DOODLE_SYNC_FAILED = 3;
    public static final int DOODLE_SYNC_IDLE = 0;
    /**
     * Target pixel width for compressed image exports; each exported page is then EXPORT_PIC_WIDTH
     * / ratio tall, so 1280 at the default 16:9 ratio gives 720 per page. Static and not final, so
     * a change applies to every board.
     */
    public static int EXPORT_PIC_WIDTH = 1280;
    /**
     * Match the starting minScale and maxScale fields; setDoodleScale clamps against the fields,
     * not these constants.
     */
    public static final float MAX_SCALE = 5.0F;
    public static final float MIN_SCALE = 1.0F;
    public static final String TAG = "DoodleView";
    public static boolean debugElement;
    public IDoodleTouchDetector defaultTouchDetector;
    public IDrawableListener drawableListener;
    public View.OnTouchListener touchListener;
    /**
     * Created lazily by getRePathThread under monitorLock and quit in release; volatile so the
     * unlocked first check sees a fully built pipeline.
     */
    public volatile EventPipeline repathThread;
    public ActionPupopWindow actionMenu;
    public Bitmap laserBitmap;
    public PointF laserOffset;
    protected IDoodleListener mDoodleListener;
    protected DoodleOnTouchGestureListener mDoodleOnTouchGestureListener;
    public Typeface typeface;
    public DoodleText activeText;
    /**
     * Raw view coordinates of the latest touch, stored before dispatchTouchEvent applies the
     * rotation; the zoomer centres its magnified view and pen circles on them.
     */
    public float touchX;
    public IPdf courseware;
    public float touchY;
    public volatile EventPipeline eventThread;
    /**
     * Magnifier geometry: zoomerRadius is a quarter of the view's shorter side, zoomerTranX places
     * the circle horizontally, this value flips between top and bottom away from the finger, and
     * zoomerClipPath is the circle it clips to. resetViewLayout rebuilds all of them except this
     * one, which only dispatchDraw updates.
     */
    public float zoomerTranY;
    public float zoomerRadius;
    public ThreadPoolExecutor exportExecutor;
    public Path zoomerClipPath;
    public Paint zoomerRingPaint;
    public Paint zoomerStrokePaint;
    public int zoomerTranX;
    public DoodleCopyBean copyBean;
    // 设置画板坐标系，默认横向坐标为1
    public int NW = 1;
    // 设置画板坐标系，默认纵向坐标为100
    public int NH = 100;
    /**
     * The view transform has two parts: getAllScale is centerScale * rotateScale * doodleScale,
     * and getAllTranX/Y add the centre shift to the doodle translation. Zoom and scroll change
     * only doodleScale and the doodleTranslation pair, while setCenter sets the centre pair.
     */
    public volatile float centerScale = 1.0F;
    public volatile float centreTranX = 0.0F;
    public volatile float centreTranY = 0.0F;
    public volatile float rotateScale = 1.0F;
    public volatile float doodleScale = 1.0F;
    public volatile float doodleTranslationX = 0.0F;
    public volatile float doodleTranslationY = 0.0F;
    public float minScale = 1.0F;
    public float maxScale = 5.0F;
    public boolean drawableOutside = false;
    /**
     * Turns true once, on the first layout with a non-zero size; until then syncFromUid retries
     * after a delay, setPageNum does nothing, and resetViewLayout still applies the default pen
     * size.
     */
    public volatile boolean ready = false;
    /**
     * Gate for setWHInBackground and setWHRInBackground: they act only while this is true and then
     * clear it, so later size changes are ignored until setBoardId sets it again.
     */
    public volatile boolean layoutPending = true;
    public volatile boolean bitmapRefreshPending = false;
    /**
     * Holds one of the DOODLE_SYNC_* values; forcedSyncFromUid writes it directly, every other
     * change goes through setSyncStatus, which also posts a notification.
     */
    public volatile int syncStatus = 0;
    public float zoomerScale = 0.0F;
    /**
     * One dp of screen size in board units, dp2px(1) / centerScale; the default pen size, the
     * zoomer ring widths and the selection padding are all multiples of it.
     */
    public float unitSize = 1.0F;
    protected int mDoodleRotateDegree = 0;
    /**
     * Touch detector per pen, filled by bindTouchDetector; a null pen is never stored.
     */
    public final HashMap<IDoodlePen, IDoodleTouchDetector> touchDetectors = new HashMap<>();
    public final RectF doodleBoundRect = new RectF();
    public final PointF doodleBoundOrigin = new PointF();
    /**
     * -1 means "use the current size"; the first successful setWH* call stores the laid-out size
     * here, so getViewWidth and getViewHeight stop following later size changes.
     */
    public int viewWidthOverride = -1;
    public int viewHeightOverride = -1;
    // 设置画板坐标系，默认纵横比
    public volatile float ratio = 1.7777778F;
    public boolean ratioFixed = false;
    public double canvasWidth = 0.0;
    public double canvasHeight = 0.0;
    /**
     * Last local item id; generateItemPosId pre-increments, so the first id handed out is 1, and
     * setStartItemPosId only moves the counter forward.
     */
    public int itemPosId = 0;
    public final YCKDoodleParse doodleParser = new YCKDoodleParse(this);
    public final YCKCommondParse commandParser = new YCKCommondParse(this);
    public int coursePageIndex = 0;
    /**
     * One-based, fractional page position, set to 1 + the vertical page offset in
     * onVerticallyScroll; nextPage and prePage truncate it before stepping.
     */
    public float pageNumber = 0.0F;
    /**
     * Reused for every touch so no matrix is allocated per event.
     */
    protected Matrix mTouchEventMatrix = new Matrix();
    // 绘制脏标记，在 dispatchDraw 中被消费
    public volatile int dirtyFlags = 0;
    /**
     * Scratch copy of the available items, reused by filterAvailableItems under its own monitor.
     */
    public final ArrayList<IDoodleItem> itemBuffer = new ArrayList<>();
    public final AlwaysTrueItemGetter pageItemFilter = new AlwaysTrueItemGetter();
    /**
     * Set by release; after that drawing and received-command handling stop, and
     * setOperationListener no longer touches the undo stack.
     */
    public volatile boolean released = false;
    public int syncRetryCount = 0;
    /**
     * Peer uid of the sync in progress, set by both syncFromUid variants.
     */
    public volatile long syncUid = 0L;
    /**
     * Posted by syncFromUid to start a sync and removed from the message queue by release.
     */
    public final SyncTask syncRunnable = new SyncTask(this);
    public String peerLaser = "";
    public final Object renderLock = new Object();
    /**
     * Coursewares grouped by the plugin that created them, appended in setCourseware order;
     * gotoPdfPage indexes into the list of the first plugin that supports "pdf".
     */
    public final HashMap<ICoursewarePlugin, List<ICourseware>> pluginCoursewares = new HashMap<>();
    /**
     * Guards the lazy creation of eventThread and repathThread.
     */
    public final Object monitorLock = new Object();
    /**
     * True while an export is running; every save entry point posts a failure instead of starting
     * a second export, and the export methods clear it when they finish or fail.
     */
    public volatile boolean doodleSaving = false;
    /**
     * Sender of the most recently received command; syncDataOfEid substitutes it when a caller
     * passes a timestamp of -1.
     */
    public volatile long lastActiveUid = -1L;
    /**
     * Time of the last accepted undo or redo, for the 100 ms debounce in undoOrRedoInner.
     */
    private long lastUndoRedoTime = 0L;
    public final SyncRequestUtil syncRequester = new SyncRequestUtil();
    /**
     * Working list for topOrBottomItem, filled and cleared under its own monitor on each call.
     */
    public final ArrayList<IDoodleItem> topBottomBuffer = new ArrayList<>();
    /**
     * Commands in this list are dispatched to the parsers and removed in onAttachedToWindow.
     */
    public final ArrayList<WhiteboardCommand> pendingCommands = new ArrayList<>();
    public String tag = "DoodleView";
    protected final DoodleOperationProxy mOperationProxy;
    protected UnificationConvert mUnificationConvert;
    /**
     * Set to true in the constructor and final; the front-layer methods such as
     * markAddItemToDrawing and notifyItem only act while it is true.
     */
    public final boolean optimizeDrawing;
    public final XDoodleSetting setting;
    // 交互view
    public final ForegroundView inputView;
    /**
     * Full-size drawing surface added first, so it lies under inputView; exportPdf also uses it to
     * draw page items onto the PDF canvas.
     */
    public final BackgroundTextureView drawView;
    public InputMethodManager inputMethodManager;
    public final LaserManager laserManager;
    public final ElementManger elementManager;
    public final DoodleRefreshHelper refreshHelper;

    /**
     * Order matters here: the signal callback must already be registered or construction throws,
     * the operation proxy must exist before initDefaultDetector hands it to the gesture listener,
     * and the settings object must exist before the element manager receives it. The three
     * instance counters raised below are lowered again in release.
     */
    public DoodleView(Context context, List<String> coursewarePathList) {
        super(context);
        new DrawUtil();
        if (DoodleManager.instance().signalCallback == null) {
            throw new IllegalArgumentException("You must execute DoodleSignalManager.instance().setSendCallback(Callback) first");
        }
        DoodleManager manager = DoodleManager.instance();
        manager.context = context.getApplicationContext();
        mOperationProxy = new DoodleOperationProxy(this);
        initDefaultDetector();
        mUnificationConvert = new UnificationConvert();
        setClipChildren(false);
        optimizeDrawing = true;
        doodleScale = 1.0F;
        setting = new XDoodleSetting();
        inputView = new ForegroundView(this, context);
        drawView = new BackgroundTextureView(this, context);
        addView(drawView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(inputView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        laserManager = new LaserManager();
        elementManager = new ElementManger();
        elementManager.setSettings(setting);
        elementManager.setCourseware(coursewarePathList);
        DoodleRecycleUtils.INSTANCE.addInstance();
        ImageProvider.getInstance().addCount();
        DoodleStackUtil.Companion.addCount(1);
        refreshHelper = new DoodleRefreshHelper(new DoodleRefreshCallback(this));
    }

    public DoodleView(Context context) {
        this(context, new ArrayList<>());
    }

    /**
     * Double-checked lazy creation; the field is volatile, so a thread that skips the lock still
     * sees a fully constructed pipeline.
     */
    private EventPipeline getRePathThread() {
        if (repathThread == null) {
            synchronized (monitorLock) {
                if (repathThread == null) {
                    repathThread = new EventPipeline("doodle-repath");
                }
            }
        }
        return repathThread;
    }

    /**
     * Returns a process-wide instance, so outgoing commands from every board share one sending
     * loop.
     */
    private SingleLoopPipeline getSingleThread() {
        return SingleLoopPipeline.getINSTANCE();
    }

    /**
     * Same lazy pattern as getRePathThread; received commands, course loading and course saving
     * are all enqueued on this pipeline.
     */
    private EventPipeline getThread() {
        if (eventThread == null) {
            synchronized (monitorLock) {
                if (eventThread == null) {
                    eventThread = new EventPipeline("doodle-event");
                }
            }
        }
        return eventThread;
    }

    /**
     * Filters a snapshot of the available items with a ListContainsPredicate built from the input,
     * so the result follows the element manager's order rather than the input's. Kotlin's filter
     * returns a new list, so clearing itemBuffer on the next call leaves earlier results intact.
     */
    public final List<IDoodleItem> filterAvailableItems(List<IDoodleItem> items) {
        synchronized (itemBuffer) {
            itemBuffer.clear();
            itemBuffer.addAll(elementManager.getAvailableItems());
            return CollectionsKt.filter(itemBuffer, new ListContainsPredicate(items));
        }
    }

    /**
     * Does nothing unless a text item is active.
     */
    public void activeTxt(String text) {
        DoodleText activeText = this.activeText;
        if (activeText != null) {
            activeText.setText(text);
        }
    }

    public void addActionButton(AbsDoodleMenuButton button) {
        getActionMenu().addActionButton(button);
    }

    public void addChartlet(Bitmap bitmap) {
        addChartlet(bitmap, 0, 0);
    }

    /**
     * Places a real EditText at view pixel (x, y) through layout margins, pre-filled with "abc" in
     * red at 22sp, and asks for the soft keyboard without the fullscreen editor.
     */
    public void addEditText(float x, float y) {
        EditText text = new EditText(getContext());
        text.setText("abc");
        text.setTextSize(22.0F);
        text.setTextColor(0xFFFF0000);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) y;
        params.leftMargin = (int) x;
        addView(text, params);
        text.setFocusable(true);
        text.setFocusableInTouchMode(true);
        text.requestFocus();
        text.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);
        inputMethodManager.showSoftInput(text, 0);
    }

    @Override
    public void addItem(IDoodleItem item) {
        addItemInner(item, true);
    }

    /**
     * The id is assigned before the proxy is asked, so a rejected create still uses up an id; on
     * rejection nothing is added or sent.
     */
    public void addItemView(DoodleCustomItem item) throws JSONException {
        item.setBelongId(InternalProvider.getSelfUid());
        item.setId(generateItemPosId());
        if (!mOperationProxy.dispatchCreate(item, true)) {
            return;
        }
        addItem(item);
        sendCommand(YCKDoodleGenerate.gCustomView(this, item));
    }

    /**
     * Unlike addItemView, the proxy's answer is dropped and the item is always added.
     */
    public void addItemWithDispatchCreate(IDoodleItem item, boolean isForceSend) {
        dispatchCreate(item, isForceSend);
        addItemInner(item, true);
    }

    /**
     * Stickers whose byte array from ImageUtils.bitmap2Bytes exceeds 30000 are refused. (x, y) is
     * a view-pixel top-left corner, so the centre goes through toX/toY: a 100-pixel-wide bitmap at
     * x = 20 is centred at toX(70). Adding and sending happen in a block posted to the UI thread,
     * while saveData runs at once on the calling thread.
     */
    public void addLittleChartlet(Bitmap bitmap, int x, int y) {
        if (bitmap != null && !bitmap.isRecycled()) {
            if (ImageUtils.bitmap2Bytes(bitmap).length > 30000) {
                DoodleLog.wTag(tag, "Small stickers are too big to stick on the blackboard");
                return;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            DoodleBitmap doodleBitmap = new DoodleBitmap(this, width, toX(width / 2 + x), toY(height / 2 + y));
            doodleBitmap.setBelongId(InternalProvider.getSelfUid());
            doodleBitmap.setId(generateItemPosId());
            doodleBitmap.setBitmap(bitmap);
            if (!mOperationProxy.dispatchCreate(doodleBitmap, true)) {
                return;
            }
            post(() -> {
                addItem(doodleBitmap);
                sendCommand(YCKDoodleGenerate.gChartlet(this, doodleBitmap));
                notifyItemFinishedDrawing(doodleBitmap);
            });
            doodleBitmap.saveData();
        }
    }

    /**
     * Creates a shape centred at (centerX, centerY) and sends it; the path is not added here,
     * notifyItemFinishedDrawing stores it because it is not yet present. Returns null when the
     * proxy rejects it or creation throws.
     */
    public DoodlePath addMathShape(DoodleShape shape, int color, float centerX, float centerY) {
        try {
            DoodlePath path = DoodlePath.Companion.createShape(this, shape, color, centerX, centerY);
            path.setBelongId(InternalProvider.getSelfUid());
            path.setId(generateItemPosId());
            if (!mOperationProxy.dispatchCreate(path, true)) {
                return null;
            }
            sendCommand(YCKDoodleGenerate.gShapeItem(this, path));
            notifyItemFinishedDrawing(path);
            return path;
        } catch (Exception e) {
            DoodleLog.wTag(tag, "create math shape error. cause %s", e);
            return null;
        }
    }

    /**
     * Adds and then updates page membership; unlike addItemInner it skips the owner and duplicate
     * checks and onAdd.
     */
    public void addMultiItem(DoodleMultiItem item) {
        elementManager.add(item);
        elementManager.updateItemPosition(item);
    }

    /**
     * Puts items back at the slot of an entry with the same id and owner: on undo at that index,
     * shifting the old entry down, on redo one past it. Found at index 3, undo inserts at 3 and
     * redo at 4; items with no match are appended. Uncombined multi-selections are skipped.
     */
    public void addNewUndo(List<IDoodleItem> list, boolean isUndo) {
        if (list != null) {
            long currentTimeMillis = System.currentTimeMillis();
            for (IDoodleItem item : list) {
                if (item instanceof DoodleMultiItem && !((DoodleMultiItem) item).isCombined()) {
                    continue;
                }
                int indexOf = elementManager.indexOf(item.getId(), item.getBelongId());
                if (indexOf != -1) {
                    if (!isUndo) {
                        indexOf++;
                    }
                    elementManager.add(indexOf, item);
                    continue;
                }
                elementManager.add(item);
            }
            logDebug("addNewUndo copyItems.size: " + list.size() + ", 耗时："
                    + (System.currentTimeMillis() - currentTimeMillis));
        }
        // Runs even for a null list, which is how addItemInner uses this method: to drop every
        // item of draw type 7 or 99.
        if (isUndo) {
            List<IDoodleItem> itemsWithFilter = elementManager.getItemsWithFilter(
                    item -> item.getItemDrawType() == 7 || item.getItemDrawType() == 99);
            elementManager.removeItem(itemsWithFilter);
        }
    }

    /**
     * Only stores the paging options; nothing is redrawn here.
     */
    public void addPagingBitmap(Bitmap bitmap, boolean usePaging) {
        settings().setUsePaging(usePaging);
        settings().setPagingBitmap(bitmap);
    }

    /**
     * Rebuilds the magnifier geometry and resets zoom and scroll, then returns to the page that
     * was showing. On a 1920x1080 view the radius is 1080 / 4 = 270 and zoomerTranX = 540 - 270 =
     * 270; the integer division truncates, so 1081 also gives 270. setPageNum does nothing before
     * the view is ready or when the saved page is below 1.
     */
    public final void resetViewLayout() {
        float pageNum = pageNumber;
        zoomerRadius = Math.min(getViewWidth(), getViewHeight()) / 4;
        zoomerClipPath = new Path();
        zoomerClipPath.addCircle(zoomerRadius, zoomerRadius, zoomerRadius, Path.Direction.CCW);
        zoomerTranX = (int) (Math.min(getViewWidth(), getViewHeight()) / 2 - zoomerRadius);
        // Dividing by centerScale makes unitSize board units appear as one dp on screen when
        // rotateScale and doodleScale are 1.
        unitSize = DrawUtil.dp2px(1.0F) / centerScale;
        // The default pen size of 6 units is applied only before the first ready layout, so a size
        // chosen later is not overwritten.
        if (!ready) {
            settings().size(unitSize * DEFAULT_SIZE);
        }
        doodleTranslationY = 0.0F;
        doodleTranslationX = 0.0F;
        doodleScale = 1.0F;
        setPageNum(pageNum);
    }

    /**
     * Replaces any detector already bound to the pen; null pens are ignored.
     */
    public void bindTouchDetector(IDoodlePen pen, IDoodleTouchDetector detector) {
        if (pen == null) {
            return;
        }
        touchDetectors.put(pen, detector);
    }

    /**
     * Sends a level-change command as well as reordering locally.
     */
    @Override
    public void bottomItem(IDoodleItem item) {
        topOrBottomItem(ListHelper.listOf(item), false, true);
    }

    /**
     * Reports whatever status is current; nothing happens without a listener.
     */
    public final void notifySyncStatusChanged() {
        IDoodleListener listener = mDoodleListener;
        if (listener != null) {
            listener.onSyncStatusChanged(syncStatus);
        }
    }

    /**
     * Undo and redo stacks are kept per board id, so this answers for this board only.
     */
    @Override
    public boolean canRedo() {
        return DoodleStackUtil.getInstance(getWbid()).canRedo();
    }

    @Override
    public boolean canUndo() {
        return DoodleStackUtil.getInstance(getWbid()).canUndo();
    }

    /**
     * Resolves duplicates of one union id, built from uid and id, among drawable items: the newest
     * by timestamp is set to draw type 1 and every other copy to 99, with pages updated and
     * redrawn. With timestamps 5, 9 and 7, the copy at 9 stays and the other two become 99.
     * Nothing happens unless at least two copies exist; if several share the newest timestamp,
     * none of them is demoted and only the last is set to 1.
     */
    public void checkItemConflic(int id, long uid, boolean isNewItem) {
        List<IDoodleItem> list = elementManager.getAllItems();
        ArrayList<IDoodleItem> co = new ArrayList<>();
        long maxId = 0L;
        for (IDoodleItem item : list) {
            if (item == null || !item.canDrawOnCanvas()
                    || !item.getUnionId().equals(DoodleSelectableItemBase.getUnionId(uid, id))) {
                continue;
            }
            if (item.getTimeStamp() > maxId) {
                maxId = item.getTimeStamp();
            }
            co.add(item);
        }

        if (co.size() > 1) {
            IDoodleItem targetItem = null;
            for (IDoodleItem item : co) {
                if (item.getTimeStamp() == maxId) {
                    targetItem = item;
                    continue;
                }
                // Only for new items is a demoted copy that is currently selected deselected.
                if (isNewItem && mDoodleOnTouchGestureListener.getSelectedItem() == item) {
                    setSelectedItem(null);
                }
                item.markItemCurType(99);
                elementManager.updateItemPosition(item);
                elementManager.notifyPageRedraw(item, null);
            }
            if (targetItem != null) {
                targetItem.markItemCurType(1);
                elementManager.updateItemPosition(targetItem);
                elementManager.notifyPageRedraw(targetItem, null);
            }
            refreshAll();
        }
    }

    /**
     * List form of checkItemConflic: each input item's union group is taken from the
     * available-item map and resolved the same way, newest timestamp to type 1 and the rest to 99.
     * Unlike the single form, a group with one member is processed too, which sets that member to
     * 1, and refreshAll runs even when no group was found.
     */
    public void checkItemConflicList(List<IDoodleItem> list, boolean isNewItem) {
        Map<String, ? extends List<IDoodleItem>> items = elementManager.getMapAvailableItems(list);
        ArrayList<Pair<Long, List<IDoodleItem>>> conflictGroups = new ArrayList<>(100);
        for (IDoodleItem it : list) {
            if (it == null) continue;
            List<IDoodleItem> sameUnionItems = items.get(it.getUnionId());
            if (sameUnionItems == null) continue;
            ArrayList<IDoodleItem> candidates = new ArrayList<>();

            long max = 0L;
            for (IDoodleItem temp : sameUnionItems) {
                if (temp.getTimeStamp() > max) {
                    max = temp.getTimeStamp();
                }
                candidates.add(temp);
            }

            if (!candidates.isEmpty()) {
                conflictGroups.add(new Pair<>(max, candidates));
            }
        }

        for (Pair<Long, List<IDoodleItem>> temp : conflictGroups) {
            long max = temp.first;
            IDoodleItem saved = null;
            for (IDoodleItem it : temp.second) {
                if (it.getTimeStamp() == max) {
                    saved = it;
                    continue;
                }
                if (isNewItem && mDoodleOnTouchGestureListener.getSelectedItem() == it) {
                    setSelectedItem(null);
                }
                it.markItemCurType(99);
                elementManager.updateItemPosition(it);
                elementManager.notifyPageRedraw(it, null);
            }
            if (saved != null) {
                saved.markItemCurType(1);
                elementManager.updateItemPosition(saved);
                elementManager.notifyPageRedraw(saved, null);
            }
        }
        refreshAll();
    }

    /**
     * 清除全部数据,不仅仅是当前页
     */
    @Override
    public void clear() {
        // Covers every page and this board's undo stack: gestures are cancelled and the selection
        // dropped before the element manager empties, then the action menu is hidden.
        logDebug("execute clear method!");
        mUnificationConvert.clear();
        mDoodleOnTouchGestureListener.cancelGestures();
        mDoodleOnTouchGestureListener.setSelectedItem(null);
        DoodleStackUtil.removeAll(getWbid());
        elementManager.clear(this);
        getActionMenu().dismiss();
    }

    /**
     * Removes the current page's visible items through removeItem, so the proxy can veto and the
     * delete is dispatched. At most getOnceConfigItemMaxNum() - 1 items go per call, the first in
     * list order: with a limit of 500 and 800 items, 499 are removed. The selection is dropped
     * first if any selected item is on the page, and the whole step holds the inputView monitor.
     */
    public void clearAvaiable() {
        boolean selectedOnPage = false;
        logDebug("clear avaiable execute!清除当页所有元素");
        synchronized (inputView) {
            mDoodleOnTouchGestureListener.cancelPathCreate();
            mDoodleOnTouchGestureListener.cancelGestures();
            List<IDoodleItem> currentPageItems = getCurrentPageItems();
            if (currentPageItems.size() > settings().getOnceConfigItemMaxNum()) {
                currentPageItems = new ArrayList<>(currentPageItems.subList(0, settings().getOnceConfigItemMaxNum() - 1));
            }
            IDoodleSelectableItem selectedItem = mDoodleOnTouchGestureListener.getSelectedItem();
            if (selectedItem != null) {
                if (selectedItem instanceof DoodleMultiItem && !((DoodleMultiItem) selectedItem).isCombined()) {
                    for (IDoodleItem item : currentPageItems) {
                        if (((DoodleMultiItem) selectedItem).getSelectedItems().contains(item)) {
                            selectedOnPage = true;
                        }
                    }
                } else {
                    for (IDoodleItem item : currentPageItems) {
                        if (mDoodleOnTouchGestureListener.getSelectedItems().contains(item)) {
                            selectedOnPage = true;
                        }
                    }
                }
            }
            if (selectedOnPage) {
                mDoodleOnTouchGestureListener.setSelectedItem(null);
            }
            removeItem(currentPageItems);
        }
    }

    public void clearBitmapCache() {
        laserManager.clear();
    }

    /**
     * Removes only this user's items, on every page, through clear(long).
     */
    public void clearSelf() {
        clear(InternalProvider.getSelfUid());
    }

    public void clearUserInfo() {
        laserManager.clearTipsCache();
    }

    public float convertUnionX(float x) {
        return (float) mUnificationConvert.convertUnionX(x);
    }

    public float convertUnionY(float y) {
        return (float) mUnificationConvert.convertUnionY(y);
    }

    /**
     * The copy bean is created on first use and then kept. A combined group is copied as one item;
     * an uncombined selection copies each selected member.
     */
    @Override
    public void copyItem(IDoodleItem item) {
        if (copyBean == null) {
            copyBean = new DoodleCopyBean();
        }
        if (item instanceof DoodleMultiItem) {
            DoodleMultiItem multiItem = (DoodleMultiItem) item;
            if (multiItem.isCombined()) {
                copyBean.selectItem(item);
            } else {
                copyBean.selectItems(settings(), multiItem.getSelectedItems());
            }
        } else {
            copyBean.selectItem(item);
        }
    }

    /**
     * The proxy's verdict is dropped; use mOperationProxy directly when it matters.
     */
    public void dispatchCreate(IDoodleItem item, boolean isForceSend) {
        mOperationProxy.dispatchCreate(item, isForceSend);
    }

    /**
     * Draws the children, then, while scrolling with the zoomer enabled and zoomerScale above 0,
     * draws them twice more: magnified inside a circle around the finger and shrunk into a
     * thumbnail. Nothing is drawn once the view is detached or released.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (isAttachedToWindow() && !released) {
            canvas.drawColor(Color.TRANSPARENT);
            // The dirty bits are consumed before the children draw, so bits raised during this
            // frame stay set for the next one.
            if (hasDirtyFlag(2)) {
                dirtyFlags &= ~2;
                dirtyFlags &= ~8;
            } else if (hasDirtyFlag(4)) {
                dirtyFlags &= ~8;
            }
            int save = canvas.save();
            super.dispatchDraw(canvas);
            canvas.restoreToCount(save);
            // 滑动时绘制放大镜和缩略图
            if (settings().isDoodleScrolling() && settings().isEnableZoomer() && zoomerScale > 0.0F) {
                canvas.save();
                float unit = getUnitSize();
                float currentTouchY = touchY;
                // The magnifier moves away from the finger: a touch in the top 2r pixels puts it
                // at the bottom, one in the bottom 2r puts it at the top, and a touch in between
                // keeps the last position.
                if (currentTouchY <= zoomerRadius * 2.0F) {
                    zoomerTranY = getViewHeight() - zoomerRadius * 2.0F;
                } else if (currentTouchY >= getViewHeight() - zoomerRadius * 2.0F) {
                    zoomerTranY = 0.0F;
                }
                canvas.translate(zoomerTranX, zoomerTranY);
                canvas.clipPath(zoomerClipPath);
                canvas.drawColor(0xFF000000);
                canvas.save();
                // Scaling by zoomerScale / doodleScale and shifting by r / scale puts the touch
                // point at the circle centre: with zoomerScale 2, doodleScale 1 and r 270 the
                // scale is 2 and the offset 135, so touchX maps to (touchX - touchX + 135) * 2 =
                // 270.
                float scale = zoomerScale / doodleScale;
                canvas.scale(scale, scale);
                float offset = zoomerRadius / scale;
                canvas.translate(-touchX + offset, offset + -touchY);
                super.dispatchDraw(canvas);
                // Switches into board units so the pen-size rings can be drawn around toX/toY of
                // the touch.
                canvas.translate(getAllTranX(), getAllTranY());
                float allScale = getAllScale();
                canvas.scale(allScale, allScale);
                if (zoomerStrokePaint == null) {
                    zoomerStrokePaint = new Paint();
                    zoomerStrokePaint.setStyle(Paint.Style.STROKE);
                    zoomerStrokePaint.setAntiAlias(true);
                    zoomerStrokePaint.setStrokeJoin(Paint.Join.ROUND);
                    zoomerStrokePaint.setStrokeCap(Paint.Cap.ROUND);
                }
                float halfUnit = unit / 2.0F;
                zoomerStrokePaint.setStrokeWidth(halfUnit);
                // Two rings, dark outside and light inside, show the pen size; when the outer
                // radius would be 1 unit or less they fall back to radii 1 and 0.5 with a stroke
                // as wide as the pen.
                float outerRadius = settings().getSize() / 2.0F - halfUnit;
                float innerRadius = outerRadius - halfUnit;
                if (outerRadius <= 1.0F) {
                    zoomerStrokePaint.setStrokeWidth(settings().getSize());
                    innerRadius = 0.5F;
                    outerRadius = 1.0F;
                }
                zoomerStrokePaint.setColor(0xAA000000);
                DrawUtil.drawCircle(canvas, toX(touchX), toY(touchY), outerRadius, zoomerStrokePaint);
                zoomerStrokePaint.setColor(0xAAFFFFFF);
                DrawUtil.drawCircle(canvas, toX(touchX), toY(touchY), innerRadius, zoomerStrokePaint);
                canvas.restore();
                if (zoomerRingPaint == null) {
                    zoomerRingPaint = new Paint();
                    zoomerRingPaint.setColor(0xAAFFFFFF);
                    zoomerRingPaint.setStyle(Paint.Style.STROKE);
                    zoomerRingPaint.setAntiAlias(true);
                    zoomerRingPaint.setStrokeJoin(Paint.Join.ROUND);
                    zoomerRingPaint.setStrokeCap(Paint.Cap.ROUND);
                    zoomerRingPaint.setStrokeWidth(DrawUtil.dp2px(10.0F));
                }
                DrawUtil.drawCircle(canvas, zoomerRadius, zoomerRadius, zoomerRadius, zoomerRingPaint);
                canvas.restore();
                canvas.save();
                canvas.translate(zoomerTranX, zoomerTranY);
                // The thumbnail is r / 2 pixels wide: with r 270 on a 1920-wide view the scale is
                // 135 / 1920, about 0.07. border = 1 / scale makes the frame one screen pixel wide
                // after scaling.
                float overviewScale = zoomerRadius / 2.0F / getViewWidth();
                canvas.scale(overviewScale, overviewScale);
                float border = 1.0F / overviewScale;
                canvas.clipRect(-border, -border, getViewWidth() + border, getViewHeight() + border);
                canvas.drawColor(0x88888888);
                super.dispatchDraw(canvas);
                zoomerStrokePaint.setStrokeWidth(border);
                zoomerStrokePaint.setColor(0xAA000000);
                DrawUtil.drawRect(canvas, 0.0F, 0.0F, getViewWidth(), getViewHeight(), zoomerStrokePaint);
                zoomerStrokePaint.setColor(0xAAFFFFFF);
                DrawUtil.drawRect(canvas, border, border, getViewWidth() - border, getViewHeight() - border,
                        zoomerStrokePaint);
                canvas.restore();
            }
        }
    }

    /**
     * A custom touch listener that returns true consumes the event. Otherwise the raw position is
     * stored for the zoomer, and a copy of the event, rotated by minus the board rotation about
     * the view centre, goes only to inputView; super.dispatchTouchEvent is never called, and the
     * copy is recycled after use.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View.OnTouchListener listener = touchListener;
        if (listener != null && listener.onTouch(this, event)) {
            return true;
        }
        touchX = event.getX();
        touchY = event.getY();
        MotionEvent transformedEvent = MotionEvent.obtain(event);
        mTouchEventMatrix.reset();
        mTouchEventMatrix.setRotate(-mDoodleRotateDegree, getViewWidth() / 2, getViewHeight() / 2);
        transformedEvent.transform(mTouchEventMatrix);
        boolean handled = inputView.onTouchEvent(transformedEvent);
        transformedEvent.recycle();
        return handled;
    }

    public void drawArc(int action, float startX, float startY, float endX, float endY) {
        mDoodleOnTouchGestureListener.drawArc(action, startX, startY, endX, endY);
    }

    public void drawLine(int action, float x, float y) {
        mDoodleOnTouchGestureListener.drawLine(action, x, y);
    }

    @Deprecated
    public void enableOverview(boolean zoomerOverView) {
        settings().overview(zoomerOverView);
    }

    @Deprecated
    public void enableZoomer(boolean enableZoomer) {
        settings().zoomer(enableZoomer);
    }

    /**
     * Takes the item off the canvas, deselecting it first, and adds it back through
     * addItemFromSync, which repeats the owner and draw-type checks; a null item skips the removal
     * and addItemFromSync then logs and returns.
     */
    public void fixSignalConflict(IDoodleItem item) {
        if (item != null) {
            if (mDoodleOnTouchGestureListener.isSelected(item)) {
                mDoodleOnTouchGestureListener.setSelectedItem(null);
            }
            removeFromCanvas(item);
        }
        addItemFromSync(item);
    }

    /**
     * Writes IDLE without the notifying setter so the already-synced and in-progress guards in
     * syncFromUid let a new sync through.
     */
    @Override
    public synchronized void forcedSyncFromUid(long uid) {
        logDebug("enter forcedSyncFromUid method : " + uid);
        syncStatus = DOODLE_SYNC_IDLE;
        syncFromUid(uid);
        refreshAll();
    }

    /**
     * Pre-increments, so ids start at 1 after construction; there is no locking around the
     * counter.
     */
    public int generateItemPosId() {
        return ++itemPosId;
    }

    /**
     * Built on first request; setActionMenu releases the old menu before replacing it.
     */
    @Override
    public ActionPupopWindow getActionMenu() {
        if (actionMenu == null) {
            actionMenu = new ActionPupopWindow(this);
        }
        return actionMenu;
    }

    @Override
    public List<IDoodleItem> getAllItem() {
        return elementManager.getAllItems();
    }

    @Override
    public List<IDoodleItem> getAllItemAvailableItems() {
        return elementManager.getAvailableItems();
    }

    public List<IDoodleItem> getAllItemIncludeOtherStatus() {
        return elementManager.getAllItems();
    }

    /**
     * With centerScale 1, rotateScale 1 and doodleScale 2 this is 2; toTouchX multiplies by it and
     * toX divides by it.
     */
    public float getAllScale() {
        return centerScale * rotateScale * doodleScale;
    }

    /**
     * Board-to-view shift that pairs with getAllScale in toTouchX and toX.
     */
    public float getAllTranX() {
        return centreTranX + 0.0F + doodleTranslationX;
    }

    public float getAllTranY() {
        return centreTranY + 0.0F + doodleTranslationY;
    }

    public double getCanvasH() {
        return canvasHeight;
    }

    public double getCanvasW() {
        return canvasWidth;
    }

    public float getCenterScale() {
        return centerScale;
    }

    public float getCentreTranX() {
        return centreTranX;
    }

    public float getCentreTranY() {
        return centreTranY;
    }

    @Override
    @Deprecated
    public IDoodleColor getColor() {
        return settings().getColor();
    }

    public DoodleCopyBean getCopyController() {
        return copyBean;
    }

    public float getCourseRotate() {
        ElementManger manager = elementManager;
        if (manager == null) {
            return 0.0F;
        }
        return manager.getCourseRotate();
    }

    /**
     * Copies the visible current-page items into a fresh list under the UnificationConvert
     * monitor, so callers may modify the result.
     */
    public List<IDoodleItem> getCurrentPageItems() {
        synchronized (mUnificationConvert) {
            ArrayList<IDoodleItem> list = new ArrayList<>();
            list.addAll(CollectionsKt.filter(elementManager.getPageItems(-1),
                    new VisibleItemPredicate(this)));
            return list;
        }
    }

    public float getDefaultTextWidth() {
        return settings().getDoodleTextMaxWidth();
    }

    /**
     * Null when no detector was bound for the pen.
     */
    public IDoodleTouchDetector getDefaultTouchDetector(IDoodlePen pen) {
        return touchDetectors.get(pen);
    }

    public RectF getDoodleBound() {
        float size = 0;
        float width = rotateScale * size * doodleScale;
        float height = size * rotateScale * doodleScale;
        int degree = mDoodleRotateDegree;
        if (degree % 90 != 0) {
            toTouchX(0.0F);
            toTouchY(0.0F);
            throw null;
        }
        if (degree == 0) {
            doodleBoundOrigin.x = toTouchX(0.0F);
            doodleBoundOrigin.y = toTouchY(0.0F);
        } else {
            if (degree == 90) {
                doodleBoundOrigin.x = toTouchX(0.0F);
                throw null;
            }
            if (degree == 180) {
                throw null;
            }
            if (degree == 270) {
                throw null;
            }
        }
        PointF origin = doodleBoundOrigin;
        DrawUtil.rotatePoint(origin, mDoodleRotateDegree, origin.x, origin.y, getViewWidth() / 2, getViewHeight() / 2);
        float x = doodleBoundOrigin.x;
        float y = doodleBoundOrigin.y;
        doodleBoundRect.set(x, y, width + x, height + y);
        return doodleBoundRect;
    }

    /**
     * Hit test from the end of a copy of the page list backwards, so later entries win over
     * earlier ones; bitmaps can be skipped, and the pen size and total scale are passed to
     * contains.
     */
    public IDoodleItem getDoodleItem(float x, float y, boolean includeBitmap) {
        ArrayList<IDoodleItem> list = new ArrayList<>(elementManager.getPageItems(-1));
        for (int i = list.size() - 1; i >= 0; i--) {
            IDoodleItem item = list.get(i);
            if (item != null && (includeBitmap || !(item instanceof DoodleBitmap))
                    && item.contains(x, y, getSize(), getAllScale())) {
                return item;
            }
        }
        return null;
    }

    public IDoodleItem getDoodleItemByUnionId(int id, long uid) {
        return elementManager.getItem(DoodleSelectableItemBase.getUnionId(uid, id));
    }

    /**
     * Same backward search over a caller-supplied list, skipping items whose isChangingByWho() is
     * above 1. Every non-null entry is cast to IDoodleSelectableItem, so the list must hold only
     * selectable items.
     */
    public IDoodleItem getDoodleItemIDLE(float x, float y, boolean includeBitmap, List<IDoodleItem> list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            IDoodleItem item = list.get(i);
            if (item != null && ((IDoodleSelectableItem) item).isChangingByWho() <= 1
                    && (includeBitmap || !(item instanceof DoodleBitmap))
                    && item.contains(x, y, getSize(), getAllScale())) {
                return item;
            }
        }
        return null;
    }

    public IDoodleListener getDoodleListener() {
        return mDoodleListener;
    }

    @Override
    public float getDoodleMaxScale() {
        return maxScale;
    }

    @Override
    public float getDoodleMinScale() {
        return minScale;
    }

    @Override
    public int getDoodleRotation() {
        return mDoodleRotateDegree;
    }

    @Override
    public float getDoodleScale() {
        return doodleScale;
    }

    public String getDoodleTag() {
        return tag;
    }

    @Override
    public float getDoodleTranslationX() {
        return doodleTranslationX;
    }

    @Override
    public float getDoodleTranslationY() {
        return doodleTranslationY;
    }

    @Override
    public long getDoodleWbid() {
        return getWbid();
    }

    /**
     * Searches only the front layer and needs id, owner and timestamp all to match.
     */
    public IDoodleItem getFrontViewItem(int id, long uid, long timeStamp) {
        return elementManager.findFromFront(
                item -> item.getBelongId() == uid && item.getId() == id && item.getTimeStamp() == timeStamp);
    }

    public List<IDoodleItem> getFrontViewItems() {
        return elementManager.getFrontItems();
    }

    /**
     * The item on the front layer (being drawn or edited) with the given union id, if any.
     */
    public IDoodleItem findFrontItem(String unionId) {
        return elementManager.findFromFront(item -> unionId.equals(item.getUnionId()));
    }

    public IDrawableListener getIDrawableListtener() {
        return drawableListener;
    }

    @Override
    public int getItemCount() {
        return getAllItemAvailableItems().size();
    }

    public int getItemPosId() {
        return itemPosId;
    }

    /**
     * Groups items by union id, keeping groups in order of first appearance; an id seen twice
     * yields one list holding both items.
     */
    public Map<String, List<IDoodleItem>> getItemsToMap(List<IDoodleItem> list) {
        LinkedHashMap<String, List<IDoodleItem>> map = new LinkedHashMap<>(list.size() / 2);
        for (IDoodleItem item : list) {
            ((List<IDoodleItem>) MapUtils.getOrPut(map, item.getUnionId(), () -> new ArrayList<IDoodleItem>()))
                    .add(item);
        }
        return map;
    }

    /**
     * Key prefix for this board: session 42 and board 5 give "42-wbid-5", a session of 0 gives
     * "-wbid-5"; getPageImageKey appends "-" and the page, as in "42-wbid-5-3".
     */
    public String getKeySubfix() {
        long sessionID = InternalProvider.getSessionID();
        if (sessionID == 0L) {
            return "-wbid-" + getWbid();
        }
        return sessionID + "-wbid-" + getWbid();
    }

    public LaserManager getLaserManager() {
        return laserManager;
    }

    /**
     * Lazily records the laser bitmap's width and height as the offset; null when there is no
     * bitmap or it was recycled.
     */
    public PointF getLaserOffset() {
        Bitmap bitmap = laserBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            if (laserOffset == null) {
                laserOffset = new PointF(laserBitmap.getWidth(), laserBitmap.getHeight());
            }
            return laserOffset;
        }
        return null;
    }

    public long getLastActiveUid() {
        return lastActiveUid;
    }

    public HashMap<String, ArrayList<IDoodleItem>> getMapAllFrontItems() {
        return elementManager.getMapAllFrontItems();
    }

    public HashMap<String, ArrayList<IDoodleItem>> getMapAllItems() {
        return elementManager.getMapAllItems();
    }

    @Deprecated
    public boolean getMultiFingerScroll() {
        return settings().isMultiFingerScrollOpened();
    }

    public float getNormalizeX(float x) {
        return (float) mUnificationConvert.getNormalizeX(x);
    }

    public float getNormalizeY(float y) {
        return (float) mUnificationConvert.getNormalizeY(y);
    }

    public String getPageImageKey(int page) {
        return getKeySubfix() + "-" + page;
    }

    public List<IDoodleItem> getPageItems() {
        return getPageItems(pageItemFilter);
    }

    public String getPeerLaser() {
        return peerLaser;
    }

    @Override
    @Deprecated
    public IDoodlePen getPen() {
        return settings().getPen();
    }

    public float getRotateScale() {
        return rotateScale;
    }

    public IDoodleSelectableItem getSelectedItem() {
        return mDoodleOnTouchGestureListener.getSelectedItem();
    }

    @Override
    @Deprecated
    public IDoodleShape getShape() {
        return settings().getShape();
    }

    public float getSingleScreenCanvasH() {
        return (float) mUnificationConvert.getHeight();
    }

    public float getSingleScreenCanvasW() {
        return (float) mUnificationConvert.getWidth();
    }

    @Override
    @Deprecated
    public float getSize() {
        return settings().getSize();
    }

    public Typeface getTypeface() {
        return typeface;
    }

    @Override
    public float getUnificationHeight() {
        return (float) mUnificationConvert.getHeight();
    }

    @Override
    public float getUnificationWidth() {
        return (float) mUnificationConvert.getWidth();
    }

    public Rect getUnionCommRect(IDoodleItem item) {
        return mUnificationConvert.getUnionCommRect(item);
    }

    public int getUnionCommX(float x) {
        return mUnificationConvert.getUnionCommX(x);
    }

    public int getUnionCommY(float y) {
        return mUnificationConvert.getUnionCommY(y);
    }

    @Override
    public float getUnitSize() {
        return unitSize;
    }

    /**
     * Once the first layout stores a size, it wins over the view's current height.
     */
    @Override
    public int getViewHeight() {
        int height = viewHeightOverride;
        return height == -1 ? getHeight() : height;
    }

    @Override
    public int getViewWidth() {
        int width = viewWidthOverride;
        return width == -1 ? getWidth() : width;
    }

    @Override
    @Deprecated
    public float getZoomerScale() {
        return zoomerScale;
    }

    /**
     * The foreground is refreshed even for an invalid page. For a known course page the board
     * scrolls to x 0 and y = -(page height * page), for example -2160 for page 2 with a 1080-high
     * page, using the position the element manager reports after being set.
     */
    @Override
    public void goPage(int pageNumber) {
        refreshWithForeground();
        if (pageNumber >= 0 && elementManager.hasCourse(pageNumber)) {
            elementManager.setCoursePosition(pageNumber);
            setDoodleTranslationXWithoutFresh(0.0F);
            int currentPage = elementManager.getCoursePosition();
            setDoodleTranslationYWithoutFresh((float) (-mUnificationConvert.getHeight() * currentPage));
            refreshWithBackground();
        }
    }

    /**
     * Picks the first plugin that supports "pdf"; HashMap iteration order is unspecified, so with
     * several such plugins the choice is not fixed. index must lie between 0 and the list size,
     * and the courseware there must be an IPdf.
     */
    public void gotoPdfPage(int index, float ratio) {
        ICoursewarePlugin pdfPlugin = null;
        for (ICoursewarePlugin coursewarePlugin : pluginCoursewares.keySet()) {
            if (coursewarePlugin.isSupport("pdf")) {
                pdfPlugin = coursewarePlugin;
                break;
            }
        }
        if (pdfPlugin != null) {
            List<ICourseware> pdfCoursewares = pluginCoursewares.get(pdfPlugin);
            if (index >= pdfCoursewares.size()) {
                DoodleLog.wTag(tag, "index out of bounds");
                return;
            }
            ((IPdf) pdfCoursewares.get(index)).gotoPage(ratio);
        }
    }

    public boolean hasCourse() {
        return elementManager.hasCourse();
    }

    /**
     * Builds a fresh gesture listener around the shared operation proxy and installs its detector;
     * the setWH* methods call it again only when no default detector is set.
     */
    public void initDefaultDetector() {
        mDoodleOnTouchGestureListener = new DoodleOnTouchGestureListener(this, mOperationProxy);
        setDefaultTouchDetector(new DoodleTouchDetector(getContext(), mDoodleOnTouchGestureListener));
        mDoodleOnTouchGestureListener.updateLocation(null);
    }

    public boolean isDoodleSaving() {
        return doodleSaving;
    }

    @Override
    @Deprecated
    public boolean isDrawableOutside() {
        return drawableOutside;
    }

    @Deprecated
    public boolean isEnableDraw() {
        return settings().isEnableDraw();
    }

    @Deprecated
    public boolean isEnableOverview() {
        return settings().isEnableOverview();
    }

    @Deprecated
    public boolean isEnableZoomer() {
        return settings().isEnableZoomer();
    }

    @Deprecated
    public boolean isInterceptCommand() {
        return settings().isInterceptCommand();
    }

    public boolean isItemEmpty() {
        return elementManager.isItemEmpty(-1);
    }

    public boolean isItemSelected(IDoodleItem item) {
        return mDoodleOnTouchGestureListener.isSelected(item);
    }

    @Deprecated
    public boolean isNoSyncScroll() {
        return settings().isNoSyncScroll();
    }

    public boolean isOptimizeDrawing() {
        return optimizeDrawing;
    }

    @Deprecated
    public boolean isRotateHandlerOpened() {
        return settings().isRotateHandlerOpened();
    }

    public boolean isScaleView() {
        DoodleOnTouchGestureListener listener = mDoodleOnTouchGestureListener;
        if (listener != null) {
            return listener.isSupportScaleItem();
        }
        return false;
    }

    @Deprecated
    public boolean isScrollingDoodle() {
        return settings().isDoodleScrolling();
    }

    @Override
    @Deprecated
    public boolean isShowOriginal() {
        return settings().isJustDrawOriginal();
    }

    @Override
    public void lockItem(IDoodleSelectableItem... items) {
        mOperationProxy.dispatchLock(items);
    }

    /**
     * Puts the item on the front layer and refreshes only the foreground; it is not stored in the
     * element list.
     */
    public void markAddItemToDrawing(IDoodleItem item) {
        if (item == null) {
            return;
        }
        if (!optimizeDrawing) {
            return;
        }
        elementManager.markItemAdd(item);
        refreshWithForeground();
    }

    /**
     * Undoes markAddItemToDrawing: the item leaves the front layer without being stored.
     */
    public void unmarkItemFromDrawing(IDoodleItem item) {
        if (item == null || !optimizeDrawing) {
            return;
        }
        elementManager.removeItemFromFront(item);
        refreshWithForeground();
    }

    /**
     * Marks the item as being edited in the element manager; refresh false lets a caller mark
     * several items before one redraw.
     */
    public void markItemToOptimizeDrawing(IDoodleItem item, boolean refresh) {
        if (item == null) {
            return;
        }
        if (!optimizeDrawing) {
            return;
        }
        elementManager.markItemEditing(item);
        if (refresh) {
            refreshAll();
        }
    }

    /**
     * With a course, steps the course position, clamps it at the last page and scrolls there;
     * without one, pageNumber is truncated and increased by one, so 2.6 goes to page 3.
     */
    @Override
    public void nextPage() {
        if (hasCourse()) {
            elementManager.setCoursePosition(elementManager.getCoursePosition() + 1);
            if (elementManager.getCoursePosition() >= elementManager.getCourseSize()) {
                elementManager.setCoursePosition(elementManager.getCourseSize() - 1);
            }
            setDoodleTranslationXWithoutFresh(0.0F);
            int currentPage = elementManager.getCoursePosition();
            setDoodleTranslationYWithoutFresh((float) (-mUnificationConvert.getHeight() * currentPage));
            refreshWithBackground();
        } else {
            setPageNum((int) pageNumber + 1);
        }
    }

    /**
     * Marks the item's bitmap for redraw without refreshing; notifyCanvasBitmap refreshes as well.
     */
    public void notifyCanvas(IDoodleItem item) {
        elementManager.notifyBitmapRedraw(item);
    }

    public void notifyCanvasBitmap(IDoodleItem item) {
        elementManager.notifyBitmapRedraw(item);
        refreshAll();
    }

    @Override
    public void notifyCanvasRedraw() {
        refreshAll();
    }

    /**
     * Moves a finished item from the front layer into the stored list without a refresh, which the
     * caller must trigger. A temporary multi-selection (id -1, not combined) is never stored: if
     * still selected only its members leave the front layer, otherwise it is taken off the canvas.
     */
    public void notifyItem(IDoodleItem item) {
        if (item != null && optimizeDrawing) {
            if (item.getId() == -1 && item instanceof DoodleMultiItem) {
                DoodleMultiItem multiItem = (DoodleMultiItem) item;
                if (!multiItem.isCombined()) {
                    if (multiItem.isSelected()) {
                        elementManager.removeItemsFromFront(multiItem.getSelectedItems());
                        return;
                    }
                    removeFromCanvas(item);
                    return;
                }
            }
            elementManager.removeItemFromFront(item);
            if (!elementManager.isItemAdded(item)) {
                addItemInner(item, false);
            } else {
                elementManager.updateItemPosition(item);
            }
            return;
        }
        DoodleLog.dTag(TAG, "cannot notify item Finished,optimize=%b,item=%s", optimizeDrawing, item);
    }

    /**
     * Like notifyItem, but a new item is stored through addItem and a full refresh follows, so
     * both refreshes run.
     */
    public void notifyItemFinishedDrawing(IDoodleItem item) {
        if (item != null && optimizeDrawing) {
            DoodleMultiItem multiItem;
            if (item.getId() == -1 && item instanceof DoodleMultiItem
                    && !(multiItem = (DoodleMultiItem) item).isCombined()) {
                if (multiItem.isSelected()) {
                    elementManager.removeItemsFromFront(multiItem.getSelectedItems());
                } else {
                    removeFromCanvas(item);
                }
            } else {
                elementManager.removeItemFromFront(item);
                if (!elementManager.isItemAdded(item)) {
                    addItem(item);
                } else {
                    elementManager.updateItemPosition(item);
                }
            }
            refreshAll();
            return;
        }
        DoodleLog.dTag(TAG, "cannot notify item Finished,optimize=%b,item=%s", optimizeDrawing, item);
    }

    /**
     * Replays queued commands through the same two parsers as handleReceivedCommand, but on the UI
     * thread. It iterates a copy, so removing each command from pendingCommands inside the loop is
     * allowed; commands no parser accepts are logged and removed as well.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SyncRequestUtil requester = syncRequester;
        if (requester != null) {
            requester.onAttachedToWindow(this);
        }
        for (WhiteboardCommand command : new ArrayList<>(pendingCommands)) {
            lastActiveUid = command.getFrom();
            boolean consume = doodleParser.dispatch(getWbid(), command);
            if (!consume) {
                consume = commandParser.dispatch(getWbid(), command);
            }
            if (!consume) {
                DoodleLog.wTag(tag, "checkBackgroundReceivedCommands. invaild command! %s", command);
            }
            pendingCommands.remove(command);
        }
        logDebug("onAttachedToWindow");
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return super.onCheckIsTextEditor();
    }

    /**
     * Suppresses the fullscreen editor, offers a done action and builds the connection on this
     * view.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo info) {
        info.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE;
        return new MyBaseInputConnection(this, false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SyncRequestUtil requester = syncRequester;
        if (requester != null) {
            requester.onDetachedFromWindow();
        }
        logDebug("onDetachedFromWindow");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void onScroll(float dx, float dy) {
        ICourseware current = courseware;
        if (current != null) {
            current.onWhiteboardScroll(dx, dy);
        }
    }

    /**
     * Size changes reported by the view pass fromApp false; only the first non-zero one has an
     * effect while layoutPending stays cleared.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setWHInBackground(w, h, oldw, oldh, false);
    }

    /**
     * Derives the page from the vertical translation and scale: if getVerticalPageNum returns 1.5,
     * pageNumber becomes 2.5 and the course position is set to 1, but only when that differs from
     * the last page seen.
     */
    public void onVerticallyScroll() {
        float nowY = getDoodleTranslationY();
        float pageNum = mUnificationConvert.getVerticalPageNum(nowY, getAllScale());
        pageNumber = 1.0F + pageNum;
        post(new DoodleViewRunnable(this, 0));
        int page = (int) pageNum;
        if (page != coursePageIndex) {
            coursePageIndex = page;
            elementManager.setCoursePosition(page);
        }
    }

    /**
     * The refresh helper runs only while the change is VISIBLE and the view is shown. Becoming
     * visible again re-shows the action menu for a selected item; any other visibility hides it.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        logDebug("onVisibilityChanged code = %d view = %s , self visibility = %b", visibility, changedView,
                isShown());
        if (visibility == View.VISIBLE && isShown()) {
            refreshHelper.start();
        } else {
            refreshHelper.stop();
        }

        if (visibility == View.VISIBLE) {
            IDoodleSelectableItem selectable = getSelectedItem();
            if (selectable != null && !getActionMenu().isShowing()) {
                getActionMenu().showAsItem(selectable);
            }
        } else if (getActionMenu().isShowing()) {
            getActionMenu().dismiss();
        }
    }

    /**
     * Each paste shifts further: the offset is convertUnionX(getPasteTimes() * 0.03), so a count
     * of 2 shifts copies by the converted 0.06, and once the product exceeds 1 the paste is
     * refused. Copies take ids eid + j, the owner and the timestamp from the generated command,
     * and the command's rect covers originals and copies. One copy becomes the selection; several
     * become a new selected multi-item.
     */
    @Override
    public void pasteItem() {
        DoodleCopyBean bean = copyBean;
        if (bean == null) {
            return;
        }
        bean.addCount();
        float times = copyBean.getPasteTimes() * 0.03F;
        if (times > 1.0F) {
            DoodleLog.wTag(tag, "wb: cancel paste because of too many times");
            return;
        }
        float offset = convertUnionX(times);
        setSelectedItem(null);
        WhiteboardCommand command = YCKDoodleGenerate.gItemsPaste(this, copyBean);
        Rect pasteRect = new Rect();
        List<StrokeItem> items = copyBean.getSelectedItems();
        int itemSize = items.size();
        ArrayList<IDoodleItem> copyItems = new ArrayList<>(itemSize);

        for (int j = 0; j < itemSize; j++) {
            StrokeItem strokeItem = items.get(j);
            IDoodleItem originItem = getDoodleItem(strokeItem.getEid(), strokeItem.getUid(), strokeItem.getTimeStamp());
            if (originItem != null) {
                IDoodleItem copyItem = originItem.copy();
                // The rect starts empty, and Rect.union on an empty rect simply takes the other
                // rect.
                pasteRect.union(originItem.getAbsoluteRect());
                copyItem.setBelongId(command.getEuid());
                copyItem.setId(command.getEid() + j);
                copyItem.markItemCurType(1);
                elementManager.updateItemPosition(copyItem);
                elementManager.notifyPageRedraw(copyItem, null);
                copyItem.setTimeStamp(command.getTimestamp());
                copyItem.rePath();
                PointF point = originItem.getLocation();
                copyItem.setLocation(point.x + offset, point.y + offset);
                pasteRect.union(copyItem.getAbsoluteRect());
                addItemWithDispatchCreate(copyItem, true);
                copyItems.add(copyItem);
            }
        }
        command.setRect(getUnionCommRect(pasteRect));
        if (copyItems.size() == 1) {
            setSelectedItem((IDoodleSelectableItem) copyItems.get(0));
        } else {
            DoodleMultiItem combineItem = new DoodleMultiItem(copyItems, this);
            combineItem.setSelecting(true);
            combineItem.setSelected(false);
            elementManager.markItemAdd(combineItem);
            setSelectedItem(combineItem);
        }
        mDoodleOnTouchGestureListener.updateActionMenu();
        sendCommand(command);
    }

    /**
     * Mirror of nextPage: clamps at 0 with a course; otherwise truncates pageNumber and subtracts
     * one, and setPageNum ignores a result below 1.
     */
    @Override
    public void prePage() {
        if (hasCourse()) {
            elementManager.setCoursePosition(elementManager.getCoursePosition() - 1);
            if (elementManager.getCoursePosition() < 0) {
                elementManager.setCoursePosition(0);
            }
            setDoodleTranslationXWithoutFresh(0.0F);
            int currentPage = elementManager.getCoursePosition();
            setDoodleTranslationYWithoutFresh((float) (-mUnificationConvert.getHeight() * currentPage));
            refreshWithBackground();
        } else {
            setPageNum((int) pageNumber - 1);
        }
    }

    public void printStack() {
        printStack(elementManager.getAllItems());
        DoodleStackUtil.getInstance(getWbid()).printStack();
        StringBuilder builder = new StringBuilder("-----------当前页显示的items:\n");
        for (IDoodleItem item : elementManager.getPageItems(-1)) {
            builder.append(item + "\n");
        }
        builder.append("-----------当前在前板上的元素:\n");
        for (IDoodleItem item : getFrontViewItems()) {
            builder.append(item + "\n");
        }
        logDebug(builder.append("\n").toString());
    }

    public void reHoldPages(IDoodleItem item) {
        elementManager.updateItemPosition(item);
    }

    /**
     * Records the sender at once, then parses the command on the doodle-event pipeline rather than
     * on the caller's thread.
     */
    @Override
    public void receiveCommand(@NotNull WhiteboardCommand command) {
        lastActiveUid = command.getFrom();
        getThread().enqueue(() -> handleReceivedCommand(command), false);
    }

    /**
     * Always returns 1, whether or not anything was redone.
     */
    @Override
    public int redo() {
        undoOrRedoInner(false);
        return 1;
    }

    /**
     * Queues both layer refreshes, then invalidates: directly on the main looper and through
     * postInvalidate from any other thread, since invalidate may only be called on the UI thread.
     */
    @Override
    public void refreshAll() {
        refreshWithBackground();
        refreshWithForeground();
        // 不在主线程时使用 postInvalidate
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.invalidate();
        } else {
            super.postInvalidate();
        }
    }

    @Override
    public void refreshWithBackground() {
        refreshHelper.newTask(false, true, false);
    }

    @Override
    public void refreshWithForeground() {
        refreshHelper.newTask(true, false, false);
    }

    /**
     * Shuts the export executor and both pipelines first, then clears lasers, gestures and
     * selection, marks the view released, stops sync, and destroys the element manager, conversion
     * data and refresh helper. It then deregisters from DoodleManager, drops listeners, clears
     * this board's stack and lowers the counters the constructor raised.
     */
    public void release() {
        ThreadPoolExecutor executor = exportExecutor;
        if (executor != null && !executor.isShutdown()) {
            exportExecutor.shutdownNow();
            exportExecutor = null;
        }
        if (eventThread != null) {
            eventThread.quit();
        }
        if (repathThread != null) {
            repathThread.quit();
        }
        laserManager.clear();
        mDoodleOnTouchGestureListener.cancelGestures();
        setSelectedItem(null);
        released = true;
        SyncRequestUtil requester = syncRequester;
        if (requester != null) {
            requester.onDetachedFromWindow();
        }
        removeCallbacks(syncRunnable);
        elementManager.destroy(this);
        mUnificationConvert.clear();
        mUnificationConvert.release();
        refreshHelper.release();
        Bitmap bitmap = laserBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            laserBitmap.recycle();
        }
        DoodleOnTouchGestureListener listener = mDoodleOnTouchGestureListener;
        if (listener != null) {
            listener.cancelGestures();
        }
        inputMethodManager = null;
        DoodleManager.instance().whiteboards.remove(this);
        mDoodleListener = null;
        setOperationListener(null);
        touchListener = null;
        DoodleStackUtil.Companion companion = DoodleStackUtil.Companion;
        companion.clear(getWbid());
        companion.addCount(-1);
        getActionMenu().release();
        CommandMiddle.release();
        DoodleRecycleUtils.INSTANCE.decreaseInstance();
        ImageProvider.getInstance().decreaseCount();
        settings().release();
        logDebug("doodle release finished");
    }

    /**
     * Eraser-style delete of the last non-bitmap item under (x, y) in the given list; it is
     * deleted only if the proxy allows, and bit 2 is set so the next draw clears the dirty bits.
     */
    public IDoodleItem removeDoodleItem(float x, float y, List<IDoodleItem> availableItems) {
        IDoodleItem item = getDoodleItemIDLE(x, y, false, availableItems);
        if (item != null && mOperationProxy.dispatchDelete(ListHelper.listOf(item))) {
            elementManager.deleteItem(item);
            dirtyFlags |= 2;
            notifyCanvasRedraw();
            return item;
        }
        return null;
    }

    public void removeFromUnification(IDoodleItem item) {
        if (item != null) {
            elementManager.removeFromPageByUnionId(item);
        }
    }

    /**
     * Goes through the proxy's delete check.
     */
    public void removeItem(List<IDoodleItem> list) {
        removeItemsInner(list, true);
    }

    /**
     * Deletes items named by a received delete command (dispatchDelete false: no proxy check, the
     * delete callback fires).
     */
    public void deleteItems(List<IDoodleItem> items, boolean dispatchDelete) {
        removeItemsInner(items, dispatchDelete);
    }

    public void removeMultiChildItem(IDoodleItem item) {
        removeFromCanvas(item);
    }

    /**
     * Of the items a stack bean refers to, only those that can no longer be drawn are taken off
     * the canvas and get onRemove; an empty lookup is logged and ends the call.
     */
    public void removeOldCommand(DoodleStackBean dsb, boolean isUndo) {
        ArrayList<IDoodleItem> items = collectStackItems(dsb, isUndo);
        if (items.isEmpty()) {
            DoodleLog.wTag(tag, "%s next status items list is empty,maybe the timeStamp is error, this command not enter stack anymore", this);
            return;
        }
        // 清除所有不在画布上的元素
        for (IDoodleItem item : items) {
            if (item.canDrawOnCanvas()) continue;
            removeFromCanvas(item);
            item.onRemove();
        }
    }

    /**
     * Deletes the whole current selection through the proxy.
     */
    public void removeSelectedItem() {
        removeItem(CollectionsKt.map(mDoodleOnTouchGestureListener.getSelectedItems(),
                item -> (IDoodleItem) item));
    }

    public void removeTouchDetector(IDoodlePen pen) {
        if (pen == null) {
            return;
        }
        touchDetectors.remove(pen);
    }

    /**
     * Blank ids are ignored; a found item is removed, notified and fully redrawn.
     */
    public void removeUnionId(String unionId) {
        if (TextUtils.isEmpty(unionId)) return;
        IDoodleItem item = elementManager.getItem(unionId);
        if (item != null) {
            removeFromCanvas(item);
            item.onRemove();
            dirtyFlags |= 2;
            refreshAll();
        }
    }

    /**
     * Releases the command middle layer, then clears the whole board between lowering and raising
     * the recycle and image counters.
     */
    @Override
    public void reset() {
        CommandMiddle.release();
        DoodleRecycleUtils utils = DoodleRecycleUtils.INSTANCE;
        utils.decreaseInstance();
        ImageProvider.getInstance().decreaseCount();
        clear();
        utils.addInstance();
        ImageProvider.getInstance().addCount();
        DoodleStackUtil.Companion.addCount(1);
    }

    /**
     * Turns command coordinates back into board units; the float overloads truncate toward zero
     * first, so 12.9 is read as 12.
     */
    public float revertUnionCommX(int x) {
        return (float) mUnificationConvert.revertUnionCommX(x);
    }

    public float revertUnionCommX(float x) {
        return revertUnionCommX((int) x);
    }

    public float revertUnionCommY(int y) {
        return (float) mUnificationConvert.revertUnionCommY(y);
    }

    public float revertUnionCommY(float y) {
        return revertUnionCommY((int) y);
    }

    @Override
    public void rotateItem(IDoodleItem item, float rotate) {
        rotateItems(ListHelper.listOf(item), rotate, true);
    }

    // 旋转组
    public void rotateItems(List<IDoodleItem> items, float rotate, boolean isItemManualSend) {
        // Only a single item can rotate: a manual rotate goes through the proxy, a remote one sets
        // the angle directly, and every page the item touches is redrawn. Lists of any other size
        // are logged and only cause a redraw.
        if (items.size() == 1) {
            IDoodleItem item = items.get(0);
            if (isItemManualSend) {
                mOperationProxy.dispatchItemRotate((IDoodleSelectableItem) item, 0.0F, 0.0F, rotate, false, true);
            } else {
                item.setItemRotate(rotate);
            }
            Set<Integer> pages = new HashSet<>();
            for (int i = 0; i < items.size(); i++) {
                pages.addAll(elementManager.getPages(items.get(i)));
            }
            elementManager.notifyBitmapRedraw(pages);
        } else {
            DoodleLog.wTag(tag, "cannot rotate multi items");
        }
        notifyCanvasRedraw();
    }

    public void saveAsImage(File directory, boolean contentOnly, Bitmap.CompressFormat format,
            DoodleInterface.ImageSaveListener listener) {
        saveAsImage(directory, contentOnly, format, true, listener);
    }

    public void saveAsImages(File directory, boolean contentOnly, Bitmap.CompressFormat format, int pagesPerImage,
            boolean compress, DoodleInterface.ImageSaveListener listener) {
        // Clears the selection, posts a failure when the board is empty or an export is running,
        // and otherwise renders on the export executor with pagesPerImage pages per file.
        setSelectedItem(null);
        if (elementManager.size() == 0) {
            post(() -> listener.onSaveFailed(new IllegalStateException("the doodle is empty now")));
            return;
        }
        if (doodleSaving) {
            post(() -> listener.onSaveFailed(new IllegalStateException("the doodle saving ...")));
            return;
        }
        getExportExecutor().execute(() -> exportImagesPaged(directory, listener, format, contentOnly, pagesPerImage,
                compress));
    }

    public void saveAsPdf(String filePathIncludeSuffix, boolean onlyContent, DoodleInterface.PDFSaveListener listener) {
        // Same guards as saveAsImages, but the selection is left as it is.
        if (elementManager.size() == 0) {
            post(() -> listener.onSaveFailed(new IllegalStateException("the doodle is empty now")));
            return;
        }
        if (doodleSaving) {
            post(() -> listener.onSaveFailed(new IllegalStateException("the doodle saving ...")));
            return;
        }
        getExportExecutor().execute(() -> exportPdf(onlyContent, listener, filePathIncludeSuffix));
    }

    public void saveCourse(String pdfFilePath, DoodleInterface.CourseSaveListener listener) {
        // Saving runs on the doodle-event pipeline, not on the caller's thread.
        getThread().enqueue(() -> saveCourseInner(pdfFilePath, listener), false);
    }

    @Override
    public void sendCommand(@Nullable WhiteboardCommand command) {
        // Outgoing commands are dropped when interception is on, when null, and, for board moves
        // (command 10), when scrolling is not synced; the rest are serialised and sent on the
        // shared loop.
        if (settings().isInterceptCommand()) {
            return;
        }
        if (command == null) {
            return;
        }
        // 不同步滚动画板时丢弃移动命令
        if (settings().isNoSyncScroll() && command.getCommand() == 10) {
            return;
        }
        getSingleThread().enqueue(() -> sendCommandInner(command), false);
    }

    @Override
    public void setActionMenu(ActionPupopWindow actionMenu) {
        // The previous menu is released before being replaced.
        ActionPupopWindow oldMenu = this.actionMenu;
        if (oldMenu != null) {
            oldMenu.release();
        }
        this.actionMenu = actionMenu;
    }

    public void setActiveText(DoodleText activeText) {
        this.activeText = activeText;
    }

    public void setAuthentication(User authentication) {
        mOperationProxy.setAdminList(authentication);
    }

    /**
     * 重新设置白板在房间中的id
     */
    public void setBoardId(long wbID, Float ratio) {
        // layoutPending is set even when nothing changes, so the next setWH* call lays the board
        // out again. A new id or ratio renames the log tag, re-keys the refresh helper and
        // converter, registers the view with DoodleManager and fixes the ratio against later w / h
        // values. ratio is unboxed, so a null argument throws.
        layoutPending = true;
        if (ratio.floatValue() == this.ratio && getWbid() == wbID) {
            return;
        }
        tag = "DoodleView(" + wbID + ")";
        setWbid(wbID);
        refreshHelper.setWbid(wbID);
        mUnificationConvert.wbid = wbID;
        DoodleManager.instance().whiteboards.add(this);
        ratioFixed = true;
        this.ratio = ratio;
        // 保持listener 重建时的一致
        setOperationListener(mOperationProxy.getOperationListener());
    }

    public void setCenter(float centreTranX, float centreTranY) {
        // Changes the centre shift without any refresh.
        this.centreTranX = centreTranX;
        this.centreTranY = centreTranY;
    }

    @Override
    @Deprecated
    public void setColor(IDoodleColor color) {
        settings().color(color);
    }

    public void setCourse(File file, boolean sync, LoadCourseMode mode, DoodleInterface.CourseLoadListener listener) {
        // Loading runs on the doodle-event pipeline; sync decides whether syncCourse also runs on
        // the processed course.
        getThread().enqueue(() -> loadCourseInner(file, listener, mode, sync), false);
    }

    public void setCourseware(List<String> coursewarePathList) {
        elementManager.setCourseware(coursewarePathList);
        refreshWithBackground();
    }

    public void setDefaultTouchDetector(IDoodleTouchDetector defaultTouchDetector) {
        this.defaultTouchDetector = defaultTouchDetector;
    }

    public void setDoodleInitialCallback(IDoodleListener listener) {
        this.mDoodleListener = listener;
    }

    @Override
    public void setDoodleMaxScale(float maxScale) {
        // Re-applies the current scale so it is clamped to the new bound at once, pivoting at
        // board point (0, 0).
        this.maxScale = maxScale;
        setDoodleScale(doodleScale, 0.0F, 0.0F);
    }

    @Override
    public void setDoodleMinScale(float minScale) {
        this.minScale = minScale;
        setDoodleScale(doodleScale, 0.0F, 0.0F);
    }

    @Override
    public void setDoodleScale(float scale, float pivotX, float pivotY) {
        // Clamps the scale, then keeps the pivot fixed on screen: its view position is taken
        // before the change and the translation solved so it maps there afterwards. From scale 1
        // with no shift, pivot 100 and new scale 2: touch = 100, translation = 100 - 200 = -100,
        // and 100 * 2 - 100 = 100 again. Bit 8 is raised and the page recomputed.
        if (scale < minScale) {
            scale = minScale;
        } else if (scale > maxScale) {
            scale = maxScale;
        }
        float touchX = toTouchX(pivotX);
        float touchY = toTouchY(pivotY);
        doodleScale = scale;
        doodleTranslationX = toTransX(touchX, pivotX);
        doodleTranslationY = toTransY(touchY, pivotY);
        onVerticallyScroll();
        dirtyFlags |= 8;
        refreshAll();
    }

    @Override
    public void setDoodleTranslation(float transX, float transY) {
        // Refreshes only the background, while setDoodleTranslationX and Y refresh both layers.
        setDoodleTranslationXWithoutFresh(transX);
        setDoodleTranslationYWithoutFresh(transY);
        refreshWithBackground();
    }

    @Override
    public void setDoodleTranslationX(float transX) {
        setDoodleTranslationXWithoutFresh(transX);
        refreshAll();
    }

    public void setDoodleTranslationXWithoutFresh(float transX) {
        doodleTranslationX = transX;
    }

    @Override
    public void setDoodleTranslationY(float transY) {
        setDoodleTranslationYWithoutFresh(transY);
        refreshAll();
    }

    public void setDoodleTranslationYWithoutFresh(float transY) {
        // Also recomputes the page, so the course position follows every vertical move.
        doodleTranslationY = transY;
        onVerticallyScroll();
    }

    @Deprecated
    public void setEnableDraw(boolean enableDraw) {
        settings().enableDraw(enableDraw);
    }

    public void setIDrawableListener(IDrawableListener drawableListener) {
        this.drawableListener = drawableListener;
    }

    @Deprecated
    public void setInterceptCommand(boolean intercept) {
        settings().interceptCommand(intercept);
    }

    @Override
    @Deprecated
    public void setIsDrawableOutside(boolean drawableOutside) {
        this.drawableOutside = drawableOutside;
    }

    public void setLaserBmp(Bitmap bitmap) {
        // Keeps the first non-null bitmap; while one is held, later calls return unchanged.
        // Clearing laserOffset makes getLaserOffset measure the new bitmap.
        Bitmap oldBitmap = laserBitmap;
        if (oldBitmap != null) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        if (oldBitmap != null) {
            oldBitmap.recycle();
            laserBitmap = null;
        }
        laserBitmap = bitmap;
        laserOffset = null;
    }

    @Deprecated
    public void setMultiFingerScroll(boolean open) {
        settings().openMultiFingerScroll(open);
    }

    @Deprecated
    public void setNoSyncScroll(boolean noSyncScroll) {
        settings().setNoSyncScroll(noSyncScroll);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        // Kept so dispatchTouchEvent can consult it before the board handles the event.
        touchListener = listener;
        super.setOnTouchListener(listener);
    }

    public void setOperationListener(IOperationListener listener) {
        // Null installs a no-op listener and, unless released, detaches the stack size listener; a
        // real listener is also wired to this board's stack through StackSizeForwarder.
        if (listener == null) {
            mOperationProxy.setOperationListener(new SimpleOperationListener());
            if (!released) {
                DoodleStackUtil.getInstance(getWbid()).setSizeChangeListener(null);
            }
        } else {
            mOperationProxy.setOperationListener(listener);
            DoodleStackUtil.getInstance(getWbid()).setSizeChangeListener(new StackSizeForwarder(this, listener));
        }
    }

    public void setPageNum(float num) {
        // Plain jump without going through the proxy; see setPageNum(float, boolean).
        setPageNum(num, false);
    }

    public void setPeerLaser(String peerLaser) {
        this.peerLaser = peerLaser;
    }

    @Override
    @Deprecated
    public void setPen(IDoodlePen pen) {
        if (pen == null) {
            throw new RuntimeException("Pen can't be null");
        }
        settings().pen(pen);
    }

    public void setScaleView(boolean supportScaleItem) {
        DoodleOnTouchGestureListener listener = mDoodleOnTouchGestureListener;
        if (listener != null) {
            listener.setSupportScaleItem(supportScaleItem);
        }
    }

    @Deprecated
    public void setScrollingDoodle(boolean scrolling) {
        settings().setDoodleScrolling(scrolling);
    }

    public void setSelectedItem(IDoodleSelectableItem selectable) {
        DoodleOnTouchGestureListener listener = mDoodleOnTouchGestureListener;
        if (listener == null) {
            return;
        }
        listener.setSelectedItem(selectable);
    }

    @Override
    @Deprecated
    public void setShape(IDoodleShape shape) {
        if (shape == null) {
            throw new RuntimeException("Shape can't be null");
        }
        settings().shape(shape);
    }

    @Override
    @Deprecated
    public void setShowOriginal(boolean justDrawOriginal) {
        settings().setJustDrawOriginal(justDrawOriginal);
        refreshWithBackground();
    }

    @Override
    @Deprecated
    public void setSize(float paintSize) {
        settings().size(paintSize);
    }

    public void setStackMaxSize(int maxSize) {
        DoodleStackUtil.getInstance(getWbid()).setMaxStackSize(maxSize);
    }

    public void setStartItemPosId(int startId) {
        // Only raises the counter: at 10, a start of 5 keeps 10, while a start of 20 sets 20 and
        // the next id is 21.
        if (itemPosId <= startId) {
            itemPosId = startId;
        }
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * @param fromApp false 是 rootView 回调 true 是用户设置接口调用
     */
    public void setWHInBackground(int w, int h, int oldw, int oldh, boolean fromApp) {
        // 已经被初始化不再初始化
        if (!layoutPending) {
            return;
        }
        // Acts once per layout cycle and only for a non-zero size. It stores the size, derives the
        // ratio unless fixed, sets the unification size to w by w / ratio (1920 wide at 16:9 gives
        // 1920 by 1080), and only then recomputes the world size, which reads that unification
        // size, and resets the layout.
        if (w != 0 && h != 0) {
            setSelectedItem(null);
            layoutPending = false;
            viewWidthOverride = w;
            viewHeightOverride = h;
            if (!ratioFixed) {
                ratio = w * 1.0F / h;
            }
            RecycleStringBuilder builder = RecycleStringBuilder.Companion.obtain();
            builder.append("画板宽高和坐标系变化->").append(fromApp ? "app计算" : "sizeChanged回调")
                    .append("-ratio:").append(ratio);
            builder.append(" oldUni:(").append(mUnificationConvert.getWidth()).append(",")
                    .append(mUnificationConvert.getHeight()).append(")");
            if (w > 0 && ratio > 0.0F) {
                float width = w;
                mUnificationConvert.setWidthHeight(w, width / ratio);
                elementManager.setWidthAndHeight(width, width / ratio, getWbid());
            }
            builder.append(" newUni:(").append(mUnificationConvert.getWidth()).append(",")
                    .append(mUnificationConvert.getHeight()).append(")");
            setWorldWH(NW, NH);
            resetViewLayout();
            builder.append(" oldView:(").append(oldw).append(",").append(oldh).append(")");
            builder.append(" newView:(").append(w).append(",").append(h).append(")");
            logDebug(builder.toString());
            builder.recycle();
            if (defaultTouchDetector == null) {
                initDefaultDetector();
            }
            // The first successful layout marks the view ready, tells the listener, turns a failed
            // sync back to idle and posts a delayed task after 500 ms.
            if (!ready) {
                ready = true;
                IDoodleListener listener = mDoodleListener;
                if (listener != null) {
                    listener.onReady(this);
                }
                if (syncStatus == DOODLE_SYNC_FAILED) {
                    setSyncStatus(DOODLE_SYNC_IDLE);
                }
                postDelayed(new DoodleViewRunnable(this, 2), 500L);
            }
            // With bitmap optimisation the pending flag is set and everything refreshed; otherwise
            // every item's path is rebuilt for width w on the repath pipeline.
            if (settings().isBitmapOptimize()) {
                bitmapRefreshPending = true;
                refreshAll();
            } else {
                enqueueRePath((float) w);
            }
            return;
        }
        DoodleLog.wTag(tag, "is not zero, w:%s, h:%s", w, h);
    }

    /**
     * Same steps as setWHInBackground with an app-supplied size, but the selection is kept and the
     * course rotation is stored after the ready step.
     */
    public void setWHRInBackground(int w, int h, float courseRotate) {
        // 已经被初始化不再初始化
        if (!layoutPending) {
            return;
        }
        if (w != 0 && h != 0) {
            layoutPending = false;
            viewWidthOverride = w;
            viewHeightOverride = h;
            if (!ratioFixed) {
                ratio = w * 1.0F / h;
            }
            RecycleStringBuilder builder = RecycleStringBuilder.Companion.obtain();
            builder.append("画板宽高和坐标系变化->").append("app计算").append("-ratio:").append(ratio);
            builder.append(" oldUni:(").append(mUnificationConvert.getWidth()).append(",")
                    .append(mUnificationConvert.getHeight()).append(")");
            if (w > 0 && ratio > 0.0F) {
                float width = w;
                mUnificationConvert.setWidthHeight(w, width / ratio);
                elementManager.setWidthAndHeight(width, width / ratio, getWbid());
            }
            builder.append(" newUni:(").append(mUnificationConvert.getWidth()).append(",")
                    .append(mUnificationConvert.getHeight()).append(")");
            setWorldWH(NW, NH);
            resetViewLayout();
            builder.append(" newView:(").append(w).append(",").append(h).append(")");
            logDebug(builder.toString());
            builder.recycle();
            if (defaultTouchDetector == null) {
                initDefaultDetector();
            }
            if (!ready) {
                ready = true;
                IDoodleListener listener = mDoodleListener;
                if (listener != null) {
                    listener.onReady(this);
                }
                if (syncStatus == DOODLE_SYNC_FAILED) {
                    setSyncStatus(DOODLE_SYNC_IDLE);
                }
                postDelayed(new DoodleViewRunnable(this, 2), 500L);
            }
            elementManager.setCourseRotate(courseRotate);
            if (settings().isBitmapOptimize()) {
                bitmapRefreshPending = true;
                refreshAll();
            } else {
                enqueueRePath((float) w);
            }
            return;
        }
        DoodleLog.wTag(tag, "is not zero, w:%s, h:%s", w, h);
    }

    /**
     * 设置画板的坐标系比例
     *
     * @param wNum x
     * @param hNum y
     */
    public void setWorldWH(Integer wNum, Integer hNum) {
        logDebug("unification w,h=(" + mUnificationConvert.getWidth() + "," + mUnificationConvert.getHeight()
                + ")\tviewWH:(" + getWidth() + "," + getHeight() + ")\twNum=" + wNum + ",hNum=" + hNum
                + ",ratio=" + ratio);
        // Only positive counts replace NW and NH. The canvas size comes from the unification size,
        // or from the view size while that is still 0, together with the counts and the ratio.
        if (wNum != null && wNum > 0) {
            NW = wNum;
        }
        double w = mUnificationConvert.getWidth() == 0.0 ? getViewWidth() : mUnificationConvert.getWidth();
        double h = mUnificationConvert.getHeight() == 0.0 ? getViewHeight() : mUnificationConvert.getHeight();
        canvasWidth = DrawUtil.getCanvasWidth(w, h, NW, ratio);
        if (hNum != null && hNum > 0) {
            NH = hNum;
        }
        canvasHeight = DrawUtil.getCanvasHeight(w, h, NH, ratio);
    }

    @Override
    @Deprecated
    public void setZoomerScale(float zoomerScale) {
        this.zoomerScale = zoomerScale;
    }

    @Override
    public DoodleSetting settings() {
        return setting;
    }

    @Override
    public void syncDataOfEid(long eid, long uid, long timeStamp, int type) {
        // A timestamp of -1 is replaced by lastActiveUid, the element id is narrowed to int, and
        // type is not used.
        long ts = timeStamp == -1L ? lastActiveUid : timeStamp;
        syncRequester.request((int) eid, uid, ts);
    }

    public void syncDoodleTranslation(float tx, float ty) {
        // Moves locally first, then sends a board-move command, which sendCommand drops when
        // scrolling is not synced.
        setDoodleTranslation(tx, ty);
        sendCommand(YCKDoodleGenerate.gMoveBoard(this, tx, ty));
    }

    public void syncFailed() {
        setSyncStatus(DOODLE_SYNC_FAILED);
    }

    @Override
    public synchronized void syncFromUid(long uid) {
        logDebug("enter syncFromUid method uid: " + uid + ", ready: " + ready);
        // Guards in order: a non-positive uid, an already synced board and a sync in progress all
        // return. Before the view is ready the call is retried after one second through
        // DoodleViewTask; otherwise the board is cleared, the status set to SYNCING and
        // syncRunnable posted.
        if (uid <= 0L) {
            DoodleLog.wTag(tag, "syncFromUid failed. uid <=0 return");
            return;
        }
        // 已经同步过了
        if (syncStatus == DOODLE_SYNCED) {
            DoodleLog.wTag(tag, "syncFromUid,the doodle has synced! return");
            return;
        }
        if (syncStatus == DOODLE_SYNCING) {
            logDebug("不允许重复调用syncFromUid");
            return;
        }
        // 当前View没有ready，延后执行
        if (!ready) {
            postDelayed(new DoodleViewTask(this, 0, uid), 1000L);
            return;
        }
        clear();
        setSyncStatus(DOODLE_SYNCING);
        syncUid = uid;
        post(syncRunnable);
    }

    public void syncSuccess() {
        setSyncStatus(DOODLE_SYNCED);
    }

    @Override
    public String toString() {
        // The pooled builder is recycled once the string has been taken, so it must not be touched
        // afterwards.
        RecycleStringBuilder builder = RecycleStringBuilder.Companion.obtain();
        builder.append(super.toString()).append(" wbid:").append(getWbid()).append(" sid:").append(getKeySubfix());
        String result = builder.toString();
        builder.recycle();
        return result;
    }

    public final float toTouchX(float x) {
        // Board units to view pixels: with scale 2 and shift 100, x 50 becomes 200; toX is the
        // inverse, (200 - 100) / 2 = 50.
        return x * getAllScale() + getAllTranX();
    }

    public final float toTouchY(float y) {
        return y * getAllScale() + getAllTranY();
    }

    public final float toTransX(float touchX, float x) {
        // Solves touchX = x * scale + centreTranX + t for the doodle translation t; setDoodleScale
        // uses it to keep a pivot in place.
        return touchX - x * getAllScale() - centreTranX - 0.0F;
    }

    public final float toTransY(float touchY, float y) {
        return touchY - y * getAllScale() - centreTranY - 0.0F;
    }

    public final float toX(float touchX) {
        return (touchX - getAllTranX()) / getAllScale();
    }

    public final float toY(float touchY) {
        return (touchY - getAllTranY()) / getAllScale();
    }

    public void toggleSoftInput() {
        // Focus is requested first so the keyboard targets this view; if the implicit-only hide
        // does nothing, the keyboard is shown instead.
        if (inputMethodManager != null) {
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
            if (!inputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY)) {
                inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    @Override
    public void topItem(IDoodleItem item) {
        topOrBottomItem(ListHelper.listOf(item), true, true);
    }

    public void topOrBottomItem(List<IDoodleItem> list, boolean isTop, boolean sendCommand) {
        // Expands uncombined selections into their members. A single item already last (top) or
        // first (bottom) is left alone and no command is sent. Otherwise the level command is
        // built from the buffer before the element manager reorders, and the buffer is cleared
        // afterwards; a null or empty list is only logged.
        synchronized (topBottomBuffer) {
            if (list != null && !list.isEmpty()) {
                for (IDoodleItem item : list) {
                    if (item instanceof DoodleMultiItem && !((DoodleMultiItem) item).isCombined()) {
                        topBottomBuffer.addAll(((DoodleMultiItem) item).getSelectedItems());
                        continue;
                    }
                    topBottomBuffer.add(item);
                }
                if (topBottomBuffer.size() == 1) {
                    IDoodleItem item = topBottomBuffer.get(0);
                    if (isTop && elementManager.indexOf(item) == elementManager.size() - 1) {
                        topBottomBuffer.clear();
                        return;
                    }
                    if (!isTop && elementManager.indexOf(item) == 0) {
                        topBottomBuffer.clear();
                        return;
                    }
                }
                if (sendCommand) {
                    sendCommand(YCKDoodleGenerate.gChangeElementLevel(this, topBottomBuffer, isTop));
                }
                elementManager.adjustTopOrBottom(topBottomBuffer, isTop);
                refreshAll();
                topBottomBuffer.clear();
                return;
            }
            DoodleLog.wTag(tag, "topOrBottomItem cannot execute with empty list");
        }
    }

    @Override
    public void unLockItem(IDoodleSelectableItem... items) {
        mOperationProxy.dispatchUnLock(items);
    }

    @Override
    public int undo() {
        undoOrRedoInner(true);
        return 1;
    }

    public boolean undoOrRedo(boolean isUndo, long resUid, long pts) {
        // Applies a remote undo or redo: the bean is found by its pts and applied without sending
        // a command back; false when no bean matches.
        DoodleStackBean dsb = DoodleStackUtil.getInstance(getWbid()).getCommandFromUdp(pts, isUndo);
        if (dsb == null) {
            logDebug("cannot find the command to undoredo, the pts is %d ->from %d", pts, resUid);
            return false;
        }
        applyStackBeans(ListHelper.listOf(dsb), isUndo);
        return true;
    }

    public void addChartlet(Bitmap bitmap, int x, int y) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // ImageProvider compresses the bitmap, and the callback places the result through
            // addScaledChartlet.
            ImageProvider.getInstance().compressLocalBitmap(bitmap, compressed -> addScaledChartlet(x, y, compressed));
        }
    }

    public final void notifyPageChanged() {
        IDoodleListener listener = mDoodleListener;
        if (listener != null) {
            listener.onPageChanged(pageNumber, getDoodleTranslationX(), getDoodleTranslationY());
        }
    }

    // 导出前加载元素数据并等待同步结束
    public final void loadItemsDataAndWaitSync() throws InterruptedException {
        // Asks every drawable cacheable item to load its data, then blocks in 500 ms steps until
        // no sync request is pending. Its callers, the export methods, run on the export executor,
        // so the blocking stays off the UI thread.
        for (IDoodleItem item : elementManager.getAllItems()) {
            if (item.canDrawOnCanvas() && item instanceof DoodleCacheable) {
                ((DoodleCacheable) item).onLoadData(false, item);
            }
        }
        while (syncRequester.isSyncing()) {
            Thread.sleep(500L);
        }
    }

    public IDoodleTouchDetector getDefaultTouchDetector() {
        return defaultTouchDetector;
    }

    public List<IDoodleItem> getPageItems(ItemGetter getter) {
        // consort decides per item; the result is a new list.
        return CollectionsKt.filter(elementManager.getPageItems(-1), item -> getter.consort(item));
    }

    public Rect getUnionCommRect(Rect absoluteRect) {
        Rect rect = mUnificationConvert.getUnionCommRect(absoluteRect);
        // 增加边框的大小，影响了选择框的大小
        int padding = mUnificationConvert.getUnionCommX(getUnitSize() * 3.0F);
        rect.left -= padding;
        rect.top -= padding;
        rect.right += padding;
        rect.bottom += padding;
        return rect;
    }

    @Override
    public void removeItem(IDoodleItem item) {
        // Single-item form; goes through the proxy's delete check.
        removeItemsInner(CollectionsKt.arrayListOf(new IDoodleItem[]{item}), true);
    }

    public void saveAsImage(File directory, boolean contentOnly, Bitmap.CompressFormat format, boolean compress,
            DoodleInterface.ImageSaveListener listener) {
        // Exports in images of up to 10 pages each.
        if (elementManager.size() == 0) {
            post(() -> listener.onSaveFailed(new IllegalStateException("the doodle is empty now")));
            return;
        }
        if (doodleSaving) {
            post(() -> listener.onSaveFailed(new IllegalStateException("the doodle saving ...")));
            return;
        }
        getExportExecutor().execute(() -> exportImagesSingle(directory, listener, format, contentOnly, compress));
    }

    public void setCourse(File file, LoadCourseMode mode, DoodleInterface.CourseLoadListener listener) {
        setCourse(file, true, mode, listener);
    }

    /**
     * 跳转到指定的页
     */
    public void setPageNum(float num, boolean isLocalScroll) {
        // Pages below 1 and calls before ready are ignored. Page num lies at y = -(pageHeight *
        // scale * (num - 1)), so page 3 with a 1080 page at scale 1 is -2160, which is then passed
        // through calcLimitY. A local scroll goes through the proxy's move dispatch; any other
        // sets the translation directly.
        if (!(num < 1.0F) && ready) {
            float height = (float) (mUnificationConvert.getHeight() * getAllScale() * (num - 1.0F));
            float newY = mDoodleOnTouchGestureListener.calcLimitY(-height);
            if (isLocalScroll) {
                mOperationProxy.dispatchMoveBoard(getDoodleTranslationX(), newY, true);
            } else {
                setDoodleTranslationY(newY);
            }
        }
    }

    public void setCourseware(String coursewarePath) {
        // Takes the text after the last dot as the format, so "a/b.pdf" gives "pdf"; a path
        // without a dot or ending in one is ignored. The created courseware is cast to IPdf, its
        // view is attached by a pre-draw listener, and it is recorded under its plugin.
        int dotIndex = coursewarePath.lastIndexOf(".");
        if (-1 != dotIndex && dotIndex < coursewarePath.length() - 1) {
            String format = coursewarePath.substring(dotIndex + 1);
            ICoursewarePlugin coursewarePlugin = DoodlePluginManager.Companion.getInstance().getCoursewarePlugin(format);
            if (coursewarePlugin == null) {
                logDebug("cannot find plugin to parse ." + format);
                return;
            }
            ICourseware courseware = coursewarePlugin.createCourseware(getContext());
            View coursewareView = courseware.getCoursewareView();
            this.courseware = (IPdf) courseware;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            getViewTreeObserver().addOnPreDrawListener(new CoursewarePreDrawListener(this, coursewareView, params,
                    courseware, coursewarePath));
            List<ICourseware> coursewares = pluginCoursewares.get(coursewarePlugin);
            if (coursewares == null) {
                coursewares = new ArrayList<>();
                pluginCoursewares.put(coursewarePlugin, coursewares);
            }
            coursewares.add(courseware);
            invalidate();
        }
    }

    public void addChartlet(String path, int x, int y) {
        File fileByPath = FileUtils.getFileByPath(path);
        if (fileByPath != null) {
            addChartlet(ImageUtils.getBitmap(fileByPath), x, y);
        }
    }

    public void markItemToOptimizeDrawing(List<IDoodleSelectableItem> list) {
        // Empty lists are ignored; all items are marked before a single refresh.
        if (list != null && list.size() != 0) {
            if (!optimizeDrawing) {
                return;
            }
            elementManager.markItemEditing(list);
            refreshAll();
        }
    }

    public void sendCommand(@Nullable WhiteboardCommand command, long uid) {
        // Sends only to uid and skips the intercept and no-sync-scroll filters of the one-argument
        // form.
        if (command == null) {
            return;
        }
        getSingleThread().enqueue(() -> sendCommandToUid(command, uid), false);
    }

    @Override
    public void forcedSyncFromUid(long uid, boolean isOpenRetry) {
        // Resets to IDLE and starts a sync in the chosen retry mode; see syncFromUid(long,
        // boolean).
        logDebug("enter forcedSyncFromUid method:" + uid + ", isOpenRetry:" + isOpenRetry);
        syncStatus = DOODLE_SYNC_IDLE;
        syncFromUid(uid, isOpenRetry);
        refreshAll();
    }

    public IDoodleItem getDoodleItem(float x, float y) {
        return getDoodleItem(x, y, true);
    }

    public IDoodleItem getDoodleItem(int id, long uid, long timeStamp) {
        return elementManager.getItem(id, uid, timeStamp);
    }

    public void removeUnionId(String unionId, boolean isRefresh) {
        // Like removeUnionId(String), but the refresh and the dirty bit are optional.
        if (TextUtils.isEmpty(unionId)) return;
        IDoodleItem item = elementManager.getItem(unionId);
        if (item != null) {
            removeFromCanvas(item);
            item.onRemove();
            if (isRefresh) {
                dirtyFlags |= 2;
                refreshAll();
            }
        }
    }

    public final synchronized IDoodleItem getFrontItemByUnionId(String unionId) {
        // Returns the first front-layer item for the id, or null.
        ArrayList<IDoodleItem> list = elementManager.getMapAllFrontItems().get(unionId);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 清空指定用户的数据，不包括背景图
     *
     * @param uid 用户id
     */
    public void clear(long uid) {
        logDebug("execute clear method for uid: " + uid);
        // Filters by owner only, so the user's items on every page go; onRemove runs after the
        // element manager has dropped them, and bit 2 is set before the refresh.
        List<IDoodleItem> items = elementManager.getItemsWithFilter(item -> item.getBelongId() == uid);
        elementManager.clear(items);
        for (IDoodleItem item : items) {
            item.onRemove();
        }
        dirtyFlags |= 2;
        refreshAll();
    }

    public DoodlePath addMathShape(DoodleShape shape, int color) {
        // Centres the shape on the unification area, for example at 960, 540 on a 1920 by 1080
        // board.
        return addMathShape(shape, color, getUnificationWidth() / 2.0F, getUnificationHeight() / 2.0F);
    }

    public DoodlePath addMathShape(DoodleShape shape, @NonNull List<PointF> points) {
        try {
            DoodlePath path = DoodlePath.Companion.createShape(this, shape, points);
            path.setBelongId(InternalProvider.getSelfUid());
            path.setId(generateItemPosId());
            // Unlike the centred overload, a rejected shape is returned rather than null, without
            // being sent or stored.
            if (!mOperationProxy.dispatchCreate(path, true)) {
                return path;
            }
            sendCommand(YCKDoodleGenerate.gShapeItem(this, path));
            notifyItemFinishedDrawing(path);
            return path;
        } catch (Exception e) {
            DoodleLog.wTag(tag, "create math shape error. cause %s", e);
            return null;
        }
    }

    public final boolean hasDirtyFlag(int flag) {
        return (flag & dirtyFlags) != 0;
    }

    public void notifyItemFinishedDrawing(List<IDoodleItem> list) {
        // Each item refreshes on its own and one more refresh follows the loop.
        if (list != null && !list.isEmpty() && optimizeDrawing) {
            for (IDoodleItem item : list) {
                notifyItemFinishedDrawing(item);
            }
            refreshAll();
            return;
        }
        DoodleLog.dTag(TAG, "cannot notify item Finished,optimize=%b,item=%s", optimizeDrawing, list);
    }

    public void printStack(List<IDoodleItem> itemList) {
        StringBuilder builder = new StringBuilder("-----------当前要打印的items list:\n");
        for (IDoodleItem item : itemList) {
            builder.append(item + "\n");
        }
        logDebug(builder.append("\n").toString());
    }

    public final void sendCommandInner(WhiteboardCommand command) {
        // Serialises with the current settings and hands the data to the registered callback;
        // nothing is sent if that callback is null.
        DoodleManager manager = DoodleManager.instance();
        DoodleSetting setting = settings();
        DoodleManager.SignalDataCallback callback = manager.signalCallback;
        if (callback != null) {
            callback.sendCommand(command.toData(setting));
        }
    }

    @Override
    public synchronized void syncFromUid(long uid, boolean isOpenRetry) {
        // With retry, delegates to syncFromUid(long). Without it the same guards apply, but the
        // delayed retry uses task kind 1 and, once ready, a sync command goes straight to uid
        // instead of posting syncRunnable.
        if (isOpenRetry) {
            syncFromUid(uid);
        } else {
            logDebug("enter syncFromUid method uid:" + uid + ", ready:" + ready + ", isOpenRetry:" + isOpenRetry);
            if (uid <= 0L) {
                DoodleLog.wTag(tag, "syncFromUid failed. uid <=0 return");
                return;
            }
            // 已经同步过了
            if (syncStatus == DOODLE_SYNCED) {
                DoodleLog.wTag(tag, "syncFromUid,the doodle has synced! return");
                return;
            }
            if (syncStatus == DOODLE_SYNCING) {
                logDebug("不允许重复调用syncFromUid");
                return;
            }
            // 当前View没有ready，延后执行
            if (!ready) {
                postDelayed(new DoodleViewTask(this, 1, uid), 1000L);
                return;
            }
            clear();
            setSyncStatus(DOODLE_SYNCING);
            syncUid = uid;
            sendCommand(YCKDoodleGenerate.gSync(this), syncUid);
        }
    }

    public final void setSyncStatus(int status) {
        // Stores the status, then posts a DoodleViewRunnable of kind 1 to the UI thread.
        logDebug("doodle sync status is %d, change to %d", syncStatus, status);
        syncStatus = status;
        post(new DoodleViewRunnable(this, 1));
    }

    public final void sendCommandToUid(WhiteboardCommand command, long uid) {
        DoodleManager manager = DoodleManager.instance();
        DoodleSetting setting = settings();
        DoodleManager.SignalDataCallback callback = manager.signalCallback;
        if (callback != null) {
            callback.sendCommand(command.toData(setting), uid);
        }
    }

    public final void removeFromCanvas(IDoodleItem item) {
        ArrayList<IDoodleItem> list = new ArrayList<>();
        list.add(item);
        elementManager.removeItem(list);
    }

    public final void handleReceivedCommand(WhiteboardCommand command) {
        // Ignored after release; the first parser sees the command first, and the second only gets
        // it when the first declines.
        if (released) {
            return;
        }
        if (doodleParser.dispatch(getWbid(), command)) {
            return;
        }
        if (!commandParser.dispatch(getWbid(), command)) {
            DoodleLog.wTag(tag, "receiveCommand. invaild command! %s", command);
        }
    }

    public final void removeItemsInner(List<IDoodleItem> list, boolean dispatchDelete) {
        // With dispatchDelete, uncombined selections are only taken off the canvas, the rest are
        // marked deleted if the proxy agrees, and a list of only such selections just refreshes.
        // Without it the delete callback fires and everything is marked deleted unchecked. Bit 2
        // is set for any non-empty list, and a selection that touches the removed items is cleared
        // with the menu hidden.
        if (dispatchDelete) {
            ArrayList<IDoodleItem> deletable = new ArrayList<>();
            for (IDoodleItem item : list) {
                if (item instanceof DoodleMultiItem && !((DoodleMultiItem) item).isCombined()) {
                    removeFromCanvas(item);
                    continue;
                }
                deletable.add(item);
            }
            if (deletable.isEmpty()) {
                refreshAll();
                return;
            }
            if (mOperationProxy.dispatchDelete(deletable)) {
                elementManager.markDelete(deletable);
            }
        } else {
            mOperationProxy.dispatchDeleteCallBack(list);
            elementManager.markDelete(list);
        }
        if (list.size() > 0) {
            dirtyFlags |= 2;
        }
        IDoodleSelectableItem selectedItem = mDoodleOnTouchGestureListener.getSelectedItem();
        if (list.contains(selectedItem)) {
            mDoodleOnTouchGestureListener.setSelectedItem(null);
            getActionMenu().dismiss();
        } else if (selectedItem instanceof DoodleMultiItem) {
            DoodleMultiItem multiItem = (DoodleMultiItem) selectedItem;
            if (!multiItem.isCombined()) {
                List<DoodleSelectableItemBase> selectedItems = multiItem.getSelectedItems();
                for (IDoodleItem item : list) {
                    if (selectedItems.contains(item)) {
                        mDoodleOnTouchGestureListener.setSelectedItem(null);
                        getActionMenu().dismiss();
                        break;
                    }
                }
            }
        }
        refreshAll();
    }

    public final void enqueueRePath(float width) {
        // The rebuild runs on the repath pipeline, off the caller's thread.
        getRePathThread().enqueue(new RePathTask(this, width, 0), false);
    }

    public final void rePathItems(int abortFlag, float width) {
        // Rebuilds stored items, then front-layer items, for the new width and refreshes at the
        // end; errors are logged, not rethrown.
        try {
            List<IDoodleItem> availableItems = getAllItemAvailableItems();
            if (availableItems.size() > 0) {
                for (IDoodleItem item : availableItems) {
                    if (abortFlag != 0) {
                        return;
                    }
                    item.changeRePath(width);
                }
            }
            for (IDoodleItem item : elementManager.getFrontItems()) {
                if (abortFlag != 0) {
                    return;
                }
                item.changeRePath(width);
            }
            refreshAll();
        } catch (Exception e) {
            DoodleLog.eTag(tag, "repath found error %s", e);
        }
    }

    public void setWHInBackground(int w, int h, int oldw, int oldh) {
        setWHInBackground(w, h, oldw, oldh, true);
    }

    public final void addScaledChartlet(int x, int y, Bitmap bitmap) {
        // Fits the bitmap to the board: wider than the unification width, it is scaled to that
        // width (4000x3000 on 1920x1080 becomes 1920x1440); otherwise its height, capped at the
        // board height, is scaled by 0.95 (800x600 becomes 760x570). (x, y) is a view-pixel
        // top-left corner, and as in addLittleChartlet the add is posted while saveData runs at
        // once.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float itemWidth;
        float itemHeight;
        if (width > mUnificationConvert.getWidth()) {
            itemWidth = (float) (mUnificationConvert.getWidth() * 1.0);
            itemHeight = height * itemWidth / width;
        } else {
            itemHeight = (float) ((height > mUnificationConvert.getHeight() ? mUnificationConvert.getHeight()
                    : height) * 0.95F);
            itemWidth = width * itemHeight / height;
        }
        DoodleBitmap doodleBitmap = new DoodleBitmap(this, itemWidth, toX(itemWidth / 2.0F + x),
                toY(itemHeight / 2.0F + y));
        doodleBitmap.setBelongId(InternalProvider.getSelfUid());
        doodleBitmap.setId(generateItemPosId());
        doodleBitmap.setBitmap(bitmap);
        if (!mOperationProxy.dispatchCreate(doodleBitmap, true)) {
            return;
        }
        post(() -> {
            addItem(doodleBitmap);
            sendCommand(YCKDoodleGenerate.gChartlet(this, doodleBitmap));
            notifyItemFinishedDrawing(doodleBitmap);
        });
        doodleBitmap.saveData();
    }

    public void release(long uid) {
        // Per-user cleanup: the user's lasers, a selection that user holds, and the user's state
        // in the element manager.
        laserManager.clear(getWbid(), uid);
        IDoodleSelectableItem selectedItem = mDoodleOnTouchGestureListener.getSelectedItem();
        if (selectedItem != null && selectedItem.getSelectedUid() == uid) {
            setSelectedItem(null);
        }
        elementManager.release(uid);
    }

    public final void addItemInner(IDoodleItem item, boolean refresh) {
        // The stale-item purge runs first, even for a null item. Checks then follow in order:
        // null, another board's item, already added; only then is the item stored and told it was
        // added.
        addNewUndo(null, true);
        if (item == null) {
            DoodleLog.wTag(tag, "%s addItemInner is null", item);
            return;
        }
        if (this != item.getDoodle()) {
            DoodleLog.wTag(tag, "%s the object Doodle is illegal", item);
            return;
        }
        if (elementManager.isItemAdded(item)) {
            DoodleLog.wTag(tag, "%s the item has been added", item);
            return;
        }
        elementManager.add(item);
        item.onAdd();
        if (refresh) {
            refreshAll();
        }
    }

    public final void addItemFromSync(IDoodleItem item) {
        // An item of draw type 2 is only put on the front layer and not stored. Otherwise it is
        // stored after the same owner and duplicate checks as addItemInner, with the create
        // dispatched only for drawable items, and no refresh is triggered.
        if (item == null) {
            DoodleLog.wTag(tag, " %s addItemInner is null", item);
            return;
        }
        if (this != item.getDoodle()) {
            DoodleLog.wTag(tag, "%s the object Doodle is illegal", item);
            return;
        }
        if (item.getItemDrawType() == 2) {
            markItemToOptimizeDrawing(item, false);
            logDebug("%s 同步到正在创建的item:", item);
            return;
        }
        if (elementManager.isItemAdded(item)) {
            DoodleLog.wTag(tag, "%s the item has been added", item);
            return;
        }
        if (item.canDrawOnCanvas()) {
            dispatchCreate(item, true);
        }
        elementManager.add(item);
        item.onAdd();
    }

    public final void setUserTips(long uid, float x, float y, boolean show, boolean showArrow) {
        // Updates the tip record for uid in place with position, flags and server time, stores it
        // back and refreshes the foreground.
        UserTipsShowConf userTipsItems = laserManager.getUserTipsItems(uid);
        userTipsItems.getP().set(x, y);
        userTipsItems.setUid(uid);
        userTipsItems.setShow(show);
        userTipsItems.setShowArrow(showArrow);
        userTipsItems.setShowTs(DoodleManager.instance().getServerTime());
        laserManager.getUserTipsItems().put(uid, userTipsItems);
        refreshWithForeground();
    }

    public final void loadCourseInner(File file, DoodleInterface.CourseLoadListener listener, LoadCourseMode mode,
            boolean sync) {
        // Runs on the doodle-event pipeline. A file that cannot be loaded reports error 1 and a
        // parse yielding null reports error 2; any other exception is only logged, so the listener
        // hears nothing then. On success the listener learns that the local user loaded the
        // course.
        logDebug("set course started!");
        try {
            CourseParse parse = CourseParse.Companion.loadCourseFile(file);
            if (parse == null) {
                DoodleLog.wTag(tag, "signature incorrect");
                listener.onError(COURSE_ERROR_VERIFICATION_FAILED, "signature incorrect");
                return;
            }
            CourseBean bean = parse.parse();
            if (bean == null) {
                DoodleLog.wTag(tag, "data format incorrect");
                listener.onError(COURSE_ERROR_INVALID_FORMAT, "data format incorrect");
                return;
            }
            List<CourseBean.CourseSyncBean> list = commandParser.processCourse(bean, mode);
            if (sync) {
                commandParser.syncCourse(list, mode);
            }
            logDebug("板书加载完毕" + file.getAbsolutePath());
            IDoodleListener doodleListener = mDoodleListener;
            if (doodleListener != null) {
                doodleListener.onCourseLoaded(InternalProvider.getSelfUid());
            }
        } catch (Exception e) {
            DoodleLog.wTag(tag, new Object[]{e});
        } finally {
            logDebug("set course finished!");
        }
    }

    public final void saveCourseInner(String pdfFilePath, DoodleInterface.CourseSaveListener listener) {
        try {
            // A path still being drawn is finished first so it is part of the saved course; any
            // exception becomes onSaveFailed with its message.
            logDebug("save course started!");
            DoodleOnTouchGestureListener gestureListener = mDoodleOnTouchGestureListener;
            DoodlePath currentPath = gestureListener.currentPath;
            if (currentPath != null) {
                // 结束正在绘制的路径
                currentPath.endUpdate();
                gestureListener.doodleView.notifyItem(gestureListener.currentPath);
                gestureListener.currentPath = null;
            }
            commandParser.saveCourse(pdfFilePath);
            listener.onSaveSucceed();
            logDebug("save course finished!");
        } catch (Exception e) {
            DoodleLog.wTag(tag, new Object[]{e});
            listener.onSaveFailed(e.getMessage());
        }
    }

    public final void exportPdf(boolean onlyContent, DoodleInterface.PDFSaveListener listener, String filePath) {
        try {
            // Produces one PDF page per board page, since pageCount equals the page list's size.
            // Each page is as wide as the measured view and round(width / ratio) high, so 1920 at
            // 16:9 gives 1080; contentOnly is honoured only without a course. The file is written
            // after all pages, progress, success and failure are posted to the UI thread, and the
            // document is closed in every case.
            loadItemsDataAndWaitSync();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        doodleSaving = true;
        boolean contentOnly = !hasCourse() && onlyContent;
        PdfDocument document = new PdfDocument();
        List<Integer> allPages = elementManager.getAllPages(contentOnly, NH);
        Iterator<Integer> iterator = allPages.iterator();
        int pageCount = (int) Math.ceil(allPages.size() / 1.0F);
        if (pageCount == 0) {
            doodleSaving = false;
            post(() -> listener.onSaveFailed(new IllegalStateException("the doodle elements is empty")));
            return;
        }
        try {
            float pageWidth = getViewWidth();
            float pageHeight = pageWidth / ratio;
            for (int pageIndex = 1; pageIndex <= pageCount; pageIndex++) {
                int startIndex = pageIndex - 1;
                int endIndex = pageIndex >= allPages.size() ? allPages.size() : pageIndex;
                PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(getMeasuredWidth(),
                        (endIndex - startIndex) * Math.round(pageHeight), pageIndex).create());
                PdfDocument.PageInfo info = page.getInfo();
                logDebug("start draw pdf, current info:" + info.getPageNumber() + "->" + info.getPageWidth() + ","
                        + info.getPageHeight());
                Canvas canvas = page.getCanvas();
                int drawn = 0;
                // drawn is 0 on each PDF page, because the loop stops after one entry.
                while (iterator.hasNext() && drawn < 1) {
                    int pageNum = iterator.next();
                    int save = canvas.save();
                    if (!listener.drawBackground(canvas, pageNum)) {
                        int backgroundSave = canvas.save();
                        float offsetY = drawn * getSingleScreenCanvasH();
                        logDebug("current page is " + pageNum + ", the offset y is " + offsetY);
                        canvas.translate(-getDoodleTranslationX(), offsetY);
                        getBackground().draw(canvas);
                        canvas.restoreToCount(backgroundSave);
                    }
                    // Content-only pages shift up by their own page number, for example page 5 by
                    // 5 * 1080, while full exports shift by the PDF page index.
                    if (contentOnly) {
                        canvas.translate(-getDoodleTranslationX(), (pageNum - drawn) * -pageHeight);
                    } else {
                        canvas.translate(-getDoodleTranslationX(), startIndex * -pageHeight);
                    }
                    canvas.rotate(mDoodleRotateDegree, pageWidth / 2.0F, pageHeight / 2.0F);
                    float courseRotate = elementManager.getCourseRotate();
                    if (settings().isBitmapOptimize()) {
                        elementManager.drawPageFromCanvas(this, pageNum, canvas, pageWidth, pageHeight, courseRotate);
                    } else {
                        if (hasCourse()) {
                            elementManager.drawCourse(this, canvas, pageNum, courseRotate);
                        }
                        List<IDoodleItem> pageItems = elementManager.getPageItems(pageNum);
                        drawView.drawItems(canvas, pageItems, true);
                    }
                    canvas.restoreToCount(save);
                    int progress = pageIndex;
                    post(() -> listener.onProgress(progress, allPages.size()));
                    drawn++;
                }
                document.finishPage(page);
            }
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                document.writeTo(out);
            }
            post(() -> listener.onSaveSucceed(filePath));
        } catch (Exception e) {
            post(() -> {
                DoodleLog.wTag(tag, "generate pdf failed!", e);
                listener.onSaveFailed(e);
            });
        } finally {
            document.close();
        }
        doodleSaving = false;
    }

    public final void exportImagesSingle(File directory, DoodleInterface.ImageSaveListener listener,
            Bitmap.CompressFormat format, boolean contentOnly, boolean compress) {
        // Exports to the directory in images of up to 10 pages stacked vertically, each page width
        // by round(width / ratio): 23 pages give images of 10, 10 and 3 pages. Only JPEG and PNG
        // are accepted, and files are named doodle-<millis>_<index> with the format's suffix. With
        // compress the image is resampled to EXPORT_PIC_WIDTH wide. Each bitmap is recycled in
        // finally, and the first failure ends the export.
        if (directory != null && !directory.isFile()) {
            try {
                loadItemsDataAndWaitSync();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
            doodleSaving = true;
            String suffix;
            if (format == Bitmap.CompressFormat.JPEG) {
                suffix = ".jpg";
            } else {
                if (format != Bitmap.CompressFormat.PNG) {
                    doodleSaving = false;
                    post(() -> listener.onSaveFailed(new IllegalStateException("the save format only support PNG and JPEG")));
                    return;
                }
                suffix = ".png";
            }
            ArrayList<String> savedPaths = new ArrayList<>();
            List<Integer> allPages = elementManager.getAllPages(contentOnly, NH);
            // 每张图片最多包含10页
            int imageCount = (int) Math.ceil(allPages.size() / 10.0F);
            if (imageCount == 0) {
                doodleSaving = false;
                post(() -> listener.onSaveFailed(new IllegalStateException("the doodle elements is empty")));
                return;
            }
            String prefix = "doodle-" + System.currentTimeMillis();
            float width = getViewWidth();
            float height = width / ratio;
            for (int imageIndex = 1; imageIndex <= imageCount; imageIndex++) {
                int start = (imageIndex - 1) * 10;
                int end = start + 10;
                if (end >= allPages.size()) {
                    end = allPages.size();
                }
                int pagesInImage = end - start;
                Bitmap bitmap = Bitmap.createBitmap(Math.round(width), Math.round(height) * pagesInImage,
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                String path = directory.getAbsolutePath() + "/" + prefix + "_" + imageIndex + suffix;
                try {
                    float courseRotate = elementManager.getCourseRotate();
                    boolean bitmapOptimize = settings().isBitmapOptimize();
                    if (bitmapOptimize) {
                        for (int i = start; i < end; i++) {
                            int save = canvas.save();
                            if (!contentOnly) {
                                canvas.translate(-getDoodleTranslationX(), start * -height);
                            } else {
                                canvas.translate(-getDoodleTranslationX(), (i - i % 10) * -height);
                            }
                            canvas.rotate(mDoodleRotateDegree, getViewWidth() / 2.0F, getViewHeight() / 2.0F);
                            elementManager.drawPageFromCanvas(this, allPages.get(i), canvas, width, height, courseRotate);
                            canvas.restoreToCount(save);
                        }
                    } else {
                        // Items spanning several pages are collected once per image, filtered to
                        // those still available, and drawn after every page's background and
                        // course.
                        List<IDoodleItem> items = new ArrayList<>();
                        for (int i = start; i < end; i++) {
                            Integer page = allPages.get(i);
                            if (!listener.drawBackground(canvas, page)) {
                                int save = canvas.save();
                                float offsetY = i % 10 * getSingleScreenCanvasH();
                                logDebug("current page is " + page + ", the offset y is " + offsetY);
                                canvas.translate(-getDoodleTranslationX(), offsetY);
                                getBackground().draw(canvas);
                                canvas.restoreToCount(save);
                            }
                            int save = canvas.save();
                            if (contentOnly) {
                                canvas.translate(-getDoodleTranslationX(), (i - i % 10) * -height);
                            } else {
                                canvas.translate(-getDoodleTranslationX(), start * -height);
                            }
                            canvas.rotate(mDoodleRotateDegree, getViewWidth() / 2.0F, getViewHeight() / 2.0F);
                            if (hasCourse()) {
                                elementManager.drawCourse(this, canvas, page, courseRotate);
                            }
                            for (IDoodleItem item : elementManager.getPageItems(page)) {
                                if (!items.contains(item)) {
                                    items.add(item);
                                }
                            }
                            items = filterAvailableItems(items);
                            canvas.restoreToCount(save);
                        }
                        for (IDoodleItem item : items) {
                            int save = canvas.save();
                            if (contentOnly) {
                                int itemOnFirstPage = elementManager.getItemOnFirstPage(item);
                                int indexOf = allPages.indexOf(itemOnFirstPage);
                                if (indexOf < start) {
                                    indexOf -= start;
                                }
                                float offsetY = (itemOnFirstPage - indexOf % 10) * -height;
                                canvas.translate(-getDoodleTranslationX(), offsetY);
                            } else {
                                canvas.translate(-getDoodleTranslationX(), start * -height);
                            }
                            canvas.rotate(mDoodleRotateDegree, getViewWidth() / 2.0F, getViewHeight() / 2.0F);
                            item.drawOnce(canvas);
                            canvas.restoreToCount(save);
                        }
                    }
                    int progress = start;
                    post(() -> listener.onProgress(progress, allPages.size()));
                    if (compress) {
                        int exportWidth = EXPORT_PIC_WIDTH;
                        ImageUtils.save(ImageUtils.compressBySampleSize(bitmap, exportWidth,
                                (int) (exportWidth / ratio) * pagesInImage, 3145728L, true), path);
                    } else {
                        ImageUtils.save(bitmap, path, format, 100, true);
                    }
                    savedPaths.add(path);
                } catch (Exception e) {
                    doodleSaving = false;
                    post(() -> {
                        logDebug("save as Image failed!", e);
                        listener.onSaveFailed(e);
                    });
                    return;
                } finally {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            post(() -> listener.onSaveSucceed(savedPaths));
            doodleSaving = false;
            return;
        }
        post(() -> listener.onSaveFailed(new IllegalStateException("the parent file muse be a dir")));
    }

    public final void exportImagesPaged(File directory, DoodleInterface.ImageSaveListener listener,
            Bitmap.CompressFormat format, boolean contentOnly, int pagesPerImage, boolean compress) {
        // Same export as exportImagesSingle, with pagesPerImage pages per image, which must be
        // positive. Results are keyed by image index, or, with one page per image, by the stored
        // page number plus one, so page 4 is keyed 5.
        if (directory != null && !directory.isFile()) {
            try {
                loadItemsDataAndWaitSync();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
            doodleSaving = true;
            String suffix;
            if (format == Bitmap.CompressFormat.JPEG) {
                suffix = ".jpg";
            } else {
                if (format != Bitmap.CompressFormat.PNG) {
                    doodleSaving = false;
                    post(() -> listener.onSaveFailed(new IllegalStateException("the save format only support PNG and JPEG")));
                    return;
                }
                suffix = ".png";
            }
            HashMap<Integer, String> savedPaths = new HashMap<>();
            List<Integer> allPages = elementManager.getAllPages(contentOnly, NH);
            int imageCount = (int) Math.ceil((float) allPages.size() / pagesPerImage);
            if (imageCount == 0) {
                doodleSaving = false;
                post(() -> listener.onSaveFailed(new IllegalStateException("the doodle elements is empty")));
                return;
            }
            String prefix = "doodle-" + System.currentTimeMillis();
            float width = getViewWidth();
            float height = width / ratio;
            for (int imageIndex = 1; imageIndex <= imageCount; imageIndex++) {
                int previousIndex = imageIndex - 1;
                int start = previousIndex * pagesPerImage;
                int end = start + pagesPerImage;
                if (end >= allPages.size()) {
                    end = allPages.size();
                }
                int pagesInImage = end - start;
                Bitmap bitmap = Bitmap.createBitmap(Math.round(width), Math.round(height) * pagesInImage,
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                String path = directory.getAbsolutePath() + "/" + prefix + "_" + imageIndex + suffix;
                try {
                    float courseRotate = elementManager.getCourseRotate();
                    boolean bitmapOptimize = settings().isBitmapOptimize();
                    if (bitmapOptimize) {
                        for (int i = start; i < end; i++) {
                            int save = canvas.save();
                            if (!contentOnly) {
                                canvas.translate(-getDoodleTranslationX(), start * -height);
                            } else {
                                canvas.translate(-getDoodleTranslationX(), (i - i % pagesPerImage) * -height);
                            }
                            canvas.rotate(mDoodleRotateDegree, getViewWidth() / 2.0F, getViewHeight() / 2.0F);
                            elementManager.drawPageFromCanvas(this, allPages.get(i), canvas, width, height, courseRotate);
                            canvas.restoreToCount(save);
                        }
                    } else {
                        List<IDoodleItem> items = new ArrayList<>();
                        for (int i = start; i < end; i++) {
                            Integer page = allPages.get(i);
                            if (!listener.drawBackground(canvas, page)) {
                                int save = canvas.save();
                                float offsetY = i % pagesPerImage * getSingleScreenCanvasH();
                                logDebug("current page is " + page + ", the offset y is " + offsetY);
                                canvas.translate(-getDoodleTranslationX(), offsetY);
                                getBackground().draw(canvas);
                                canvas.restoreToCount(save);
                            }
                            int save = canvas.save();
                            if (contentOnly) {
                                canvas.translate(-getDoodleTranslationX(), (i - i % pagesPerImage) * -height);
                            } else {
                                canvas.translate(-getDoodleTranslationX(), start * -height);
                            }
                            canvas.rotate(mDoodleRotateDegree, getViewWidth() / 2.0F, getViewHeight() / 2.0F);
                            if (hasCourse()) {
                                // This variant draws courses as bitmaps and passes the position
                                // within the export list.
                                elementManager.drawBitmapCourse(this, canvas, page, i);
                            }
                            for (IDoodleItem item : elementManager.getPageItems(page)) {
                                if (!items.contains(item)) {
                                    items.add(item);
                                }
                            }
                            items = filterAvailableItems(items);
                            canvas.restoreToCount(save);
                        }
                        for (IDoodleItem item : items) {
                            int save = canvas.save();
                            if (contentOnly) {
                                int itemOnFirstPage = elementManager.getItemOnFirstPage(item);
                                int indexOf = allPages.indexOf(itemOnFirstPage);
                                if (indexOf < start) {
                                    indexOf -= start;
                                }
                                float offsetY = (itemOnFirstPage - indexOf % pagesPerImage) * -height;
                                canvas.translate(-getDoodleTranslationX(), offsetY);
                            } else {
                                canvas.translate(-getDoodleTranslationX(), start * -height);
                            }
                            canvas.rotate(mDoodleRotateDegree, getViewWidth() / 2.0F, getViewHeight() / 2.0F);
                            item.drawOnce(canvas);
                            canvas.restoreToCount(save);
                        }
                    }
                    int progress = start;
                    post(() -> listener.onProgress(progress, allPages.size()));
                    if (compress) {
                        int exportWidth = EXPORT_PIC_WIDTH;
                        ImageUtils.save(ImageUtils.compressBySampleSize(bitmap, exportWidth,
                                (int) (exportWidth / ratio) * pagesInImage, 3145728L, true), path);
                    } else {
                        ImageUtils.save(bitmap, path, format, 100, true);
                    }
                    if (pagesPerImage == 1) {
                        savedPaths.put(allPages.get(previousIndex) + 1, path);
                    } else {
                        savedPaths.put(imageIndex, path);
                    }
                } catch (Exception e) {
                    doodleSaving = false;
                    post(() -> {
                        logDebug("save as Image failed!", e);
                        listener.onSaveFailed(e);
                    });
                    return;
                } finally {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            post(() -> listener.onSaveSucceed(savedPaths));
            doodleSaving = false;
            return;
        }
        post(() -> listener.onSaveFailed(new IllegalStateException("the parent file muse be a dir")));
    }

    public final synchronized ExecutorService getExportExecutor() {
        // Rebuilt after release has shut it down. With a core size of zero, submitted exports wait
        // in the 8-slot queue and run on a single worker; more threads, up to 128, start only once
        // the queue is full, and idle threads end after 60 s.
        ThreadPoolExecutor executor = exportExecutor;
        if (executor == null || executor.isShutdown()) {
            exportExecutor = new ThreadPoolExecutor(0, 128, 60L, TimeUnit.SECONDS, new ArrayBlockingQueue<>(8),
                    new DefaultThreadFactory("doodle-export"));
        }
        return exportExecutor;
    }

    public final void undoOrRedoInner(boolean isUndo) {
        long now = System.currentTimeMillis();
        // Presses within 100 ms of the last accepted one are ignored. The proxy pops one step; if
        // it returns none, items of draw type 6 on undo or 7 on redo are removed. Otherwise the
        // command for the first bean is sent before the beans are applied locally.
        if (now - lastUndoRedoTime < 100L) {
            logDebug("撤销重做点击的太快了");
            return;
        }
        lastUndoRedoTime = now;
        List<DoodleStackBean> list;
        if (isUndo) {
            list = mOperationProxy.dispatchUndo(1);
        } else {
            list = mOperationProxy.dispatchRedo(1);
        }
        if (list.isEmpty()) {
            List<IDoodleItem> staleItems = CollectionsKt.filter(elementManager.getAllItems(),
                    item -> item.getItemDrawType() == (isUndo ? 6 : 7));
            if (!staleItems.isEmpty()) {
                elementManager.removeItem(staleItems);
            }
            logDebug("cannot do this command:".concat(isUndo ? "撤销" : "重做"));
            return;
        }
        if (isUndo) {
            sendCommand(YCKDoodleGenerate.gUndo(this, list.get(0)));
        } else {
            sendCommand(YCKDoodleGenerate.gRedo(this, list.get(0)));
        }
        applyStackBeans(list, isUndo);
    }

    public final ArrayList<IDoodleItem> collectStackItems(DoodleStackBean dsb, boolean isUndo) {
        // Finds the items a stack bean refers to. The timestamp starts as the element's on undo
        // and the command's on redo; command type 1 then always uses the command's, type 3 the
        // element's, and type 2 the element's for lock, unlock, combine and decombine but the
        // command's for paste. Paste looks items up as command eid + i, other commands by each
        // element's eid and uid; misses fall back to the front layer, and items still missing are
        // left out.
        ArrayList<IDoodleItem> list = new ArrayList<>();
        WhiteboardCommand command = dsb.getCommand();
        List<DoodleStackElementBean> elements = dsb.getItems();
        int size = elements.size();
        for (int i = 0; i < size; i++) {
            DoodleStackElementBean element = elements.get(i);
            long timeStamp;
            if (isUndo) {
                timeStamp = element.getTimeStamp();
            } else {
                timeStamp = command.getTimestamp();
            }
            long uid;
            if (dsb.getCommandType() == 1) {
                timeStamp = command.getTimestamp();
                uid = command.getEid();
            } else {
                if (dsb.getCommandType() == 3) {
                    timeStamp = element.getTimeStamp();
                } else if (dsb.getCommandType() == 2) {
                    String touch = command.getBean().getTouch();
                    if (!touch.equalsIgnoreCase("lock") && !touch.equalsIgnoreCase("unlock")) {
                        if (!touch.equalsIgnoreCase("combine") && !touch.equalsIgnoreCase("decombine")) {
                            if (touch.equalsIgnoreCase("paste")) {
                                timeStamp = command.getTimestamp();
                            }
                        } else {
                            timeStamp = element.getTimeStamp();
                        }
                    } else {
                        timeStamp = element.getTimeStamp();
                    }
                }
                uid = -1L;
            }
            IDoodleItem doodleItem;
            if (command.getBean().getTouch().equalsIgnoreCase("paste")) {
                doodleItem = getDoodleItem(command.getEid() + i, command.getUid(), timeStamp);
            } else {
                uid = element.getUid();
                doodleItem = getDoodleItem(element.getEid(), uid, timeStamp);
            }
            if (doodleItem == null) {
                long frontUid = uid < 0L ? element.getUid() : uid;
                doodleItem = getFrontViewItem(element.getEid(), frontUid, timeStamp);
            }
            if (doodleItem != null) {
                list.add(doodleItem);
            }
        }
        return list;
    }

    public final void applyStackBeans(List<DoodleStackBean> list, boolean isUndo) {
        // Applies beans in order and then pushes each onto the opposite stack. Combine and
        // decombine flip a group and its members; other commands flip each item's draw type or
        // lock state. Refreshes are batched, one per getOnceLoadItemMaxNum() items, with a final
        // refresh if items were touched since the last one.
        if (list != null && !list.isEmpty()) {
            int count = 0;
            boolean needRefresh = true;
            for (DoodleStackBean dsb : list) {
                ArrayList<IDoodleItem> items = collectStackItems(dsb, isUndo);
                if (items.isEmpty()) {
                    DoodleLog.wTag(tag, "next status items list is empty,maybe the timeStamp is error, this command not enter stack anymore");
                }
                WhiteboardCommand command = dsb.getCommand();
                boolean handled;
                if (command.getCommand() == 2) {
                    // Undo of a combine hides the group (type 7) and restores its members to 1;
                    // redo shows the group and sets its members to 6.
                    if (command.getBean().getTouch().equalsIgnoreCase("combine")) {
                        IDoodleItem combinedItem = getDoodleItem(command.getEid(), command.getUid(),
                                command.getTimestamp());
                        if (combinedItem != null) {
                            combinedItem.markItemCurType(isUndo ? 7 : 1);
                            elementManager.updateItemPosition(combinedItem);
                            elementManager.notifyPageRedraw(combinedItem, null);
                        }
                        for (IDoodleItem item : items) {
                            count++;
                            item.markItemCurType(isUndo ? 1 : 6);
                            elementManager.updateItemPosition(item);
                            elementManager.notifyPageRedraw(item, null);
                            if (count >= settings().getOnceLoadItemMaxNum()) {
                                refreshAll();
                                needRefresh = false;
                                count = 0;
                                continue;
                            }
                            needRefresh = true;
                        }
                        handled = true;
                    } else if (!command.getBean().getTouch().equalsIgnoreCase("decombine")) {
                        handled = false;
                    } else {
                        // Decombine: the group goes to 1 on undo and 6 on redo, and each member
                        // found at the command's timestamp goes to 7 on undo and 1 on redo.
                        for (IDoodleItem item : items) {
                            count++;
                            if (item instanceof DoodleMultiItem) {
                                item.markItemCurType(isUndo ? 1 : 6);
                                elementManager.updateItemPosition(item);
                                elementManager.notifyPageRedraw(item, null);
                                for (IDoodleItem child : ((DoodleMultiItem) item).getSelectedItems()) {
                                    count++;
                                    IDoodleItem doodleItem = getDoodleItem(child.getId(), child.getBelongId(),
                                            command.getTimestamp());
                                    if (doodleItem == null) {
                                        continue;
                                    }
                                    doodleItem.markItemCurType(isUndo ? 7 : 1);
                                    elementManager.updateItemPosition(doodleItem);
                                    elementManager.notifyPageRedraw(doodleItem, null);
                                }
                            } else {
                                DoodleLog.wTag(tag, item + "是拆分信令,但是拆分的对象不是一个组合元素");
                            }
                            if (count >= settings().getOnceLoadItemMaxNum()) {
                                refreshAll();
                                needRefresh = false;
                                count = 0;
                                continue;
                            }
                            needRefresh = true;
                        }
                        handled = true;
                    }
                } else {
                    handled = false;
                }
                if (!handled) {
                    for (IDoodleItem item : items) {
                        count++;
                        elementManager.notifyPageRedraw(item, null);
                        if (item instanceof DoodleSelectableItemBase) {
                            DoodleSelectableItemBase selectableItem = (DoodleSelectableItemBase) item;
                            if (selectableItem.isSelected() || selectableItem.isBoxSelect()) {
                                selectableItem.setSelected(false);
                                selectableItem.setBoxSelect(false);
                                selectableItem.setSelectedUid(0L);
                            }
                        }
                        // Items marked 99 by conflict resolution are never reset by undo or redo.
                        if (item.getItemDrawType() == 99) {
                            DoodleLog.wTag(tag, "cannot reset item " + item.getId() + "-" + item.getBelongId() + "-"
                                    + item.getTimeStamp() + "  because it's conflict");
                        } else {
                            int commandType = command.getCommand();
                            // Create and delete first finish any path, text or selection still in
                            // progress on the item, so no half-finished edit survives the state
                            // change.
                            if (commandType == 1 || commandType == 3) {
                                if (item instanceof DoodlePath) {
                                    DoodleOnTouchGestureListener gestureListener = mDoodleOnTouchGestureListener;
                                    DoodlePath currentPath = gestureListener.currentPath;
                                    if (currentPath != null) {
                                        currentPath.endUpdate();
                                        gestureListener.doodleView.notifyItem(gestureListener.currentPath);
                                        gestureListener.currentPath = null;
                                    }
                                } else if (item instanceof DoodleText) {
                                    mDoodleOnTouchGestureListener.finishEditingText(item, true, false);
                                }
                                mDoodleOnTouchGestureListener.removeSelectedItem(item, false);
                                item.forceEndCreate();
                            }
                            // Create: undo takes a shown item (1) to 7 and moves it off the front
                            // layer; redo brings 7 back to 1. Delete, command 3: undo turns 4 back
                            // into 1, redo turns 1 into 4.
                            if (commandType == 1) {
                                if (isUndo) {
                                    if (item.getItemDrawType() == 1) {
                                        item.markItemCurType(7);
                                        elementManager.updateItemPosition(item);
                                        elementManager.notifyPageRedraw(item, null);
                                    }
                                    notifyItem(item);
                                } else if (item.getItemDrawType() == 7) {
                                    item.markItemCurType(1);
                                    elementManager.updateItemPosition(item);
                                    elementManager.notifyPageRedraw(item, null);
                                }
                            } else if (commandType == 3) {
                                if (isUndo) {
                                    if (item.getItemDrawType() == 4) {
                                        item.markItemCurType(1);
                                        elementManager.updateItemPosition(item);
                                        elementManager.notifyPageRedraw(item, null);
                                    }
                                } else if (item.getItemDrawType() == 1) {
                                    item.markItemCurType(4);
                                    elementManager.updateItemPosition(item);
                                    elementManager.notifyPageRedraw(item, null);
                                }
                            } else if (commandType == 2) {
                                String touch = command.getBean().getTouch();
                                // Lock and unlock share one rule: undo moves lock status 1 to 0
                                // and redo moves 0 to 1, whichever touch was recorded.
                                if (touch.equalsIgnoreCase("lock")) {
                                    if (item instanceof IDoodleSelectableItem) {
                                        IDoodleSelectableItem selectable = (IDoodleSelectableItem) item;
                                        if (selectable.getLockStatus() == 1 && isUndo) {
                                            selectable.setLockStatus(0);
                                        } else if (selectable.getLockStatus() == 0 && !isUndo) {
                                            selectable.setLockStatus(1);
                                        }
                                    }
                                } else if (touch.equalsIgnoreCase("unlock")) {
                                    if (item instanceof IDoodleSelectableItem) {
                                        IDoodleSelectableItem selectable = (IDoodleSelectableItem) item;
                                        if (selectable.getLockStatus() == 1 && isUndo) {
                                            selectable.setLockStatus(0);
                                        } else if (selectable.getLockStatus() == 0 && !isUndo) {
                                            selectable.setLockStatus(1);
                                        }
                                    }
                                } else if (touch.equalsIgnoreCase("paste")) {
                                    if (isUndo) {
                                        if (item.getItemDrawType() == 1) {
                                            item.markItemCurType(7);
                                            elementManager.updateItemPosition(item);
                                            elementManager.notifyPageRedraw(item, null);
                                        }
                                        notifyItem(item);
                                    } else if (item.getItemDrawType() == 7) {
                                        item.markItemCurType(1);
                                        elementManager.updateItemPosition(item);
                                        elementManager.notifyPageRedraw(item, null);
                                    }
                                } else {
                                    // Other touch commands swap versions: the item found by union
                                    // id is set to 7 on undo or 6 on redo, the stack's own item is
                                    // set to 1, and editing text on either is finished.
                                    IDoodleItem idleItem = getDoodleItemByUnionId(item.getId(), item.getBelongId());
                                    if (idleItem == null) {
                                        logDebug("cannot find the idle status item " + item);
                                    } else {
                                        mDoodleOnTouchGestureListener.removeSelectedItem(idleItem, false);
                                        notifyItem(idleItem);
                                    }
                                    if (idleItem instanceof DoodleText) {
                                        mDoodleOnTouchGestureListener.finishEditingText(idleItem, false, false);
                                        mDoodleOnTouchGestureListener.finishEditingText(item, false, false);
                                    }
                                    if (idleItem != null) {
                                        if (isUndo) {
                                            idleItem.markItemCurType(7);
                                            elementManager.updateItemPosition(idleItem);
                                            elementManager.notifyPageRedraw(idleItem, null);
                                        } else {
                                            idleItem.markItemCurType(6);
                                            elementManager.updateItemPosition(idleItem);
                                            elementManager.notifyPageRedraw(idleItem, null);
                                        }
                                    }
                                    item.markItemCurType(1);
                                    elementManager.updateItemPosition(item);
                                    elementManager.notifyPageRedraw(item, null);
                                }
                                if (mDoodleOnTouchGestureListener.getSelectedItem() == item) {
                                    getActionMenu().showAsItem(mDoodleOnTouchGestureListener.getSelectedItem());
                                }
                            }
                            // After getOnceLoadItemMaxNum() items the screen is refreshed and
                            // counting restarts.
                            if (count >= settings().getOnceLoadItemMaxNum()) {
                                refreshAll();
                                count = 0;
                                needRefresh = false;
                                continue;
                            }
                        }
                        needRefresh = true;
                    }
                }
                // The applied bean moves to the other stack so the step can be reversed, with
                // false as the second argument.
                if (isUndo) {
                    DoodleStackUtil.Companion.getInstance(getWbid()).pushRedo(dsb, false);
                } else {
                    DoodleStackUtil.Companion.getInstance(getWbid()).pushUndo(dsb, false);
                }
                if (count >= settings().getOnceLoadItemMaxNum()) {
                    refreshAll();
                    needRefresh = false;
                    count = 0;
                }
            }
            if (needRefresh) {
                refreshAll();
            }
        }
    }

    public final void logDebug(Object... messages) {
        // Falls back to the class tag when the instance tag is null; exceptions from logging are
        // caught and logged as warnings.
        try {
            String currentTag = tag;
            if (currentTag != null) {
                DoodleLog.iTag(currentTag, messages);
            } else {
                DoodleLog.iTag(TAG, "doodleview tag = null");
            }
        } catch (Exception e) {
            DoodleLog.wTag(TAG, e);
        }
    }

    @Deprecated
    public void fixedWhiteboard(boolean fixed) {}

    /**
     * No whole-board bitmap is kept by this class; this returns null, as does getDoodleBitmap.
     */
    @Override
    public Bitmap getBitmap() {
        return null;
    }

    public int getCenterHeight() {
        return 0;
    }

    public int getCenterWidth() {
        return 0;
    }

    @Override
    public Bitmap getDoodleBitmap() {
        return null;
    }

    public float getRotateTranX() {
        return 0.0F;
    }

    public float getRotateTranY() {
        return 0.0F;
    }

    @Deprecated
    public boolean isEditMode() {
        return false;
    }

    @Deprecated
    public boolean isOnlyDraw() {
        return false;
    }

    @Deprecated
    public boolean isWhiteboardFixed() {
        return true;
    }

    public void setActiveTextNull() {}

    @Override
    public void setDoodleRotation(int degree) {}

    @Deprecated
    public void setEditMode(boolean isEditMode) {}

    @Deprecated
    public void setOnlyDrag(boolean isOnlyDrag) {}

    @Deprecated
    public void setOnlyDraw(boolean isOnlyDraw) {}

    /**
     * Predicate for getPageItems(ItemGetter); returning true from consort keeps the item.
     */
    public interface ItemGetter {
        boolean consort(IDoodleItem item);
    }

    public static boolean consortItem(ItemGetter getter, IDoodleItem item) {
        return getter.consort(item);
    }

    /**
     * Non-static, so each override reaches its own board: the setters below cancel gestures, clear
     * the selection or restyle the text being edited before storing the value.
     */
    public class XDoodleSetting extends DoodleSetting {
        public XDoodleSetting selectorStyle(int fillColor, int strokeColor, int borderWidth) {
            // DoodlePen.SELECTOR is a static shared pen, so this style applies to every board in
            // the process; borderWidth is given in dp.
            DoodlePen pen = DoodlePen.SELECTOR;
            pen.getSelector().setFillColor(fillColor);
            pen.getSelector().setStrokeColor(strokeColor);
            pen.getSelector().setBorderWidth(DrawUtil.dp2px(borderWidth));
            return this;
        }

        @Override
        public XDoodleSetting autoFixTextWidth(float maxWidth) {
            // Widths below 85 are rejected with IllegalArgumentException.
            if (maxWidth < 85.0F) {
                throw new IllegalArgumentException("the max width should > 85f");
            }
            super.autoFixTextWidth(maxWidth);
            return this;
        }

        @Override
        public XDoodleSetting enableDraw(boolean draw) {
            // Disabling drawing clears lasers, gestures and selection first; the drawable listener
            // hears the new state either way.
            if (!draw) {
                DoodleView view = DoodleView.this;
                view.laserManager.clear();
                view.mDoodleOnTouchGestureListener.cancelGestures();
                view.setSelectedItem(null);
            }
            super.enableDraw(draw);
            IDrawableListener listener = DoodleView.this.drawableListener;
            if (listener != null) {
                listener.onDrawAbility(draw);
            }
            return this;
        }

        @Override
        public XDoodleSetting pen(@NonNull IDoodlePen pen) {
            // Choosing the current pen is a no-op. Switching clears the selection and any path in
            // progress, and ERASER2 also forces the HAND_WRITE shape.
            if (super.getPen() == pen) {
                return this;
            }
            DoodleView.this.mDoodleOnTouchGestureListener.setSelectedItem(null);
            DoodleView.this.mDoodleOnTouchGestureListener.cancelPathCreate();
            DoodleView.this.mDoodleOnTouchGestureListener.cancelGestures();
            super.pen(pen);
            if (DoodlePen.ERASER2.equals(super.getPen())) {
                super.shape(DoodleShape.HAND_WRITE);
            }
            return this;
        }

        @Override
        public XDoodleSetting size(float paintSize) {
            // With the text pen active, a changed size restyles the text being edited: its edit
            // start is marked and the text is set again so it lays out at the new size.
            super.size(paintSize);
            DoodleOnTouchGestureListener listener = DoodleView.this.mDoodleOnTouchGestureListener;
            if (listener.doodleView.settings().getPen() == DoodlePen.TEXT) {
                if (listener.editingText != null && listener.editingText.getOriginSize() != paintSize) {
                    listener.editingText.markEditStart();
                    listener.editingText.setOriginSize(paintSize);
                    listener.editingText.setText(listener.editingText.getText());
                }
            }
            return this;
        }

        @Override
        public XDoodleSetting color(@NonNull IDoodleColor color) {
            // Same for color, compared by color value, so an equal color in a new object changes
            // nothing.
            super.color(color);
            DoodleOnTouchGestureListener listener = DoodleView.this.mDoodleOnTouchGestureListener;
            if (listener.doodleView.settings().getPen() == DoodlePen.TEXT) {
                if (listener.editingText != null && !listener.editingText.getColor().getColor().equals(color.getColor())) {
                    listener.editingText.markEditStart();
                    listener.editingText.setColor(color);
                    listener.editingText.setText(listener.editingText.getText());
                }
            }
            return this;
        }

        @Override
        public XDoodleSetting color(@ColorInt int color) {
            // Wraps the int in a DoodleColor and goes through the check above.
            return color(new DoodleColor(color));
        }

        @Deprecated
        public XDoodleSetting fixedBoard(boolean fixed) {
            return this;
        }

        @Deprecated
        public XDoodleSetting isEditMode(boolean isEditMode) {
            return this;
        }

        @Deprecated
        public XDoodleSetting isOnlyDrag(boolean isOnlyDrag) {
            return this;
        }

        @Deprecated
        public XDoodleSetting onlyDraw(boolean isOnlyDraw) {
            return this;
        }
    }

    /**
     * Passed to processCourse and syncCourse when a course is loaded.
     */
    public enum LoadCourseMode {
        Default,
        ClearSelf,
        ClearAll
    }

    /**
     * Called from XDoodleSetting.enableDraw with the new drawing state.
     */
    public interface IDrawableListener {
        void onDrawAbility(boolean enable);
    }
}
