/*
 * Keeps the local state of a shared class browser and turns incoming browser events into UI calls
 * on an OnBrowserDataIml and into mark callbacks for the registered OnShareBrowserChangeListener
 * instances. Two flags, mIsStartSync and mIsStartFollow, are mapped by updateShareStage into one
 * of four ShareStage values held in ClassConfigManager. Most event handlers set a flag, call
 * updateShareStage, and then branch on the resulting stage. Each window's geometry and URL are
 * stored in mBrowserDataList under its window id, and the selected uid and browser state are
 * mirrored into ClassConfigManager. The constructor reads the saved state from ClassConfigManager
 * before calling clearBrowserData, so that state has to be filled in before construction.
 */
package app.cylania.videoclass.control.classdata

import app.cylania.base.NeukoEnvironment
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.StringUtils
import app.cylania.videoclass.control.classdata.data.ScreenData
import app.cylania.videoclass.control.classdata.iml.OnBaseListener
import app.cylania.videoclass.control.classdata.iml.OnBrowserDataIml
import app.cylania.videoclass.control.classdata.shareBrowser.IBrowserReceiveListener
import app.cylania.videoclass.control.classdata.shareBrowser.OnShareBrowserChangeListener
import app.cylania.videoclass.module.browser.BaseBrowserData
import app.cylania.videoclass.module.browser.BrowserShareData
import app.cylania.videoclass.module.browser.BrowserStartFollowData
import app.cylania.videoclass.module.browser.BrowserSwitchData
import app.cylania.videoclass.module.browser.BrowserSyncData
import app.cylania.videoclass.module.browser.ShareBrowserData
import app.cylania.videoclass.module.browser.SharePictureData
import app.cylania.videoclass.module.browser.ShareStage

/**
 * Receives browser events through IBrowserReceiveListener and inherits from OnBaseListener the
 * mListener list, whose entries are each cast to OnShareBrowserChangeListener before any mark
 * callback.
 */
