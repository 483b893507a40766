/*
 * Chooses a seat-layout strategy from the current seat mode and uses it to recompute the placement
 * of video items, control windows, the shared browser, courseware, answer and gift views.
 * needRefreshView sets the strategy and the needRequestStream flag together, then refreshes video
 * items, group windows and the browser. The two share-mode methods do the same with
 * ShareSeatChangeStrategy but only refresh video items and windows. The update methods delegate to
 * the most recently chosen strategy and do nothing while it is null. A layout must be bound with
 * addVideoShowLayout before video refreshes have any effect, and one shared instance is reached
 * through INSTANCE.
 */
package app.cylania.videoclass.view.calssVideo.manage

import ai.velmerel.sdk.utils.ExceptionUtils

import app.cylania.ConstantUtils
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.ControlWindow
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.classdata.DataTransformWindowData
import app.cylania.videoclass.control.classdata.shareBrowser.ShareBrowserManager
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.control.small.gift.view.GiftViewManager
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.module.browser.BrowserSyncData
import app.cylania.videoclass.view.calssVideo.VideoShowLayout
import app.cylania.videoclass.view.calssVideo.manage.strategy.BaseStrategy
import app.cylania.videoclass.view.calssVideo.manage.strategy.ClassicSeatCloseStrategy
import app.cylania.videoclass.view.calssVideo.manage.strategy.ClassicSeatOpenStrategy
import app.cylania.videoclass.view.calssVideo.manage.strategy.ClassicToSingleStrategy
import app.cylania.videoclass.view.calssVideo.manage.strategy.OnSeatChangeStrategy
import app.cylania.videoclass.view.calssVideo.manage.strategy.ShareSeatChangeStrategy
import app.cylania.videoclass.view.calssVideo.manage.strategy.SingleSeatCloseStrategy
import app.cylania.videoclass.view.calssVideo.manage.strategy.SingleSeatOpenStrategy
import app.cylania.videoclass.view.calssVideo.manage.strategy.SingleToClassicStrategy
import app.cylania.videoclass.view.calssVideo.manage.strategy.bean.SeatModeState

import kotlin.Lazy
import kotlin.LazyThreadSafetyMode

class SeatChangeLayoutManager {
    /**
     * Replaced on each mode change and cast to OnSeatChangeStrategy at every use, so a non-null
     * value must implement that interface or the cast throws.
     */
    var strategy: BaseStrategy? = null
    private var videoShowLayout: VideoShowLayout? = null
    /**
     * True when the current mode opens seats; it is passed to refreshGetData and decides whether
     * refreshWindow calls onSeatOpen or onSeatClose.
     */
    private var needRequestStream = true

    /**
     * The strategy recalculates only the views whose ids are in the blackboard list; afterwards
     * the layout reloads its data using the stream flag. If no layout is bound, every step is
     * skipped.
     */
    private fun refreshVideo() {
        val blackboardList = videoShowLayout?.mBlackboardList
        LogUtils.debugI(TAG, "refreshVideo ===blackboardList:%s", blackboardList)
        if (!blackboardList.isNullOrEmpty()) {
            for (id in blackboardList) {
                val videoItemView = videoShowLayout?.byIdFindView(id)
                LogUtils.debugI(TAG, "refreshVideo ===videoItemViewCalculate")
                (strategy as OnSeatChangeStrategy?)?.videoItemViewCalculate(videoItemView, CalculateCourseUtils.getInstance().classInfo)
            }
        }
        videoShowLayout?.refreshGetData(needRequestStream)
    }

    fun addVideoShowLayout(videoShowLayout: VideoShowLayout) {
        this.videoShowLayout = videoShowLayout
    }

