/*
 * Builds and drives one blackboard panel. It inflates the panel layout, puts a DoodleView in it
 * for drawing and a web view for HTML courseware, and routes title-bar, bottom-bar, touch and
 * pinch events to listener interfaces that the host sets. Courseware is tracked in two parallel
 * structures: mCoursewarePath holds each page's source path, and mCourseware holds either a
 * downloaded local path or the loadWait placeholder. filter picks the current page and its
 * neighbours, downloads missing pages on worker threads and pushes the updated list to the
 * DoodleView on the UI thread. onReady sets isOnRedry, and page loading waits for that flag.
 * removeAll tears the panel down and sets isRemove.
 */
package app.cylania.videoclass.module

import ai.velmerel.kit.data.doodle.DoodleInterface
import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.IDoodleListener
import ai.velmerel.kit.data.doodle.IOperationListener
import ai.velmerel.kit.data.doodle.Operation
import ai.velmerel.kit.data.doodle.bean.UserTip
import ai.velmerel.kit.data.doodle.control.DoodleStackBean
import ai.velmerel.kit.data.doodle.control.authentication.Administrator
import ai.velmerel.kit.data.doodle.core.IDoodle
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.core.IDoodleSelectableItem
import ai.velmerel.kit.data.doodle.effect.DoodleColor
import ai.velmerel.kit.data.doodle.effect.DoodlePen
import ai.velmerel.kit.data.doodle.effect.DoodleShape
import ai.velmerel.kit.data.doodle.effect.DoodleStrokeStyle
import ai.velmerel.kit.data.doodle.items.DoodleBitmap
import ai.velmerel.kit.data.doodle.utils.image.ImageUtils
import ai.velmerel.sdk.utils.ExceptionUtils

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Environment
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.AppContext
import app.cylania.base.web.BaseJsToNative
import app.cylania.course.entry.ClassConfigManager
import app.cylania.thread.ThreadData
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.AndroidHelper
import app.cylania.utils.BitmapUtils
import app.cylania.utils.DialogUtils
import app.cylania.utils.FileUtils
import app.cylania.utils.GradientTextView
import app.cylania.utils.GsonUtils
import app.cylania.utils.LanguageUtil
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.ScreenUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils
import app.cylania.utils.UIUtils
import app.cylania.utils.UriUtils
import app.cylania.utils.download.DownloadFile
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.listener.IDoodleViewSyncDataListener
import app.cylania.videoclass.module.courseware.CourseDownloadTask
import app.cylania.videoclass.module.courseware.CoursewareConnectFailureView
import app.cylania.videoclass.view.PPTVideoContainerView
import app.cylania.videoclass.view.PanelRelativeLayout
import app.cylania.videoclass.view.courseware.BlackBoardMenuManager
import app.cylania.videoclass.view.pptwebview.PPTH5Entry
import app.cylania.videoclass.view.pptwebview.PPTJsToNative
import app.cylania.videoclass.view.pptwebview.PPTX5WebClient
import app.cylania.videoclass.view.pptwebview.PPTX5WebView
import app.cylania.videoclass.view.pptwebview.X5WebViewDefaultSettings
import app.cylania.videoclass.view.watermark.WaterMarkView
import app.cylania.workspace.ui.ScaleGestureDetector

import com.velmerel.account.NeuAccount
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebView

import java.io.File
import java.text.DecimalFormat

import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * 图片偏移比例参数
 */
const val IMAGE_OFFSET = 0.012820513f

/**
 * 画笔昵称展示时长，两秒后隐藏
 */
const val PEN_NICK_NAME_DISPLAY_TIME = 2000L


/**
 * The constructor inflates and wires the whole panel, so it must run on the UI thread with a live
 * Activity. wid identifies the board and drives many layout choices: default board versus small
 * window, and the 809/-1 case. downloadFile fetches courseware files; while it is null, no
 * courseware or course image is downloaded. The class registers itself as the doodle, click,
 * scale, course-load and operation listener, so all of those callbacks come back to this object.
 */
