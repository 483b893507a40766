package app.cylania.videoclass.activity

import ai.velmerel.kit.call.CallStatus
import android.content.Intent
import android.os.Build.VERSION_CODES
import android.os.Environment
import android.widget.PopupWindow
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.AppManager
import app.cylania.base.BaseMvpActivity
import app.cylania.base.eventbus.RxBus
import app.cylania.cloudstorage.inclass.CloudStorageWindow
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassAroundModelActivityBinding
import app.cylania.h5upload.H5UploadFileHelper
import app.cylania.im.ChatInteractionManager
import app.cylania.orientation.IOrientationListener
import app.cylania.recording.RecordingUtils
import app.cylania.report.ReportServer
import app.cylania.schoolstatus.SchoolStatusHttpManager
import app.cylania.schoolstatus.SchoolStatusResultListener
import app.cylania.utils.GsonUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.control.DataToViewManager
import app.cylania.videoclass.control.classdata.data.OnObjectCreateCallback
import app.cylania.videoclass.control.classdata.leave.OutIml
import app.cylania.videoclass.control.message.SpecialMsgDialog
import app.cylania.videoclass.control.title.TitleManager
import app.cylania.videoclass.helper.ClassManager
import app.cylania.videoclass.helper.InitTitleHandler
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.helper.TimeHandler
import app.cylania.videoclass.helper.interf.ISettingClickCallback
import app.cylania.videoclass.helper.interf.IWhiteBoardCallback
import app.cylania.videoclass.helper.interf.OnHandsUpListCallback
import app.cylania.videoclass.helper.interf.OnInviteStepCallback
import app.cylania.videoclass.helper.interf.OnMemberUpdataCallback
import app.cylania.videoclass.helper.interf.OnSignalAppResultCallback
import app.cylania.videoclass.module.RefreshMainPageEvent
import app.cylania.videoclass.module.ReportBean
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.module.Weak
import app.cylania.videoclass.module.group.AuditionData
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.NetStateLayout
import app.cylania.videoclass.view.calssVideo.OnCancleShowCallback
import app.cylania.videoclass.view.cameracallback.CameraOperateManager
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.widget.dialog.common.HandsUpListDialog
import com.velmerel.monitor.Watchdog
import java.util.concurrent.TimeUnit
import unnamed.JoinRetryHelper

// Activity that hosts the video class.
class VideoAroundClassActivity : BaseMvpActivity<ClassPresenter, VclassAroundModelActivityBinding>(), ClassContract.ClassView, OnMemberUpdataCallback, OnSignalAppResultCallback, OnCancleShowCallback, ISettingClickCallback, SchoolStatusResultListener, CameraOperateManager.OnCameraStatusListener, CloudStorageWindow.CloudStorageWindowListener, RecordingUtils.IPushStreamStatusListener, IWhiteBoardCallback, AppManager.IAppStatus, OnHandsUpListCallback, OnInviteStepCallback, OnObjectCreateCallback, IOrientationListener, TimeHandler.OnTimeIntervalListener {
    var lessonId: String? = null
    lateinit var handsUpListDialog: HandsUpListDialog
    var autoRotationTimer: RxTimer? = null
    var isModeEnabled: Boolean = false
    var signalTimer: RxTimer? = null
    var backgroundTimer: RxTimer? = null
    var countdownTimer: RxTimer? = null
    var isBackground: Boolean = false
    var speakingTimer: RxTimer? = null
    var rxTimer: RxTimer? = null
    var isFullScreen: Boolean = false
    var closeClass: Boolean = false
    var enterTimeMillis: Long = 0L
    var chatInteractionManager: ChatInteractionManager? = null
    var h5UploadFileHelper: H5UploadFileHelper? = null
    var currentFragment: Fragment? = null
    var videoClassFragment: VideoClassFragment? = null
    var popupWindow: PopupWindow? = null
    var specialMsgDialog: SpecialMsgDialog? = null
    var dataToViewManager: DataToViewManager? = null
    var schoolStatusHttpManager: SchoolStatusHttpManager? = null
    var titleManager: TitleManager? = null
    val logTag: String = "VideoAroundClassActivity"
    var isFeatureEnabled: Boolean = false
    var needSendForegroundSignal: Boolean = false
    val weak: Weak = Weak(this)

    fun inviteInfoShow() {
        if (ClassConfigManager.showInvite) {
            schoolStatusHttpManager?.getSchoolStatusInClass(this, ClassConfigManager.lessonId)
        }
    }

    fun isStudentCheckListEnable(): Boolean {
        return ClassConfigManager.audit
    }