    /**
     * The window data for the given group is told to open or close its seats according to
     * needRequestStream, and then every control window is redrawn.
     */
    private fun refreshWindow(groupId: Long) {
        LogUtils.i(TAG, "refreshWindow: mIsNeedRequestStream: $needRequestStream, groupId: $groupId")
        val tempData = ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)
        if (needRequestStream) {
            tempData?.onSeatOpen(groupId)
        } else {
            tempData?.onSeatClose(groupId)
        }
        ControlWindowManager.getInstance().refreshAllWindow(false)
    }

    /**
     * Each class entry's window data refreshes its view first; the windows, the browser window and
     * the browser size are refreshed only after that.
     */
    fun classicInRefreshBlackboard() {
        LogUtils.debugI(TAG, "classicInRefreshBlackboard==更新黑板数据")
        ClassDataManager.getInstance().mDataCreateManager?.mClassDataMap?.forEach {
            it.value.dataTransformWindowData.refreshView()
        }
        ControlWindowManager.getInstance().refreshAllWindowsAfterBBChanged()
        ControlWindowManager.getInstance().refreshWindow(ControlWindowManager.getInstance().browserWid)
        ShareBrowserManager.getInstance().refreshBrowserSize()
    }

    /**
     * The stack trace is logged so that the caller which triggered the refresh can be traced.
     */
    fun needRefreshView() {
        LogUtils.i(
            TAG,
            "needRefreshView currentSeatMode: %s, isScreenOpen: %b, log: %s",
            ClassConfigManager.currentSeatMode,
            ClassConfigManager.isScreenOpen,
            ExceptionUtils.getStackTrace(Exception())
        )
        // Returns before anything changes, so the strategy and stream flag keep their previous
        // values.
        if (ClassConfigManager.currentSeatMode == SeatModeState.SCREEN_JOIN) {
            return
        }
        // While the screen is open, this method does nothing at all.
        if (!ClassConfigManager.isScreenOpen) {
            // Paired modes share a strategy: for example, CLASSIC_OPEN and
            // SCREEN_AFTER_CLOSE_CLASSIC_OPEN both request streams and use
            // ClassicSeatOpenStrategy. Any other mode leaves the previous strategy and flag in
            // place, and the refreshes below still run with them.
            when (ClassConfigManager.currentSeatMode) {
                SeatModeState.CLASSIC_OPEN, SeatModeState.SCREEN_AFTER_CLOSE_CLASSIC_OPEN -> {
                    needRequestStream = true
                    strategy = ClassicSeatOpenStrategy()
                }

                SeatModeState.CLASSIC_CLOSE, SeatModeState.SCREEN_AFTER_OPEN_CLASSIC_CLOSE -> {
                    needRequestStream = false
                    strategy = ClassicSeatCloseStrategy()
                }

                SeatModeState.SINGLE_OPEN, SeatModeState.SCREEN_AFTER_OPEN_SINGLE_OPEN -> {
                    needRequestStream = true
                    strategy = SingleSeatOpenStrategy()
                }

                SeatModeState.SINGLE_CLOSE, SeatModeState.SCREEN_AFTER_OPEN_SINGLE_CLOSE -> {
                    needRequestStream = false
                    strategy = SingleSeatCloseStrategy()
                }

                SeatModeState.CLASSIC_TO_SINGLE -> {
                    strategy = ClassicToSingleStrategy()
                    //从经典转换为一对一的的不区分开关麦
                    needRequestStream = true
                }

                SeatModeState.SINGLE_TO_CLASSIC -> {
                    strategy = SingleToClassicStrategy()
                    //从一对一转成经典时不区分开关麦
                    needRequestStream = true
                }

                else -> {}
            }
            val classInfo = CalculateCourseUtils.getInstance().classInfo
            // Video items are recalculated only in classic or single mode. When currentLayoutMode
            // is true, the strategy recalculates them; otherwise only the table layout is checked.
            if (videoShowLayout != null && (ConstantUtils.isSeatModeInClassic() || ConstantUtils.isSeatModeInSingle())) {
                if (videoShowLayout != null && videoShowLayout?.currentLayoutMode == true) {
                    refreshVideo()
                } else {
                    videoShowLayout?.checkTableLayout(false)
                }
            }
            // Inside a group, the main class (group 0) is refreshed as well. For example,
            // enterGroupId 5 gives refreshWindow(0) and then refreshWindow(5), while enterGroupId
            // 0 refreshes only once.
            if (ClassConfigManager.enterGroupId != 0L) {
                refreshWindow(0L)
            }
            refreshWindow(ClassConfigManager.enterGroupId)
            // The sync data is looked up by the browser's wid. A missing entry leaves
            // browserSyncData null, which is still passed on. Without a wid, the strategy is not
            // called.
            if (ClassConfigManager.mIsOpenBrowser) {
                var browserSyncData: BrowserSyncData? = null
                val dataTransformBrowserData = ClassDataManager.getInstance().mDataCreateManager?.dataTransformBrowserData
                val mWid = dataTransformBrowserData?.mWid
                dataTransformBrowserData?.mBrowserDataList?.let {
                    browserSyncData = it[mWid]
                }
                val browserClassInfo = CalculateCourseUtils.getInstance().classInfo
                if (mWid != null) {
                    (strategy as OnSeatChangeStrategy?)?.browserCalculate(
                        browserClassInfo,
                        mWid,
                        browserSyncData,
                        dataTransformBrowserData
                    )
                }
            }
        }
    }

    /**
     * Unlike needRefreshView, this neither refreshes group windows nor recalculates the browser;
     * only video items and the windows are updated, with no stream requested.
     */
    fun shareCloseSeatRefreshView() {
        strategy = ShareSeatChangeStrategy()
        needRequestStream = false
        refreshVideo()
        ControlWindowManager.getInstance().refreshAllWindowsAfterSeatChanged()
    }

    /**
     * Same as the close variant, except that streams are requested when the video data reloads.
     */
    fun shareOpenSeatRefreshView() {
        strategy = ShareSeatChangeStrategy()
        needRequestStream = true
        refreshVideo()
        ControlWindowManager.getInstance().refreshAllWindowsAfterSeatChanged()
    }

    /**
     * Drops the layout so that later refreshes skip all video work until a new one is added.
     */
    fun unBinder() {
        if (videoShowLayout != null) {
            videoShowLayout = null
        }
    }

    /**
     * The strategy receives the window data as given, which may be null.
     */
    fun updateAnswer(classInfo: ClassInfo, data: WindowData, dataTransformWindowData: DataTransformWindowData?) {
        (strategy as OnSeatChangeStrategy?)?.answerCalculate(classInfo, data, dataTransformWindowData)
    }

    /**
     * Passes the window to the current strategy; with no strategy, the window is left unchanged.
     */
    fun updateControlWindow(controlWindow: ControlWindow, classInfo: ClassInfo) {
        LogUtils.i(
            TAG,
            "updateControlWindow E category = ${controlWindow.category}, mOnSeatChangeStrategy = $strategy,  "
        )
        (strategy as OnSeatChangeStrategy?)?.windowCalculate(controlWindow, classInfo)
    }

    /**
     * The log records which strategy handles the courseware, along with the window id and drawer
     * mode.
     */
    fun updateCourseWare(classInfo: ClassInfo, data: WindowData, dataTransformWindowData: DataTransformWindowData?) {
        LogUtils.i(
            TAG,
            "updateCourseWare: ${strategy?.javaClass?.simpleName}, wid: ${data.wid}, seatDrawerMode :${ClassConfigManager.seatDrawerMode}"
        )
        (strategy as OnSeatChangeStrategy?)?.courseWareCalculate(classInfo, data, dataTransformWindowData)
    }

    /**
     * Positions the gift view through the current strategy.
     */
    fun updateGift(viewManager: GiftViewManager, classInfo: ClassInfo) {
        (strategy as OnSeatChangeStrategy?)?.giftCalculate(viewManager, classInfo)
    }

    /**
     * Overload for callers without window data; it passes null to the strategy.
     */
    fun updateAnswer(classInfo: ClassInfo, data: WindowData) {
        (strategy as OnSeatChangeStrategy?)?.answerCalculate(classInfo, data, null)
    }

    companion object {
        const val TAG = "SeatChangeLayoutManager"
        /**
         * A synchronized lazy creates the single instance on the first access to INSTANCE.
         */
        private val instanceLazy: Lazy<SeatChangeLayoutManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SeatChangeLayoutManager()
        }
        val INSTANCE: SeatChangeLayoutManager
            get() = instanceLazy.value
    }
}
