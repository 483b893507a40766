/*
 * Keeps one shared manager that owns a lazily created ShareBrowserWindow and forwards
 * share-browser events to it: open, close, join, leave, show, hide, resize, and picture or screen
 * sharing. onCreate stores the activity and the container view. ensureBrowserWindow builds the
 * window from that stored activity, so onCreate has to run first. Most handlers call
 * ensureBrowserWindow before using the window, which also pushes the current wid from
 * ClassDataManager on each call. onDestroy closes the window and then drops every reference. Only
 * sendBrowserMyselfShare goes to the presenter instead of the window.
 */
package app.cylania.videoclass.control.classdata.shareBrowser

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout

import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.ScreenUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.module.browser.BrowserSwitchData
import app.cylania.videoclass.module.browser.BrowserSyncData
import app.cylania.videoclass.module.browser.SharePictureData
import app.cylania.videoclass.module.browser.ShareStage
import app.cylania.videoclass.presenter.BrowserPresenterManager
import app.cylania.videoclass.view.calssVideo.manage.strategy.bean.LayoutSizeData
import app.cylania.videoclass.view.shareBrowser.ShareBrowserWindow
import app.cylania.videoclass.view.shareBrowser.share.BrowserUiType

/**
 * 共享窗口管理
 */
class ShareBrowserManager private constructor() {
    private val tag = ShareBrowserManager::class.java.simpleName

    /**
     * Used to build the window and passed to openBrowser and initView. It is held until onDestroy.
     */
    private var activity: Activity? = null
    /**
     * Looked up by id in onCreate, so it is null if the layout lacks that view. It is handed to
     * the window as its parent.
     */
    private var container: FrameLayout? = null

    private var browserWindow: ShareBrowserWindow? = null
    private var browserPresenterManager: BrowserPresenterManager? = null

    /**
     * The holder object is initialized on first access, so the single manager is created lazily
     * when the JVM initializes that class.
     */
    private object ShareBrowserHolder {
        val manager = ShareBrowserManager()
    }

    companion object {
        /**
         * The val instance already produces a JVM getter named getInstance, so this function is
         * renamed to avoid a signature clash for Java callers.
         */
        @JvmName("obtainInstance")
        fun getInstance(): ShareBrowserManager = instance

        val instance = ShareBrowserHolder.manager
    }

    fun addBrowserPresenterManager(manager: BrowserPresenterManager?) {
        this.browserPresenterManager = manager
    }

    /**
     * Lets other code replace the window. Setting it to null makes the next ensureBrowserWindow
     * create a fresh one.
     */
    var mShareBrowserWindow : ShareBrowserWindow?
        get() = browserWindow
        set(value) {browserWindow = value}

    fun getBrowserRootView() : ViewGroup? {
        return browserWindow?.getBrowserRootView()
    }

    fun loadUrl() {
        browserWindow?.loadUrl()
    }

    /**
     * Must be called before any handler that calls ensureBrowserWindow, or the window is built
     * with a null activity.
     */
    fun onCreate(activity: Activity){
        LogUtils.i(tag, " onCreate()  activity = $activity")
        this.activity = activity
        this.container = activity.findViewById(R.id.flSbContanier)
    }

    fun setUrl(url: String) {
        browserWindow?.setMUrl(url)
    }

    fun refreshBrowserSize() {
        ensureBrowserWindow()
        LogUtils.debugI(tag, "refreshBrowserSize")
        browserWindow?.refreshWindowSize()
    }

    fun onResume(){}
    fun onPause() {}

    /**
     * onBrowserCloseView runs first and may create a window just to close it. It must run while
     * activity is still set.
     */
    fun onDestroy() {
        onBrowserCloseView()
        container = null
        activity = null
        browserWindow = null
        browserPresenterManager = null
    }

    fun ensureBrowserWindow() {
        // 窗口不存在则创建
        if (browserWindow == null) {
            // Created at most once per lifetime until the window is cleared by onDestroy or by the
            // property setter.
            browserWindow = ShareBrowserWindow(activity)
        }
        // 更新共享窗口的wid
        val mWid = ClassDataManager.instance.mDataCreateManager?.dataTransformBrowserData?.mWid
        // Runs on every call, even when the window already exists, so the window follows the
        // latest wid. A null wid is passed through unchanged.
        browserWindow?.updateWid(mWid)
    }

    //关闭共享窗口
    fun onBrowserCloseView() {
        ensureBrowserWindow()
        browserWindow?.closeBrowser()
    }

    //打开共享
    fun onBrowserOpenView(
        isRefresh: Boolean,
        browserSyncData: BrowserSyncData,
        layoutSizeData: LayoutSizeData?
    ) {
        LogPathUtils.setLogIsShareBrowser_I(tag, "onBrowserOpenView isRefresh=%b,browserSyncData=%s,layoutSizeData=%s", isRefresh, browserSyncData, layoutSizeData)
        // showLoading runs before ensureBrowserWindow, so loading only appears if a window already
        // exists.
        if(isRefresh) {
            browserWindow?.showLoading()
        }
        ensureBrowserWindow()
        var url = ClassDataManager.instance.mDataTransformBrowserData?.mCurrentUrl
        // The current URL is pushed with isRefresh false before openBrowser receives the real
        // isRefresh flag.
        refreshBrowserInfo(false, url)
        browserWindow?.openBrowser(isRefresh, activity, browserSyncData, container, layoutSizeData)
    }

    fun refreshBrowserInfo(isRefresh: Boolean, url: String?) {
        browserWindow?.refreshBrowserInfo(isRefresh, url)
    }