    override fun leaveCourse(isNet: Boolean, isCloseClass: Boolean, isFinish: Boolean, leaveReason: Int) {
        LogUtils.i(logTag, "KPI_PERF leaveCourse() isNet = " + isNet + ", isCloseClass = " + isCloseClass + ", isFinish = " + isFinish)

        // When auto-save is on, a teacher leaving with whiteboard items starts a save and returns
        // without leaving. Setting isFullScreen makes the next call skip this branch, and a
        // retry-join never triggers it.
        if (NewSpUtils.getBoolean("is_auto_save_wb") && !isFullScreen) {
            if (ConstantUtils.isTEACHER(ClassConfigManager.roleType)) {
                if (videoClassFragment != null && videoClassFragment!!.whiteBoardItemCount > 0) {
                    if (!OutIml.sInstance.isRetryJoin) {
                        isFullScreen = true
                        ClassConfigManager.mIsFirstOrLastAutoSaveWBFailed = true
                        ToastUtils.show(getString(R.string.vclass_save_white_board_saving))
                        videoClassFragment?.saveWhiteBoard(false)
                        return
                    }
                }
            }
        }
        // From here the activity really tears down. Each dialog and timer is cancelled and then
        // nulled, so a repeated call finds nothing left to cancel.
        dismissLoading()
        if (specialMsgDialog != null) {
            specialMsgDialog!!.dismiss()
        }
        specialMsgDialog = null
        if (countdownTimer != null) {
            countdownTimer!!.cancel()
        }
        countdownTimer = null
        if (speakingTimer != null) {
            speakingTimer!!.cancel()
        }
        speakingTimer = null
        if (autoRotationTimer != null) {
            autoRotationTimer!!.cancel()
        }
        autoRotationTimer = null
        if (rxTimer != null) {
            rxTimer!!.cancel()
        }
        rxTimer = null
        // Media sync is paused before the managers below are unbound.
        videoClassFragment?.handlerMediaSyncData("pause", -1)
        if (ClassConfigManager.isReportSpeakingTime()) {
            reportSpeakingTime()
        }
        if (chatInteractionManager != null) {
            chatInteractionManager!!.unBinder()
        }
        ClassManager.instance.unRegisterSessionState()
        ClassManager.instance.unRegister()
        dataToViewManager?.classSessionManager?.onRxTimeCancel()
        // 取消注册
        dataToViewManager?.unBinder()
        // Both flags are cleared so a later leaveCourse call goes through the full teardown again.
        isFullScreen = false
        closeClass = false
        // With no session id, neither endClass nor createCourseLeave is sent, but isFinish still
        // decides whether the activity closes.
        if (ClassConfigManager.sessionId != 0L) {
            // Ending the class takes precedence over isNet. When isNet is false and the class is
            // not being closed, the server is not notified.
            if (isCloseClass) {
                LogUtils.i(logTag, "leaveCourse 结束课堂")
                presenter.endClass(ClassConfigManager.sessionId)
            } else if (isNet) {
                LogUtils.i(logTag, "leaveCourse 退出课堂")
                ClassManager.instance.setLeaveCourse(ClassConfigManager.sessionId)
                presenter?.createCourseLeave(ClassConfigManager.sessionId, leaveReason, ClassConfigManager.lastJoinTime)
            }
        } else {
            LogUtils.e(logTag, "leaveCourse error ：mSessionId == 0")
        }

        // When isFinish is false the activity stays open and only its class state is released.
        if (isFinish) {
            RxBus.send(RefreshMainPageEvent())
            finish()
        }
    }

    override fun networkQuality(networkQuality: Int, callStatus: CallStatus?, netState: NetStateLayout.NetState) {
        if (titleManager != null) {
            titleManager?.setNetQuality(netState)
        }
    }

