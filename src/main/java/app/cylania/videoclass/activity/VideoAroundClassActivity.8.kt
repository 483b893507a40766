package app.cylania.videoclass.activity

import ai.velmerel.sdk.utils.ExceptionUtils
import ai.velmerel.sdk.utils.concurrentHashMap
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.PopupWindow
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AccountManager
import app.cylania.base.AppManager
import app.cylania.base.BaseMvpActivity
import app.cylania.base.NeukoEnvironment
import app.cylania.base.bar.interf.IBarSetting
import app.cylania.cloudstorage.inclass.CloudStorageWindow
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassAroundModelActivityBinding
import app.cylania.floatwindow.SuspensionAdapter
import app.cylania.h5upload.H5UploadFileHelper
import app.cylania.h5upload.iml.OnLoadStateCallback
import app.cylania.im.adapter.IMAdapter
import app.cylania.orientation.IOrientationListener
import app.cylania.recording.RecordingUtils
import app.cylania.schoolstatus.SchoolStatusResultListener
import app.cylania.utils.GsonUtils
import app.cylania.utils.LanguageUtil
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.DataToViewManager
import app.cylania.videoclass.control.ObjectInitManager
import app.cylania.videoclass.control.classdata.data.OnObjectCreateCallback
import app.cylania.videoclass.control.classdata.shareBrowser.ShareBrowserManager
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.helper.TimeHandler
import app.cylania.videoclass.helper.interf.ISettingClickCallback
import app.cylania.videoclass.helper.interf.IWhiteBoardCallback
import app.cylania.videoclass.helper.interf.OnHandsUpListCallback
import app.cylania.videoclass.helper.interf.OnInviteStepCallback
import app.cylania.videoclass.helper.interf.OnMemberUpdataCallback
import app.cylania.videoclass.helper.interf.OnSignalAppResultCallback
import app.cylania.videoclass.module.ReportBean
import app.cylania.videoclass.module.Weak
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.calssVideo.OnCancleShowCallback
import app.cylania.videoclass.view.calssVideo.VideoShowLayout
import app.cylania.videoclass.view.cameracallback.CameraOperateManager
import app.cylania.web.entry.H5Entry
import app.cylania.web.entry.H5UserEntry
import com.velmerel.account.NeuAccount
import java.net.URLEncoder

class VideoAroundClassActivity : BaseMvpActivity<ClassPresenter, VclassAroundModelActivityBinding>(), ClassContract.ClassView, OnMemberUpdataCallback, OnSignalAppResultCallback, OnCancleShowCallback, ISettingClickCallback, SchoolStatusResultListener, CameraOperateManager.OnCameraStatusListener, CloudStorageWindow.CloudStorageWindowListener, RecordingUtils.IPushStreamStatusListener, IWhiteBoardCallback, AppManager.IAppStatus, OnHandsUpListCallback, OnInviteStepCallback, OnObjectCreateCallback, IOrientationListener, TimeHandler.OnTimeIntervalListener {
    var lessonId: String? = null

    var chatGroupId: String? = null

    // When set, the IM entry takes nickName instead of the own user data's nickname
    var useNickName = false

    var nickName: String? = null

    var objectInitManager: ObjectInitManager? = null

    var h5UploadFileHelper: H5UploadFileHelper? = null

    var seatMode = 0

    var popupWindow: PopupWindow? = null

    var mDataToViewManager: DataToViewManager? = null

    val TAG: String = "VideoAroundClassActivity"

    lateinit var classRoomType: ConstantUtils.ClassRoomType

    var allMute: Boolean? = null

    lateinit var weak: Weak