    //取消跟随
    fun onBrowserStopFollow() {
        LogUtils.debugI(tag, "testB onBrowserStopFollow")
        ensureBrowserWindow()
        browserWindow?.onBrowserStopFollow()
    }

    //切换共享内容
    fun onBrowserSwitch(browserSwitchData: BrowserSwitchData) {
        browserWindow?.onBrowserSwitch()
    }

    fun onByTypeUpdateUi(browserUiType: BrowserUiType) {
        browserWindow?.byTypeUpdateUi(browserUiType)
    }

    //第一次加入共享
    fun shareBrowserJoin() {
        LogUtils.debugI(tag, "testB shareBrowserJoin currentShareStage=${ClassConfigManager.mCurrentShareStage}")
        val shareUid = ClassDataManager.instance.mDataCreateManager?.dataTransformBrowserData?.mShareUid
        // Acts only in the two follow stages with a known share uid. It calls the window directly
        // with type 1 and does not create a missing window.
        when (ClassConfigManager.mCurrentShareStage) {
            ShareStage.SYNC_FOLLOW, ShareStage.UNSYNC_FOLLOW -> {
                // 跟随模式有新成员加入时，这里处理
                if (shareUid != null) {
                    browserWindow?.showLoading()
                    browserWindow?.shareBrowserJoin(shareUid, 1)
                }
            }
            else -> {}
        }
    }

    //有好友加入共享
    fun shareBrowserJoin(shareUid: Long, shareType: Int) {
        browserWindow?.showLoading()
        ensureBrowserWindow()
        val mySelfUId = ClassDataManager.instance.mDataTransformBrowserData?.mSelectedUId
        browserWindow?.initView(activity, container, mySelfUId)
        // This is the same singleton as this, so the calls below go to this object.
        val instance = ShareBrowserManager.instance
        when (shareType) {
            1 -> {
                instance.onByTypeUpdateUi(BrowserUiType.VIDEO)
            }
            2 -> {
                if (mySelfUId != null && mySelfUId==NeuApiUtils.instance.mySelfUId ) {
                    instance.onByTypeUpdateUi(BrowserUiType.WEB)
                } else {
                    instance.onByTypeUpdateUi(BrowserUiType.IMAGE)
                }
            }
        }
        var url  = ClassDataManager.instance.mDataTransformBrowserData?.mCurrentUrl
        refreshBrowserInfo(false, url)
        // The UI is always prepared, but the join reaches the window only when shareUid is in the
        // in-call list.
        if (NeuApiUtils.instance.inCallUidList.contains(shareUid)) {
            LogUtils.debugI(tag, "testB shareBrowserJoin=show")
            browserWindow?.shareBrowserJoin(shareUid, shareType)
        }
    }

    //共享离开
    fun shareBrowserLeave(shareId: Long) {
        LogUtils.debugI(tag, "testB shareBrowserLeave shareId=$shareId")
        val selectedUId = ClassDataManager.instance.mDataTransformBrowserData?.mSelectedUId
        // A leave is handled only for the selected uid or an id that ScreenUtils.isScreen accepts.
        // Other leaves are only logged.
        if (selectedUId == shareId || ScreenUtils.isScreen(shareId)) {
            ensureBrowserWindow()
            // The mark is hidden before the URL refresh and before the window handles the leave.
            ClassDataManager.instance.mDataTransformBrowserData?.onHideMark()
            refreshBrowserInfo(false, ClassDataManager.instance.mDataTransformBrowserData?.mCurrentUrl)
            browserWindow?.shareBrowserLeave(shareId)
        }
    }

    //隐藏窗口
    fun onUpdateUiBrowserHide() {
        ensureBrowserWindow()
        browserWindow?.hideBrowser()
    }

    //显示窗口
    fun onUpdateUiBrowserShow() {
        LogUtils.debugI(tag, "testB onUpdateUiBrowserShow")
        ensureBrowserWindow()
        browserWindow?.showBrowser()
    }

    //共享窗口位置大小
    fun onUpdateUiBrowserSize(layoutSizeData: LayoutSizeData?) {
        LogUtils.debugI(tag, "testB refreshBrowserSizeA")
        ensureBrowserWindow()
        // Stored on the window before refreshBrowserSize, which calls ensureBrowserWindow again
        // and then refreshWindowSize.
        browserWindow?.layoutSizeData = layoutSizeData
        refreshBrowserSize()
    }

    fun onUpdateUiBrowserTool() {
        // Has no ensureBrowserWindow, so it does nothing while no window exists. It passes the
        // current share stage.
        browserWindow?.onUpdateUiBrowserTool(ClassConfigManager.mCurrentShareStage)
    }

    //共享指定图片
    fun onUpdateUiSharePicture(
        sharePictureData: SharePictureData,
        img: ByteArray
    ) {
        ensureBrowserWindow()
        browserWindow?.sharePicture(sharePictureData, img)
    }

    //共享指定屏幕
    fun sendBrowserScreen(
        wid: Long,
        shareUid: Long
    ) {
        ensureBrowserWindow()
        browserWindow?.sendBrowserScreen(wid, shareUid)
    }

    //停止共享屏幕
    fun sendBrowserStopScreen(selectedUId: Long) {
        ensureBrowserWindow()
        // Stopping a screen share maps to endSendPic for the given selected uid.
        browserWindow?.endSendPic(selectedUId)
    }

    //共享自己
    fun sendBrowserMyselfShare(shareUid: Long) {
        // Does nothing if no presenter was added through addBrowserPresenterManager.
        browserPresenterManager?.shareBrowser(shareUid)
    }
}
