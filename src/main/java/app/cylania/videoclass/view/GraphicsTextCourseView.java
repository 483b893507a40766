/*
 * Shows one course window whose pages are either a drawing board, picture pages or an HTML PPT,
 * with a PanelView for drawing on top and a bottom bar for turning pages and PPT animation steps.
 * Most setters store a value and pass it to the PanelView, which holds the pen, page and sync
 * state. An HTML PPT is shown by one web view, either the system kind or the X5 kind, which
 * loadUrl creates on first use and removeAll tears down. For an HTML PPT, page and step moves are
 * sent as commands into the page. For other courses the board scrolls and the IPanelViewListener
 * is told the new page. While isSyncRefresh is true, syncPage and syncStep record the latest page
 * and step, and refreshCurrentPageAndStep uses them once.
 */
package app.cylania.videoclass.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ai.velmerel.kit.data.doodle.DoodleInterface;
import ai.velmerel.kit.data.doodle.DoodleView;
import ai.velmerel.kit.data.doodle.effect.DoodleColor;
import ai.velmerel.kit.data.doodle.effect.DoodlePen;
import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.base.web.BaseJsToNative;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.FileUtils;
import app.cylania.utils.GsonUtils;
import app.cylania.utils.LogPathUtils;
import app.cylania.utils.LogUtils;
import app.cylania.utils.ThreadUtil;
import app.cylania.utils.download.DownloadFile;
import app.cylania.videoclass.IOperateNormalCourseListener;
import app.cylania.videoclass.control.classdata.ClassDataManager;
import app.cylania.videoclass.control.classdata.DataTransformWindowData;
import app.cylania.videoclass.listener.IDoodleViewSyncDataListener;
import app.cylania.videoclass.module.IOperatePPTListener;
import app.cylania.videoclass.module.IPanelViewListener;
import app.cylania.videoclass.module.PanelView;
import app.cylania.videoclass.module.PanelViewData;
import app.cylania.videoclass.module.courseware.CoursewareConnectFailureView;
import app.cylania.videoclass.view.pptwebview.PPTH5Entry;
import app.cylania.videoclass.view.pptwebview.PPTJsToNative;
import app.cylania.videoclass.view.pptwebview.PPTWebClient;
import app.cylania.videoclass.view.pptwebview.PPTWebView;
import app.cylania.videoclass.view.pptwebview.PPTWebViewChromeClient;
import app.cylania.videoclass.view.pptwebview.PPTWebViewDefaultSettings;
import app.cylania.videoclass.view.pptwebview.PPTX5WebClient;
import app.cylania.videoclass.view.pptwebview.PPTX5WebView;
import app.cylania.videoclass.view.pptwebview.X5WebViewDefaultSettings;
import kotlin.Unit;
import unnamed.ActivityRunnable;
import unnamed.ClickDispatcher;

/**
 * Course window for boards, picture documents and HTML PPT: a {@link PanelView} draws over the
 * pages, an HTML PPT is shown by a web view beneath it, and the bottom bar turns pages.
 */
public class GraphicsTextCourseView extends BaseCourseView implements IOperatePPTListener, IOperateNormalCourseListener {
    private static final String TAG = "GraphicsTextCourseView";
    /**
     * Name of the JavaScript bridge: loadUrl registers it under this name and removeAll removes it
     * under the same name, so both must stay in step.
     */
    private static final String JS_INTERFACE_NAME = "startNativeWithInfo";

    /**
     * Created in the constructor and never replaced; most tool, page and sync setters pass their
     * value on to it.
     */
    private final PanelView panelView;
    private final View contentView;
    private final FrameLayout webViewContainer;
    private final PPTVideoContainerView videoContainer;
    private final CoursewareConnectFailureView loadFailureView;
    private final CoursewarePreviewView previewView;

    private View bottomView;
    private TextView pageTv;
    private ImageView prevStepIv;
    private ImageView nextStepIv;

    private PPTX5WebView x5WebView;
    private PPTX5WebClient x5WebClient;
    private PPTWebView webView;
    private PPTWebClient webClient;
    private BaseJsToNative jsToNative;