    /**
     * Closes the seat drawer for the current seat mode, keeping the actual drawer state and the
     * single drawer mode in step.
     */
    override fun handlerScreenCloseSeat() {
        if (ClassConfigManager.mIsOpenBrowser) {
            ShareBrowserManager.getInstance().refreshBrowserSize()
        }
        // With screen sharing open in row, column or float seat mode, only the sbl seat layout is
        // closed and the method returns early. This skips the browser window refresh, the sl seat
        // layout and refreshSeatModeChange.
        if (ClassConfigManager.isScreenOpen() && (ConstantUtils.isSeatModeInRow() || ConstantUtils.isSeatModeInColumn() || ConstantUtils.isSeatModeInFloat())) {
            ClassConfigManager.setActualSeatDrawerState(false)
            // Closing always pairs drawer state false with single drawer mode 1, and opening pairs
            // true with 0. Keep the pairs together when adding a branch.
            ClassConfigManager.updateSeatSingleDrawerMode(1)
            getBinding()!!.sblSeatLayout.setCloseSeat()
            return
        }
        ControlWindowManager.getInstance()
            .refreshWindow(ControlWindowManager.getInstance().browserWid)
        LogPathUtils.setLogIsJoinClass_I(
            TAG,
            "handlerScreenCloseSeat seatMode:%d,isChangeMode:%d",
            seatMode,
            ClassConfigManager.isChangeMode()
        )
        getBinding()!!.slSeatLayout.isScreenSwitch()
        // Single seat mode with isChangeMode() of 3 is sent to the classic branch, where the guard
        // below leaves the drawer state untouched and only the drawer is refreshed.
        if (!ConstantUtils.isSeatModeInClassic() && (!ConstantUtils.isSeatModeInSingle() || ClassConfigManager.isChangeMode() != 3)) {
            // Single seat mode only clears the drawer state and leaves the single drawer mode as
            // it was before doSwitchSeatState runs.
            if (ConstantUtils.isSeatModeInSingle()) {
                ClassConfigManager.setActualSeatDrawerState(false)
                LogPathUtils.setLogIsJoinClass_I(
                    TAG,
                    "handlerScreenCloseSeat single seat close ,actualSeatDrawerMode:%b",
                    ClassConfigManager.getActualSeatDrawerMode()
                )
                if (objectInitManager != null) {
                    objectInitManager!!.doSwitchSeatState()
                }
            } else {
                ClassConfigManager.setActualSeatDrawerState(false)
                ClassConfigManager.updateSeatSingleDrawerMode(1)
                LogPathUtils.setLogIsJoinClass_I(
                    TAG,
                    "handlerScreenCloseSeat float seat close , actualSeatDrawerMode:%b",
                    ClassConfigManager.getActualSeatDrawerMode()
                )
                closeFloatSeatView(false)
            }
        } else {
            if (!ConstantUtils.isSeatModeInSingle() || ClassConfigManager.isChangeMode() != 3) {
                ClassConfigManager.setActualSeatDrawerState(false)
                ClassConfigManager.updateSeatSingleDrawerMode(1)
            }
            LogPathUtils.setLogIsJoinClass_I(
                TAG,
                "handlerScreenCloseSeat classic seat close ,actualSeatDrawerMode:%b",
                ClassConfigManager.getActualSeatDrawerMode()
            )
            getBinding()!!.slSeatLayout.refreshDrawer()
        }
        if (objectInitManager != null) {
            objectInitManager!!.refreshSeatModeChange()
        }
    }

    /**
     * Opens the seat drawer, mirroring handlerScreenCloseSeat.
     */
    override fun handlerScreenOpenSeat() {
        if (ClassConfigManager.isScreenOpen() && (ConstantUtils.isSeatModeInRow() || ConstantUtils.isSeatModeInColumn() || ConstantUtils.isSeatModeInFloat())) {
            ClassConfigManager.setActualSeatDrawerState(true)
            ClassConfigManager.updateSeatSingleDrawerMode(0)
            getBinding()!!.sblSeatLayout.setOpenSeat()
            return
        }
        // On open the seat mode change is refreshed before the browser and window refresh. On
        // close it runs last.
        if (objectInitManager != null) {
            objectInitManager!!.refreshSeatModeChange()
        }
        if (ClassConfigManager.mIsOpenBrowser) {
            ShareBrowserManager.getInstance().refreshBrowserSize()
        }
        ControlWindowManager.getInstance()
            .refreshWindow(ControlWindowManager.getInstance().browserWid)
        LogPathUtils.setLogIsJoinClass_I(
            TAG,
            "handlerScreenOpenSeat seatMode:%d,isChangeMode:%d",
            ClassConfigManager.getSeatMode(),
            ClassConfigManager.isChangeMode()
        )
        // This mirrors the close path, but here single seat mode is diverted to the classic branch
        // when isChangeMode() is 1, not 3.
        if (!ConstantUtils.isSeatModeInClassic() && (!ConstantUtils.isSeatModeInSingle() || ClassConfigManager.isChangeMode() != 1)) {
            if (ConstantUtils.isSeatModeInSingle()) {
                ClassConfigManager.setActualSeatDrawerState(true)
                LogPathUtils.setLogIsJoinClass_I(
                    TAG,
                    "handlerScreenOpenSeat single seat Open,actualSeatDrawerMode:%b",
                    ClassConfigManager.getActualSeatDrawerMode()
                )
                if (objectInitManager != null) {
                    objectInitManager!!.openSingleSeatLayout()
                }
            } else {
                ClassConfigManager.setActualSeatDrawerState(true)
                ClassConfigManager.updateSeatSingleDrawerMode(0)
                // The screen switch is hidden before the float seat view is opened.
                getBinding()!!.slSeatLayout.setScreenSwitchVisibility(View.GONE)
                LogPathUtils.setLogIsJoinClass_I(
                    TAG,
                    "handlerScreenOpenSeat float seat Open ,actualSeatDrawerMode:%b",
                    ClassConfigManager.getActualSeatDrawerMode()
                )
                openFloatSeatView(true)
            }
        } else {
            if (!ConstantUtils.isSeatModeInSingle() || ClassConfigManager.isChangeMode() != 1) {
                ClassConfigManager.setActualSeatDrawerState(true)
                ClassConfigManager.updateSeatSingleDrawerMode(0)
            }
            LogPathUtils.setLogIsJoinClass_I(
                TAG,
                "handlerScreenOpenSeat classic seat Open ,actualSeatDrawerMode:%b",
                ClassConfigManager.getActualSeatDrawerMode()
            )
            getBinding()!!.slSeatLayout.refreshDrawer()
        }
    }

