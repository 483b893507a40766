package app.cylania.videoclass.view.shareBrowser

import ai.velmerel.kit.video.view.BaseTextureView
import ai.velmerel.sdk.api.NeuVideoView
import ai.velmerel.sdk.utils.ExceptionUtils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.NeukoEnvironment
import app.cylania.course.entry.ClassConfigManager
import app.cylania.h5upload.iml.OnLoadStateCallback
import app.cylania.im.view.LoadingView
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.BitmapUtils
import app.cylania.utils.GsonUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.ScreenUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.UIUtils
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.classdata.data.ScreenData
import app.cylania.videoclass.control.classdata.shareBrowser.BrowserReceiveMessage
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.helper.TimeHandler
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.module.browser.BrowserSyncData
import app.cylania.videoclass.module.browser.SharePictureData
import app.cylania.videoclass.module.browser.ShareStage
import app.cylania.videoclass.view.browserwebview.impl.BrowserView
import app.cylania.videoclass.view.calssVideo.manage.strategy.bean.LayoutSizeData
import app.cylania.videoclass.view.shareBrowser.share.BrowserUiType
import app.cylania.videoclass.view.shareBrowser.share.ShareBrowserWebView
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.videoclass.view.video.FixedItemView

import com.bumptech.glide.Glide
import com.velmerel.account.NeuAccount

import java.util.HashMap
import java.util.concurrent.TimeUnit

import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

import kotlin.jvm.internal.Ref

import unnamed.BrowserButtonClickListener
import unnamed.CallbackHandler
import unnamed.CourseTitleTouchListener
import unnamed.DispatchRunnable7
import unnamed.ShareScreenshotCallback

/**主要承接分享浏览器的UI展示，用于展示分享浏览器的WEB页面、视频流、画面流
 * 三种展示方式见 BrowserUiType：WEB、VIDEO、IMAGE
 */