@Suppress("PropertyName", "VariableNaming")
open class BaseDataTransformBrowserData(onBrowserDataIml: OnBrowserDataIml) :
    OnBaseListener(),
    IBrowserReceiveListener {
    val TAG = "BaseDataTransformBrowserData"

    // Results of a share request; the class view hands them to the browser data.
    open fun onShareBrowserSuccess(uid: Long) {}
    open fun onShareBrowserError(uid: Long) {}

    var mOnBrowserDataIml: OnBrowserDataIml = onBrowserDataIml
    /**
     * Window id used for mark callbacks; -1 means none is known yet, and the mark-size overload of
     * onBrowserScale sends nothing while it stays -1. initUpdate and onBrowserStartFollow set it
     * from wbid.
     */
    var mBWid: Long = -1L
    /**
     * Id of the window touched by the latest event; handlers use it as the key into
     * mBrowserDataList.
     */
    var mWid: Long = 0L
    var mIsShow = true
    var mCurrentUrl: String = ""
    /**
     * The LinkedHashMap keeps insertion order behind the HashMap type; each window id holds one
     * BrowserSyncData, and a newer value for the same id replaces the older one.
     */
    var mBrowserDataList: HashMap<Long, BrowserSyncData> = LinkedHashMap()
    var mIsStartFollow: Boolean = false
    var mIsStartSync: Boolean = false
    /**
     * Uid of the user whose browser is selected; each change is copied into
     * ClassConfigManager.mShareUid, so that field holds this uid and not mShareUid.
     */
    var mSelectedUId: Long = 0L
    var mShareUid: Long = 0L

    /**
     * A saved status of 1 means on; any other value leaves the flag off.
     */
    init {
        mIsStartFollow = (ClassConfigManager.mBrowserFollowStatus == 1)
        mIsStartSync = (ClassConfigManager.mBrowserSyncStatus == 1)
        mCurrentUrl = ClassConfigManager.mBrowserSyncUrl
        mSelectedUId = ClassConfigManager.mBrowserFollowUid
        ClassConfigManager.mShareUid = mSelectedUId
        // When several relations with device type 4 or 5 match the selected uid, the last one
        // wins; with no match, mShareUid stays 0.
        ClassConfigManager.mBrowserFollowRelations.forEach {
            if ((it.deviceType == 4 || it.deviceType == 5) && it.uid == mSelectedUId) {
                mShareUid = it.relativeUid
            }
        }
        // The stage is derived from the restored flags before clearBrowserData runs.
        this.updateShareStage()
        ClassConfigManager.clearBrowserData()
    }

    /**
     * The UI close call runs while the flags still hold their old values. Resetting both flags and
     * then calling updateShareStage yields UNSYNC_UNFOLLOW, which hides the marks, and only after
     * that do the listeners get onCloseMarkScreen.
     */
    fun closeBrowser() {
        LogPathUtils.setLogIsShareBrowser_I(TAG, "baseBrowserData")
        mWid = -1L
        ClassConfigManager.browserState = false
        mOnBrowserDataIml.onUpdateUiBrowserClose()
        mIsStartFollow = false
        mIsStartSync = false
        mWid = 0L
        mShareUid = 0L
        mSelectedUId = 0L
        ClassConfigManager.mShareUid = mSelectedUId
        mIsShow = true
        mCurrentUrl = ""
        this.updateShareStage()
        mListener.map { it as OnShareBrowserChangeListener }.forEach {
            it.onCloseMarkScreen()
        }
    }

    /**
     * Maps (sync, follow) to a stage: (false, false) gives UNSYNC_UNFOLLOW, (true, false) gives
     * SYNC_UNFOLLOW, (true, true) gives SYNC_FOLLOW, and (false, true) gives UNSYNC_FOLLOW.
     * browserState is set true for every stage except UNSYNC_UNFOLLOW, where it is left as it was.
     */
    fun updateShareStage() {
        val currentShareStage = ClassConfigManager.mCurrentShareStage
        if (!mIsStartSync && !mIsStartFollow) {
            ClassConfigManager.browserStage = ShareStage.UNSYNC_UNFOLLOW
        } else if (mIsStartSync && !mIsStartFollow) {
            ClassConfigManager.browserState = true
            ClassConfigManager.browserStage = ShareStage.SYNC_UNFOLLOW
        } else if (mIsStartSync && mIsStartFollow) {
            ClassConfigManager.browserState = true
            ClassConfigManager.browserStage = ShareStage.SYNC_FOLLOW
        } else {
            ClassConfigManager.browserState = true
            ClassConfigManager.browserStage = ShareStage.UNSYNC_FOLLOW
        }
        // Logs only when ClassConfigManager.mCurrentShareStage differs from the value read on
        // entry.
        if (currentShareStage != ClassConfigManager.mCurrentShareStage) {
            LogPathUtils.setLogIsShareBrowser_I(
                TAG,
                "updateShareStage CurrentShareStage=%s",
                ClassConfigManager.mCurrentShareStage
            )
        }
        mOnBrowserDataIml.onUpdateUiBrowserTool()
        // Marks are hidden in both unfollow stages; onHideMark also zeroes the cached mark sizes,
        // so the next size report is sent again.
        when (ClassConfigManager.mCurrentShareStage) {
            ShareStage.UNSYNC_UNFOLLOW -> {
                onHideMark()
            }

            ShareStage.SYNC_UNFOLLOW -> {
                onHideMark()
            }

            else -> {}
        }
    }

    /**
     * Clears the ids and both flags without calling updateShareStage, so the stage stored in
     * ClassConfigManager is left unchanged; then all listeners are unbound.
     */
    fun unBinder() {
        mShareUid = 0L
        mSelectedUId = 0L
        ClassConfigManager.mShareUid = mSelectedUId
        mIsStartFollow = false
        mIsStartSync = false
        unBindAllListener()
    }


    /**
     * If mBrowserDataList already holds data for this window, only mWid and mBWid are updated and
     * the method returns with no UI call. Otherwise it builds a BrowserSyncData from the current
     * URL and the shared geometry, then replays it according to the current stage.
     */
    fun initUpdate(shareBrowserData: ShareBrowserData) {
        val wid = shareBrowserData.wid
        mWid = wid
        mBWid = shareBrowserData.wbid

        if (mBrowserDataList[wid] != null) {
            LogUtils.i(TAG, "initUpdate drop init Data")
            return
        }
        val browserSyncData = BrowserSyncData()
        browserSyncData.url = mCurrentUrl
        browserSyncData.tx = shareBrowserData.tx
        browserSyncData.ty = shareBrowserData.ty
        browserSyncData.tHeight = shareBrowserData.tHeight
        browserSyncData.tWidth = shareBrowserData.tWidth
        mBrowserDataList[wid] = browserSyncData
        mOnBrowserDataIml.onUpdateUiBrowserScale(browserSyncData)
        when (ClassConfigManager.mCurrentShareStage) {
            ShareStage.SYNC_UNFOLLOW -> {
                onBrowserSyncData(true, wid, browserSyncData)
            }

            ShareStage.UNSYNC_FOLLOW -> {
                // When the local user is the selected uid, the data is applied as a sync;
                // otherwise it is passed on as a share of the selected user together with
                // mShareUid.
                if (mSelectedUId == NeuApiUtils.getInstance().mySelfUId) {
                    onBrowserSyncData(true, wid, browserSyncData)
                } else {
                    val data = BrowserShareData()
                    data.uid = mSelectedUId
                    data.shareUid = mShareUid
                    onBrowserShare(wid, data)
                }
            }

            ShareStage.SYNC_FOLLOW -> {
                if (mSelectedUId == NeuApiUtils.getInstance().mySelfUId) {
                    onBrowserSyncData(true, wid, browserSyncData)
                } else {
                    val data = BrowserShareData()
                    data.uid = mSelectedUId
                    data.shareUid = mShareUid
                    onBrowserShare(wid, data)
                }
            }

            else -> {}
        }

        // The local user is told it is the sharer whenever it is the selected uid, whatever the
        // stage.
        if (mSelectedUId == NeuApiUtils.getInstance().mySelfUId) {
            mOnBrowserDataIml.onBrowserMyselfShare(true, mSelectedUId)
        }
        mIsShow = shareBrowserData.visible
        if (mIsShow) {
            mOnBrowserDataIml.onUpdateUiBrowserShow()
        } else {
            mOnBrowserDataIml.onUpdateUiBrowserHide()
        }
    }

    /**
     * A null browserData is ignored; nothing is stored and the UI is not called.
     */
    fun updateData(wid: Long, browserData: BrowserSyncData?) {
        if (browserData != null) {
            mBrowserDataList[wid] = browserData
            mOnBrowserDataIml.onUpdateUiBrowserScale(browserData)
        }
    }

    override fun onBrowserClose(baseBrowserData: BaseBrowserData) {
        LogPathUtils.setLogIsShareBrowser_I(TAG, "onBrowserClose")
        this.closeBrowser()
    }

    override fun onOpenScreenShare(baseBrowserData: BaseBrowserData) {}

    override fun onCloseScreenShare(baseBrowserData: BaseBrowserData) {}

    override fun onBrowserHide() {
        LogPathUtils.setLogIsShareBrowser_I(TAG, "onBrowserHide")
        mIsShow = false
        mOnBrowserDataIml.onUpdateUiBrowserHide()
    }

    override fun onBrowserImgMessage(
        sendUId: Long,
        sharePictureData: SharePictureData,
        img: ByteArray
    ) {
        // Only images from the selected user reach the UI; images from any other sender are logged
        // as a warning and dropped.
        if (mSelectedUId == sendUId) {
            mOnBrowserDataIml.onUpdateUiSharePicture(sharePictureData, img)
        } else {
            LogPathUtils.setLogIsShareBrowser_W(
                TAG,
                "onBrowserImgMessage selectedUId=%d,sendUId=%d",
                mSelectedUId, sendUId
            )
        }
    }

    override fun onBrowserOpen(baseBrowserData: BaseBrowserData) {
        LogPathUtils.setLogIsShareBrowser_I(TAG, "onBrowserOpen")
        ClassConfigManager.browserState = true
        mOnBrowserDataIml.onUpdateUiCreateView()
    }

    /**
     * Replaces the whole stored entry for the window with the new data rather than merging into
     * it.
     */
    override fun onBrowserScale(wid: Long, browserScaleData: BrowserSyncData) {
        mWid = wid
        mBrowserDataList[wid] = browserScaleData
        mOnBrowserDataIml.onUpdateUiBrowserScale(browserScaleData)
    }

    /**
     * Records the sharer and the selected uid, but the UI share update runs only in the two follow
     * stages. The info bar is refreshed with isRefresh false in every stage.
     */
    override fun onBrowserShare(wid: Long, browserShareData: BrowserShareData) {
        LogPathUtils.setLogIsShareBrowser_I(
            TAG,
            "onBrowserShare mCurrentShareStage=%s",
            ClassConfigManager.mCurrentShareStage
        )
        mWid = wid
        mShareUid = browserShareData.shareUid
        mSelectedUId = browserShareData.uid
        ClassConfigManager.mShareUid = mSelectedUId
        when (ClassConfigManager.mCurrentShareStage) {
            ShareStage.UNSYNC_FOLLOW -> {
                mOnBrowserDataIml.onUpdateUiBrowserShare(browserShareData)
            }

            ShareStage.SYNC_FOLLOW -> {
                mOnBrowserDataIml.onUpdateUiBrowserShare(browserShareData)
            }

            else -> {}
        }
        mOnBrowserDataIml.onUpdateUiBrowserInfo(false, mCurrentUrl)
    }

    override fun onBrowserShow() {
        LogPathUtils.setLogIsShareBrowser_I(TAG, "onBrowserShow")
        mIsShow = true
        mOnBrowserDataIml.onUpdateUiBrowserShow()
    }

    /**
     * The follow flag and the stage are updated before the geometry merge. Only position and size
     * overwrite the stored entry, a missing entry starts from a fresh BrowserSyncData, and the URL
     * is replaced only when mCurrentUrl is not empty.
     */
    override fun onBrowserStartFollow(
        wid: Long,
        browserStartFollowData: BrowserStartFollowData
    ) {
        LogPathUtils.setLogIsShareBrowser_I(TAG, "onBrowserStartFollow")
        mWid = wid
        mBWid = browserStartFollowData.wbid
        ClassConfigManager.browserState = true
        mIsStartFollow = true
        updateShareStage()
        val oldData = mBrowserDataList[wid] ?: BrowserSyncData()
        oldData.tx = browserStartFollowData.tx
        oldData.ty = browserStartFollowData.ty
        oldData.tWidth = browserStartFollowData.tWidth
        oldData.tHeight = browserStartFollowData.tHeight
        mBrowserDataList[wid] = oldData
        if (!StringUtils.isEmpty(mCurrentUrl))
            oldData.url = mCurrentUrl
        mOnBrowserDataIml.onUpdateUiBrowserScale(oldData)

        if (mIsStartFollow) {
            // Only the local user named in the follow data is told it is sharing, and it is passed
            // mSelectedUId.
            if (NeuApiUtils.getInstance().mySelfUId == browserStartFollowData.uid) {
                mOnBrowserDataIml.onBrowserMyselfShare(true, mSelectedUId)
            }
        }

        mOnBrowserDataIml.onUpdateUiBrowserInfo(false, mCurrentUrl)
    }

    /**
     * With follow cleared, the stage depends on sync alone. For example, sync off gives
     * UNSYNC_UNFOLLOW: the local uid is set as the trigger and the browser closes. Sync on gives
     * SYNC_UNFOLLOW, and the stored entry for the window is replayed with the current URL.
     */
    override fun onBrowserStopFollow(
        wid: Long,
        baseBrowserData: BaseBrowserData
    ) {
        LogPathUtils.setLogIsShareBrowser_I(TAG, "onBrowserStopFollow")
        mWid = wid
        mIsStartFollow = false
        updateShareStage()
        when (ClassConfigManager.mCurrentShareStage) {
            ShareStage.UNSYNC_UNFOLLOW -> {
                baseBrowserData.trigger = NeuApiUtils.getInstance().mySelfUId
                this.closeBrowser()
            }

            ShareStage.SYNC_UNFOLLOW -> {
                val oldData = mBrowserDataList[wid]
                if (oldData != null) {
                    oldData.url = mCurrentUrl
                    // Nothing is replayed when no data is stored for wid.
                    onBrowserSyncData(false, wid, oldData)
                }
            }

            else -> {}
        }
        mOnBrowserDataIml.onUpdateUiBrowserStopFollow(baseBrowserData)
    }

    override fun onBrowserSwitch(browserSwitchData: BrowserSwitchData) {
        LogPathUtils.setLogIsShareBrowser_I(
            TAG,
            "onBrowserSwitch uid=%d",
            browserSwitchData.uid
        )
        mSelectedUId = browserSwitchData.uid
        ClassConfigManager.mShareUid = mSelectedUId
        mIsStartFollow = browserSwitchData.followed
        updateShareStage()
        // Zeroing the mark cache makes the next mark-size report differ from the cache, so new
        // sizes go out to the listeners for the newly selected user.
        mMarkWidth = 0
        mMarkHeight = 0
        mMarkContainerWidth = 0
        mMarkContainerHeight = 0
        mOnBrowserDataIml.onBrowserSwitch(browserSwitchData)

        // The local user either starts being the sharer (with isRefresh false) or is told to stop
        // sharing, depending on whether it is the switched-to uid.
        if (browserSwitchData.uid == NeuApiUtils.getInstance().mySelfUId) {
            mOnBrowserDataIml.onBrowserMyselfShare(false, mSelectedUId)
        } else {
            mOnBrowserDataIml.onBrowserStopMyselfShare(mSelectedUId)
        }
        mOnBrowserDataIml.onUpdateUiBrowserInfo(false, mCurrentUrl)
        mOnBrowserDataIml.onUpdateUiBrowserTool()

        // In the follow stages, the old user's marks are cleared and the mark screen is opened
        // again.
        when (ClassConfigManager.mCurrentShareStage) {
            ShareStage.UNSYNC_FOLLOW -> {
                mListener.map { it as OnShareBrowserChangeListener }.forEach {
                    it.onClearMark()
                    it.onOpenMarkScreen()
                }
            }

            ShareStage.SYNC_FOLLOW -> {
                mListener.map { it as OnShareBrowserChangeListener }.forEach {
                    it.onClearMark()
                    it.onOpenMarkScreen()
                }
            }

            else -> {}
        }
    }

    /**
     * Turns sync on and stores the data before the stage is derived. The branches below send the
     * UI sync update for every stage except UNSYNC_FOLLOW.
     */
    override fun onBrowserSyncData(
        isRefresh: Boolean,
        wid: Long,
        browserSyncData: BrowserSyncData
    ) {
        LogPathUtils.setLogIsShareBrowser_I(TAG, "onBrowserSyncData")
        mWid = wid
        ClassConfigManager.browserState = true
        mIsStartSync = true
        // Only a null URL falls back to the environment base URL plus the fixed web-view path; an
        // empty string is kept as it is.
        mCurrentUrl = browserSyncData.url ?: NeukoEnvironment.instance()
            .url + "/edu_h5/#/webView"
        mBrowserDataList[wid] = browserSyncData
        updateShareStage()

        when (ClassConfigManager.mCurrentShareStage) {
            ShareStage.SYNC_FOLLOW -> {
                mOnBrowserDataIml.onUpdateUiSyncData(isRefresh, browserSyncData)
            }

            ShareStage.SYNC_UNFOLLOW -> {
                mOnBrowserDataIml.onUpdateUiSyncData(isRefresh, browserSyncData)
            }

            ShareStage.UNSYNC_UNFOLLOW -> {
                mOnBrowserDataIml.onUpdateUiSyncData(isRefresh, browserSyncData)
            }

            else -> {}
        }
        mOnBrowserDataIml.onUpdateUiBrowserInfo(isRefresh, mCurrentUrl)
    }

    /**
     * Last sizes sent to the listeners; 0 means none has been sent, so any real size reported next
     * counts as a change.
     */
    var mMarkWidth: Int = 0
    var mMarkHeight: Int = 0
    var mMarkContainerWidth: Int = 0
    var mMarkContainerHeight: Int = 0

    /**
     * Sends new mark sizes only when one of the four values differs from the cache. For example,
     * after onHideMark the cache is 0x0, so a 1280x720 report is stored and sent, and a repeat of
     * 1280x720 sends nothing. While mBWid is -1 the cache stays unchanged, so a later report is
     * tried again.
     */
    fun onBrowserScale(screenData: ScreenData, videoScreenData: ScreenData) {
        LogUtils.debugI(
            TAG,
            "test BBB onBrowserScale mMarkWidth=%d,mMarkHeight=%d,screenVideoWidth=%d,screenVideoHeight=%d ,videoScreenData =%s",
            mMarkWidth,
            mMarkHeight,
            screenData.screenVideoWidth,
            screenData.screenVideoHeight,
            videoScreenData
        )
        if (mMarkWidth != screenData.screenVideoWidth || mMarkHeight != screenData.screenVideoHeight ||
            mMarkContainerWidth != videoScreenData.screenVideoWidth || mMarkContainerHeight != videoScreenData.screenVideoHeight
        ) {
            if (mBWid != -1L) {
                mMarkWidth = screenData.screenVideoWidth
                mMarkHeight = screenData.screenVideoHeight
                mMarkContainerWidth = videoScreenData.screenVideoWidth
                mMarkContainerHeight = videoScreenData.screenVideoHeight
                mListener.map { it as OnShareBrowserChangeListener }.forEach {
                    it.onUpdateMarkSize(mBWid, screenData, videoScreenData)
                }
            }
        }
    }

    /**
     * Called on unfollow stages and from closeBrowser; zeroing the cache means the next size
     * report is sent again.
     */
    fun onHideMark() {
        mMarkWidth = 0
        mMarkHeight = 0
        mMarkContainerWidth = 0
        mMarkContainerHeight = 0
        mListener.map { it as OnShareBrowserChangeListener }.forEach {
            it.onHideMark()
        }
    }
}