class PanelViewData(
    context: Activity,
    wid: Long,
    groupId: Long,
    waterMarkAlpha: Float = 0.1f,
    downloadFile: DownloadFile?
) : IDoodleListener, View.OnClickListener, ScaleGestureDetector.OnScaleGestureListener,
    DoodleInterface.CourseLoadListener, IOperationListener {

    /**
     * Called from onCourseLoaded only when the loaded course belongs to the local user.
     */
    var blackboardWritingLoadedListener: IBlackboardWritingLoadedListener? = null
    private val TAG = "PanelViewData"
    /**
     * The integer page for which onPageChanged last ran filter. It starts at -1, so the first page
     * change always triggers a download pass.
     */
    private var num = -1

    // 关联课件文件下载信息
    var downloadFile: DownloadFile? = downloadFile
    /**
     * Counts DoodleBitmap items, going up in onItemCreate and down in onItemDelete. setBitmap uses
     * it as the default grid slot, and addCourseImages uses it as the first slot, so new images
     * are placed after the ones already on the board.
     */
    var currentBitmapCount = 0
    /**
     * Stays false until onReady gets a non-null doodle. Until then, onPageChanged does nothing,
     * setGoPage skips setPageNum and filter, and setCourseWarePath does not reload the current
     * page.
     */
    private var isOnRedry = false

    var videoPageInPpt = -1
    var isJumpPage = false
    /**
     * Pen and size are stored here as well as passed to the DoodleView, so onReady can apply them
     * again once the view is ready.
     */
    private var mDoodlePen = DoodlePen.BRUSH
    private var mPenSize = 2.0f
    var mTextSize = 18.0F
    /**
     * Board size in pixels, filled in by onHaveAuthorized. onScale compares it with the captured
     * view size to detect that the panel already fills the board.
     */
    private var mBoardWidth = 0f
    private var mBoardHeight = 0f
    private var isZoom = true
    private var mZoomType = 1
    fun getZoomType(): Int {
        return mZoomType
    }

    fun setZoomType(type: Int) {
        mZoomType = type
    }

    private var decimal = -1
    private var mWid = wid
    var mGroupId = groupId
    /**
     * Nullable because removeAll clears it. The methods that check it for null do nothing after
     * teardown.
     */
    private var mContext: Activity? = context
    private var mType = ""
    private var mExpireTime = ""
    private var mLaserColor: Int? = ContextCompat.getColor(context, R.color.color_pen_green)
    private var mDecimalFormat = DecimalFormat("0.0")

    /**
     * Path of the language-specific loading image under the app's external pictures directory. It
     * serves two purposes: it is the placeholder image given to the DoodleView, and inside
     * mCourseware it marks a page whose file is not downloaded yet.
     */
    private var loadWait =
        if (!AndroidApiAdapter.getIsCn()) context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath + "/baseLoadCourse/loadCourseEn.png" else context.getExternalFilesDir(
            Environment.DIRECTORY_PICTURES
        )?.absolutePath + "/baseLoadCourse/loadCourseCN.png"
    /**
     * One entry per courseware page, parallel to mCoursewarePath. setCourseWarePath creates it
     * once, filled with loadWait, and addArrList replaces entries with local file paths.
     */
    private var mCourseware: Array<String> = arrayOf()
    /**
     * Source path or URL for each page, in page order. Page n uses index n-1. For HTML courseware
     * the entry is the base of the URL loaded into the web view.
     */
    private var mCoursewarePath: ArrayList<String> = ArrayList()


    /**
     * The last page that notifyUserPage showed a toast for. It stops the same page from being
     * announced twice in a row, and -1 forces the next announcement.
     */
    private var pageShowNum = -1f
    private var pageShowTime: Long = 0
    /**
     * The page that onCourseLoaded jumps to after a course loads for the local user.
     */
    var writingBoardPage = 1F
    /**
     * Read by getTouchListener for multi-pointer events. When true, those events are not consumed
     * and reach the DoodleView; when false, they are consumed.
     */
    private var mIsScaling = false
    /**
     * True only while the mouse tool is selected in setFunction. In that mode, single-pointer
     * touches on HTML courseware go to the web view instead of the drawing layer.
     */
    var mIsSendTouchEventToWebView = false
    private var mRefreshIndex = 0

    /**
     * Created on the first loadCurrentPPTWebView call and reused afterwards, so the load-state
     * callbacks are registered only once.
     */
    private var baseWebClient: PPTX5WebClient? = null

    private val defaultColor = ContextCompat.getColor(context, R.color.color_pen_red)

    /**
     * Stays 0 until setPenColor or setRandomPenColorAndMinPenSize assigns a colour. null colours
     * fall back to defaultColor.
     */
    var mPenColor: Int = 0
    var mTextColor: Int = defaultColor


    /**
     * Depends on declaration order: mCoursewarePath is initialized above, so the DoodleView starts
     * with an empty courseware list.
     */
    private var mDoodleView: DoodleView? = DoodleView(context, mCoursewarePath.toList())
    private var mView: PanelRelativeLayout? = null

    private var mRlBgLine: RelativeLayout? = null
    private var mPPTWebView: PPTX5WebView? = null
    private var mPPTLoadFailureV: CoursewareConnectFailureView? = null
    private var mRelativeLayout: RelativeLayout? = null

    //水印view
    private var mWaterMarkView: WaterMarkView? = null

    // titleBar
    private var mTitle: TextView? = null
    private var mVideoInPPTContainer: PPTVideoContainerView? = null
    private var mTitleBar: View? = null
    private var mPageView: GradientTextView? = null
    private var mProgressBar: ProgressBar? = null
    private var mProgressBarTitle: TextView? = null
    private var mCloseView: ImageView? = null
    private var mHideView: ImageView? = null
    private var mZoomView: ImageView? = null
    private var alongItemView: ImageView? = null
    private var deleteItemView: ImageView? = null
    private var inverseItemView: ImageView? = null

    // bottomBar
    private var mBottomBar: View? = null
    private var pptPlayPrev: ImageView? = null
    private var pptPlayNext: ImageView? = null
    private var prev: View? = null
    private var next: View? = null

    private var mainPrev: View? = null
    private var mainNext: View? = null
    private var currentPage: TextView? = null
    private var allPage: TextView? = null
    private var pageLine: TextView? = null
    private var networkView: View? = null
    private var refreshBtn: TextView? = null

    /**
     * Set in init for every non-default board. showControlView only acts when it is true.
     */
    private var isSmallWindow = false

    /**
     * When true, filter does not load the HTML courseware page again. setPPTLoadEnded sets it from
     * outside, and init resets it to false.
     */
    private var isPPTLoaded = false

    /**
     * Total page count stored as an integer string, "100" until setPanelPage is called. onClick,
     * setWorldWH and editPageCallback parse it.
     */
    private var mPanelPage = "100"
    /**
     * Current page as a number string. Non-HTML pages keep the float form, such as "3.0" or "2.5";
     * HTML courseware stores the rounded integer, such as "3". Readers convert it with
     * toFloat().toInt().
     */
    private var mPage = "1.0"


    private var mPPTPreloadList: MutableList<String> = ArrayList()
    private var mScaleGestureDetector: ScaleGestureDetector? = null
    /**
     * Panel position, size and starting pinch span, captured at scale begin. They are passed
     * unchanged to every onScale callback and set back to zero at scale end.
     */
    private var mViewSelectWidth = 0f
    private var mViewSelectHeight = 0f
    private var mViewSelectX = 0f
    private var mViewSelectY = 0f
    private var beginX = 0f
    /**
     * Set only by removeAll. After that, addArrList stops updating the DoodleView, notifyUserPage
     * stays silent, undo and restore do nothing, and setBitmap shows no limit dialog.
     */
    private var isRemove = false

    private var mSourceId = "-1"
    private var mSourceName = ""
    private var mDoodleViewControlListener: DoodleViewControlListener? = null
    private var mIDoodleViewControlListener: IDoodleViewControlListener? = null
    private var mDoodleViewListener: DoodleViewListener? = null
    private var mDooleViewFocusChangeListener: DooleViewFocusChangeListener? = null
    var syncDataListener: IDoodleViewSyncDataListener? = null
    /**
     * Current animation step of the HTML courseware page, used when resending the page to the web
     * view.
     */
    private var mStep = 0

    // 网络恢复刷新黑板需要默认的页码和步数
    var syncPage = -1
    var syncStep = -1

    var loadPPTVideoListener: ILoadPPTVideListener? = null

    /**
     * Turned off by the first refreshCurrentPageAndStep that has a valid page and step. After
     * that, page and step are no longer recorded into syncPage and syncStep.
     */
    private var isSyncRefresh = true

    /**
     * Hides the title bar, page labels and bottom bar, and clears the panel, container and
     * background-line backgrounds, so only the drawing layer shows.
     */
    fun hideOtherViiew() {
        mTitleBar!!.visibility = View.GONE
        currentPage!!.visibility = View.GONE
        allPage!!.visibility = View.GONE
        pageLine!!.visibility = View.GONE
        mBottomBar!!.visibility = View.GONE
        mView!!.setBackgroundColor(Color.TRANSPARENT)
        mRelativeLayout?.setBackgroundColor(Color.TRANSPARENT)
        mRlBgLine!!.setBackgroundColor(Color.TRANSPARENT)
    }

    fun clearPPTPreloadList() {
        mPPTPreloadList.clear()
    }


    /**
     * Returns 0 once removeAll has cleared the DoodleView.
     */
    val itemCount: Int
        get() {
            LogUtils.i(TAG, " WhiteBoard getItemCount ")
            return mDoodleView?.itemCount ?: 0
        }

    /**
     * HTML courseware switches the DoodleView to draw-only mode. Other types are left as they are.
     */
    private fun setDooleViewFunctionWhenTypeSet() {
        if (FileUtils.isPPTHtml(mType)) {
            mDoodleView?.setOnlyDraw(true)
        }
    }

    fun setPage(page: String) {
        mPage = page
    }

    /**
     * Also writes the page label: the default board shows "page/total" in mPageView, and other
     * boards fill the separate current and total views. For example, mPage "3.5" with mPanelPage
     * "12" becomes "3/12", because the fraction is dropped.
     */
    fun getCurrentPage(): String {
        val page = mPage.toFloat().toInt()
        if (ConstantUtils.isDefaultBoard(mWid)) {
            mPageView!!.setText("$page/$mPanelPage")
        } else {
            currentPage!!.text = "$page"
            allPage!!.text = "$mPanelPage"
        }
        return "$page/$mPanelPage"
    }

    fun getPage(): Float {
        return mPage.toFloat()
    }

    var width = 0
    var height = 0


    /**
     * Order matters: the DoodleView callbacks are set first, then the layout is inflated, every
     * view is looked up and initView runs. initView dereferences those views with !!, so it must
     * follow the lookups.
     */
    init {
        mDoodleView?.setDoodleInitialCallback(this)

        // 自定义消息回调
        mDoodleView?.setOperationListener(this)
        mDoodleView?.setTypeface(AndroidApiAdapter.getDoodleTypeface())
        // Sets a default world size; setWorldWH later sets it again with the page count.
        mDoodleView?.setWorldWH(1, null)
        mView =
            LayoutInflater.from(context).inflate(R.layout.vclass_item_panel, null) as PanelRelativeLayout
        mRlBgLine = mView!!.findViewById(R.id.rlBgLine)
        mPPTWebView = mView!!.findViewById(R.id.pptwebview)
        mPPTLoadFailureV = mView!!
            .findViewById(R.id.pptCourseFailureV)
        mRelativeLayout = mView!!.findViewById(R.id.blackPanel)
        // Adding at index 0 places the drawing layer beneath the other children of blackPanel.
        mRelativeLayout?.addView(mDoodleView, 0)
        mWaterMarkView = mView!!.findViewById(R.id.panelWaterMark)
        mTitle = mView!!.findViewById<View>(R.id.vclass_item_panel_title) as TextView
        mVideoInPPTContainer = mView!!.findViewById(R.id.videoInPPTContainer)
        mTitleBar = mView!!.findViewById(R.id.titleBar)
        mPageView = mView!!.findViewById(R.id.vclass_item_panel_page)
        mProgressBar = mView!!
            .findViewById<View>(R.id.vclass_item_panel_progressBar) as ProgressBar
        mProgressBarTitle = mView!!
            .findViewById<View>(R.id.vclass_item_panel_progressBar_title) as TextView
        mCloseView = mView!!.findViewById(R.id.vclass_item_panel_close)
        mHideView = mView!!.findViewById(R.id.vclass_item_panel_hide)
        mZoomView = mView!!.findViewById(R.id.vclass_item_panel_zoom)
        mBottomBar = mView!!.findViewById(R.id.bottomBar)
        pptPlayPrev = mView!!.findViewById(R.id.pptplayprev)
        pptPlayNext = mView!!.findViewById(R.id.pptplaynext)
        prev = mView!!.findViewById(R.id.prev)
        next = mView!!.findViewById(R.id.next)

        mainPrev = mView!!.findViewById(R.id.mainPrev)
        mainNext = mView!!.findViewById(R.id.mainNext)
        currentPage = mView!!.findViewById(R.id.vclass_item_panel_currentPage)
        allPage = mView!!.findViewById(R.id.vclass_item_panel_allPage)
        pageLine = mView!!.findViewById(R.id.vclass_item_panel_pageLine)
        networkView = mView!!.findViewById(R.id.networkConnectionFailLayout)
        refreshBtn = mView!!.findViewById(R.id.refresh_network)
        mView!!.findViewById<TextView>(R.id.widTv).setText(wid.toString())
        initView()
        mDoodleView?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FF2C2C2C))
        // 小黑板显示Title
        if (!ConstantUtils.isDefaultBoard(wid)) {
            this.isSmallWindow = true
            mTitleBar!!.setVisibility(View.VISIBLE)
            currentPage!!.setVisibility(View.VISIBLE)
            allPage!!.setVisibility(View.VISIBLE)
            pageLine!!.setVisibility(View.VISIBLE)
            mBottomBar!!.visibility = View.VISIBLE
            mBottomBar!!.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FF383838))
            mTitleBar!!.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FF383838))
            mView!!.setBackgroundColor(ContextCompat.getColor(context, R.color.color_2C2C2C))
            mRelativeLayout?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_000000))
        }

        // 非平板的默认白板：上一页按钮放在下一页按钮之前
        if (ConstantUtils.isDefaultBoard(wid) && !PhoneDataManager.isPad(mContext)) {
            val layoutParams = mainPrev!!.layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.START_OF, mainNext!!.id)
            layoutParams.marginEnd = AndroidHelper.dp2px(context, R.dimen.dp_28).toInt()
            mainPrev!!.layoutParams = layoutParams
        }

        // For these two wids the same chrome is hidden and the backgrounds made transparent,
        // overriding the small-window setup above.
        if (wid == 809L || wid == -1L) {
            mTitleBar!!.setVisibility(View.GONE)
            currentPage!!.setVisibility(View.GONE)
            allPage!!.setVisibility(View.GONE)
            pageLine!!.setVisibility(View.GONE)
            mBottomBar!!.visibility = View.GONE
            mView!!.setBackgroundColor(Color.TRANSPARENT)
            mRelativeLayout?.setBackgroundColor(Color.TRANSPARENT)
        }
        // Edit rights in the DoodleView are tied to the signed-in account's uid.
        mDoodleView?.setAuthentication(Administrator(NeuAccount.getUid()))
        mPageView?.setStartColor(ContextCompat.getColor(context, R.color.color_737477))
        mPageView?.setEndColor(ContextCompat.getColor(context, R.color.color_737477))
        isPPTLoaded = false
        LogUtils.i(
            TAG,
            "isGeometricFigureEdit = %b, isPictureRotation = %b, isElementRotation = %b",
            ClassConfigManager.isGeometricFigureEdit,
            ClassConfigManager.isPictureRotation,
            ClassConfigManager.isElementRotation
        )
        // Geometry dragging, picture rotation and element rotation follow the class configuration
        // that was logged just above.
        mDoodleView?.settings()?.apply {
            setDragPathPointOpened(ClassConfigManager.isGeometricFigureEdit) // 拖拽图形点 true是开启

            setImageRotatedHandlerOpened(ClassConfigManager.isPictureRotation) // 设置图片是否旋转

            setRotateHandlerOpened(ClassConfigManager.isElementRotation)

            rotateHandlerPicture(R.drawable.svg_geometry_rotate)

            // 设置板书优化
            setBitmapOptimize(ConstantUtils.isBitmapOptimize)
        }

    }

    /**
     * Reads the lateinit laser bitmap, so it fails if setLaserBitmap has not been called yet.
     */
    fun getLaserBitmap(): Bitmap? {
        return mLaserBitmap
    }

    fun getLaserColor(): Int? {
        return mLaserColor
    }

    fun getSourceName(): String {
        return mSourceName
    }

    fun setSourceName(sourceName: String) {
        mSourceName = sourceName
        mTitle!!.text = sourceName
    }

    /**
     * The new params copy only the width and height of the old ones. Earlier rules and margins are
     * replaced by bottom-end alignment, a 12dp bottom margin and the given end margin.
     */
    fun setMainNextMarginEnd(marginEnd: Int) {
        if (null == mContext) {
            return
        }
        val mainNextLayoutParams = RelativeLayout.LayoutParams(
            mainNext!!.layoutParams
        )
        mainNextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        mainNextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        mainNextLayoutParams.marginEnd = marginEnd
        mainNextLayoutParams.bottomMargin =
            UIUtils.dp2px(mContext, 12F).toInt()
        mainNext!!.layoutParams = mainNextLayoutParams
    }

    /**
     * Same rebuild as setMainNextMarginEnd but anchored bottom-start. Any START_OF rule that init
     * added to mainPrev is not carried over.
     */
    fun setMainPrevMarginStart(marginStart: Int) {
        if (null == mContext) {
            return
        }
        val mainNextLayoutParams = RelativeLayout.LayoutParams(
            mainPrev!!.layoutParams
        )
        mainNextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        mainNextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
        mainNextLayoutParams.bottomMargin =
            UIUtils.dp2px(mContext, 12F).toInt()
        mainNextLayoutParams.marginStart = marginStart
        mainPrev!!.layoutParams = mainNextLayoutParams
    }

    fun setSourceId(mSourceId: String) {
        this.mSourceId = mSourceId
    }

    fun getSourceId(): String {
        return mSourceId
    }

    /**
     * Only HTML courseware changes the controls here. Unauthorized users lose the animation
     * buttons. Authorized users get the buttons when isControlView is set, and the DoodleView
     * switches to draw-only. For other types, button visibility stays as it was.
     */
    fun setType(type: String) {
        mType = type
        if (FileUtils.isPPTHtml(mType)) {
            if (!isAuthorized) {
                pptPlayPrev!!.visibility = View.GONE
                pptPlayNext!!.visibility = View.GONE
            } else {
                if (ClassConfigManager.isControlView) {
                    pptPlayPrev!!.visibility = View.VISIBLE
                    pptPlayNext!!.visibility = View.VISIBLE
                }
                setDooleViewFunctionWhenTypeSet()
            }
        }
    }

    fun getType(): String {
        return mType
    }

    fun getView(): View {
        return mView!!
    }

    /**
     * Falls back to the default board id after removeAll has cleared the DoodleView.
     */
    fun getWid(): Long {
        return mDoodleView?.wbid ?: ConstantUtils.getDefaultBoardWid()
    }

    /**
     * The default reads mPanelPage at call time, so calling setPanelPage first makes the world
     * height match the page count.
     */
    fun setWorldWH(heightNum: Int = mPanelPage.toInt()) {
        mDoodleView?.setWorldWH(1, heightNum)
    }

    fun setPanelPage(pages: Int) {
        mPanelPage = pages.toString()
    }

    fun getPanelPage(): String {
        return mPanelPage
    }

    /**
     * Non-students always have tool rights; students have them only when isUserTools is set.
     */
    private val isAuthorized: Boolean
        get() = !ConstantUtils.isStudent(ClassConfigManager.roleType) || ClassConfigManager.isUserTools

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        mContext?.let {
            mProgressBarTitle!!.text = it.getText(R.string.vclass_panelviewdata_progress_title)
            mScaleGestureDetector = ScaleGestureDetector(it, this)
        }
        if (mGroupId != 0L) {
            ClassDataManager.getInstance()
                .mDataCreateManager?.byGroupIdFindDataTransformWindowData(mGroupId)
                ?.getWindowDataByWId(
                    mWid
                )?.let {
                    if (it.isCopy) {
                        mCloseView!!.isEnabled = false
                        mCloseView!!.isClickable = false
                    }
                }
        }

        // 白板重新加载
        mPPTLoadFailureV?.connectFailureListener = (object :
            CoursewareConnectFailureView.IConnectFailureListener {
            // Retry hides the failure view and reloads the web view with the same page.
            override fun onRetry() {
                mPPTLoadFailureV?.visibility = View.GONE
                mPPTWebView?.reload()
            }
        })
        mCloseView!!.setOnClickListener(this)
        mHideView!!.setOnClickListener(this)
        mZoomView!!.setOnClickListener(this)
        pptPlayPrev!!.setOnClickListener(this)
        pptPlayNext!!.setOnClickListener(this)
        prev!!.setOnClickListener(this)
        next!!.setOnClickListener(this)

        mainPrev!!.setOnClickListener(this)
        mainNext!!.setOnClickListener(this)
        currentPage!!.setOnClickListener(this)
        // Dragging the title bar moves the whole panel through the control listener and gives this
        // board focus. Returning true consumes the touch.
        mTitleBar!!.setOnTouchListener { _, event ->
            if (mDoodleViewControlListener != null) mDoodleViewControlListener!!.moveView(
                mWid,
                event,
                mView!!
            )
            if (mDooleViewFocusChangeListener != null) mDooleViewFocusChangeListener!!.onFocusWidChangeFromPanel(
                mWid
            )
            true
        }
        // Any touch on the panel background gives this board focus and is consumed there.
        mView!!.setOnTouchListener { _, _ ->
            if (mDooleViewFocusChangeListener != null) mDooleViewFocusChangeListener!!.onFocusWidChangeFromPanel(
                mWid
            )
            true
        }
        // Touches on the drawing layer go through getTouchListener. A false result lets the
        // DoodleView handle the event itself.
        mDoodleView?.setOnTouchListener { _, event ->
            getTouchListener(event, true)
        }
        // Pinches on an embedded PPT video resize the panel the same way as pinches on the board,
        // but without the activity interception rules. They act only on non-default boards.
        mVideoInPPTContainer?.setScaleCallBackListener(object : PPTVideoContainerView.IScaleCallBackListener {
            override fun onScale(detector: ScaleGestureDetector?) {
                if (null != detector) {
                    if (null != mDoodleViewControlListener) {
                        if (!ConstantUtils.isDefaultBoard(mWid)) {
                            mDoodleViewControlListener!!.onScale(
                                mWid,
                                detector,
                                mViewSelectX,
                                mViewSelectY,
                                mViewSelectWidth,
                                mViewSelectHeight,
                                beginX,
                                false
                            )
                        }
                    }
                }
            }

            override fun onScaleBegin(detector: ScaleGestureDetector?) {
                beginX = detector?.currentSpan ?: 0f
                mViewSelectWidth = mView!!.layoutParams.width.toFloat()
                mViewSelectHeight = mView!!.layoutParams.height.toFloat()
                mViewSelectX = mView!!.x
                mViewSelectY = mView!!.y
            }

            override fun onScaleEnd(detector: ScaleGestureDetector?) {
                if (null != detector) {
                    if (null != mDoodleViewControlListener) {
                        if (!ConstantUtils.isDefaultBoard(mWid)) {
                            mDoodleViewControlListener!!.onScale(
                                mWid,
                                detector,
                                mViewSelectX,
                                mViewSelectY,
                                mViewSelectWidth,
                                mViewSelectHeight,
                                beginX,
                                true
                            )
                        }
                    }
                }
                beginX = 0f
                mViewSelectWidth = 0f
                mViewSelectHeight = 0f
                mViewSelectX = 0f
                mViewSelectY = 0f
            }
        })


        mVideoInPPTContainer?.setWid(mWid)



        // 集中管理BlackBoardMenuManager
        mDoodleView?.getActionMenu()?.contentView?.setBackgroundResource(R.drawable.vclass_blackboard_actionmenu_bg)
        // Adds three buttons to the selection action menu. The last one is the delete-item button.
        val mlist: MutableList<BlackBoardMenuManager> = ArrayList()
        mlist.add(BlackBoardMenuManager(3))
        mlist.add(BlackBoardMenuManager(4))
        mlist.add(BlackBoardMenuManager(BlackBoardMenuManager.ACTION_BTN_DELETEITEM))
        mDoodleView?.getActionMenu()?.addActionButton(mlist)
        mDoodleView?.settings()?.strokeStyle(if (ClassConfigManager.brushStroke) DoodleStrokeStyle.EMULATION else DoodleStrokeStyle.NORMAL)
        LogUtils.i(
            TAG,
            "brushStrokeMode=%d,value:1-兼容模式；2-非兼容模式 \n brushStroke=%b,value:true代表打开笔触 false代表关闭笔触:",
            ClassConfigManager.brushStrokeMode,
            ClassConfigManager.brushStroke
        )
        // Compatible emulation is turned on only when brushStrokeMode is 1.
        mDoodleView?.settings()?.openEmulationCompatibleMode(ClassConfigManager.brushStrokeMode == 1)
        // 重新下载当前页附近未加载的课件图片
        refreshBtn?.setOnClickListener {
            ThreadUtil.runOnThread {
                for (index in getLoadCourseImage(mPage.toFloat().toInt() - 1)) {
                    retryLoadShowPageCourse(mPage, index)
                }
            }
        }
    }

    // 自画板画布刷新
    fun refreshClassRoom() {
        if (FileUtils.isPPTHtml(mType)) {
            mPPTWebView?.sendPPTCmdToH5(
                "JUMP_TO_ANIM_NO_BROADCAST",
                mPage.toFloat().toInt(),
                mStep,
                0
            )
        } else {
            mDoodleView?.setPageNum(mPage.toFloat())
        }
    }

    fun setPPTMediaState(state: Boolean) {
        LogPathUtils.LogIsPPT_I(TAG, " setPPTMediaState $state")
        mPPTWebView?.sendPPTCmdOfMediaCmd("MEDIA_SWITCH", state)
    }

    // 按序号错位添加图片，最多100张
    fun setBitmap(bitmap: Bitmap, bitmapCount: Int = currentBitmapCount) {
        if (bitmapCount >= 100) {
            if (!isRemove) {
                if (mContext != null) {
                    DialogUtils.showOneButtonDialog(
                        mContext!!,
                        mContext!!.getString(R.string.sure), "",
                        mContext!!.getString(R.string.vclass_panel_img_num)
                    )
                }
            }
            return
        }
        val row = bitmapCount / 10
        val cow = bitmapCount % 10
        val off = getImageAbsoluteOff()
        mDoodleView?.addChartlet(bitmap, cow * off, cow * off + row * off)
    }

    /**
     * Offset is the board's actual width times IMAGE_OFFSET's value, truncated. A width of 1560
     * gives 20.
     */
    private fun getImageAbsoluteOff(): Int {
        val w = CalculateCourseUtils.getInstance()!!.classInfo.blackboardActualWidth
        return (0.012820513f * w).toInt()
    }

    private fun getPanelImageCount(): Int {
        return mDoodleView?.allItemAvailableItems?.count { it is DoodleBitmap } ?: 0
    }

    /**
     * Must run on the UI thread; the callers post it there. A slot is filled only if it is empty
     * or still holds loadWait, and a real path never overwrites another real path, so repeated
     * downloads of one page do not trigger another update. The log reports milliseconds since the
     * page change that set start.
     */
    fun addArrList(index: Int, url: String) {
        networkView?.visibility = View.GONE
        var upload = false
        if (mCourseware[index] == "") {
            upload = true
            mCourseware[index] = url
        } else if (mCourseware[index] == loadWait && url != loadWait) {
            upload = true
            mCourseware[index] = url
        }
        if (!isRemove && upload) {
            mDoodleView?.setCourseware(mCourseware.toList())
            val mStart = System.currentTimeMillis()
            LogUtils.i(TAG, "addArrList $index, ${mStart - start}")
        }
    }

    /**
     * Set by onPageChanged when the integer page changes. addArrList uses it to log how long the
     * download took.
     */
    var start: Long = 0


    /**
     * Returns 0-based indices that still need downloading, in this order: the given page, the page
     * before it, then up to three pages after it. An entry counts as missing when it is empty or
     * still equals loadWait. For example, index 4 with 6 pages checks 4, 3 and 5, because 6 and 7
     * are out of range.
     */
    private fun getLoadCourseImage(index: Int): ArrayList<Int> {
        val list = ArrayList<Int>()
        val mCoursePathSize = mCoursewarePath.size
        if (index < mCoursePathSize) {
            if (mCourseware[index] == "" || mCourseware[index] == loadWait) {
                list.add(index)
            }
        }
        val previousIndex = index - 1
        if (previousIndex >= 0) {
            if (mCourseware[previousIndex] == "" || mCourseware[previousIndex] == loadWait) {
                list.add(previousIndex)
            }
        }
        for (i in 1..3) {
            val nextIndex = index + i
            if (nextIndex < mCoursePathSize) {
                if (mCourseware[nextIndex] == "" || mCourseware[nextIndex] == loadWait) {
                    list.add(nextIndex)
                }
            }
        }
        return list
    }

    /**
     * Pushes the current list, placeholders included, to the DoodleView first, so pending pages
     * show the loading image. Each index becomes a ThreadData named wid-index, and the listener
     * decides how to run it; the visibility flag is also passed. With no listener set, nothing is
     * downloaded.
     */
    fun onLoadCourseWare(sourceList: ArrayList<Int>) {
        if (sourceList.size <= 0) {
            LogUtils.debugI(TAG, " onLoadCourseWare 0 ")
            return
        }
        mDoodleView?.setCourseware(mCourseware.toList())
        sourceList.forEach { index ->
            mDoodleViewListener?.onDownLoad(
                ThreadData(
                    Runnable {
                        // Checked again inside the task, because another download may have filled
                        // the slot while this task waited in the queue.
                        if ((mCourseware[index] == loadWait || mCourseware[index] == "") && mCoursewarePath.size > 0) {
                            val file = downloadFile?.downLoad(mCoursewarePath[index], mContext, mSourceId)
                            if (file != null && file.exists()) {
                                LogUtils.i(TAG, "onLoadCourseWare " + file.absolutePath)
                                ThreadUtil.runOnUIThread {
                                    addArrList(index, file.absolutePath)
                                }
                            } else if (mPage.toFloat().toInt() == index + 1) {
                                ThreadUtil.runOnUIThread {
                                    networkView?.visibility = View.VISIBLE
                                }
                            }
                        }
                    },
                    "$mWid-$index"
                ), mView!!.visibility == View.VISIBLE
            )

        }
    }


    fun dismissProgressBar() {
        if (mProgressBar!!.visibility == View.VISIBLE) {
            mProgressBar!!.visibility = View.GONE
            mProgressBarTitle!!.visibility = View.GONE
        }
    }

    /**
     * setProgress and setProgressBarMax act only while the bar is visible, so updates before
     * showProgressBar are dropped.
     */
    fun setProgress(pro: Int) {
        if (null != mContext && mProgressBar!!.visibility == View.VISIBLE) mProgressBar!!.progress = pro
    }

    fun setProgressBarMax(max: Int) {
        if (null != mContext && mProgressBar!!.visibility == View.VISIBLE) mProgressBar!!.max = max
    }

    fun showProgressBar() {
        if (mProgressBar!!.visibility != View.VISIBLE) {
            mProgressBar!!.visibility = View.VISIBLE
            mProgressBarTitle!!.visibility = View.VISIBLE
        }
    }

    /**
     * The bar takes half of the given width. For example, 800 gives 400.
     */
    fun setProgressWidth(width: Int) {
        val layoutParams = mProgressBar!!.layoutParams
        layoutParams.width = width / 2
        mProgressBar!!.layoutParams = layoutParams
    }

    fun setTitle(title: String) {
        if (mContext != null) {
            mProgressBarTitle!!.text = title
        }
    }

    fun getDoodleView(): DoodleView? {
        return mDoodleView
    }

    fun getVideoContainer(): FrameLayout? {
        return mVideoInPPTContainer
    }

    fun getDoodleViewLayout(): RelativeLayout? {
        return mRelativeLayout
    }

    fun getWebView(): PPTX5WebView? {
        return mPPTWebView
    }

    /**
     * Maps a toolbar item id to DoodleView modes. Without tool rights, editing and drawing are
     * turned off. With rights, hand-move selects the selector pen in edit mode, and mouse sends
     * touches to the web view. The rubber picks the eraser. Pen, laser and text each set their own
     * pen. Every id other than rubber switches the zoomer off and restores the pen size.
     */
    fun setFunction(id: Int?) {
        if (!ClassConfigManager.isShowTools()) {
            currentPage!!.isEnabled = false
            mDoodleView?.setEditMode(false)
            mDoodleView?.setEnableDraw(false)
            mIsScaling = ClassConfigManager.isScroll
        } else {
            mDoodleView?.setEditMode(id == R.id.itemToolsHandMove)
            mDoodleView?.setOnlyDraw(!ClassConfigManager.isScroll)

            // For non-HTML courseware, drawing is enabled from isUserTools except in mouse mode.
            // HTML courseware only gets draw-only mode here.
            if (!FileUtils.isPPTHtml(mType)) {
                if (id != R.id.itemToolsMoveMouse) {
                    mDoodleView?.setEnableDraw(ClassConfigManager.isUserTools)
                } else {
                    mDoodleView?.setEnableDraw(false)
                }
            } else {
                setDooleViewFunctionWhenTypeSet()
            }
            if (id != R.id.itemToolsMoveMouse) {
                mIsSendTouchEventToWebView = false
                mView!!.updateIsSendTouchEventToWebView(false)
                mPPTWebView?.setDispatch(false)
            } else {
                mIsSendTouchEventToWebView = true
                mView!!.updateIsSendTouchEventToWebView(true)
                mPPTWebView?.setDispatch(ClassConfigManager.isUserTools)
                mDoodleView?.setPen(DoodlePen.MOUSE)
                mDoodlePen = DoodlePen.MOUSE
            }
            if (id == R.id.itemToolsHandMove) {
                mDoodleView?.setPen(DoodlePen.SELECTOR)
                mDoodlePen = DoodlePen.SELECTOR
            }
            if (id != R.id.itemToolsRubber) {
                if (mDoodleView != null) {
                    if (mDoodleView!!.isEnableZoomer) {
                        mDoodleView?.enableZoomer(false)
                        mDoodleView?.setSize(mPenSize)
                    }
                }
            } else {
                // When the zoomer is already on, the pen is not switched to the eraser.
                if (mDoodleView == null || !mDoodleView!!.isEnableZoomer) {
                    mDoodleView?.setPen(DoodlePen.ERASER2)
                    mDoodlePen = DoodlePen.ERASER2
                    mDoodleView?.enableZoomer(false) // 使用橡皮时不放大
                }
            }

            // The four semi-transparent highlighter colours are drawn at size 12 instead of
            // mPenSize. The colour is applied even when the Activity is gone.
            if (id == R.id.itemToolsPen) {
                mDoodleView?.setPen(DoodlePen.BRUSH)
                if (mContext != null) {
                    // 默认笔还是使用前景色，如果是透明色划线显示很细，添加业务逻辑 透明色的情况下画笔的粗细为12
                    if (mPenColor == ContextCompat.getColor(mContext!!, R.color.color_80FF0000) || mPenColor == ContextCompat.getColor(
                            mContext!!, R.color.color_80FAC800
                        ) || mPenColor == ContextCompat.getColor(mContext!!, R.color.color_800066FF) || mPenColor == ContextCompat.getColor(
                            mContext!!, R.color.color_8047C8F0
                        )
                    ) {
                        mDoodleView?.setSize(12f)
                    } else {
                        mDoodleView?.setSize(mPenSize)
                    }
                }
                mDoodleView?.setColor(DoodleColor(mPenColor))
                mDoodlePen = DoodlePen.BRUSH
            }
            if (id == R.id.itemToolsLaser) {
                mDoodleView?.setPen(DoodlePen.LASER)
                mDoodlePen = DoodlePen.LASER
            }
            if (id == R.id.itemToolsText) {
                mDoodleView?.setPen(DoodlePen.TEXT)
                mDoodleView?.setSize(mTextSize)
                mDoodleView?.setColor(DoodleColor(mTextColor))
                mDoodlePen = DoodlePen.TEXT
            }
        }
    }

    private fun isCurrentPageHaveElement(): Boolean {
        return mDoodleView != null && mDoodleView!!.currentPageItems.size > 0
    }

    fun clearAll() {
        mDoodleView?.clear()
    }

    /**
     * Clears only when the current page has items; otherwise it shows a toast.
     */
    fun clearCurrentPageData() {
        if (isCurrentPageHaveElement()) {
            mDoodleView?.clearAvaiable()
        } else {
            ToastUtils.show(AppContext.getAppContext().getString(R.string.current_black_board_page_have_no_element))
        }
    }

    /**
     * Acts only for small windows. It first hides every control, then shows close and hide when
     * isControlView is set. With isScroll it shows the page buttons and makes the page label
     * editable. Forwarding to the web view follows isControlPPTNext.
     */
    private fun showControlView() {
        if (isSmallWindow) {
            currentPage!!.isEnabled = false
            hideControlView()
            if (ClassConfigManager.isControlView) {
                mCloseView!!.visibility = View.VISIBLE
                mHideView!!.visibility = View.VISIBLE
            }
            // 设置是否可以翻页
            if (ClassConfigManager.isScroll) {
                prev!!.visibility = View.VISIBLE
                next!!.visibility = View.VISIBLE
                if (FileUtils.isPPTHtml(mType)) {
                    pptPlayPrev!!.visibility = View.VISIBLE
                    pptPlayNext!!.visibility = View.VISIBLE
                }
                currentPage!!.isEnabled = true
                currentPage!!.setBackgroundResource(R.drawable.vclass_page_bg)
            }
            mPPTWebView?.setDispatch(ClassConfigManager.isControlPPTNext)
        }
    }

    /**
     * Also turns off forwarding of touches to the web view.
     */
    private fun hideControlView() {
        mCloseView!!.visibility = View.GONE
        mZoomView!!.visibility = View.GONE
        currentPage!!.background = null
        mHideView!!.visibility = View.GONE
        mainPrev!!.visibility = View.GONE
        mainNext!!.visibility = View.GONE
        prev!!.visibility = View.GONE
        pptPlayPrev!!.visibility = View.GONE
        pptPlayNext!!.visibility = View.GONE
        next!!.visibility = View.GONE
        mPPTWebView?.setDispatch(false)
    }

    /**
     * 判断是否可以加载自画板的用户事件
     */
    private fun getTouchListener(event: MotionEvent, isTouch: Boolean): Boolean {
        if (ConstantUtils.isDefaultBoard(mWid) && ClassConfigManager.slider == 1) {
            return true
        }
        // 判断是否对自己又画板权限
        if (!isAuthorized) {
            return false
        }

        mDooleViewFocusChangeListener?.onFocusWidChangeFromPanel(mWid)
        if (event.pointerCount > 1) {
            mScaleGestureDetector?.onTouchEvent(event)
            return !mIsScaling
        } else if (FileUtils.isPPTHtml(mType) && mIsSendTouchEventToWebView) {
            LogUtils.debugI(TAG, " getTouchListener PPT mode, return false")
            if (ClassConfigManager.isControlPPTNext) {
                if (isTouch) {
                    mPPTWebView?.super_onTouchEvent(event)
                } else {
                    mPPTWebView?.super_onTouchEvent(event)
                }
                return true
            } else {
                // 返回true就屏蔽掉H5的点击事件
                return true
            }
        } else if (mIsSendTouchEventToWebView && ClassConfigManager.mIsOpenBrowser) {
            return false
        } else {
            // Multi-pointer events returned earlier, so this evaluates to false and the DoodleView
            // handles single-finger touches.
            return event.pointerCount > 1 && !ConstantUtils.mIsSelectBitmap
        }
    }

    /**
     * The student laser icon is used only for that exact, case-sensitive id; any other id, or
     * null, gives the default laser icon.
     */
    override fun getBmp(ids: String?): Bitmap? {
        val lclorid: Int
        if (ids.equals("ic_k12_laser_student", false)) {
            lclorid = R.mipmap.ic_k12_laser_student
        } else {
            lclorid = R.mipmap.ic_wb_laser
        }
        return BitmapUtils.getBitmapFromVectorDrawable(mContext, lclorid)
    }

    /**
     * With no listener set, an empty tip is returned.
     */
    override fun getUserTips(uid: Long): UserTip {
        return mIDoodleViewControlListener?.getNickName(uid) ?: UserTip("", null)
    }

    /**
     * Only bitmap items change the count, and the callback returns true in every case.
     */
    override fun onItemCreate(doodle: IDoodle, item: IDoodleItem, isStart: Boolean): Boolean {
        if (item is DoodleBitmap) currentBitmapCount++
        return true
    }

    /**
     * Each bitmap in the deleted list lowers the count by one; a null list changes nothing.
     */
    override fun onItemDelete(doodle: IDoodle, itemsOnImg: List<IDoodleItem>?): Boolean {
        if (itemsOnImg != null) {
            for (item in itemsOnImg) {
                if (item is DoodleBitmap) currentBitmapCount--
            }
        }
        return true
    }

    override fun onItemSelect(
        doodle: IDoodle,
        item: IDoodleSelectableItem?,
        isSelect: Boolean
    ): Boolean {
        mDoodleViewListener?.onSelectableItem(mWid, item, isSelect)
        return true
    }

    override fun onItemLock(
        doodle: IDoodle,
        item: IDoodleSelectableItem,
        isLocked: Boolean
    ): Boolean {
        return true
    }

    override fun onItemLockOperation(doodle: IDoodle, item: IDoodleSelectableItem, operation: Operation) {
        LogUtils.i(TAG, " onItemLockOperation $doodle, $item, $operation")
    }

    override fun onItemRotate(
        doodle: IDoodle,
        item: IDoodleSelectableItem,
        rotate: Float
    ): Boolean {
        return true
    }

    override fun onItemMoved(doodle: IDoodle, item: IDoodleSelectableItem): Boolean {
        return true
    }

    override fun onItemScale(
        doodle: IDoodle,
        item: IDoodleSelectableItem,
        scale: Float
    ): Boolean {
        return true
    }

    override fun onItemUndoOrRedo(doodle: IDoodle, commands: List<DoodleStackBean>, isUndo: Boolean): Boolean {
        return true
    }

    override fun onEditItemSelected(doodle: IDoodle, item: IDoodleSelectableItem, isEditing: Boolean): Boolean {
        mDoodleViewListener?.onEditSelectedItem(item, mWid, isEditing)
        return true
    }

    /**
     * Moving the board announces the page only on the default board and only when the role is not
     * teacher.
     */
    override fun onMoveBoard(doodle: IDoodle, x: Float, y: Float): Boolean {
        notifyUserPage(
            ConstantUtils.isDefaultBoard(mWid) && !ConstantUtils.isTeach(
                ClassConfigManager.roleType
            )
        )
        return true
    }

    /**
     * Ignored until onReady. HTML courseware rounds the page, so 2.6 becomes "3"; other courseware
     * keeps "2.6". After the label is updated and the page announced, filter runs only when the
     * integer part changes, so scrolling within a page starts no new downloads.
     */
    override fun onPageChanged(page: Float, pageX: Float, pageY: Float) {
        if (isOnRedry) {
            if (isPPTHtmlCourse) {
                mDoodleViewListener?.onPage(mWid, page.roundToInt().toString())
                setPage(page.roundToInt().toString())
            } else {
                mDoodleViewListener?.onPage(mWid, page.toString())
                setPage(page.toString())
            }
            getCurrentPage()
            val pageIndex = page.toInt()
            // Page changes are announced on the default board for the teacher role, the opposite
            // role condition from onMoveBoard.
            notifyUserPage(
                ConstantUtils.isDefaultBoard(mWid) && ConstantUtils.isTeach(ClassConfigManager.roleType)
            )
            if (num != pageIndex) {
                num = pageIndex
                start = System.currentTimeMillis()
                filter(pageIndex)
            }
        }
    }

    /**
     * Applies the pen and size stored before the view was ready, sets the zoomer to 3x and jumps
     * to the stored page.
     */
    override fun onReady(doodle: IDoodle?) {
        if (doodle != null) {
            isOnRedry = true
            doodle.setSize(mPenSize)
            doodle.setPen(mDoodlePen)
            doodle.setZoomerScale(3f)
            LogUtils.debugI("909090", "onReady")
            mDoodleView?.setPageNum(getPage())
        }
    }

    override fun onError(code: Int, message: String?) {
        LogUtils.e(TAG, "setCourse callback onError $code, $message")
    }

    /**
     * Status 2 reports success and 3 reports failure to syncDataListener; any other status is
     * ignored.
     */
    override fun onSyncStatusChanged(status: Int) {
        if (2 == status) {
            syncDataListener?.onSyncDataSuccess(getWid())
        } else if (3 == status) {
            syncDataListener?.onSyncDataFailure(getWid())
        }
    }

    /**
     * If the panel already covers the board (both sides within 5 px) and the pinch zooms in, touch
     * interception is handed back to the activity and nothing is forwarded. Otherwise non-default
     * boards forward the scale. It always returns false.
     */
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        LogUtils.debugI(
            TAG,
            " onScale " + detector.scaleFactor + ", " + mViewSelectWidth + ", " + mViewSelectHeight + ", " + mBoardWidth + ", " + mBoardHeight
        )

        if (Math.abs(mBoardWidth - mViewSelectWidth) < 5 && Math.abs(mBoardHeight - mViewSelectHeight) < 5
            && detector.scaleFactor > 1.0f
        ) {
            if (mContext is VideoAroundClassActivity) {
                (mContext as VideoAroundClassActivity).onInterceptTouchEvent(false)
                return false
            }
        }
        if (null != mDoodleViewControlListener) {
            if (!ConstantUtils.isDefaultBoard(mWid)) {
                mDoodleViewControlListener!!.onScale(
                    mWid,
                    detector,
                    mViewSelectX,
                    mViewSelectY,
                    mViewSelectWidth,
                    mViewSelectHeight,
                    beginX,
                    false
                )
            }
        }
        return false
    }

    /**
     * Captures the panel geometry for later scale callbacks and decides whether the activity
     * intercepts touches. With a bitmap selected it intercepts and returns false. When not zoomed
     * in on a non-default board it intercepts and returns true. In the remaining cases it releases
     * interception and returns false inside the activity.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        beginX = detector.currentSpan
        mViewSelectWidth = mView!!.layoutParams.width.toFloat()
        mViewSelectHeight = mView!!.layoutParams.height.toFloat()
        mViewSelectX = mView!!.x
        mViewSelectY = mView!!.y
        if (ConstantUtils.mIsSelectBitmap) {
            if (mContext is VideoAroundClassActivity) {
                (mContext as VideoAroundClassActivity).onInterceptTouchEvent(true)
            }
            return false
        } else if (!(ConstantUtils.mCurScaleRatio > 1.0f) && (!ConstantUtils.isDefaultBoard(
                mWid
            ) || ConstantUtils.mIsSelectBitmap)
        ) {
            if (mContext is VideoAroundClassActivity) {
                (mContext as VideoAroundClassActivity).onInterceptTouchEvent(true)
            }
        } else {
            if (mContext is VideoAroundClassActivity) {
                (mContext as VideoAroundClassActivity).onInterceptTouchEvent(false)
                return false
            }
        }

        return !ConstantUtils.isDefaultBoard(mWid)
    }

    /**
     * Releases activity interception, sends a final forced scale for non-default boards and clears
     * the captured geometry so the next pinch starts fresh.
     */
    override fun onScaleEnd(detector: ScaleGestureDetector) {
        if (mContext is VideoAroundClassActivity) {
            (mContext as VideoAroundClassActivity).onInterceptTouchEvent(false)
        }
        if (null != mDoodleViewControlListener) {
            if (!ConstantUtils.isDefaultBoard(mWid)) {
                mDoodleViewControlListener!!.onScale(
                    mWid,
                    detector,
                    mViewSelectX,
                    mViewSelectY,
                    mViewSelectWidth,
                    mViewSelectHeight,
                    beginX,
                    true
                )
            }
        }
        beginX = 0f
        mViewSelectWidth = 0f
        mViewSelectHeight = 0f
        mViewSelectX = 0f
        mViewSelectY = 0f
    }

    override fun onTouch(isTouch: Boolean) {
        ConstantUtils.isTouch = isTouch
    }

    /**
     * Stores the bitmap so removeAll can recycle it, and hands it to the DoodleView.
     */
    fun setLaserBitmap(throughBmp: Bitmap) {
        mLaserBitmap = throughBmp
        mDoodleView?.setLaserBmp(mLaserBitmap)
    }

    fun setLaserColor(color: Int) {
        mLaserColor = color
    }

    /**
     * lateinit: getLaserBitmap and removeAll both need setLaserBitmap to have run first.
     */
    private lateinit var mLaserBitmap: Bitmap

    fun setPenNickNameDisplayTime(displayTime: Long) {
        mDoodleView?.settings()?.setUserInfoDelayTime(displayTime)
    }

    fun saveCourse(absolutePath: String, courseSaveListener: DoodleInterface.CourseSaveListener) {
        LogUtils.i(TAG, "WhiteBoard saveCourse " + mWid + " " + absolutePath)
        mDoodleView?.saveCourse(absolutePath, courseSaveListener)
    }

    /**
     * Loading a course resets to page 1 and tells the listener through goPage, so other parties
     * follow.
     */
    fun setCourse(blackboardPPT: File, loadmode: DoodleView.LoadCourseMode) {
        LogUtils.i(TAG, "909090 WhiteBoard setCourse E")
        mDoodleView?.setCourse(blackboardPPT, loadmode, this)
        mPage = "1.0"
        mDoodleView?.setPageNum(1F)
        mDoodleViewListener?.goPage(mWid, 1F, mGroupId)
    }

    /**
     * Unlike setCourse, the listener is not told about the page.
     */
    fun loadWritingBoard(
        file: File,
        loadMode: DoodleView.LoadCourseMode = DoodleView.LoadCourseMode.Default,
        defaultPage: Float = 1f
    ) {
        LogUtils.debugI("909090", "$mWid loadWritingBoard $defaultPage")
        mDoodleView?.setCourse(file, loadMode, this)
        mPage = defaultPage.toString()
        mDoodleView?.setPageNum(defaultPage)
    }

    /**
     * Course loads for other uids are ignored. For the local user the board jumps to
     * writingBoardPage and the loaded listener is notified.
     */
    override fun onCourseLoaded(uid: Long) {
        LogPathUtils.LogIsPPT_I(
            "pptInGroup",
            "909090 onCourseLoaded wid=" + mWid + " uid=" + uid + " " + NeuApiUtils.getInstance().mySelfUId
        )
        if (uid != NeuApiUtils.getInstance().mySelfUId) return
        mDoodleView?.setPageNum(writingBoardPage)
        LogPathUtils.LogIsPPT_I(
            "pptInGroup",
            "onCourseLoaded wid=" + mWid + " uid=" + uid + " " + NeuApiUtils.getInstance().mySelfUId
        )
        blackboardWritingLoadedListener?.onBlackboardWritingLoaded()
    }

    /**
     * Order matters: the colour is stored before setFunction applies it, and setPenSize then sets
     * the size to 2, or 12 for semi-transparent colours.
     */
    fun setRandomPenColorAndMinPenSize(penColor: Int?) {
        mPenColor = penColor ?: defaultColor

        // 设置笔画
        setFunction(R.id.itemToolsPen)
        // 设置笔的大小
        setPenSize(2f)
    }

    /**
     * Function 1 sets the pen colour and selects the pen; any other value sets the text colour and
     * selects the text tool.
     */
    fun setPenColor(penColor: Int?, function: Int) {
        if (function == 1) {
            mPenColor = penColor ?: defaultColor

            // 设置笔画
            setFunction(R.id.itemToolsPen)
        } else {
            mTextColor = penColor ?: defaultColor

            // 设置笔画
            setFunction(R.id.itemToolsText)
        }
    }

    /**
     * Maps each semi-transparent highlighter colour to its opaque counterpart. It returns null for
     * any other colour or after teardown.
     */
    fun getNOnFluorescenceEffectColor(): Int? {
        val context = mContext
        if (context != null) {
            if (mPenColor == ContextCompat.getColor(context, R.color.color_80FF0000)) {
                return ContextCompat.getColor(context, R.color.color_pen_red)
            }
            if (mPenColor == ContextCompat.getColor(context, R.color.color_80FAC800)) {
                return ContextCompat.getColor(context, R.color.color_pen_yellow)
            }
            if (mPenColor == ContextCompat.getColor(context, R.color.color_800066FF)) {
                return ContextCompat.getColor(context, R.color.color_pen_blue)
            }
            if (mPenColor == ContextCompat.getColor(context, R.color.color_8047C8F0)) {
                return ContextCompat.getColor(context, R.color.color_pen_cyan)
            }
        }
        return null
    }

    /**
     * The size is stored even when the Activity is gone, but then not applied. Semi-transparent
     * colours are always drawn at 12.
     */
    fun setPenSize(penSize: Float) {
        mPenSize = penSize
        val mContext = mContext ?: return
        // 如果是透明色的线的宽度 取12
        if (mPenColor == ContextCompat.getColor(mContext, R.color.color_80FF0000) || mPenColor == ContextCompat.getColor(
                mContext, R.color.color_80FAC800
            ) || mPenColor == ContextCompat.getColor(mContext, R.color.color_800066FF) || mPenColor == ContextCompat.getColor(
                mContext, R.color.color_8047C8F0
            )
        ) {
            mDoodleView?.setSize(12f)
        } else {
            mDoodleView?.setSize(penSize)
        }
    }

    fun setPen(doodlePen: DoodlePen = mDoodlePen) {
        mDoodleView?.setPen(doodlePen)
    }

    /**
     * A null size means 18. The size is applied to the DoodleView whatever pen is current.
     */
    fun setTextSize(textSize: Float?) {
        val size = textSize ?: 18f
        mTextSize = size
        mDoodleView?.setSize(size)
    }

    /**
     * An id that matches none of the four shapes leaves the shape unchanged.
     */
    fun setShape(penShape: Int?) {
        if (penShape == R.id.toolsPenSquare) mDoodleView?.settings()?.shape(DoodleShape.HOLLOW_RECT)
        if (penShape == R.id.toolsPenCurveLine) mDoodleView?.settings()?.shape(DoodleShape.HAND_WRITE)
        if (penShape == R.id.toolsPenRound) mDoodleView?.settings()?.shape(DoodleShape.OVAL_CIRCLE)
        if (penShape == R.id.toolsPenStraightLine) mDoodleView?.settings()?.shape(DoodleShape.LINE)
    }

    /**
     * Solid lines use emulation only when brushStroke is on. Other ids keep the stroke style, but
     * the fill flag is applied in every case.
     */
    fun setLineType(type: Int, fill: Boolean) {
        if (type == R.id.toolsDashLine) {
            mDoodleView?.settings()?.strokeStyle(DoodleStrokeStyle.DASH)
        } else if (type == R.id.toolsSolidLine) {
            mDoodleView?.settings()?.strokeStyle(if (ClassConfigManager.brushStroke) DoodleStrokeStyle.EMULATION else DoodleStrokeStyle.NORMAL)
        }
        mDoodleView?.settings()?.fillShape(fill)
    }

    fun receiveTeacherBrushStroke(isOpenBrushStroke: Boolean) {
        LogUtils.i(TAG, "isOpenBrushStroke = %b", isOpenBrushStroke)
        mDoodleView?.settings()?.strokeStyle(if (isOpenBrushStroke) DoodleStrokeStyle.EMULATION else DoodleStrokeStyle.NORMAL)
        mDoodleView?.settings()?.openEmulationCompatibleMode(isOpenBrushStroke)
    }

    fun release(uid: Long) {
        mDoodleView?.release(uid)
    }

    // 退出清除所有画笔
    fun removeAll() {
        downloadFile = null
        isRemove = true
        pageShowNum = -1f
        pageShowTime = -1
        dismissProgressBar()
        mDoodleView?.setDoodleInitialCallback(null)
        mDoodleView?.setOperationListener(null)
        mDoodleView?.release()
        // 删除选中画笔
        mDoodleView?.removeSelectedItem()

        mRelativeLayout?.removeView(mDoodleView)
        mDoodleView?.clear()
        mDoodleView = null
        baseWebClient?.mOnLoadStateCallback = null
        baseWebClient?.destroy()
        baseWebClient = null
        mPPTWebView?.removeJavascriptInterface("startNativeWithInfo")
        mPPTWebView = null
        clearPPTPreloadList()
        mScaleGestureDetector = null
        mDoodleViewControlListener = null
        mDooleViewFocusChangeListener = null
        mDoodleViewListener = null
        DialogUtils.removeAll()
        mLaserBitmap.recycle()
        mContext = null
    }

    // 黑板是否可以回复
    fun isRedo(): Boolean {
        return mDoodleView?.canRedo() ?: false
    }

    // 黑板是否可以撤销
    fun isUndo(): Boolean {
        return mDoodleView?.canUndo() ?: false
    }

    // 黑板撤销
    fun undo() {
        if (!isRemove) {
            if (isUndo()) mDoodleView?.undo()
        }
    }

    /**
     * Forwards the undo and redo stack sizes with this board's id, for example so the host can
     * enable the undo buttons.
     */
    override fun onItemURStackSizeChanged(doodle: IDoodle, undoSize: Int, redoSize: Int) {
        mDoodleViewListener?.onItemURStackSizeChanged(mWid, undoSize, redoSize)
    }

    // 黑板恢复
    fun restore() {
        if (!isRemove) {
            if (isRedo()) {
                mDoodleView?.redo()
            }
        }
    }

    fun restoreAudio() {
        mPPTWebView?.reload()
        mPPTWebView?.invalidate()
    }

    fun forcedSynPanelData(uid: Long) {
        mDoodleView?.forcedSyncFromUid(uid)
    }

    fun synPanelData(uid: Long) {
        mDoodleView?.syncFromUid(uid)
    }

    fun nextPage() {
        mDoodleView?.nextPage()
    }

    fun prePage() {
        mDoodleView?.prePage()
    }

    /**
     * Has an effect only after loadCurrentPPTWebView has created the client.
     */
    fun setPPTLoad() {
        if (baseWebClient != null) baseWebClient?.isPPTDraw = true
    }

    fun setProportion(proportion: Float) {
        mDoodleView?.setBoardId(mWid, proportion)
    }

    /**
     * Title bar and bottom bar are each 4% of the given height, rounded. A height of 900 gives 36.
     */
    fun zoomView(height: Int) {
        val mTitleBarParams = mTitleBar!!.layoutParams
        val floatHeight = height * 0.04f
        mTitleBarParams.height = floatHeight.roundToInt()
        mTitleBar!!.layoutParams = mTitleBarParams
        val mBottomBarParams = mBottomBar!!.layoutParams
        mBottomBarParams.height = floatHeight.roundToInt()
        mBottomBarParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        mBottomBar!!.layoutParams = mBottomBarParams
    }

    fun setZoom(isZoom: Boolean) {
        this.isZoom = isZoom
        if (isZoom) {
            mZoomView!!.setImageResource(R.drawable.vclass_window_minimized_selected)
        } else {
            mZoomView!!.setImageResource(R.drawable.vclass_window_amplification_selected)
        }
    }

    /**
     * Uses measured sizes, so it returns 0 or stale values before the first layout pass.
     */
    fun getContainerHeight(): Int {
        return mView!!.measuredHeight - mBottomBar!!.measuredHeight - mTitleBar!!.measuredHeight
    }

    fun getContainerMaxWidth(): Int {
        return mView!!.measuredWidth
    }

    /**
     * Half of the vertical space the web view leaves inside the panel. A panel of 1000 with a web
     * view of 800 gives 100.
     */
    fun getOffsetY(): Int {
        return (mView!!.measuredHeight - (mPPTWebView?.measuredHeight ?: 0)) / 2
    }

    // 标注状态修改时调用的函数
    fun setEditMode(editMode: Boolean) {
        mDoodleView?.setEditMode(editMode)
    }

    fun setEnableDraw(enableDraw: Boolean) {
        mDoodleView?.setEnableDraw(enableDraw)
    }

    // 处理用户切换到没有权限的情况
    fun unAuthorized() {
        hideControlView()
        currentPage!!.isEnabled = false
        mDoodleView?.setEnableDraw(false)
        mDoodleView?.setMultiFingerScroll(false)
        mDoodleView?.settings()?.openMultiFingerScroll(false)
        mIsScaling = false
        mDoodleView?.setEditMode(false)
        mDoodleView?.settings()?.setSingleFingerScrollOpen(false)
    }

    // 处理用户切换到有权限的情况
    fun onHaveAuthorized() {
        showControlView()
        val zoomView = CalculateCourseUtils.getInstance()!!.toolViewInfo
        mBoardWidth =
            (zoomView.bBoardRightBottom_X - zoomView.bBoardLeftTop_X).toFloat()
        mBoardHeight =
            (zoomView.bBoardRightBottom_Y - zoomView.bBoardLeftTop_Y).toFloat()
        mIsScaling = true
        mDoodleView?.setEnableDraw(true)
        mDoodleView?.setMultiFingerScroll(
            if (isPPTHtmlCourse) false else ClassConfigManager.isScroll
        )
        mDoodleView?.settings()?.openMultiFingerScroll(
            if (isPPTHtmlCourse) false else ClassConfigManager.isScroll
        )

        // PPT课件不支持单指移动
        mDoodleView?.settings()?.setSingleFingerScrollOpen(
            if (!isPPTHtmlCourse) ClassConfigManager.isScroll else false
        )
    }


    /**
     * Resends the stored page and step to the web view without broadcasting, for example after the
     * view was rebuilt.
     */
    fun resetCurrentPPTStep() {
        LogPathUtils.LogIsPPT_I(
            TAG,
            " resetCurrentPPTStep " + mPage.toFloat().toInt() + ", " + mStep + " , " + mWid
        )
        mPPTWebView?.sendPPTCmdToH5(
            "JUMP_TO_ANIM_NO_BROADCAST",
            mPage.toFloat().toInt(),
            mStep,
            0
        )
    }

    /**
     * Acts only for HTML courseware and only after the drawing layer has a height.
     */
    fun resizePPTRetryErrorView() {
        if (!isPPTHtmlCourse) return
        mDoodleView?.let {
            val doodleHeight = it.height
            if (doodleHeight > 0) {
                mPPTLoadFailureV?.resizeFailureView(doodleHeight)
            }
        }
    }

    val isPPTHtmlCourse: Boolean
        get() = FileUtils.isPPTHtml(mType)

    fun setExpireTime(expire: String) {
        mExpireTime = expire
    }

    fun getExpireTime(): String {
        return mExpireTime
    }

    fun getStep(): Int {
        return mStep
    }

    /**
     * Records syncStep only while isSyncRefresh is on.
     */
    fun setStep(step: Int) {
        if (isSyncRefresh) {
            syncStep = step
        }
        mStep = step
    }

    // 跳转到指定页
    fun setGoPage(page: Float) {
        LogUtils.debugI("909090", "$mWid $mPage $page")
        if (page == 1f && page.toString() == mPage) return
        if (FileUtils.isPPTHtml(mType)) {
            mPage = page.roundToInt().toString()
            getCurrentPage()
            if (isOnRedry && mDoodleView != null) mDoodleView?.setPageNum(page.roundToInt().toFloat())
            if (isSyncRefresh) {
                syncPage = page.roundToInt()
            }
            LogPathUtils.LogIsPPT_I(
                TAG,
                " setGoPage " + mWid + " " + page.toInt() + ", " + page.toInt().toFloat()
            )
            mPPTWebView?.sendPPTCmdToH5("JUMP_TO_ANIM", page.roundToInt())
        } else {
            mPage = page.toString()
            getCurrentPage()
            if (isOnRedry) {
                LogUtils.debugI("909090", "setgopage $mWid $mPage $page")
                if (mDoodleView != null) mDoodleView?.setPageNum(page)
            }
        }
        if (isOnRedry) {
            filter(page.toInt())
        }
    }

    /**
     * 页码变化时提示当前页码
     *
     * @param isCurrentSelectBlackBoard 是否需要提示
     */
    private fun notifyUserPage(isCurrentSelectBlackBoard: Boolean) {
        if (isCurrentSelectBlackBoard && !isRemove) {
            val page = mPage.toFloat()
            if (pageShowNum == page) return
            if (ClassConfigManager.enterGroupId == mGroupId) {
                pageShowNum = page
                ToastUtils.showDoodlePageToast(
                    mContext?.getString(R.string.vclass_blackboard_toast, getCurrentPage()),
                    page
                )
            }
        }
    }

    /**
     * Runs on a worker thread and downloads synchronously. It returns if the page changed since
     * the click, comparing page strings, or if the slot is already filled. size is the page index
     * to fetch.
     */
    private fun retryLoadShowPageCourse(page: String, size: Int) {
        if (page == mPage) {
            if (mCourseware[size] == "" || mCourseware[size] == loadWait) {
                var file: File? = null
                downloadFile?.let {
                    file = it.downLoad(mCoursewarePath[size], mContext, mSourceId)
                }
                if (file == null || !file!!.exists()) {
                    ThreadUtil.runOnUIThread {
                        networkView?.visibility = View.VISIBLE
                    }
                } else {
                    LogUtils.i(TAG, " retryLoadShowPageCourse $page, $size")
                    ThreadUtil.runOnUIThread {
                        addArrList(size, file!!.absolutePath)
                    }
                }
            }
        }
    }

    /**
     * index is the 1-based page. For HTML courseware, page n loads path[n-1] with wid, interaction
     * flag, role and language appended, unless isPPTLoaded is set. Other courseware downloads the
     * missing neighbours of index-1. Out-of-range or empty input does nothing.
     */
    fun filter(index: Int) {
        if (mCoursewarePath.isEmpty()) return
        if (FileUtils.isPPTHtml(mType)) {
            if (index <= 0 || mCoursewarePath.size < index) return
            LogPathUtils.LogIsPPT_I(
                TAG,
                " filter PPT is on! " + mCoursewarePath[index - 1] + ", " + isPPTLoaded
            )
            if (!isPPTLoaded) {
                loadCurrentPPTWebView(
                    mCoursewarePath[index - 1] + "&wid=" + mWid + "&isinteraction=" + 1 + "&role=" + ClassConfigManager.roleType
                            + "&language=" + LanguageUtil.getCurrentLanguage()
                )
            }
        } else {
            if (index <= 0 || index > mCoursewarePath.size) return
            var loadCourseImage = getLoadCourseImage(index - 1)
            onLoadCourseWare(loadCourseImage)
        }
    }

    // 设置课件路径列表
    fun setCourseWarePath(blackboardPPT: List<String>) {
        mCoursewarePath.clear()
        mCoursewarePath.addAll(blackboardPPT)

        if (mCourseware.isEmpty()) {
            mCourseware = Array(blackboardPPT.size) { loadWait }
            mDoodleView?.settings()?.courseDefaultLoadingImage(loadWait)
        } else {
            try {
                if (isOnRedry) {
                    val mCurrentPage = if (isPPTHtmlCourse) 1 else mPage.toFloat().toInt()
                    filter(mCurrentPage)
                }
                LogUtils.i(TAG, " setCourseWarePath " + mPage.toFloat().toInt())
            } catch (e: Exception) {
                LogUtils.e(" setCourseWarePath:\n" + ExceptionUtils.getStackTrace(e))
            }
        }
        decimal = 0
    }

    /**
     * Makes the drawing layer and its container transparent so the web page shows beneath the ink.
     * A new JS bridge is attached on every call, but the client and its callbacks are set up only
     * once. The URL is handed to the client last.
     */
    private fun loadCurrentPPTWebView(url: String) {
        mDoodleView?.setBackgroundColor(ContextCompat.getColor(mDoodleView!!.context, R.color.base_dialog_trans))
        mRelativeLayout?.setBackgroundColor(
            ContextCompat.getColor(
                mRelativeLayout!!.context,
                R.color.base_dialog_trans
            )
        )
        mPPTWebView?.visibility = View.VISIBLE
        LogPathUtils.LogIsPPT_I(TAG, " loadCurrentPPTWebView $mWid - $url")
        X5WebViewDefaultSettings.setSettings(mPPTWebView)
        val bjtn = BaseJsToNative()
        bjtn.setListener(PPTJsToNative(), mPPTWebView)
        mPPTWebView?.setWebChromeClient(PPTX5WebView.ProcessWebChromeClient())
        if (baseWebClient == null) {
            val client = PPTX5WebClient(mContext, mPPTWebView)
            baseWebClient = client
            mPPTWebView?.setWebViewClient(client)
            baseWebClient?.mOnLoadStateCallback = (object : PPTX5WebClient.IOnLoadStateCallback {
                // The PPT video listener fires once, on the first page start, and is then cleared.
                override fun onStartPage(view: WebView?, url: String?) {
                    loadPPTVideoListener?.onLoadPPTVideo()
                    loadPPTVideoListener = null
                }

                override fun onLoadError(
                    oldTime: Long,
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    LogPathUtils.LogIsPPT_W(
                        TAG, " loadCurrentPPTWebView fail:\n"
                                + error?.errorCode.toString() + ", " + request?.getUrl().toString() + ", " + error?.description.toString() + ", pptWebViewSize: " + mPPTWebView?.width + "x" + mPPTWebView?.height
                    )
                }

                override fun onFishPage(url: String?) {
                    super.onFishPage(url)
                    LogPathUtils.LogIsPPT_I(
                        TAG,
                        "loadCurrentPPTWebView onFishPage pptWebViewSize: " + mPPTWebView?.width + "x" + mPPTWebView?.height + " " + mPPTWebView?.x + " " + mPPTWebView?.y
                    )
                    mPPTLoadFailureV?.visibility = View.GONE
                }

                override fun onRefresh(position: Int) {}
                // A failed refresh is reported and the failure view is shown over the board.
                override fun onRefreshFail(view: WebView?, mUrl: String) {
                    LogPathUtils.LogIsPPT_W(
                        TAG,
                        "loadCurrentPPTWebView onRefreshFail loadUrl fail = %s, pptWebViewSize: %s",
                        mUrl,
                        mPPTWebView?.width.toString() + "x" + mPPTWebView?.height
                    )
                    ReportHandler.getInstance().sendPPTLoadFail("load weView Fail id:$mSourceId wid:$mWid url:$mUrl")
                    showErrorView()
                }
            })
        }
        mPPTWebView?.let { webView ->
            webView.addJavascriptInterface(bjtn, "startNativeWithInfo")
            webView.post {
                LogPathUtils.LogIsPPT_I(
                    TAG,
                    "loadCurrentPPTWebView init isX5: %b, tbsCoreVersion: %d, pptWebViewSize: %s",
                    webView.x5WebViewExtension != null,
                    QbSdk.getTbsVersion(webView.context),
                    webView.width.toString() + "x" + webView.height
                )
            }
        }
        baseWebClient?.url = url
    }

    /**
     * The failure view is shown only while the drawing layer exists, and it is sized to that
     * layer's height.
     */
    private fun showErrorView() {
        val tempDoodleView = mDoodleView
        if (tempDoodleView != null) {
            mPPTLoadFailureV?.visibility = View.VISIBLE
            mPPTLoadFailureV?.resizeFailureView(tempDoodleView.height)
        }
    }

    fun setPPTLoadEnded(isLoad: Boolean) {
        isPPTLoaded = isLoad
    }

    fun setPPTPreloadList(tmpList: List<String>) {
        mPPTPreloadList.clear()
        mPPTPreloadList.addAll(tmpList)
    }

    fun getPPTPreloadList(): List<String> {
        return mPPTPreloadList
    }

    /**
     * Takes the domain of the first page path; it returns an empty string when there are no paths.
     */
    fun getPPTUrlDomain(): String {
        if (mCoursewarePath.size > 0) {
            return UriUtils.getDomainName(mCoursewarePath[0])
        }
        return ""
    }

    /**
     * Sends the entry to the web page as JSON and sets isJumpPage.
     */
    fun pptWindowSync(pptH5: PPTH5Entry) {
        mPPTWebView?.callJs(GsonUtils.toJSONString(pptH5))
        isJumpPage = true
        LogPathUtils.LogIsPPT_I(
            TAG,
            " pptCmdToWindow " + mWid + ", " + pptH5.category + ", " + pptH5.action
        )
    }

    /**
     * Replays the recorded page and step only when both are valid (page at least 1, step at least
     * 0), and then stops further recording. Both values are reset to -1 in every case.
     */
    fun refreshCurrentPageAndStep() {
        if (syncPage >= 1 && syncStep >= 0) {
            isSyncRefresh = false
            LogPathUtils.LogIsPPT_I(
                TAG,
                " refreshCurrentPageAndStep " + syncPage + ", " + syncStep
            )
            mPPTWebView?.sendPPTCmdToH5("JUMP_TO_ANIM_NO_BROADCAST", syncPage, syncStep, 0)
        }
        syncPage = -1
        syncStep = -1
    }


    // 黑板添加的图片课件集合
    fun putCourseImageToBlackBoard(imgUrls: List<String>) {
        val size = imgUrls.size
        val index = Ref.IntRef()
        val array = arrayOfNulls<File>(size)
        var i = 0
        var j = array.size
        while (i < j) {
            array[i] = null
            i++
        }
        val downloader = downloadFile ?: return
        imgUrls.forEachIndexed { position, u ->
            CourseDownloadTask(
                mContext,
                mSourceId,
                { downloaded: File? ->
                    // 全部下载完成后统一添加到黑板
                    array[position] = downloaded
                    index.element++
                    if (index.element == size) {
                        addCourseImages(array)
                    }
                },
                downloader,
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, u)
        }
    }

    // 添加课件图片到当前黑板
    fun addCourseImages(pictures: Array<File?>) {
        var i = currentBitmapCount
        for (photo in pictures) {
            if (photo != null && photo.absolutePath.isNotEmpty()) {
                val bitmap: Bitmap = BitmapUtils.ImageCompressL(ImageUtils.getBitmap(photo))!!
                setBitmap(bitmap, i)
            }
            i++
        }
    }

    /**
     * 接收老师指针消息
     */
    fun setPeerLaser(peerLaserName: String) {
        mDoodleView?.setPeerLaser(peerLaserName)
    }

    /**
     * 设置默认画板颜色
     */
    fun setDefaultBlackboardColor(res: Int) {
        mDoodleView?.setBackgroundColor(res)
    }

    /**
     * 设置默认画板图片
     */
    fun setDefaultBlackboardImg(res: Drawable) {
        mDoodleView?.background = res
    }

    fun setDoodleViewControlListener(doodleViewControlListener: DoodleViewControlListener) {
        mDoodleViewControlListener = doodleViewControlListener
    }

    fun setIDoodleViewControlListener(doodleViewControlListener: IDoodleViewControlListener) {
        mIDoodleViewControlListener = doodleViewControlListener
    }

    fun setDoodleViewListener(doodleViewListener: DoodleViewListener) {
        mDoodleViewListener = doodleViewListener
    }

    fun setDooleViewFocusChangeListener(doodleChangeFocus: DooleViewFocusChangeListener) {
        mDooleViewFocusChangeListener = doodleChangeFocus
    }

    fun unDoodleViewControlListener(): Unit {
        mDoodleViewControlListener = null
    }

    fun unDoodleViewListener(): Unit {
        mDoodleViewListener = null
    }

    fun unDooleViewFocusChangeListener(): Unit {
        mDooleViewFocusChangeListener = null
    }


    /**
     * Shapes use the current pen size and colour.
     */
    fun setGeometrySizeColorSameWithPen() {
        // 设置画笔的大小
        mDoodleView?.setSize(mPenSize)
        // 设置画笔颜色
        mDoodleView?.setColor(DoodleColor(mPenColor))
    }

    /**
     * Routes a tap on the drag mask to close or next-animation. The close hit wins when both
     * match, and the next-button hit test uses the panel's measured height.
     */
    fun handleDragMaskClickEvent(x: Int, y: Int) {
        if (ScreenUtils.isTouchPointInView(mCloseView, x, y)) {
            onClick(mCloseView)
        } else if (ScreenUtils.isTouchPointInView(pptPlayNext, x, y, mView!!.measuredHeight)) {
            onClick(pptPlayNext)
        }
    }

    fun pressureValues(min: Int = 1, max: Int = 100) {
    }

    /**
     * Gives this board focus first. Close, hide and zoom report types 1, 2 and 3; hide passes
     * whether the panel is currently gone, and zoom passes the toggled state. prev and next only
     * send a jump command for HTML courseware, but change page locally and notify for other types.
     * mainPrev and mainNext always take the local path. Pages outside 1..total are ignored.
     */
    override fun onClick(view: View?) {
        if (null != view) {
            if (mDooleViewFocusChangeListener != null) mDooleViewFocusChangeListener!!.onFocusWidChangeFromPanel(
                mWid
            )
            val id = view.id
            if (id == mCloseView!!.id) {
                mDoodleViewControlListener?.onControlView(mWid, 1, false, mGroupId)
            } else if (id == mHideView!!.id) {
                mDoodleViewControlListener?.onControlView(
                    mWid,
                    2,
                    mView!!.visibility == View.GONE,
                    mGroupId
                )
            } else if (id == mZoomView!!.id) {
                isZoom = !isZoom
                mDoodleViewControlListener?.onControlView(mWid, 3, isZoom, mGroupId)
            } else if (id == pptPlayPrev!!.id) {
                mPPTWebView?.sendPPTCmdToH5("MOVE_TO_PREVIEW_ANIMATION")
            } else if (id == pptPlayNext!!.id) {
                mPPTWebView?.sendPPTCmdToH5("MOVE_TO_NEXT_ANIMATION")
            } else if (id == prev!!.id) {
                // The fraction is dropped after subtracting, so page 2.5 goes back to 1.
                val page = (getPage() - 1).toInt()
                if (page < 1) return
                if (FileUtils.isPPTHtml(mType)) {
                    mPPTWebView?.sendPPTCmdToH5("JUMP_TO_ANIM", page)
                } else {
                    setGoPage(page.toFloat())
                    mDoodleViewListener?.goPage(mWid, page.toFloat(), mGroupId)
                }
            } else if (id == mainPrev!!.id) {
                val page = (getPage() - 1).toInt()
                if (page < 1) return
                setGoPage(page.toFloat())
                mDoodleViewListener?.goPage(mWid, page.toFloat(), mGroupId)
            } else if (id == next!!.id) {
                val page = (getPage() + 1).toInt()
                if (page > mPanelPage.toInt()) return
                if (FileUtils.isPPTHtml(mType)) {
                    mPPTWebView?.sendPPTCmdToH5("JUMP_TO_ANIM", page)
                } else {
                    setGoPage(page.toFloat())
                    mDoodleViewListener?.goPage(mWid, page.toFloat(), mGroupId)
                }
            } else if (id == mainNext!!.id) {
                val page = (getPage() + 1).toInt()
                if (page > mPanelPage.toInt()) return
                setGoPage(page.toFloat())
                mDoodleViewListener?.goPage(mWid, page.toFloat(), mGroupId)
            } else if (id == currentPage!!.id) {
                if (ClassConfigManager.isUserTools) {
                    val page = currentPage!!.text.toString()
                    mDoodleViewListener?.onEditPage(page, mWid)
                }
            }
        }
    }

    interface DooleViewFocusChangeListener {
        fun onFocusWidChangeFromPanel(wid: Long)
    }

    interface IBlackboardWritingLoadedListener {
        fun onBlackboardWritingLoaded()
    }


    /**
     * 设置页码输入框的按下的x,y坐标
     */
    fun setPageViewXorY(x: Float, y: Float) {
        LogUtils.i(TAG, " setPageViewXorY $x, $y")
        mPageView!!.x = x - AndroidHelper.dp2px(mPageView!!, R.dimen.dp_103) / 2
        mPageView!!.y = y
    }

    /**
     * 页码输入框的回调
     */
    fun editPageCallback(page: String) {
        try {
            var page = page.toFloat()
            if (page >= mPanelPage.toFloat()) page = mPanelPage.toFloat()
            else if (page <= 0) page = 1f
            setGoPage(page)
            mDoodleViewListener?.goPage(mWid, page, mGroupId)
        } catch (e: Exception) {
            LogUtils.e(TAG, "page conversion fail:" + ExceptionUtils.getStackTrace(e))
        }
    }

    /**
     * onControlView's type is 1 for close, 2 for hide and 3 for zoom, as sent by onClick.
     */
    interface DoodleViewControlListener {
        fun onControlView(wid: Long, type: Int, isHideOrZoom: Boolean, groupId: Long)
        fun getNickName(uid: Long): SpannableString {
            return SpannableString("")
        }

        fun moveView(
            wid: Long,
            event: MotionEvent,
            view: View
        ) //wid为触发ontouch事件的白板id

        fun onFocusWidChange(wid: Long)

        fun onScale(
            wid: Long,
            detector: ScaleGestureDetector,
            mViewSelectX: Float,
            mViewSelectY: Float,
            mViewSelectWidth: Float,
            mViewSelectHeight: Float,
            beginX: Float,
            isForceSend: Boolean
        )

        fun onPlayer(
            wid: Long,
            isPlayer: Boolean,
            progress: Int
        )
    }

    interface IDoodleViewControlListener {
        fun getNickName(uid: Long): UserTip
    }

    /**
     * onDownLoad, onItemURStackSizeChanged and onEditPage do nothing by default. A listener that
     * does not override onDownLoad causes no courseware to be downloaded.
     */
    interface DoodleViewListener {
        fun onPage(wid: Long, page: String)
        fun goPage(wid: Long, page: Float, groupId: Long)
        fun onSelectableItem(
            wid: Long,
            item: IDoodleSelectableItem?,
            isSelected: Boolean
        )

        fun onDownLoad(
            threadData: ThreadData,
            isVisibility: Boolean
        ) {
        }

        fun onItemURStackSizeChanged(
            wid: Long,
            undoSize: Int,
            redoSize: Int
        ) {
        }

        fun onEditSelectedItem(
            doodleSelectableItem: IDoodleSelectableItem?,
            wid: Long,
            isEditing: Boolean
        )

        fun onEditPage(page: String, mWid: Long) {}
    }

    interface ILoadPPTVideListener {
        fun onLoadPPTVideo()
    }

}