    private IPanelViewListener panelViewListener;
    /**
     * Set by open; isMarkScreen ORs it with the base class check.
     */
    private boolean isMark;
    private float proportion = 1f;
    /**
     * Height of the drawing world in boards, passed to the panel with a width of 1; stays 100
     * until setWorldWH runs.
     */
    private int worldWH = 100;
    private int defaultBlackboardColor = Color.TRANSPARENT;
    private Bitmap laserBitmap;
    private String sourceName = "";
    /**
     * setCourseWarePath replaces this and gives the same list reference to the panel view.
     */
    private List<String> courseWarePath = new ArrayList<>();
    /**
     * Final list whose contents are replaced by setPPTPreloadList, so the list object the caller
     * passed is never kept.
     */
    private final List<String> pptPreloadList = new ArrayList<>();
    private int step;
    /**
     * -1 means no page is kept; setGoPage and setStep fill these only while isSyncRefresh is true,
     * and refreshCurrentPageAndStep resets both to -1.
     */
    private int syncPage = -1;
    private int syncStep = -1;
    /**
     * Turned false the first time refreshCurrentPageAndStep jumps, and never turned back in this
     * class.
     */
    private boolean isSyncRefresh = true;
    /**
     * Set true by pptWindowSync; this class itself only exposes it through the getter and setter.
     */
    private boolean jumpPage;
    private boolean pptLoadEnded;
    /**
     * Last page passed to setGoPage; kept as a float because boards may scroll to a fractional
     * page, while an HTML PPT rounds it.
     */
    private float goPage = 1f;
    /**
     * Boxed so that null can stand for no tool or shape chosen; setShape skips the panel when the
     * shape is null.
     */
    private Integer function;
    private Integer shape;