    override fun handlerVipKidCmd(jsonString: String?) {
        // VipKid commands are forwarded only while slider is 1. Otherwise, or when the string is
        // null, they are dropped.
        if (ClassConfigManager.slider == 1 && jsonString != null) {
            ControlWindowManager.getInstance().sendCmdToVipKid(jsonString)
        }
    }

    override fun handlerVipKidNativeCmd(jsonString: String?) {
        if (ClassConfigManager.slider == 1 && jsonString != null) {
            ControlWindowManager.getInstance().sendCmdToNativeInVipKid(jsonString)
        }
    }

    /**
     * Builds the IM WebView, including the load callbacks, the user entry passed as q, and the
     * authenticated URL.
     */
    fun initImView() {
        // The upload helper is created once and reused if the IM view is initialised again.
        if (h5UploadFileHelper == null) {
            h5UploadFileHelper = H5UploadFileHelper()
        }
        h5UploadFileHelper?.setOnLoadPageCallback(object : OnLoadStateCallback {
            // Log tag from the simple class name, cached by full class name
            private fun logTag(): String {
                val name = javaClass.name
                // The tag cache is shared and only ever grows, so it is emptied once it passes
                // 20000 entries; names dropped this way are rebuilt on their next call.
                if (concurrentHashMap.size > 20000) {
                    concurrentHashMap.clear()
                }
                var tag = concurrentHashMap[name] as String?
                if (tag == null) {
                    val dotIndex = name.lastIndexOf(".")
                    // The '$' is searched from the last dot onward, so "a.b.Outer$inner$1" yields
                    // "Outer". A name with neither a dot nor a '$' past index 0 is used whole.
                    val dollarIndex = name.indexOf("$", if (dotIndex < 0) 0 else dotIndex)
                    tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                        name
                    } else {
                        name.substring(
                            if (dotIndex < 0) 0 else dotIndex + 1,
                            if (dollarIndex < 0) name.length else dollarIndex
                        )
                    }
                    concurrentHashMap[name] = tag
                }
                return tag
            }

            override fun onFishPage(url: String?) {
                LogUtils.i(
                    logTag(),
                    "initImView ----onFishPage"
                )
                // The user data may be null, in which case sendPower receives a null brush flag.
                val myUserData = mDataToViewManager?.mClassDataManager?.mDataTransformUserData
                    ?.myUserData
                if (ClassConfigManager.isIMUploadImg()) {
                    IMAdapter.getInstance().sendPower(myUserData?.isBrush)
                }
            }

            override fun onLoadError(
                startTime: Long,
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                LogUtils.e(
                    logTag(),
                    "initImView----onLoadError"
                )
                // Building or sending the failure report may throw inside the WebView callback.
                // Any exception is caught and only logged.
                try {
                    ReportHandler.getInstance().sendOpenIMFail(
                        startTime,
                        GsonUtils.toJSONString(
                            ReportBean(
                                GsonUtils.toJSONString(request) ?: "",
                                GsonUtils.toJSONString(error) ?: ""
                            )
                        )
                    )
                } catch (e: Exception) {
                    LogUtils.e(
                        logTag(),
                        "Error:initImView----onLoadError Exception = %s",
                        ExceptionUtils.getStackTrace(e)
                    )
                }
            }
        })

