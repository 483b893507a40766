/*
 * Forwards each browser-sharing callback of OnBrowserDataIml to the ShareBrowserManager singleton,
 * usually with a single call. The one computation here is onTransformData, which turns a sync
 * message's fractional position and size into pixel values and stores them in a single cached
 * LayoutSizeData. onUpdateUiBrowserScale and onUpdateUiSyncData both pass that result on.
 * onUpdateUiSyncData also branches on ClassConfigManager.mCurrentShareStage and on whether the
 * selected sharer is this user.
 */
package app.cylania.videoclass.control.classdata

import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.control.classdata.iml.OnBrowserDataIml
import app.cylania.videoclass.control.classdata.shareBrowser.ShareBrowserManager
import app.cylania.videoclass.module.browser.BaseBrowserData
import app.cylania.videoclass.module.browser.BrowserShareData
import app.cylania.videoclass.module.browser.BrowserSwitchData
import app.cylania.videoclass.module.browser.BrowserSyncData
import app.cylania.videoclass.module.browser.SharePictureData
import app.cylania.videoclass.module.browser.ShareStage
import app.cylania.videoclass.view.calssVideo.manage.strategy.bean.LayoutSizeData
import app.cylania.videoclass.view.shareBrowser.share.BrowserUiType

class BrowserDataChangeManager :OnBrowserDataIml{
    val TAG = "BrowserDataChangeManager"
    /**
     * One instance is created lazily and then reused, so every caller of onTransformData gets the
     * same object, and a later transform overwrites values an earlier caller still holds.
     */
    private var mLayoutSizeData: LayoutSizeData? = null
    /**
     * 共享状态
     */
    override fun onBrowserMyselfShare(isNeedRefreshUrl: Boolean, shareUid: Long) {
        // The UI is switched to the web type first, then the URL is reloaded only when asked, and
        // the share notice carrying shareUid is sent last.
        ShareBrowserManager.instance.onByTypeUpdateUi(BrowserUiType.WEB)
        if(isNeedRefreshUrl){
            ShareBrowserManager.instance.loadUrl()
        }
        ShareBrowserManager.instance.sendBrowserMyselfShare(shareUid)
    }

    override fun onBrowserStopMyselfShare(selectedUId: Long) {
        ShareBrowserManager.instance.sendBrowserStopScreen(selectedUId)
    }

    override fun onBrowserSwitch(browserSwitchData: BrowserSwitchData) {
        ShareBrowserManager.instance.onBrowserSwitch(browserSwitchData)
    }

    override fun onTransformData(browserScaleData: BrowserSyncData): LayoutSizeData? {
        // Returns null only when both width and height are non-positive; if just one is zero the
        // transform still runs and yields a zero dimension.
        if ( browserScaleData.tWidth<= 0 && browserScaleData.tHeight <= 0){
            LogUtils.i(TAG, "transformData=== is null")
            return null
        }
        LogUtils.debugI(TAG, "transformData==")
        val classInfo = CalculateCourseUtils.instance.classInfo
        // All four values, y and height included, are scaled by blackboardActualWidth, so inputs
        // are fractions of that width: with width 1600, tx 0.25 gives x 400.0 and tHeight 0.5
        // gives height 800; toInt truncates, so 0.3333 of 1000 gives 333.
        val x = (browserScaleData.tx * classInfo.blackboardActualWidth).toFloat()
        val y = (browserScaleData.ty * classInfo.blackboardActualWidth).toFloat()
        val width = (browserScaleData.tWidth * classInfo.blackboardActualWidth).toInt()
        val height = (browserScaleData.tHeight * classInfo.blackboardActualWidth).toInt()
        // The instance is built on the first call and updated in place afterwards.
        if (mLayoutSizeData == null) {
            mLayoutSizeData = LayoutSizeData(x, y, width, height)
        } else {
            mLayoutSizeData?.x = x
            mLayoutSizeData?.y = y
            mLayoutSizeData?.width = width
            mLayoutSizeData?.height = height
        }
        LogUtils.debugI(TAG, "transformData==mLayoutSizeData==${mLayoutSizeData}")
        return mLayoutSizeData
    }