    /**
     * Inflates the course content into the binding's courseware container, creates the panel in
     * its own container, and makes this view the panel's PPT and course listener. Through those
     * listeners the panel sends back touch forwarding, dispatch changes and page changes. It also
     * gets the base class scale gesture detector.
     */
    public GraphicsTextCourseView(Context context) {
        super(context);
        // Inflated with attachToRoot false and then added with MATCH_PARENT in both directions, so
        // the content fills the container.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_graphics_text_course_content, binding.graphicsTextCoursewareContainer, false);
        binding.graphicsTextCoursewareContainer.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webViewContainer = contentView.findViewById(R.id.courseWebViewContainer);
        videoContainer = contentView.findViewById(R.id.courseVideoContainer);
        loadFailureView = contentView.findViewById(R.id.courseLoadFailureV);
        previewView = contentView.findViewById(R.id.coursePreviewV);
        panelView = new PanelView(context);
        FrameLayout panelContainer = contentView.findViewById(R.id.coursePanelContainer);
        panelContainer.addView(panelView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        panelView.setOperatePPTListener(this);
        panelView.setNormalCourseListener(this);
        panelView.setScaleGestureDetector(getMScaleGestureDetector());
        // A failed PPT reloads its page; failed pictures are fetched again off the UI thread.
        loadFailureView.setConnectFailureListener(() -> {
            loadFailureView.setVisibility(View.GONE);
            if (isPPTHtmlCourse()) {
                reloadWebView();
            } else {
                // The page is read on the UI thread before the hop, so the retry uses the page
                // shown when the retry was clicked.
                float page = panelView.getPage();
                ThreadUtil.runOnThread(() -> panelView.retryNonePPTCourse(page));
            }
        });
        // A page picked in the preview hides the preview and then goes through onUserGoPage, which
        // applies the same range check as the page buttons.
        previewView.setItemSelectedListener(page -> {
            previewView.setVisibility(View.INVISIBLE);
            onUserGoPage(page);
        });
    }

    /**
     * Opens without a download file, not as a mark window, and with the export icon hidden.
     */
    public void open(long groupId, long wid, String type) {
        open(groupId, wid, type, null, false, false);
    }

    public void open(long groupId, long wid, String type, DownloadFile downloadFile, boolean isMark) {
        open(groupId, wid, type, downloadFile, isMark, false);
    }

    /**
     * isMark marks a drawing layer over a shared screen or browser: no title or bottom bar.
     */
    public void open(long groupId, long wid, String type, DownloadFile downloadFile, boolean isMark, boolean canExportCourse) {
        // Must be set before isMarkScreen is checked below and before initCourseBottom runs, since
        // both read it.
        this.isMark = isMark;
        panelView.setWid(wid);
        panelView.setGroupId(groupId);
        panelView.setMType(type);
        panelView.setDownloadFile(downloadFile);
        videoContainer.setWid(wid);
        setRequiredParameters(groupId, wid, type);
        updateExportCourseIconVisibility(canExportCourse);
        if (isMarkScreen()) {
            // A mark window gets a transparent background so the shared screen or browser beneath
            // stays visible.
            binding.panelRelativeLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        // A window marked as a copy keeps its close icon but cannot be closed.
        if (groupId != 0L && getMCloseCourseIv() != null) {
            // With no create manager the data is null and the close icon stays enabled.
            DataTransformWindowData data = ClassDataManager.Companion.getInstance().getMDataCreateManager() == null ? null
                    : ClassDataManager.Companion.getInstance().getMDataCreateManager().byGroupIdFindDataTransformWindowData(groupId);
            if (data != null && data.getWindowDataByWId(wid) != null && data.getWindowDataByWId(wid).isCopy()) {
                getMCloseCourseIv().setEnabled(false);
                getMCloseCourseIv().setClickable(false);
            }
        }
    }

    @Override
    public boolean isMarkScreen() {
        return isMark || super.isMarkScreen();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initCourseBottom() {
        if (bottomView != null || isMarkScreen()) {
            return;
        }
        bottomView = LayoutInflater.from(getContext()).inflate(R.layout.view_graphics_text_course_bottom, binding.courseBottomContainer, false);
        binding.courseBottomContainer.addView(bottomView);
        pageTv = bottomView.findViewById(R.id.coursePageTv);
        prevStepIv = bottomView.findViewById(R.id.coursePrevStepIv);
        nextStepIv = bottomView.findViewById(R.id.courseNextStepIv);
        // One listener serves all four buttons and branches on the view id; without control
        // permission every click is ignored.
        View.OnClickListener pageListener = v -> {
            if (!haveControlPermission(false)) return;
            int id = v.getId();
            if (id == R.id.coursePrevPageIv) {
                // Out-of-range targets are dropped by onUserGoPage, e.g. previous from page 1 asks
                // for page 0 and nothing happens.
                onUserGoPage(getPage() - 1);
            } else if (id == R.id.courseNextPageIv) {
                onUserGoPage(getPage() + 1);
            } else if (id == R.id.coursePrevStepIv) {
                // Step commands pass -1 for both slide and step and use the default broadcast flag
                // of 1, so the page itself moves one animation.
                sendPPTCmdToH5("MOVE_TO_PREVIEW_ANIMATION", -1, -1);
            } else if (id == R.id.courseNextStepIv) {
                sendPPTCmdToH5("MOVE_TO_NEXT_ANIMATION", -1, -1);
            }
        };
        bottomView.findViewById(R.id.coursePrevPageIv).setOnClickListener(pageListener);
        bottomView.findViewById(R.id.courseNextPageIv).setOnClickListener(pageListener);
        prevStepIv.setOnClickListener(pageListener);
        nextStepIv.setOnClickListener(pageListener);
        bottomView.findViewById(R.id.coursePreviewIv).setOnClickListener(new ClickDispatcher(this, 2));
        // The animation step buttons appear only for an HTML PPT; for boards and pictures they
        // take no space.
        boolean isPPT = FileUtils.isPPTHtml(getType());
        prevStepIv.setVisibility(isPPT ? View.VISIBLE : View.GONE);
        nextStepIv.setVisibility(isPPT ? View.VISIBLE : View.GONE);
        // Fills in the "page/total" text right away instead of waiting for the first page change.
        setPageViewContent();
    }

    /**
     * A page chosen here (buttons, preview, page input) is shown and sent to the others.
     */
    private void onUserGoPage(int page) {
        if (page < 1 || page > panelView.getTotalPage()) return;
        if (isPPTHtmlCourse()) {
            sendPPTCmdToH5("JUMP_TO_ANIM", page, -1);
        } else {
            setGoPage(page);
            if (panelViewListener != null) {
                panelViewListener.goPage(getWid(), page, getGroupId());
            }
        }
    }

    private boolean isPPTHtmlCourse() {
        return FileUtils.isPPTHtml(getType());
    }

    /** Both bars take 4% of the given height, rounded: 900 gives 36 px. */
    public void zoomTitleAndBottomView(int height) {
        int barHeight = Math.round(height * 0.04f);
        // Resizes every child of the title container, not just the first.
        for (int i = 0; i < binding.courseTitleContainer.getChildCount(); i++) {
            View title = binding.courseTitleContainer.getChildAt(i);
            ViewGroup.LayoutParams lp = title.getLayoutParams();
            lp.height = barHeight;
            title.setLayoutParams(lp);
        }
        if (bottomView != null) {
            ViewGroup.LayoutParams lp = bottomView.getLayoutParams();
            lp.height = barHeight;
            bottomView.setLayoutParams(lp);
        }
    }

    /**
     * The default board is wider than the palette: its title and bottom bars keep marginEnd free at the
     * end, so their buttons stay over the palette.
     */
    public void updateDefaultBoardMarginEnd(int marginEnd) {
        for (View bar : new View[]{binding.courseTitleContainer, binding.courseBottomContainer}) {
            // The cast requires the bars' parent to give margin layout params; layout params are
            // set again only when the margin really changes, so equal values cause no new layout
            // pass.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bar.getLayoutParams();
            if (lp.getMarginEnd() != marginEnd) {
                lp.setMarginEnd(marginEnd);
                bar.setLayoutParams(lp);
            }
        }
    }

    /** The zoom button shows "minimise" while the window is zoomed, else "enlarge". */
    public void setZoom(boolean isZoom) {
        if (getMZoomCourseIv() != null) {
            getMZoomCourseIv().setImageResource(isZoom ? R.drawable.vclass_window_minimized_selected : R.drawable.vclass_window_amplification_selected);
        }
    }

    /** The page the board turns to once its writing has loaded. */
    public void setWritingBoardPage(float page) {
        panelView.setWritingBoardPage(page);
    }

    /** Loads the saved writing of the board and shows the given page, without a signal. */
    public void loadWritingBoard(File file, float page) {
        panelView.loadWritingBoard(file, DoodleView.LoadCourseMode.Default, page, false);
    }

    public void updateExportCourseIconVisibility(boolean isVisible) {
        // The export icon and its divider always share one visibility; each is null-checked
        // because either may be missing from the title layout.
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        if (getMExportCourseIv() != null) getMExportCourseIv().setVisibility(visibility);
        if (getMExportCourseDivide() != null) getMExportCourseDivide().setVisibility(visibility);
    }

    public void hideOtherView() {
        // Hides the title bar, bottom bar, watermark and page preview; nothing here shows them
        // again.
        binding.courseTitleContainer.setVisibility(View.GONE);
        binding.courseBottomContainer.setVisibility(View.GONE);
        binding.waterMarkV.setVisibility(View.GONE);
        previewView.setVisibility(View.GONE);
    }

    public View courseContentView() {
        return contentView;
    }

    public PanelView getPanelView() {
        return panelView;
    }

    /**
     * Returns the same panel as getPanelView.
     */
    public PanelView getDoodleView() {
        return panelView;
    }

    public FrameLayout getVideoContainer() {
        return videoContainer;
    }

    public CoursewarePreviewView getPreviewView() {
        return previewView;
    }

    public PPTWebView getWebView() {
        return webView;
    }

    public PPTX5WebView getX5WebView() {
        return x5WebView;
    }

    public float getProportion() {
        return proportion;
    }

    /** Width over height of the board, e.g. 1000 / 600 ≈ 1.67. */
    public void setProportion(float proportion) {
        this.proportion = proportion;
        // The panel also gets the window id with the proportion, as the board id.
        panelView.setBoardId(getWid(), proportion);
    }

    public int getWorldWH() {
        return worldWH;
    }

    public void setWorldWH(int heightNum) {
        // Stores the height and gives the panel a world 1 board wide and heightNum boards high; 5
        // gives a 1 by 5 world.
        worldWH = heightNum;
        panelView.setWorldWH(1, heightNum);
    }

    /** The world is as many boards high as there are pages. */
    public void setWorldWH() {
        setWorldWH(panelView.getTotalPage());
    }

    public void setPanelPage(int pages) {
        panelView.setTotalPage(pages);
    }

    public int getPage() {
        // The panel page is a float and is truncated here, so 2.7 reads as page 2.
        return (int) panelView.getPage();
    }

    /** The page arrives as text such as "3" or "3.0"; other text leaves the page unchanged. */
    public void setPage(String page) {
        try {
            panelView.setPage(Float.parseFloat(page));
        } catch (NumberFormatException e) {
            LogUtils.w(TAG, "setPage wid = %d, page = %s", getWid(), page);
        }
    }

    public int getStep() {
        return step;
    }

    /** Until refreshCurrentPageAndStep has run once, the step is also kept for the refresh. */
    public void setStep(int step) {
        // The step is always stored for getStep; the copy for the one-time refresh is made only
        // while isSyncRefresh is true.
        if (isSyncRefresh) {
            syncStep = step;
        }
        this.step = step;
    }

    public int getSyncPage() {
        return syncPage;
    }

    public void setSyncPage(int syncPage) {
        this.syncPage = syncPage;
    }

    public int getSyncStep() {
        return syncStep;
    }

    public void setSyncStep(int syncStep) {
        this.syncStep = syncStep;
    }

    public boolean isJumpPage() {
        return jumpPage;
    }

    public void setJumpPage(boolean jumpPage) {
        this.jumpPage = jumpPage;
    }

    public float getGoPage() {
        return goPage;
    }

    /** An HTML PPT jumps in its page; other courses scroll the board to the page. */
    public void setGoPage(float page) {
        goPage = page;
        if (isPPTHtmlCourse()) {
            // Rounds to the nearest page: 2.4 gives 2 and 2.5 gives 3. The rounded page is set on
            // the panel, recorded for the sync refresh while isSyncRefresh holds, and sent as a
            // broadcast jump.
            int target = Math.round(page);
            panelView.setPage(target);
            if (isSyncRefresh) {
                syncPage = target;
            }
            sendPPTCmdToH5("JUMP_TO_ANIM", target, -1);
        } else {
            // Boards and pictures get the unrounded value, so a fractional page scrolls partway.
            panelView.setGoPage(page);
        }
        // Refreshes the bottom bar text after either branch.
        setPageViewContent();
    }

    /**
     * Parses typed page text and clamps it to between 1 and the total: with 8 pages, "12" gives 8,
     * "0" or "-3" gives 1, and "4.5" stays 4.5. Unlike onUserGoPage, it always tells the listener,
     * also for an HTML PPT.
     */
    public void editPageCallback(String page) {
        try {
            float target = Float.parseFloat(page);
            int total = panelView.getTotalPage();
            if (target >= total) target = total;
            else if (target <= 0) target = 1f;
            setGoPage(target);
            if (panelViewListener != null) {
                panelViewListener.goPage(getWid(), target, getGroupId());
            }
        } catch (NumberFormatException e) {
            // Text that is not a number is only logged; the page, goPage and the listener are
            // untouched.
            LogUtils.e(TAG, "page conversion fail: %s", page);
        }
    }

    public String getSourceId() {
        return panelView.getSourceId();
    }

    public void setSourceId(String sourceId) {
        panelView.setSourceId(sourceId);
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
        // The name is also shown as the window title.
        setCourseTitle(sourceName);
    }

    public List<String> getCourseWarePath() {
        return courseWarePath;
    }

    public void setCourseWarePath(List<String> courseWarePath) {
        this.courseWarePath = courseWarePath;
        panelView.setCourseWarePath(courseWarePath);
    }

    public boolean getCourseSyncScroll() {
        return panelView.getCourseSyncScroll();
    }

    public void setCourseSyncScroll(boolean courseSyncScroll) {
        panelView.setCourseSyncScroll(courseSyncScroll);
    }

    public void setSyncDataListener(IDoodleViewSyncDataListener listener) {
        panelView.setSyncDataListener(listener);
    }

    public IDoodleViewSyncDataListener getSyncDataListener() {
        return panelView.getSyncDataListener();
    }

    /**
     * Wraps the Java listener in the Kotlin lambda the panel expects, which must return Unit; null
     * clears the panel's listener.
     */
    public void setBlackboardWritingLoadedListener(PanelViewData.IBlackboardWritingLoadedListener listener) {
        if (listener == null) {
            panelView.setBlackboardWritingLoadCompletedListener(null);
        } else {
            panelView.setBlackboardWritingLoadCompletedListener(() -> {
                listener.onBlackboardWritingLoaded();
                return Unit.INSTANCE;
            });
        }
    }

    public IPanelViewListener getDoodleViewListener() {
        return panelViewListener;
    }

    public void setDoodleViewListener(IPanelViewListener listener) {
        // Kept here as well because onUserGoPage, editPageCallback and setCourse call it directly.
        panelViewListener = listener;
        panelView.setPanelViewListener(listener);
    }

    public int getDefaultBlackboardColor() {
        return defaultBlackboardColor;
    }

    public void setDefaultBlackboardColor(int color) {
        // The stored colour is not reapplied later; loadUrl sets the panel background to
        // transparent without changing this field.
        defaultBlackboardColor = color;
        panelView.setBackgroundColor(color);
    }

    public Bitmap getLaserBitmap() {
        return laserBitmap;
    }

    public void setLaserBitmap(Bitmap laserBitmap) {
        this.laserBitmap = laserBitmap;
        panelView.setLaserBmp(laserBitmap);
    }

    public void setPeerLaser(String peerLaser) {
        panelView.setPeerLaser(peerLaser);
    }

    public Integer getFunction() {
        return function;
    }

    public void setFunction(Integer id) {
        function = id;
        panelView.setFunction(id);
    }

    public Integer getShape() {
        return shape;
    }

    public void setShape(Integer shapeId) {
        // A null shape is stored but leaves the panel's current shape as it is.
        shape = shapeId;
        if (shapeId != null) {
            panelView.setShape(shapeId);
        }
    }

    public void setLineType(int lineType, boolean isFillShape) {
        panelView.setLineType(lineType, isFillShape);
    }

    public float getPenSize() {
        return panelView.getMPenSize();
    }

    public void setPenSize(float penSize) {
        panelView.setPenSize(penSize);
    }

    public Float getTextSize() {
        return panelView.getMTextSize();
    }

    /** A missing size gives 18; the size applies at once while the text tool is in use. */
    public void setTextSize(Float textSize) {
        float size = textSize == null ? 18f : textSize;
        panelView.setMTextSize(size);
        if (panelView.getMDoodlePen() == DoodlePen.TEXT) {
            panelView.setSize(size);
        }
    }

    public int getPenColor() {
        return panelView.getMPenColor();
    }

    /** The pen colour without the highlighter's transparency, or null for a solid colour. */
    public Integer getNoneFluorescenceEffectColor() {
        return panelView.getNoneFluorescenceEffectColor();
    }

    /** New shapes take the pen's size and colour. */
    public void setGeometrySizeColorSameWithPen() {
        panelView.setSize(panelView.getMPenSize());
        panelView.setColor(new DoodleColor(panelView.getMPenColor()));
    }

    /**
     * function 1 sets the pen colour and picks the pen; any other value does so for text. A
     * missing colour changes nothing.
     */
    public void setPenColor(Integer color, int function) {
        if (color == null) return;
        if (function == 1) {
            panelView.setMPenColor(color);
            panelView.setFunction(R.id.itemToolsPen);
        } else {
            panelView.setMTextColor(color);
            panelView.setFunction(R.id.itemToolsText);
        }
    }

    /** In the nine-grid layout only colour and size change; otherwise the pen is also picked. */
    public void setRandomPenColorAndMinPenSize(int penColor, float penSize, boolean nineGrids) {
        panelView.setMPenColor(penColor);
        panelView.setPenSize(penSize);
        if (!nineGrids) {
            panelView.setFunction(R.id.itemToolsPen);
        }
    }

    public void setPen(DoodlePen pen) {
        // Sets both the panel's stored pen and its current pen.
        panelView.setMDoodlePen(pen);
        panelView.setPen(pen);
    }

    public void setDoodleViewEnableDraw(boolean enableDraw) {
        panelView.setEnableDraw(enableDraw);
    }

    @Override
    public void onHaveAuthorized() {
        // With control granted, each existing web view receives touch dispatch only if the class
        // config lets it control PPT steps; either web view may still be null.
        panelView.onHaveAuthorized();
        if (x5WebView != null) x5WebView.setDispatch(ClassConfigManager.Companion.isControlPPTNext());
        if (webView != null) webView.setDispatch(ClassConfigManager.Companion.isControlPPTNext());
    }

    @Override
    public void unAuthorized() {
        // Losing control stops touch dispatch to both web views, whatever the config says.
        panelView.unAuthorized();
        if (x5WebView != null) x5WebView.setDispatch(false);
        if (webView != null) webView.setDispatch(false);
    }

    public void groupPage(boolean isFollowTeacher) {
        panelView.groupPage(isFollowTeacher);
    }

    public void undo() {
        panelView.panelUndo();
    }

    public void restore() {
        panelView.panelRestore();
    }

    public boolean isUndo() {
        return panelView.canUndo();
    }

    public boolean isRedo() {
        return panelView.canRedo();
    }

    public void clearCurrentPageData() {
        panelView.clearCurrentPageData();
    }

    public void clearAll() {
        panelView.clear();
    }

    public void release(long userId) {
        panelView.release(userId);
    }

    public void synPanelData(long uid) {
        panelView.syncFromUid(uid);
    }

    public void forcedSynPanelData(long uid) {
        panelView.forcedSyncFromUid(uid);
    }

    public void putCourseImageToBlackBoard(List<String> imgUrls) {
        panelView.putCourseImageToBlackBoard(imgUrls);
    }

    public int getItemCount() {
        return panelView.getItemCount();
    }

    public void saveCourse(String filePath, DoodleInterface.CourseSaveListener listener) {
        panelView.saveWritingBoard(filePath, listener);
    }

    /** Loads a saved board and goes back to its first page. */
    public void setCourse(File file, DoodleView.LoadCourseMode loadMode) {
        // The panel is passed as the target of its own load. The page and page number are then
        // reset to 1 and the listener is told, so other clients also see page 1.
        panelView.setCourse(file, loadMode, panelView);
        panelView.setPage(1f);
        panelView.setPageNum(1f);
        if (panelViewListener != null) {
            panelViewListener.goPage(getWid(), 1f, getGroupId());
        }
    }

    public void setBitmap(Bitmap bitmap) {
        panelView.setBitmap(bitmap);
    }

    /**
     * Clears the board and then tears down both web view kinds. Load callbacks are detached before
     * each client is destroyed, and the bridge is removed before each view leaves the container
     * and is destroyed. Fields are set to null so the next loadUrl builds fresh objects. The
     * preload list is emptied last.
     */
    public void removeAll() {
        panelView.removeAll();
        if (x5WebClient != null) {
            x5WebClient.setMOnLoadStateCallback(null);
            x5WebClient.destroy();
            x5WebClient = null;
        }
        if (x5WebView != null) {
            x5WebView.removeJavascriptInterface(JS_INTERFACE_NAME);
            webViewContainer.removeView(x5WebView);
            x5WebView.destroy();
            x5WebView = null;
        }
        if (webClient != null) {
            webClient.setMOnLoadStateCallback(null);
            webClient.destroy();
            webClient = null;
        }
        if (webView != null) {
            webView.removeJavascriptInterface(JS_INTERFACE_NAME);
            webViewContainer.removeView(webView);
            webView.destroy();
            webView = null;
        }
        clearPPTPreloadList();
    }

    // ---- HTML PPT ----

    public String getPptHost() {
        return panelView.getPPTHost();
    }

    public boolean getPptLoadEnded() {
        return pptLoadEnded;
    }

    public void setPptLoadEnded(boolean pptLoadEnded) {
        // The flag is mirrored into the panel so both read the same load state.
        this.pptLoadEnded = pptLoadEnded;
        panelView.setPPTLoaded(pptLoadEnded);
    }

    public void setPPTLoad() {
        // Sets the draw flag on whichever web client exists; with neither, nothing happens.
        if (x5WebClient != null) x5WebClient.setPPTDraw(true);
        if (webClient != null) webClient.setPPTDraw(true);
    }

    public List<String> getPptPreloadList() {
        return pptPreloadList;
    }

    public void setPPTPreloadList(List<String> list) {
        // Copies the contents so later changes to the caller's list do not reach this one.
        pptPreloadList.clear();
        pptPreloadList.addAll(list);
    }

    public void clearPPTPreloadList() {
        pptPreloadList.clear();
    }

    public void reloadWebView() {
        // Reloads whichever web view exists; it is a no-op before the first loadUrl.
        if (x5WebView != null) x5WebView.reload();
        if (webView != null) webView.reload();
    }

    public void pptWindowSync(PPTH5Entry pptH5) {
        // The entry is turned into JSON with Gson and handed to the page script, and jumpPage is
        // set even when no web view exists yet.
        callJs(GsonUtils.toJSONString(pptH5));
        jumpPage = true;
        LogPathUtils.LogIsPPT_I(TAG, " pptCmdToWindow " + getWid() + ", " + pptH5.getCategory() + ", " + pptH5.getAction());
    }

    /** The board is redrawn; an HTML PPT jumps to its page and step without broadcasting. */
    public void refreshClassRoom() {
        // An HTML PPT jumps to the current page and step with broadcast 0, so only this client
        // moves. Boards reset their page number to the current page.
        if (isPPTHtmlCourse()) {
            sendPPTCmdToH5("JUMP_TO_ANIM_NO_BROADCAST", getPage(), step, 0);
        } else {
            panelView.setPageNum(panelView.getPage());
        }
    }

    /**
     * Fires only when a page of at least 1 and a step of at least 0 were kept; both are reset to
     * -1 either way, and after it fired setStep and setGoPage stop keeping them.
     */
    public void refreshCurrentPageAndStep() {
        // Needs both a kept page of at least 1 and a kept step of at least 0: page 3 with step 0
        // jumps, while page 3 with step -1 only resets. The jump is sent with broadcast 0 so other
        // clients are not moved.
        if (syncPage >= 1 && syncStep >= 0) {
            isSyncRefresh = false;
            LogPathUtils.LogIsPPT_I(TAG, " refreshCurrentPageAndStep " + syncPage + ", " + syncStep);
            sendPPTCmdToH5("JUMP_TO_ANIM_NO_BROADCAST", syncPage, syncStep, 0);
        }
        syncPage = -1;
        syncStep = -1;
    }

    private void sendPPTCmdToH5(String cmd, int slide, int step) {
        // Commands without an explicit flag are broadcast (1).
        sendPPTCmdToH5(cmd, slide, step, 1);
    }

    private void sendPPTCmdToH5(String cmd, int slide, int step, int isBroadcast) {
        // Sent to whichever web views exist; if none exist yet, the command is dropped.
        if (x5WebView != null) x5WebView.sendPPTCmdToH5(cmd, slide, step, isBroadcast);
        if (webView != null) webView.sendPPTCmdToH5(cmd, slide, step, isBroadcast);
    }

    private void callJs(String json) {
        if (x5WebView != null) x5WebView.callJs(json);
        if (webView != null) webView.callJs(json);
    }

    @Override
    public void loadUrl(String url) {
        LogPathUtils.LogIsPPT_I(TAG, " loadCurrentPPTWebView " + getWid() + " - " + url);
        loadFailureView.setVisibility(View.GONE);
        panelView.setBackgroundColor(Color.TRANSPARENT);
        if (jsToNative == null) {
            jsToNative = new BaseJsToNative();
        }
        if (ClassConfigManager.Companion.isUseSystemWebView()) {
            if (webView == null) {
                webView = new PPTWebView(getContext());
                // Added with MATCH_PARENT to the web view container, under the panel container.
                webViewContainer.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                PPTWebViewDefaultSettings.getInstance().setSettings(webView);
                webView.setWebChromeClient(new PPTWebViewChromeClient(webView));
                webClient = new PPTWebClient(getActivity(), webView);
                webClient.setMOnLoadStateCallback(new PPTWebClient.IOnLoadStateCallback() {
                    @Override
                    public void onStartPage(android.webkit.WebView view, String url) {
                    }

                    @Override
                    public void onFishPage(String url) {
                        // A finished load hides the failure view that onRefreshFail may have
                        // shown.
                        loadFailureView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadError(long startTime, android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceError error) {
                        // Single load errors are only logged; the failure view appears only when
                        // the client reports onRefreshFail.
                        LogPathUtils.LogIsPPT_W(TAG, " loadCurrentPPTWebView fail: " + (request == null ? "" : request.getUrl()));
                    }

                    @Override
                    public void onRefreshFail(android.webkit.WebView view, String mUrl) {
                        showLoadFailure(mUrl);
                    }

                    @Override
                    public void onRefresh(int index) {
                    }
                });
                webView.setWebViewClient(webClient);
                // The system web view also keeps a reference to its own client.
                webView.setMWebClient(webClient);
                jsToNative.setListener(new PPTJsToNative(), webView);
                webView.addJavascriptInterface(jsToNative, JS_INTERFACE_NAME);
                // At creation, touch dispatch needs both control permission and the config flag,
                // the same rule onHaveAuthorized applies later.
                webView.setDispatch(haveControlPermission(false) && ClassConfigManager.Companion.isControlPPTNext());
            }
            webClient.setUrl(url);
        } else {
            if (x5WebView == null) {
                x5WebView = new PPTX5WebView(getContext());
                webViewContainer.addView(x5WebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                X5WebViewDefaultSettings.INSTANCE.setSettings(x5WebView);
                x5WebView.setWebChromeClient(new PPTX5WebView.ProcessWebChromeClient());
                x5WebClient = new PPTX5WebClient(getActivity(), x5WebView);
                x5WebClient.setMOnLoadStateCallback(new PPTX5WebClient.IOnLoadStateCallback() {
                    @Override
                    public void onStartPage(com.tencent.smtt.sdk.WebView wvPPT, String url) {
                    }

                    @Override
                    public void onFishPage(String url) {
                        loadFailureView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadError(long loadUrlTime, com.tencent.smtt.sdk.WebView view, com.tencent.smtt.export.external.interfaces.WebResourceRequest request, com.tencent.smtt.export.external.interfaces.WebResourceError error) {
                        // Like the system branch, errors are only logged here; onRefreshFail
                        // decides when to show the failure view.
                        LogPathUtils.LogIsPPT_W(TAG, " loadCurrentPPTWebView fail: " + (request == null ? "" : request.getUrl()));
                    }

                    @Override
                    public void onRefresh(int refreshCount) {
                    }

                    @Override
                    public void onRefreshFail(com.tencent.smtt.sdk.WebView wvPPT, String mUrl) {
                        showLoadFailure(mUrl);
                    }
                });
                x5WebView.setWebViewClient(x5WebClient);
                jsToNative.setListener(new PPTJsToNative(), x5WebView);
                x5WebView.addJavascriptInterface(jsToNative, JS_INTERFACE_NAME);
                x5WebView.setDispatch(haveControlPermission(false) && ClassConfigManager.Companion.isControlPPTNext());
                x5WebView.post(new ActivityRunnable(x5WebView, 20));
            }
            x5WebClient.setUrl(url);
        }
    }

    private android.app.Activity getActivity() {
        // Null when the context is not an Activity; the web clients are then built with null.
        return getContext() instanceof android.app.Activity ? (android.app.Activity) getContext() : null;
    }

    private void showLoadFailure(String url) {
        LogPathUtils.LogIsPPT_W(TAG, "loadCurrentPPTWebView onRefreshFail loadUrl fail = " + url);
        loadFailureView.setVisibility(View.VISIBLE);
        // The failure view is sized to the panel's current height so it covers the drawing area.
        loadFailureView.resizeFailureView(panelView.getHeight());
    }

    @Override
    public void updateIsSendTouchEventToWebView(boolean isSend, boolean isDispatch) {
        // Only isDispatch is applied, to each existing web view.
        if (x5WebView != null) x5WebView.setDispatch(isDispatch);
        if (webView != null) webView.setDispatch(isDispatch);
    }

    @Override
    public void superOnTouchEvent(MotionEvent event) {
        // Touches the panel passes on are sent to each existing web view, so the HTML page can
        // react to them.
        if (x5WebView != null) x5WebView.dispatchTouchEvent(event);
        if (webView != null) webView.dispatchTouchEvent(event);
    }

    @Override
    public void onFocusWidChange(long wid) {
        // Passed on to the course control listener only when one is set.
        if (getCourseControlListener() != null) {
            getCourseControlListener().onFocusWidChange(wid);
        }
    }

    // ---- pages ----

    @Override
    public void onPageChanged(int page) {
        // Keeps the preview's selection on the page the panel reports.
        previewView.setSelectedPage(page);
    }

    /** Shows "page/total" in the bottom bar. */
    @Override
    public void setPageViewContent() {
        if (pageTv != null) {
            // Shows the panel's whole-number page over the total, e.g. 3/12; nothing happens
            // before initCourseBottom has created the text view.
            pageTv.setText(panelView.getIntegerPage() + "/" + panelView.getTotalPage());
        }
    }

    @Override
    public void onDownloadSuccess(boolean isSuccess) {
        // A failed download shows the failure view sized to the panel; a success hides it.
        loadFailureView.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
        if (!isSuccess) {
            loadFailureView.resizeFailureView(panelView.getHeight());
        }
    }

    @Override
    public void onNeedRefreshPanel(boolean isNeed, int index) {
    }
}