class ShareBrowserWindow(private var activity: Activity?) : BrowserView, OnLoadStateCallback,
    TimeHandler.OnTimeIntervalListener{
    internal val logTag = ShareBrowserWindow::class.java.simpleName
    /**
     * Title bar height in pixels; every content-area size below is the panel height minus this,
     * and content views are shifted down by it.
     */
    internal val titleBarHeight = UIUtils.dp2px(activity, 40F)
    /**
     * Nullable so updateWid and setMWid can clear it; getBrowserWid maps null to 0, and the token
     * message built in onFishPage uses the same default.
     */
    private var browserWid: Long? = 0 // 关联当前浏览器的id
    /**
     * url is the address handed in by sync data, while localUrl is the page the WebView itself
     * moved to (recorded in onStartPage); a non-empty localUrl wins over url in loadUrl and
     * openBrowser.
     */
    private var url: String = "" //网络地址
    private var localUrl: String = "" //本地地址
    /**
     * Peer frames whose width or height is at or below this are ignored in onPeerDisplayChanged,
     * e.g. a 1280x240 frame is dropped.
     */
    private val minRenderSize = 250
    /**
     * True while the refresh button shows its refresh icon, false while it shows the close icon
     * during a page load.
     */
    internal var refreshEnabled = true
    /**
     * User whose share this panel is showing; compared with the local uid to decide button states
     * and scaling, and the uid passed to endSendPic on close.
     */
    private var selectedUid: Long = 0L
    /**
     * Interval handed to TimeHandler for repeated screenshots; sendBrowserScreen raises it to 6
     * when the device grade is non-zero and nothing lowers it again.
     */
    private var timerInterval = 3L
    internal var placeholderImage = ByteArray(0)
    /**
     * Turns the scaled width into the height in applyBrowserScale and halves both render sides in
     * checkAndScale.
     */
    private val scaleDivisor = 2
    /**
     * Last fit of the remote picture into the content area, reused by updateScreenForStage and for
     * offsets in applyBrowserScale; cleared on each createBrowserView and by onBrowserSwitch.
     */
    internal var lastScreenData: ScreenData? = null
    /**
     * Set when showShareVideo could not freshly attach the video view; createBrowserView then
     * replays showShareVideo for lastShareUid once.
     */
    private var needOnceDisplay: Boolean = false
    /**
     * Optional size and offset that override the palette geometry in updateLayoutSize.
     */
    internal var layoutSizeData: LayoutSizeData? = null

    /**
     * Child views cached by createBrowserView; close nulls most of these references.
     */
    private var browserView: View? = null
    private var lastPageButton: ImageView? = null
    private var nextPageButton: ImageView? = null
    private var urlEditText: EditText? = null
    private var infoTextView: SuperTextView? = null
    private var refreshButton: ImageView? = null                //刷新按钮
    private var loadingErrorLayout: FrameLayout?=null
    internal var webView: ShareBrowserWebView? = null
    private var backgroundLayout: FrameLayout? = null           //视频流背景布局
    internal var loadingView: LoadingView? = null                //加载中布局
    private var videoContainer: FrameLayout? = null
    private var rootContainer: FrameLayout? = null
    /**
     * Created lazily by showShareVideo; only closeBrowser clears it, close leaves it in place.
     */
    private var videoView: NeuVideoView? = null                 //视频流布局
    private var fixedItemView: FixedItemView? = null            //离开提示布局
    internal var browserWidth: Int = 0
    internal var browserHeight: Int = 0
    private var browserLeft: Int = 0
    private var browserTop: Int = 0
    /**
     * Share id currently on screen; a repeated join with the same id is short-circuited and a
     * leave for it resets this to 0.
     */
    private var lastShareUid : Long = 0L//上次分享的uid
    /**
     * Size of the last accepted remote frame; 0 means unknown, and updateLayoutSize then fills it
     * with the content-area size.
     */
    private var renderWidth : Int = 0
    private var renderHeight : Int = 0

    /**
     * Created lazily by showShareVideo for the delayed display and cancelled in close.
     */
    private var delayTimer : RxTimer? = null

    /**
     * Created lazily by sharePicture and attached to videoContainer.
     */
    internal var previewImage: SafeImageView? = null

    /**
     * Inflates the panel only once and caches its child views, but on every call clears
     * lastScreenData, re-adds the panel if detached, re-lays it out and reloads the URL. Layout
     * runs before the pending video replay so the video container already has its size when the
     * video view is attached.
     */
    private fun createBrowserView(activity: Activity) {
        LogPathUtils.setLogIsShareBrowser_I(logTag, "createShareBrowser")
        lastScreenData = null
        rootContainer?.setVisibility(View.VISIBLE)
        if (browserView == null) {
            browserView = LayoutInflater.from(activity).inflate(R.layout.vclass_share_browser_window, null)
            lastPageButton = browserView?.findViewById(R.id.ivBrowserLastPage)
            nextPageButton = browserView?.findViewById(R.id.ivBrowserNextPage)
            urlEditText = browserView?.findViewById(R.id.etBrowserUrl)
            infoTextView = browserView?.findViewById(R.id.stvBrowserInfo)
            refreshButton = browserView?.findViewById(R.id.ivBrowserRefresh)
            loadingErrorLayout = browserView?.findViewById(R.id.flBrowserLoadingError)
            webView =
                browserView?.findViewById(R.id.wvBrowserWebView)
            backgroundLayout = browserView?.findViewById(R.id.flBrowserBg)
            loadingView = browserView?.findViewById(R.id.lvBrowserLoading)
            videoContainer = browserView?.findViewById(R.id.flVideoContainer)
            browserView?.findViewById<ImageView>(R.id.ivTest)

            // 地址栏不可编辑
            urlEditText?.setEnabled(false)
            // Configures the WebView and routes its load callbacks back to this window's
            // OnLoadStateCallback overrides.
            webView?.settingForWebview(true)
            webView?.setWebListener(this)

            // The three buttons share one listener class, told apart by the index passed along
            // with this window.
            refreshButton?.setOnClickListener(BrowserButtonClickListener(this, 0))
            lastPageButton?.setOnClickListener(BrowserButtonClickListener(this, 1))
            nextPageButton?.setOnClickListener(BrowserButtonClickListener(this, 2))

            browserView?.setOnTouchListener(
                CourseTitleTouchListener(
                    this@ShareBrowserWindow,
                    9
                )
            )
        }
        // Re-attached at index 0, so views already in the container are drawn above the panel.
        if (browserView != null && browserView?.parent == null) {
            LogPathUtils.setLogIsShareBrowser_I(logTag, "createShareBrowser addView")
            rootContainer?.addView(browserView, 0)
        }
        updateLayoutSize()
        if (null != browserView) {
            loadUrl()
        }

        // Replays a video that could not be attached earlier; the flag is cleared first so the
        // replay happens only once per request.
        if (needOnceDisplay && lastShareUid != 0L){
            needOnceDisplay = false
            LogPathUtils.setLogIsShareBrowser_I(logTag, "createShareBrowser mLastShareUId:%s",lastShareUid)
            showShareVideo(lastShareUid)
        }
    }

    /**
     * Switches the content area between page, picture and video by visibility. IMAGE and VIDEO
     * keep the WebView INVISIBLE rather than GONE, so it keeps its size and position, and only WEB
     * reapplies the stage scaling. In every mode an offline selected user gets the leave notice on
     * top.
     */
    fun byTypeUpdateUi(browserUiType: BrowserUiType) {
        LogUtils.debugI(logTag, "byTypeUpdateUi= browserUiType=${browserUiType}log=${ExceptionUtils.getStackTrace(Exception())}")
        when (browserUiType) {
            BrowserUiType.WEB -> {
                webView?.visibility = View.VISIBLE
                backgroundLayout?.visibility = View.GONE //背景
                videoContainer?.visibility = View.GONE //视频
                videoView?.visibility = View.GONE
                updateScreenForStage()
            }

            BrowserUiType.IMAGE -> {
                webView?.visibility = View.INVISIBLE
                backgroundLayout?.visibility = View.GONE
                videoContainer?.visibility = View.VISIBLE
                previewImage?.visibility = View.VISIBLE
                videoView?.visibility = View.GONE
            }

            BrowserUiType.VIDEO -> {
                //视频
                webView?.visibility = View.INVISIBLE
                backgroundLayout?.visibility = View.VISIBLE
                videoContainer?.visibility = View.VISIBLE
                previewImage?.visibility = View.GONE
                videoView?.visibility = View.VISIBLE
            }
        }
        // 当学生不在课堂的逻辑
        var ud = ClassDataManager.instance.dataTransformUserData?.getUserDataById(selectedUid)
        if (ud != null && ud.isOffline) {
            updateFixedItem(selectedUid,ud)
        } else {
            fixedItemView?.visibility = View.GONE
        }
    }

    /** Runs when the one-second timer after the first attach of the video view ends. */
    fun onTimerAction(shareId: Long) {
        displayShareVideo(shareId)
    }

    /**
     * Render mode comes from the shared ConstantUtils setting and rotation is turned off before
     * the SDK view is asked to show the stream for shareId.
     */
    private fun displayShareVideo(shareId : Long) {
        videoView?.renderMode = ConstantUtils.mRenderMode
        videoView?.autoRotate = false
        LogPathUtils.setLogIsShareBrowser_I(logTag, "displayVideo ui shareId=%d", shareId)
        videoView?.displayVideo(activity, shareId)
    }

    /**
     * Releases views and the activity but not videoView or fixedItemView, which closeBrowser
     * clears. Since activity becomes null, later lazy view creation yields null until initView or
     * openBrowser supplies a new one. endSendPic is called with the current selectedUid, so the
     * value survives close.
     */
    fun close() {
        LogPathUtils.setLogIsShareBrowser_I(logTag, "close")
        refreshEnabled = true
        activity = null
        webView?.onDestoryWebview()
        rootContainer = null
        webView = null
        browserView = null
        lastPageButton = null
        nextPageButton = null
        urlEditText = null
        infoTextView = null
        refreshButton = null
        loadingErrorLayout = null
        // 关闭时停止定时发送截图
        delayTimer?.cancel()
        endSendPic(selectedUid)
        delayTimer = null
        previewImage = null

    }

    /**
     * Order matters: the panel is removed from rootContainer before close nulls the container, and
     * the URLs and ids are reset so the next openBrowser starts from the synced URL with no
     * pending share.
     */
    fun closeBrowser() {
        LogPathUtils.setLogIsShareBrowser_I(logTag, "closeBrowser ui")
        dismissLoading()

        if (videoView != null) {
            videoView = null
        }
        if (fixedItemView != null) {
            fixedItemView = null
        }
        if (browserView != null) {
            rootContainer?.removeView(browserView)
        }
        browserView = null
        lastShareUid = 0L
        updateLocalUrl("")
        url = ""
        selectedUid = 0L
        close()
    }

    /**
     * Mirrors WebView history onto the back and forward buttons.
     */
    private fun updateNavigationButtons() {
        if (webView?.canGoBack() == true) {
            //WEB返回
            setBackButtonState(true)
        } else {
            setBackButtonState(false)
        }
        if (webView?.canGoForward() == true) {
            //WEB前进
            setForwardButtonState(true)
        } else {
            setForwardButtonState(false)
        }
    }

    /**
     * Also hides the background layout that showLoading made visible.
     */
    fun dismissLoading() {
        loadingView?.dismiss()
        backgroundLayout?.visibility = View.GONE
    }

    /**
     * Navigation follows history only for the local sharer in follow stages and always in
     * SYNC_UNFOLLOW; other viewers in follow stages get both buttons disabled, and UNSYNC_UNFOLLOW
     * leaves them as they were.
     */
    private fun updateNavigationByStage() {
        when (ClassConfigManager.mCurrentShareStage) {
            ShareStage.UNSYNC_FOLLOW -> {
                when (selectedUid) {
                    NeuApiUtils.instance.mySelfUId -> {
                        updateNavigationButtons()
                    }

                    else -> {
                        setBackButtonState(false)
                        setForwardButtonState(false)
                    }
                }
            }

            ShareStage.SYNC_UNFOLLOW -> {
                updateNavigationButtons()
            }

            ShareStage.SYNC_FOLLOW -> {
                when (selectedUid) {
                    NeuApiUtils.instance.mySelfUId -> {
                        updateNavigationButtons()
                    }

                    else -> {
                        setBackButtonState(false)
                        setForwardButtonState(false)
                    }
                }
            }

            ShareStage.UNSYNC_UNFOLLOW -> {
            }
        }
    }

    /**
     * Stops the repeated capture by removing this listener from TimeHandler and records
     * selectedUId, so close, which passes the current value, leaves it unchanged.
     */
    fun endSendPic(selectedUId: Long) {
        // 移除定时发送截图
        LogPathUtils.setLogIsShareBrowser_I(logTag, "endSendPic ui end send")
        this.selectedUid = selectedUId
        TimeHandler.instance.removeListener(this)
    }

    /**将画面设为等比缩放*/
    internal fun applyBrowserScale(data: ScreenData) {
        // Callers often pass lastScreenData itself, so data is left as it is: the shifted offsetY
        // goes to a copy, and a later call reads the same unshifted offsets.
        LogUtils.debugI(logTag, "test BBB screenData=%s", data)

        // 将浏览器缩放到等比
        val blackboardActualWidth = CalculateCourseUtils.instance.classInfo.blackboardActualWidth
        // Example: screenVideoWidth 801, blackboardActualWidth 1000 and browserWidth 1000 give
        // 801, which is odd, so xp becomes 800 and yp 400.
        var xp = data.screenVideoWidth * blackboardActualWidth / browserWidth
        var xpi = xp.toInt()
        if (xpi % 2 != 0) {
            xp--
        }
        var yp = xp / scaleDivisor

        // Offsets come from lastScreenData, not from data; the y offset gains the title bar and
        // loses 2 pixels, and with no lastScreenData the result sits at x 0 and y equal to the
        // title bar height.
        var offX = lastScreenData?.offsetX
        var offY = lastScreenData?.offsetY?.plus(titleBarHeight)?.minus(2)
        //画面流需要偏移到目前的位置offsetY
        val videoData = ScreenData(data.screenVideoWidth, data.screenVideoHeight, data.offsetX, data.offsetY + titleBarHeight)
        val screData = ScreenData(xp.toInt(), yp.toInt(), offX?: 0F, offY?: (0F + titleBarHeight))

        LogUtils.debugI(logTag, "test BBB 1screenData=%s", videoData)
        ClassDataManager.instance.mDataCreateManager?.dataTransformBrowserData?.onBrowserScale(screData, videoData)
    }

    /**
     * Enabled state and icon change together, so a disabled button also looks disabled.
     */
    private fun setBackButtonState(enabled: Boolean) {
        if (enabled) {
            lastPageButton?.setEnabled(true)
            lastPageButton?.setImageResource(R.drawable.browser_action_last_primary)
        } else {
            lastPageButton?.setEnabled(false)
            lastPageButton?.setImageResource(R.drawable.browser_action_last_disabled)
        }
    }

    /**
     * The cast expects the inflated root to be a ViewGroup; the result is null when no panel
     * exists.
     */
    fun getBrowserRootView(): ViewGroup? {
        return browserView as ViewGroup?
    }

    /**
     * Maps a cleared id to 0 for callers that need a plain value.
     */
    fun getBrowserWid(): Long {
        return if (browserWid != null) browserWid!! else 0L
    }
    /**
     * These accessors expose the geometry computed by updateLayoutSize; values written through the
     * matching setters last only until the next layout pass recomputes them.
     */
    fun getMHeight(): Int {
        return browserHeight
    }

    fun getMLeft(): Int {
        return browserLeft
    }

    fun getMLocalUrl(): String {
        return localUrl
    }

    fun getMTop(): Int {
        return browserTop
    }

    fun getMUrl(): String {
        return url
    }

    fun getMWid(): Long? {
        return browserWid
    }

    fun getMWidth(): Int {
        return browserWidth
    }
    fun getMWvBrowserWebView(): ShareBrowserWebView? {
        return webView
    }

    private fun setForwardButtonState(enabled: Boolean) {
        if (enabled) {
            nextPageButton?.setEnabled(true)
            nextPageButton?.setImageResource(R.drawable.browser_action_next_primary)
        } else {
            nextPageButton?.setEnabled(false)
            nextPageButton?.setImageResource(R.drawable.browser_action_next_disabled)
        }
    }

    /**
     * INVISIBLE keeps the panel attached and its space reserved, unlike the removal done in
     * closeBrowser.
     */
    fun hideBrowser() {
        LogPathUtils.setLogIsShareBrowser_I(logTag, "hideBrowser ui")
        browserView?.visibility = View.INVISIBLE
    }

    /**
     * Only the enabled state follows the argument; the flag and icon are always reset to refresh,
     * so a later setRefreshOrCloseState call decides whether the close icon appears.
     */
    private fun setRefreshButtonState(enabled: Boolean) {
        refreshButton?.setEnabled(enabled)
        refreshEnabled = true
        refreshButton?.setImageResource(R.drawable.browser_action_refresh_selected)
    }

    /**
     * Stores the host, container and selected user; the panel is built only when no view exists
     * yet, so a second call with a view present just swaps the references.
     */
    fun initView(activity: Activity?, container: FrameLayout?, selectedUId: Long?) {
        this.activity = activity
        this.rootContainer = container
        this.selectedUid = selectedUId?:0L
        if (null == browserView) {
            this.activity?.let { createBrowserView(it) }
        }

    }

    /**
     * Keeps the button clickable either way: a finished load shows refresh, a load in progress
     * shows close. Example: onStartPage passes false, so the close icon stays until onFishPage or
     * onLoadError passes true.
     */
    private fun setRefreshOrCloseState(isRefresh: Boolean) {
        refreshButton?.setEnabled(true)
        if (isRefresh) {
            refreshEnabled = true
            refreshButton?.setImageResource(R.drawable.browser_action_refresh_selected)
        } else {
            refreshEnabled = false
            refreshButton?.setImageResource(R.drawable.browser_action_close_selected)
        }
    }

    /**
     * Places the panel from class geometry: size from layoutSizeData or the palette, left from
     * margin, tool, notch and blackboard offsets, top from margin, title and blackboard plus the
     * seat row in single-seat mode while the screen is closed, each then shifted by
     * layoutSizeData. It ends by attaching the leave notice, resizing the WebView to the render
     * size and reapplying stage scaling.
     */
    private fun updateLayoutSize() {
        val classInfo: ClassInfo = CalculateCourseUtils.instance.classInfo
        if (layoutSizeData != null) {
            browserWidth = layoutSizeData?.width ?: classInfo.paletteWidth.toInt()
            browserHeight = layoutSizeData?.height ?: classInfo.paletteHeight.toInt()
        } else {
            browserWidth = classInfo.paletteWidth.toInt()
            browserHeight = classInfo.paletteHeight.toInt()
        }

        LogUtils.debugI(logTag, "test BBB setRootLayoutParams mSizeData=$layoutSizeData,mWidth=$browserWidth,mHeight=$browserHeight")

        browserLeft = (classInfo.maginLeft + classInfo.toolWidth + classInfo.notchWidth + classInfo.blackboardLeft).toInt()
        // Example: margin 10, title 80 and blackboard 20 with a 100 seat row in single-seat mode
        // and the screen closed give top 210; with the screen open it is 110.
        browserTop = (classInfo.maginTop + classInfo.titleLayoutHeight + classInfo.blackboardTop +
                if (ConstantUtils.isSeatModeInSingle() && ConstantUtils.isSeatStateInSingle() && !ClassConfigManager.isScreenOpen) classInfo.seatHeight else 0F).toInt()
        if (layoutSizeData != null) {
            browserLeft += (layoutSizeData?.x ?: 0).toInt()
            browserTop += (layoutSizeData?.y ?: 0).toInt()
        }

        var rootParam = FrameLayout.LayoutParams(browserWidth, browserHeight)
        browserView?.let {
            it.layoutParams = rootParam
            it.x = browserLeft.toFloat()
            it.y = browserTop.toFloat()
        }

        // 视频容器与背景共用同一份布局参数
        val containerParam =
            FrameLayout.LayoutParams(browserWidth, browserHeight - titleBarHeight)
        // Content area is the panel minus the title bar, e.g. a 600 tall panel with an 80 pixel
        // bar leaves 520, placed at y 80.
        videoContainer?.layoutParams = containerParam
        videoContainer?.y = titleBarHeight.toFloat()

        // Fits the content area into itself, so data is the full content box; the WebView is then
        // offset below the title bar.
        val data = CalculateCourseUtils.instance.calculateScreenWH(
            browserWidth,
            browserHeight - titleBarHeight,
            browserWidth,
            browserHeight - titleBarHeight
        )
        if (null != data) {
            rootParam = FrameLayout.LayoutParams(data.screenVideoWidth, data.screenVideoHeight)
            webView?.let {
                it.layoutParams = rootParam
                it.x = data.offsetX
                it.y = data.offsetY + titleBarHeight
            }
        }

        backgroundLayout?.layoutParams = containerParam
        backgroundLayout?.y = titleBarHeight.toFloat()

        // Zero render size means no frame has been accepted yet or a picture join reset it; the
        // content area is used until onPeerDisplayChanged supplies real values.
        if (renderWidth == 0 || renderHeight == 0) {
            renderWidth = browserWidth
            renderHeight = browserHeight - titleBarHeight
        }
        addFixedItemView()
        updateScreenSize(renderWidth, renderHeight)
        updateScreenForStage()
    }

    /**
     * Creates the SDK video view on first use and re-installs its render listener on every call.
     * When the view is freshly attached to the container, display is deferred to a one-second
     * RxTimer; otherwise it displays at once and sets needOnceDisplay, which makes the next
     * createBrowserView replay the share.
     */
    private fun showShareVideo(shareId: Long) {
        fixedItemView?.visibility = View.GONE

        LogPathUtils.setLogIsShareBrowser_I(logTag, "showShareVideo ui")
        if (videoView == null) {
            videoView = activity?.let { NeuVideoView(it) }
        }
        videoView?.onRenderListener = (object :BaseTextureView.OnRenderListener{
            override fun onPeerDisplayChanged(width: Int, height: Int, screenOrientation: Int, cameraFacing: Int) {
                if (width <= minRenderSize || height <= minRenderSize) {
                    LogPathUtils.setLogIsShareBrowser_W(logTag, "onPeerDisplayChanged ui  is not screen,width=%d,height=%d", width, height)
                    return
                }

                //刷新
                if (videoView != null && videoView?.visibility == View.VISIBLE) {
                    dismissLoading()
                    //视频宽高变化才重置画面位置和宽高
                    renderWidth = width
                    renderHeight = height
                    val data = CalculateCourseUtils.instance.calculateScreenWH(
                        getMWidth(),
                        getMHeight() - titleBarHeight,
                        width,
                        height
                    )
                    if (null != data) {
                        lastScreenData = data
                        applyBrowserScale(data)
                    }
                    updateScreenSize(width, height)
                }
            }

            override fun onPeerRender(uid:Long) {
                // Raising the view goes through ThreadUtil.runOnUIThread, so it runs on the UI
                // thread whichever thread reports the render.
                ThreadUtil.runOnUIThread(Runnable { videoView?.bringToFront() })
            }

            override fun onPreviewDisplayChanged(
                width: Int,
                height: Int,
                screenOrientation: Int,
                cameraFacing: Int
            ) {
                // do nothing
            }

            override fun onPreviewError(type: Int) {
                // do nothing
            }

            override fun onPreviewRender() {
                // do nothing
            }

            override fun onRendingLackPerformance(uid: Long, reason: Int): Boolean {
                // do nothing
                return false
            }

            override fun onRendingPerformanceRestore(uid: Long) {
                // do nothing
            }
        })

        addFixedItemView()
        // Attachment needs an existing view with no parent and a container; the loading view is
        // raised so it stays above the new video.
        if (videoView != null && videoView?.parent == null && videoContainer != null) {
            LogPathUtils.setLogIsShareBrowser_I(logTag, "showShareVideo ui addView NeuVideoView")
            videoContainer?.addView(videoView)
            loadingView?.bringToFront()

            if (delayTimer == null) {
                delayTimer = RxTimer()
            }
            delayTimer?.timer(1, TimeUnit.SECONDS, CallbackHandler(this, shareId, 2))
            needOnceDisplay = false
        } else {
            needOnceDisplay = true
        }
        if (!needOnceDisplay) {
            LogPathUtils.setLogIsShareBrowser_I(logTag, "displayVideo mIsNeedOnceDisplay return", shareId)
            return
        }
        displayShareVideo(shareId)
    }

    /**
     * Chooses the address: a non-empty localUrl wins, otherwise the shared browser data's
     * mCurrentUrl, otherwise url. Example: with localUrl empty and mCurrentUrl null, the url set
     * by openBrowser is loaded, and the address bar shows the same string.
     */
    fun loadUrl() {
        LogUtils.debugI(logTag, "loadUrl====mLocalUrl=$localUrl，mUrl=$url,log=${ExceptionUtils.getStackTrace(Exception())}")
        if (StringUtils.isEmpty(localUrl)) {
            val currentUrl = ClassDataManager.instance.mDataCreateManager?.dataTransformBrowserData?.mCurrentUrl
            webView?.loadUrl(currentUrl?:url)
            if (urlEditText != null) {
                urlEditText?.setText(currentUrl?:url)
            }
        } else {
            webView?.loadUrl(localUrl)
            if (urlEditText != null) {
                urlEditText?.setText(localUrl)
            }
        }
    }

    /**
     * Screenshot size falls back to the content area when there is no WebView. The holder wraps a
     * fresh SharePictureData that goes with the share uid, this window and wid to the callback
     * receiving the capture.
     */
    private fun startSendPic(wid: Long, shareUid: Long) {
        LogUtils.debugI(logTag, "_sb_ startSendPic wid=%d,shareUid=%d", wid, shareUid)
        val sharePictureData = Ref.ObjectRef<SharePictureData>()
        sharePictureData.element = SharePictureData()
        BitmapUtils.getShareBrowserShot(activity, webView, webView?.width ?: browserWidth, webView?.height ?: (browserHeight - titleBarHeight),
            ShareScreenshotCallback(sharePictureData, shareUid, this, wid))
    }

    /**
     * Only follow stages rescale: a viewer with a known remote fit reuses lastScreenData,
     * otherwise the full content box at zero offset is used.
     */
    private fun updateScreenForStage() {
        when (ClassConfigManager.mCurrentShareStage) {
            ShareStage.SYNC_FOLLOW, ShareStage.UNSYNC_FOLLOW -> {
                // 非自己分享时使用当前的画面数据
                val data = if (selectedUid != NeuApiUtils.instance.mySelfUId && lastScreenData != null) {
                    LogUtils.debugI(logTag, "test BBB 1screenData=%s", lastScreenData)
                    lastScreenData
                } else {
                    ScreenData(browserWidth, browserHeight - titleBarHeight, 0F, 0F)
                }
                if (null != data) {
                    applyBrowserScale(data)
                }
            }

            else -> {
            }
        }
    }

    /**
     * Builds the leave notice from the teacher label for teacher roles, otherwise the nickname,
     * followed by the leave string; with no user found the notice holds only the leave string. A
     * passed userData wins over the lookup.
     */
    fun updateFixedItem(shareUid: Long?,userData: UserData?) {
        var text: String = ""
        var user: UserData?= null
        if (shareUid != null){
            user = userData ?:  ClassDataManager.instance.mDataCreateManager?.dataTransformUserData?.getUserDataById(shareUid)
            if (user != null) {
                text = if (ConstantUtils.isTEACHER(user.roleType)) activity?.getString(R.string.classroom_teacher)
                    .toString() else user.nickName
            } else {
                LogUtils.debugI(logTag, "updateFix== userData is NUll")
            }
        }else{
            LogUtils.debugI(logTag, "updateFix== shareUid is NUll")
        }
        val content = StringBuffer().append(text).append(activity?.getString(R.string.browser_user_leave))
        fixedItemView?.showIcon()
        fixedItemView?.setFixedItemStatus(content.toString())
    }

    /**
     * Clearing lastShareUid makes the next join for the same id run the full display path instead
     * of short-circuiting.
     */
    fun onBrowserStopFollow() {
        lastShareUid = 0
    }

    /**
     * Also drops the remote fit, so the next rescale uses the full content box until a new frame
     * arrives.
     */
    fun onBrowserSwitch() {
        lastShareUid = 0
        lastScreenData = null
    }

    fun onDestroy() {
        LogPathUtils.setLogIsShareBrowser_I(logTag, "onDestroy")
        close()
    }

    /**
     * Treats the page as loaded and restores navigation and loading state. Only for the home page
     * under the environment's base URL does it build a command map with the browser wid, the alive
     * account token and the lesson id, serialise it with GsonUtils and post it on the WebView.
     */
    override fun onFishPage(url: String?) {
        LogUtils.debugI(logTag, "_sb_ onFishPage url=$url")
        onLoadingUrl(true)
        updateNavigationByStage()
        dismissLoading()
        webView?.requestFocus()

        // 老浏览器首页加载完成后，向H5发送token
        var oldBrowserHomeUrl: String = "${NeukoEnvironment.instance().url}${BROWSER_HOME_KEY_URI}"

        if (url?.startsWith(oldBrowserHomeUrl) == true) {
            val da: HashMap<String, Any?> = HashMap()
            val params: HashMap<String, Any?> = HashMap()
            da["c"] = "browser"
            da["wid"] = browserWid ?: 0L
            da["a"] = "token"
            val token = NeuAccount.getAliveToken()
            params["token"] = token
            params["classroomid"] = ClassConfigManager.lessonId
            da["p"] = params
            LogUtils.i(logTag, "send out to H5 browser token")
            val json = GsonUtils.toJSONString(da)
            webView?.post(DispatchRunnable7(6, this, json))
        }

    }

    /**定时截取浏览器画面并发送*/
    override fun onInterval(intent: Intent?) {
        // Extras written by sendBrowserScreen are read back here; missing extras default to 0.
        LogUtils.debugI(logTag, "onInterval====")
        if (intent == null) {
            return
        }
        startSendPic(intent.getLongExtra("wid", 0L), intent.getLongExtra("shareUid", 0L))
    }

    override fun onLoadError(
        startTime: Long,
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // Any failure counts as a finished load for the buttons; only the two listed codes also
        // show the error page.
        val errorCode: Int? = error?.getErrorCode()
        if (errorCode == -6 || errorCode == -8) {
            //显示错误的页面
            //-6 连接socket失败
            //-8连接超时
                if (loadingErrorLayout == null || loadingErrorLayout?.getVisibility() != View.VISIBLE) {
                    loadingErrorLayout?.setVisibility(View.VISIBLE)
                }
        }
        onLoadingUrl(true)
        updateNavigationByStage()
    }

    /**
     * In follow stages refresh is enabled only for the local sharer, who then also gets the
     * refresh or close toggle; SYNC_UNFOLLOW always toggles, and UNSYNC_UNFOLLOW changes nothing.
     */
    override fun onLoadingUrl(isLoadFinished: Boolean) {
        when (ClassConfigManager.mCurrentShareStage) {
            ShareStage.UNSYNC_FOLLOW -> {
                setRefreshButtonState(selectedUid == NeuApiUtils.instance.mySelfUId)
                when (selectedUid) {
                    NeuApiUtils.instance.mySelfUId -> {
                        setRefreshOrCloseState(isLoadFinished)
                    }
                    else -> {
                    }
                }
            }

            ShareStage.SYNC_UNFOLLOW -> {
                setRefreshOrCloseState(isLoadFinished)
            }

            ShareStage.SYNC_FOLLOW -> {
                setRefreshButtonState(selectedUid == NeuApiUtils.instance.mySelfUId)
                when (selectedUid) {
                    NeuApiUtils.instance.mySelfUId -> {
                        setRefreshOrCloseState(isLoadFinished)
                    }
                    else -> {
                    }
                }
            }

            ShareStage.UNSYNC_UNFOLLOW -> {
            }
        }
    }

    override fun onStartPage(view: WebView?, url: String?) {
        // Hides any error page left from a previous load, shows the close icon and records the new
        // page as localUrl while the WebView is visible.
        LogUtils.debugI(logTag, "_sb_ onStartPage url=$url")
        // 登录、申请页面需要特殊尺寸
        if (url != null && (url.contains("doc.weixin.qq.com/disklogin/login_page")
                    || url.contains("doc.weixin.qq.com/txdoc/apply_page"))) {
            webView?.setSpecialSizeLogin(true)
        } else {
            webView?.setSpecialSizeLogin(false)
        }
        if (loadingErrorLayout == null || loadingErrorLayout?.getVisibility() != View.GONE) {
            loadingErrorLayout?.setVisibility(View.GONE)
        }
        onLoadingUrl(false)
        if (webView != null && webView?.visibility == View.VISIBLE && url != null) {
            // Addresses without http are stored as empty, so loadUrl falls back to the synced URL;
            // e.g. about:blank clears localUrl.
            if (url.contains("http")) {
                updateLocalUrl(url)
            } else {
                updateLocalUrl("")
            }
            urlEditText?.setText(localUrl)
        }
        updateNavigationByStage()
    }

    /**
     * Makes the address bar unfocusable and turns on the WebView's custom clickable flag.
     */
    override fun onStudentOpenRefreshUI() {
        if (urlEditText != null) {
            urlEditText?.setFocusable(false)
            urlEditText?.setFocusableInTouchMode(false)
        }
        webView?.setCusClickable(true)
    }

    override fun onTeacherOpenRefreshUI() {
    }

    /**
     * Refresh follows the same rule as onLoadingUrl, except that SYNC_UNFOLLOW enables it
     * unconditionally here.
     */
    fun onUpdateUiBrowserTool(currentShareStage: ShareStage) {
        LogPathUtils.setLogIsShareBrowser_I(logTag, "onUpdateUiBrowserTool")
        when (currentShareStage) {
            ShareStage.UNSYNC_FOLLOW -> {
                setRefreshButtonState(selectedUid == NeuApiUtils.instance.mySelfUId)
                updateNavigationByStage()
            }

            ShareStage.SYNC_UNFOLLOW -> {
                setRefreshButtonState(true)
                updateNavigationByStage()
            }

            ShareStage.SYNC_FOLLOW -> {
                setRefreshButtonState(selectedUid == NeuApiUtils.instance.mySelfUId)
                updateNavigationByStage()
            }

            ShareStage.UNSYNC_UNFOLLOW -> {
            }
        }
    }

    fun openBrowser(
        isRefresh: Boolean,
        activity: Activity?,
        browserSyncData: BrowserSyncData,
        container: FrameLayout?,
        layoutSizeData: LayoutSizeData?
    ) {
        // A refresh takes the synced URL, drops localUrl and rebuilds, which reloads; otherwise
        // the panel is built only when no local page exists, and an existing local page is kept
        // with just the loading state cleared. byTypeUpdateUi runs first; on a first open its
        // null-checked calls on absent views do nothing, and createBrowserView applies the stage
        // scaling itself.
        LogPathUtils.setLogIsShareBrowser_I(logTag, "openBrowser ui localUrl=%s", localUrl)
        this.layoutSizeData = layoutSizeData

        this.activity = activity
        this.rootContainer = container
        byTypeUpdateUi(BrowserUiType.WEB)
        if (isRefresh) {
            this.url = browserSyncData.url?:""
            updateLocalUrl("")
            if (activity != null) {
                createBrowserView(activity)
            }
        } else {
            if (StringUtils.isEmpty(localUrl)) {
                if (activity != null) {
                    createBrowserView(activity)
                } else {
                    LogPathUtils.setLogIsShareBrowser_I(logTag, "openBrowser ui activity isNUll")
                }
            } else {
                dismissLoading()
                LogPathUtils.setLogIsShareBrowser_I(logTag, "openBrowser ui mLocalUrl isNUll")
            }
        }
    }

    private fun updateLocalUrl(url: String) {
        // Only writer of localUrl apart from setMLocalUrl; the logged stack trace shows which
        // caller changed or cleared it.
        LogUtils.debugI(logTag, "updateLocalUrl==localUrl=$url,log=${ExceptionUtils.getStackTrace(Exception())}")
        this.localUrl = url
    }

    private fun updateScreenSize(width: Int, height: Int) {
        // Zero sides are skipped; otherwise the resize is posted to the UI thread.
        if (width == 0 || height == 0) {
            LogPathUtils.setLogIsShareBrowser_I(logTag, "updateScreenWH return, by width=%d,height=%d", width, height)
        } else {
            ThreadUtil.runOnUIThread(Runnable {
                checkAndScale(width,height)
            })
        }
    }
    private fun checkAndScale(width: Int, height: Int) {
        // Only viewers in follow stages get a resized WebView, half the render size on each side,
        // e.g. 1280x720 becomes 640x360; the local sharer and other stages return unchanged.
        val newParams = when (ClassConfigManager.mCurrentShareStage) {
            ShareStage.SYNC_FOLLOW, ShareStage.UNSYNC_FOLLOW -> {
                if (selectedUid == NeuApiUtils.instance.mySelfUId) return

                LogPathUtils.setLogIsShareBrowser_I(logTag, "test BBB updateScreenWH w=%d,h=%d", width, height)
                FrameLayout.LayoutParams(width / scaleDivisor, height / scaleDivisor)
            }
            else -> return
        }
        webView?.let {
            LogPathUtils.setLogIsShareBrowser_I(logTag, "test BBB updateScreenWH mWvBrowserWebView is not NULL")
            it.layoutParams = newParams
        }
    }

    fun refreshBrowserInfo(isRefresh: Boolean, url: String?) {
        // A non-null url updates url and, on refresh, clears localUrl; the address bar shows
        // localUrl if set, otherwise url. The info label then names the sharer for viewers in
        // follow stages or shows the sync text otherwise, and every stage sets the grey address
        // colour.
        val stage = ClassConfigManager.mCurrentShareStage
        LogUtils.debugI(logTag, "refreshBrowserInfo===${stage}log=${ExceptionUtils.getStackTrace(Exception())}")
        if (url != null) {
            this.url = url
            //老师每次关闭-再分享都会走switchBrowser流程，所以这里也要删除需要刷新的URL，否则每次分享都是打开的最后的URL
            if (isRefresh) {
                updateLocalUrl("")
            }
            if (StringUtils.isEmpty(localUrl)) {
                urlEditText?.setText(url)
            } else {
                urlEditText?.setText(localUrl)
            }
        }

        when (ClassConfigManager.mCurrentShareStage) {
            ShareStage.UNSYNC_FOLLOW, ShareStage.SYNC_FOLLOW -> {
                // The viewer check reads mSelectedUId through mDataTransformBrowserData, while the
                // name lookup below reads it through mDataCreateManager.
                if (ClassDataManager.instance.mDataTransformBrowserData?.mSelectedUId != NeuApiUtils.instance.mySelfUId) {
                    LogUtils.debugI(logTag, "showInfoFollowText==")
                    infoTextView?.updateState(ClassConfigManager.mCurrentShareStage)
                    val shareUID = ClassDataManager.instance.mDataCreateManager?.dataTransformBrowserData?.mSelectedUId
                    //增加mSelectedUIDisNull 的判断，这里会找不到userData
                    if (shareUID != null) {
                        val userData = ClassDataManager.instance.mDataCreateManager?.dataTransformUserData?.getUserDataById(
                            shareUID
                        )
                        if (userData != null) {
                            if (ConstantUtils.isTEACHER(userData.roleType)) {
                                infoTextView?.setText(R.string.classroom_teacher)
                            } else {
                                infoTextView?.setText(userData.nickName)
                            }
                        } else {
                            LogUtils.debugI(logTag, "showInfoFollowText== userData is NUll")
                        }
                    } else {
                        LogUtils.debugI(logTag, "showInfoFollowText== shareUid is NUll")
                    }
                    urlEditText?.setTextColor(AndroidApiAdapter.getColor(R.color.color_7A7A7A))
                } else {
                    infoTextView?.updateState(ShareStage.SYNC_UNFOLLOW)
                    infoTextView?.setText(R.string.browser_info_sync)
                    urlEditText?.setTextColor(AndroidApiAdapter.getColor(R.color.color_7A7A7A))
                }

            }

            ShareStage.SYNC_UNFOLLOW -> {
                infoTextView?.updateState(ShareStage.SYNC_UNFOLLOW)
                infoTextView?.setText(R.string.browser_info_sync)
                urlEditText?.setTextColor(AndroidApiAdapter.getColor(R.color.color_7A7A7A))
            }
            ShareStage.UNSYNC_UNFOLLOW -> {
                urlEditText?.setTextColor(AndroidApiAdapter.getColor(R.color.color_7A7A7A))
            }
        }
    }

    fun refreshWindowSize() {
        updateLayoutSize()
    }

    fun sendBrowserScreen(wid: Long, shareUid: Long) {
        // Starts the local capture loop: one picture right away, then TimeHandler calls onInterval
        // at timerInterval with the wid and share uid carried in the intent extras.
        LogPathUtils.setLogIsShareBrowser_I(logTag, "sendBrowserScreen ui start send")
        selectedUid = shareUid
        dismissLoading()
        if (ConstantUtils.DEVICE_CHECK_GRADE != 0) {
            timerInterval = 6L
        }
        startSendPic(wid, shareUid)
        val intent = Intent()
        intent.putExtra("wid", wid)
        intent.putExtra("shareUid", shareUid)
        TimeHandler.instance.addListener(timerInterval, intent, this)
    }

    fun setLayoutSizeData(layoutSizeData: LayoutSizeData?) {
        this.layoutSizeData = layoutSizeData
    }

    fun setMHeight(height: Int) {
        browserHeight = height
    }

    fun setMLeft(left: Int) {
        browserLeft = left
    }

    fun setMLocalUrl(localUrl: String) {
        this.localUrl = localUrl
    }

    fun setMTop(top: Int) {
        browserTop = top
    }

    fun setMUrl(url: String) {
        this.url = url
    }

    fun setMWid(wid: Long?) {
        browserWid = wid
    }

    fun setMWidth(width: Int) {
        browserWidth = width
    }

    fun setMWvBrowserWebView(webView: ShareBrowserWebView?) {
        this.webView = webView
    }

    fun shareBrowserJoin(shareId: Long, shareTypeVideo: Int) {
        // Type 1 switches to the video layout and type 2 to the picture layout; other types and
        // share id 0 are ignored. A video join for the current id only re-displays it, and a
        // picture join for it returns at once.
        LogPathUtils.setLogIsShareBrowser_I(logTag, "shareBrowserJoin ui shareId=%d,shareTypeVideo=%d", shareId, shareTypeVideo)
        if (shareId == 0L) {
            return
        }
        when (shareTypeVideo) {
            1 -> {
                if (lastShareUid == shareId) {
                    LogPathUtils.setLogIsShareBrowser_W(logTag, "showVideo ui mLastShareUId=%d ,mLastShareUId:%s", shareId, lastShareUid)
                    displayShareVideo(lastShareUid)
                } else {
                    // A render size known from a previous stream is refitted here, so the scale is
                    // set before the new stream reports its own size.
                    if (renderWidth != 0 && renderHeight != 0) {
                        val data = CalculateCourseUtils.instance.calculateScreenWH(
                            browserWidth,
                            browserHeight - titleBarHeight,
                            renderWidth,
                            renderHeight
                        )
                        if (null != data) {
                            lastScreenData = data
                            applyBrowserScale(data)
                        }
                        updateScreenSize(renderWidth, renderHeight)
                    }
                    byTypeUpdateUi(BrowserUiType.VIDEO)
                    lastShareUid = shareId
                    showShareVideo(shareId)
                    videoView?.bringToFront()
                    LogPathUtils.setLogIsShareBrowser_I(logTag, "showScreen ui")
                }
            }

            2 -> {
                when (lastShareUid) {
                    shareId -> {
                        LogPathUtils.setLogIsShareBrowser_W(logTag, "showScreen ui mLastShareUId=%d", shareId, lastShareUid)
                        return
                    }

                    else -> {
                    }
                }
                // Resetting the render size makes the next layout pass use the content area for
                // pictures.
                selectedUid = shareId
                renderWidth = 0
                renderHeight = 0

                byTypeUpdateUi(BrowserUiType.IMAGE)
                previewImage?.bringToFront()
                lastShareUid = shareId
                LogPathUtils.setLogIsShareBrowser_I(logTag, "showScreen ui")
            }

            else -> {}
        }
    }

    /**分享的画面或视频流离开时，显示离开提示*/
    fun shareBrowserLeave(shareId: Long) {
        // Acts only in follow stages. For an id that ScreenUtils.isScreen accepts, the notice
        // replaces the video only when it is the current share; other ids show the notice in place
        // of the picture view, named after that id. lastShareUid is reset whenever the leaving id
        // is the current one.
        LogPathUtils.setLogIsShareBrowser_I(logTag, "shareBrowserLeave ui shareId=%d", shareId)
        val stage = ClassConfigManager.mCurrentShareStage
        when (stage) {
            ShareStage.SYNC_FOLLOW, ShareStage.UNSYNC_FOLLOW -> {
                if (ScreenUtils.isScreen(shareId)) {
                    if (shareId == lastShareUid) {
                        LogUtils.debugI(logTag, "testB updatePicFix")
                        fixedItemView?.visibility = View.VISIBLE
                        videoView?.visibility = View.GONE

                        val selectedUId = ClassDataManager.instance.mDataCreateManager?.dataTransformBrowserData?.mSelectedUId
                        updateFixedItem(selectedUId,null)
                        // 离开的是上次分享的uid时重置
                        if (lastShareUid == shareId) {
                            lastShareUid = 0
                        }
                        return
                    } else {
                        LogUtils.debugI(logTag, "testB updateFix= shareId=${shareId},mLastShareUId=$lastShareUid" )
                        if (lastShareUid == shareId) {
                            lastShareUid = 0
                        }
                        return
                    }
                } else {
                    fixedItemView?.visibility = View.VISIBLE
                    previewImage?.visibility = View.GONE
                    updateFixedItem(shareId, null)
                }
            }
            else -> {

            }
        }

        // 离开的是上次分享的uid时重置
        if (lastShareUid == shareId) {
            lastShareUid = 0
        }
    }

    /**接收分享的画面图片并显示*/
    fun sharePicture(sharePictureData: SharePictureData, img: ByteArray) {
        // Creates and attaches the preview image lazily, re-lays out the panel on every picture,
        // posts a DispatchRunnable7 carrying the picture data to the UI thread and switches to the
        // picture layout if needed, then decodes img with Glide.
        fixedItemView?.visibility = View.GONE
        LogPathUtils.setLogIsShareBrowser_I(BrowserReceiveMessage::class.java.simpleName, "sharePicture ui")

        if (previewImage == null) {
            previewImage = SafeImageView(activity)
            previewImage?.id = R.id.share_iv_preview
        }

        dismissLoading()
        updateLayoutSize()
        if (previewImage?.parent == null) {
            videoContainer?.addView(previewImage)
        }

        ThreadUtil.runOnUIThread(DispatchRunnable7(5,this,sharePictureData))
        if (previewImage?.visibility != View.VISIBLE) {
            byTypeUpdateUi(BrowserUiType.IMAGE)
        }
        previewImage?.let {
            // The request skips the memory cache, so each frame decodes its own bytes; a failed
            // load or cleared resource leaves the last picture shown, and a recycled bitmap is
            // only logged.
            synchronized(this) {
                activity?.let { it1 ->
                    Glide.with(it1)
                        .asBitmap()
                        .load(img)
                        .dontAnimate()
                        .skipMemoryCache(true)
                        .into(object : CustomViewTarget<ImageView, Bitmap>(it) {
                            override fun onResourceCleared(placeholder: Drawable?) {}
                            override fun onLoadFailed(errorDrawable: Drawable?) {}
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                if (!resource.isRecycled) {
                                    it.setImageBitmap(resource)
                                } else {
                                    LogUtils.debugE(logTag, "resource is isRecycled")
                                }
                            }
                        })
                }
            }
        }
    }

    fun showBrowser() {
        LogPathUtils.setLogIsShareBrowser_I(logTag, "showBrowser ui")
        browserView?.visibility = View.VISIBLE
    }

    fun showLoading() {
        // Raises the loading view above the content and shows the background layout behind it;
        // dismissLoading undoes both.
        loadingView?.bringToFront()
        loadingView?.showLoading()
        backgroundLayout?.visibility = View.VISIBLE
    }

    fun updateWid(wid: Long?) {
        browserWid = wid
    }

    override fun refreshIconStatusByRole() {}

    private fun addFixedItemView() {
        // Creates the leave notice once, which needs an activity, and attaches it to the video
        // container when it has no parent; called from the layout and video paths so it exists
        // before updateFixedItem uses it.
        if (fixedItemView == null) {
            fixedItemView = activity?.let { FixedItemView(it) }
        }
        if (fixedItemView != null && fixedItemView?.parent == null && videoContainer != null) {
            LogPathUtils.setLogIsShareBrowser_I(logTag, "showShareVideo ui addView FixItemLeave")
            videoContainer?.addView(fixedItemView)
        }
    }

    companion object {
        const val BROWSER_UA_MODE = "browser_ua_mode"
        /**
         * Path appended to the environment URL to recognise the home page that receives the token
         * message in onFishPage.
         */
        const val BROWSER_HOME_KEY_URI = "/edu_h5/#/webView"
    }
}