    override fun onUpdateUiBrowserClose() {
        LogUtils.debugI(TAG, "testB onUpdateUiBrowserClose")
        ShareBrowserManager.instance.onBrowserCloseView()
    }

    override fun onUpdateUiBrowserHide() {
        LogUtils.debugI(TAG, "testB onUpdateUiBrowserHide")
        ShareBrowserManager.instance.onUpdateUiBrowserHide()
    }

    override fun onUpdateUiBrowserInfo(isRefresh: Boolean, url: String) {
        ShareBrowserManager.instance.refreshBrowserInfo(isRefresh,url)
    }

    override fun onUpdateUiBrowserScale(browserScaleData: BrowserSyncData) {
        LogUtils.debugI(TAG, "testB onUpdateUiBrowserScale")
        // The result may be null, and it is passed to onUpdateUiBrowserSize unchanged.
        val data = onTransformData(browserScaleData)
        ShareBrowserManager.instance.onUpdateUiBrowserSize(data)
    }

    override fun onUpdateUiBrowserShare(browserShareData: BrowserShareData) {
        LogUtils.debugI(TAG, "testB onUpdateUiBrowserShare")
        ShareBrowserManager.instance.shareBrowserJoin(browserShareData.shareUid,browserShareData.shareType)
    }

    override fun onUpdateUiBrowserShow() {
        LogUtils.debugI(TAG, "testB onUpdateUiBrowserShow")
        ShareBrowserManager.instance.onUpdateUiBrowserShow()
    }

    override fun onUpdateUiBrowserStopFollow(baseBrowserData: BaseBrowserData) {
        LogUtils.debugI(TAG, "testB onUpdateUiBrowserStopFollow")
        ShareBrowserManager.instance.onBrowserStopFollow()
    }

    override fun onUpdateUiBrowserTool() {
        ShareBrowserManager.instance.onUpdateUiBrowserTool()
    }

    override fun onUpdateUiCreateView() {
        // Only delegates to the interface's default implementation.
        super.onUpdateUiCreateView()
    }

    override fun onUpdateUiSharePicture(sharePictureData: SharePictureData, img: ByteArray) {
         ShareBrowserManager.instance.onUpdateUiSharePicture(sharePictureData, img)
    }
    /**
     * 同步
     */
    override fun onUpdateUiSyncData(isRefresh : Boolean, browserSyncData: BrowserSyncData) {
        // The transform runs before the stage check, so the cached layout is updated even on the
        // branch that ignores it.
        val layoutSizeData =onTransformData(browserSyncData)
        // shareUid is null when mDataCreateManager or dataTransformBrowserData is null.
        val shareUid =
            ClassDataManager.instance.mDataCreateManager?.dataTransformBrowserData?.mSelectedUId
        when (ClassConfigManager.mCurrentShareStage) {
            // Every stage except SYNC_FOLLOW opens the view with the received data and the
            // transformed layout.
            ShareStage.UNSYNC_UNFOLLOW -> {
                ShareBrowserManager.instance.onBrowserOpenView(isRefresh,browserSyncData, layoutSizeData)
            }
            ShareStage.UNSYNC_FOLLOW -> {
                ShareBrowserManager.instance.onBrowserOpenView(isRefresh,browserSyncData, layoutSizeData)
            }
            ShareStage.SYNC_UNFOLLOW -> {
                ShareBrowserManager.instance.onBrowserOpenView(isRefresh,browserSyncData, layoutSizeData)
            }
            ShareStage.SYNC_FOLLOW -> {
                val mySelfUid = NeuApiUtils.instance.getMySelfUId()
                // 跟随模式:同步显示页面
                if (shareUid == mySelfUid) {
                    ShareBrowserManager.instance.onBrowserOpenView(isRefresh,browserSyncData, layoutSizeData)
                } else {
                    browserSyncData.url?.let {
                        ShareBrowserManager.instance.setUrl(it)
                    }
                    ShareBrowserManager.instance.loadUrl()
                }
            }
        }
    }
}