    @RequiresApi(api = VERSION_CODES.O)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.i(logTag, "===onActivityResult===requestCode===:" + requestCode + " ====resultCode:" + resultCode)
        // Code 20481 is the cloud-recording capture result. It is handed to RecordingUtils only
        // when a live room id exists and cloud or forced recording is set.
        if (requestCode == 20481) {
            if (StringUtils.isNotNull(ClassConfigManager.liveRoomId) && (ClassConfigManager.cloudRecord != 0 || ClassConfigManager.forceRecord)) {
                LogUtils.i(logTag, "===onActivityResult===云录制")
                RecordingUtils.getInstance().bindActivityResult(this, requestCode, resultCode, data, false)
            }
            //本地录制
        } else if (requestCode == 20482) {
            if (ClassConfigManager.localRecord == 1) {
                LogUtils.i(logTag, "===onActivityResult===本地录制")
                // The file is named by the current time, for example <pictures
                // dir>/1700000000000.mp4.
                RecordingUtils.getInstance().setPath(getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath + '/' + System.currentTimeMillis() + ".mp4")
                RecordingUtils.getInstance().setQuit(false)
                RecordingUtils.getInstance().bindActivityResult(this, requestCode, resultCode, data, true)
            }
        }
        // Codes 10001 and 10002 go to the answer layout. Every result, including these, is also
        // passed to currentFragment and h5UploadFileHelper.
        if (requestCode == 10001 || requestCode == 10002) {
            val answerLayout = dataToViewManager?.mClassWindowDataChangeManager?.answerLayout
            answerLayout?.onActivityResult(requestCode, resultCode, data)
        }
        currentFragment?.onActivityResult(requestCode, resultCode, data)
        h5UploadFileHelper?.dealWithActivityResult(requestCode, resultCode, data)
    }

    fun onAllMute(isAllMute: Boolean) {
        val mUids = dataToViewManager?.dataTransformUserData?.seatAndBlackboardList
        // The device request is sent with the inverse of isAllMute for all seat and blackboard
        // users. With no list, only a log is written.
        if (mUids != null) presenter.createCourseDevice(0, ClassConfigManager.sessionId, true, false, mUids, true, !isAllMute, 0, this)
        else LogUtils.i(logTag, "onAllMute mUIds is NULL")
    }

    override fun onAllMuteFail(isAllMute: Boolean) {
        LogUtils.i(logTag, "refreshAllMute=")
        val data = dataToViewManager?.mClassDataManager?.mDataTransformUserData
        // On failure the stored ban-mute flag is set back to isAllMute, and the title is refreshed
        // with the opposite value.
        data?.mAllBanMute = isAllMute
        InitTitleHandler.instance.refreshAllMute(!isAllMute)
    }

    override fun onAppCreate() {
        LogPathUtils.setLogIsJoinClass_I(logTag, "onAppCreate")
    }

    override fun onAppToBackground() {
        // Photo mode only marks the app as in the background and starts the one-second timer. No
        // background signal or report is sent.
        if (ClassConfigManager.mIsPhoto) {
            isBackground = true
            // The null check keeps repeated background events from stacking timers.
            if (backgroundTimer == null) {
                backgroundTimer = RxTimer()
                backgroundTimer!!.timer(1, TimeUnit.SECONDS, { cancelBackgroundTimer() })
            }
            LogUtils.i(logTag, "onAppToBackground  photo,跳转到拍照页面")
            return
        }
        LogUtils.debugI(logTag, "onAppToBackground  mIsLockMode:%s", ClassConfigManager.mIsLockMode)
        // A student in lock mode sends the exit signal, then closes every activity in the task
        // after 1000 ms.
        if (ClassConfigManager.mIsLockMode && ConstantUtils.isStudent(ClassConfigManager.roleType)) {
            SingnalSendHandler.instance.onLockSendExit(NeuApiUtils.instance.mySelfUId)
            val rxTimer = RxTimer()
            rxTimer.timer(1000, TimeUnit.MILLISECONDS) { finishAffinity() }
            return
        }
        val userData = dataToViewManager?.mClassDataManager?.mDataTransformUserData
        userData?.updateInBackground(NeuApiUtils.instance.mySelfUId)
        // With the float window open, the signal and report are sent, but isBackground stays
        // unchanged and no timer starts.
        if (ClassConfigManager.isFloatWindowOpen) {
            LogPathUtils.setLogIsJoinClass_I(logTag, "onAppToBackground isFloatWindowOpen")
            SingnalSendHandler.instance.sendAppStateBackground(NeuApiUtils.instance.mySelfUId)
            ReportHandler.instance.sendAppToBackground()
            return
        }
        isBackground = true
        if (signalTimer != null) {
            signalTimer!!.cancel()
        }
        LogUtils.i(logTag, "setNeedSendForegroundSignal")
        // The flag is reset on each real background entry.
        needSendForegroundSignal = false
        SingnalSendHandler.instance.sendAppStateBackground(NeuApiUtils.instance.mySelfUId)
        LogPathUtils.setLogIsJoinClass_I(logTag, "onAppToBackground enter background isFloatWindowOpen:%b", ClassConfigManager.isFloatWindowOpen)
        ReportHandler.instance.sendAppToBackground()
        if (backgroundTimer == null) {
            backgroundTimer = RxTimer()
            backgroundTimer!!.timer(1, TimeUnit.SECONDS, { cancelBackgroundTimer() })
        }
    }

    override fun onAppToForeground() {
        val userData = dataToViewManager?.mClassDataManager?.mDataTransformUserData
        // This removes this user from the in-background list that updateInBackground added it to.
        userData?.mInBackgroundList?.remove(NeuApiUtils.instance.mySelfUId)
        isBackground = false

        SingnalSendHandler.instance.sendAppStateForeground(NeuApiUtils.instance.mySelfUId)
        LogPathUtils.setLogIsJoinClass_I(logTag, "onAppToForeground enter Foreground!!!")
        ReportHandler.instance.sendAppToForeground()
        if (signalTimer != null) {
            signalTimer!!.cancel()
        }
        // A background timer started by onAppToBackground is stopped here, so a quick return does
        // not leave it running.
        cancelBackgroundTimer()

        dataToViewManager?.mClassUserDataChangeManager?.updateMyCameraState()
    }

    override fun onAuditionSucceed(exitRoomId: Long, enterRoomId: Long, extauditionData: AuditionData) {
        dataToViewManager?.dataTransformGroupData?.onClickAuditRoomChange(exitRoomId, enterRoomId, extauditionData)
    }

    /**
     * 给涂鸦板权限
     */
    fun onAuthorization(data: UserData?) {
        val mUid = data?.uid
        val isBrushAuthorization = data?.isBrush
        LogUtils.i(logTag, "===upDataPlatform===isOnAuthorization=:" + isBrushAuthorization)
        // When data is null or has no uid or brush flag, nothing is sent.
        if (mUid != null && isBrushAuthorization != null) {
            val uIds: MutableList<Long?> = ArrayList<Long?>()
            uIds.add(mUid)
            presenter.giveBrush(false, ClassConfigManager.sessionId, uIds, isBrushAuthorization, this)
        }
    }

    /**
     * 给黑板权限
     */
    fun onBlackboard(data: UserData) {
        // Only granting goes through givePlatformToUser. Moving back to the seat sends no platform
        // request from here.
        if (data.isBlackboard) {
            givePlatformToUser(data, true)
            binding.videoShowLayout.setGoToBlackboard(ConstantUtils.IS_MYSLEF_CONTROL_TRUE, data.uid)
        } else {
            binding.videoShowLayout.setGoToSeat(ConstantUtils.IS_MYSLEF_CONTROL_TRUE, data.uid)
        }
    }

    override fun onBlackboardSizeChange(size: Int) {
        handsUpListDialog.setOnBlackboardSize(size)
    }

    override fun onCallEnd(sessionId: Long, uid: Long, reasonCode: Int, reasonMsg: String?) {
        LogUtils.i(logTag, "onCallEnd E sessionId = %d,uid = %d,reasonCode = %d, reasonMsg = %s", sessionId, uid, reasonCode, reasonMsg)
        // Codes 1006 and 1105 are reported over HTTP with type 1009, the enter time and the lesson
        // id. A missing lesson id is sent as an empty string.
        if (reasonCode == 1006 || reasonCode == 1105) {
            val params = HashMap<String, Any>()
            params["timestamp"] = enterTimeMillis
            params["lessonId"] = lessonId ?: ""
            params["sessionId"] = sessionId
            val logBean = ReportBean("onCallEnd")
            val msgJson = GsonUtils.toJSONString(logBean)
            params["message"] = msgJson
            ReportServer.reportHttp(params, 1009)
        }
        // 隐藏加载信息的弹框
        dismissLoading()
        // The reason code is passed to OutIml before leaveCourse tears the class down.
        OutIml.sInstance.setCode(this@VideoAroundClassActivity, reasonCode, reasonMsg ?: "")
        // For the listed codes isNet is false, so no leave request is sent. isFinish is false in
        // every case, so the activity is not finished here. The leave reason is 1.
        leaveCourse(reasonCode != 1105 && reasonCode != 1006 && reasonCode != 927 &&
                reasonCode != 666671 && reasonCode != 666661 &&
                reasonCode != 666670 && reasonCode != 666669 && reasonCode != 666671, false, false, 1)
    }

    override fun onCallEstablished() {
        // The watchdog callback is registered only once the call is established.
        Watchdog.setMonitorCallback(MonitorCallback(this))
    }

    override fun onCallEvent(reason: Int, state: Long) {
        JoinRetryHelper.onCallEvent(this, reason, state)
    }
}