        IMAdapter.getInstance().setWebView(getBinding()!!.imLayout.getWebView())

        val h5Entry = H5Entry()

        h5Entry.local = H5UserEntry()
        // A null lessonId becomes the text "null" through toString(), and so does a null nickName
        // below.
        h5Entry.local?.setLessonId(lessonId.toString())
        if (useNickName) {
            h5Entry.local?.setNickname(nickName.toString())
        } else {
            val myUserData = mDataToViewManager?.mClassDataManager?.mDataTransformUserData
                ?.myUserData
            // Without own user data the nickname stays unset in the IM entry.
            if (myUserData != null) {
                if (h5Entry.local != null) {
                    h5Entry.local!!.setNickname(myUserData.nickName)
                }
                LogUtils.i(
                    TAG,
                    "initImView nickName = %s",
                    myUserData.nickName
                )
            }
        }
        h5Entry.local?.setUid(NeuApiUtils.getInstance().getMySelfUId().toString())
        h5Entry.local?.setRole(ClassConfigManager.roleType.toShort())
        // A missing chat group id is sent as an empty string.
        h5Entry.local?.setChatGroupId(chatGroupId ?: "")

        // Each query value is URL-encoded as UTF-8 so tokens and the JSON in q stay single
        // parameters. The version and language are appended as they are. Everything after '#' is
        // the fragment, which the page reads itself and which is not sent in the page request.
        val url =
            NeukoEnvironment.instance().h5URL + "/edu_im/inner/#/?token=" + URLEncoder.encode(
                NeuAccount.getAliveToken(),
                "UTF-8"
            ) + "&ntoken=" + URLEncoder.encode(
                AccountManager.getInstance().nToken,
                "UTF-8"
            ) +
                    "&schoolId=" + URLEncoder.encode(
                AccountManager.getInstance().schoolId,
                "UTF-8"
            ) + "&" + "q" + "=" +
                    URLEncoder.encode(GsonUtils.toJSONString(h5Entry), "UTF-8") + "&v=" +
                    PhoneDataManager.getAppVersionName() + "&language=" + LanguageUtil.getCurrentLanguage()

        if (h5UploadFileHelper != null) {
            h5UploadFileHelper!!.initH5WebView(
                getBinding()!!.imLayout.getWebView(),
                url,
                this@VideoAroundClassActivity,
                this@VideoAroundClassActivity,
                IMAdapter.getInstance(),
                1
            )
        }

        // The query carries the login tokens, so only the address before it is logged
        LogUtils.i(TAG, "initImView url = %s", url.substringBefore("?"))
    }

    override fun initListener() {
        super.initListener()

        val videoShowLayout: VideoShowLayout = getBinding()!!.videoShowLayout
        val bottomTools: View = getBinding()!!.vclassBottomTools
        val hideBottomTools: View = getBinding()!!.vclassBottomToolsHide
        // The exchange is forwarded only while objectInitManager exists, and the callback always
        // returns false.
        videoShowLayout.setOnExChangeCallback { showId: Long ->
            objectInitManager?.updateExChange(showId)
            false
        }

        ControlWindowManager.getInstance().onCreate(this)
        ShareBrowserManager.getInstance().onCreate(this)

        // When objectInitManager is still null, the share presenter is not registered.
        objectInitManager?.registerSharePresenterManager(
            presenter,
            this@VideoAroundClassActivity
        )

        // One tap hides both the toolbar and its hide button. Nothing here shows them again.
        hideBottomTools.setOnClickListener {
            bottomTools.visibility = View.GONE
            hideBottomTools.visibility = View.GONE
        }
        // The posted block runs after layout, when both widths are measured. For example, a
        // toolbar 800 px wide with a 48 px hide button gets pivotX 752.
        bottomTools.post {
            bottomTools.pivotX = (bottomTools.width - hideBottomTools.width).toFloat()
        }
    }

    override fun initParams() {
        super.initParams()
        // The intent is parsed into this activity before the same intent is handed to
        // SuspensionAdapter.
        getIntentThing()
        SuspensionAdapter.instance().setVideoClassIntent(intent)
    }

    override fun initStatusNavigationBar(setting: IBarSetting) {
        super.initStatusNavigationBar(setting)
        setting.immersive()
        setting.setNavigationBarColor(R.color.color_242529)
        // 隐藏虚拟按键
        setting.hiddenNavigationBar()
        // 隐藏状态栏
        setting.hiddenStatusBar()
    }

    companion object
}
