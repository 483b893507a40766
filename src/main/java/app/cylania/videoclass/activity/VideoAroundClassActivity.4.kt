package app.cylania.videoclass.activity

import android.os.Bundle
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AccountManager
import app.cylania.base.AppManager
import app.cylania.base.BaseMvpActivity
import app.cylania.cloudstorage.inclass.CloudStorageWindow
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassAroundModelActivityBinding
import app.cylania.im.adapter.IMAdapter
import app.cylania.orientation.IOrientationListener
import app.cylania.recording.RecordingUtils
import app.cylania.schoolstatus.SchoolStatusResultListener
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.DataToViewManager
import app.cylania.videoclass.control.ObjectInitManager
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.classdata.data.OnObjectCreateCallback
import app.cylania.videoclass.control.classdata.leave.OutIml
import app.cylania.videoclass.helper.InitTitleHandler
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.helper.TimeHandler
import app.cylania.videoclass.helper.interf.ISettingClickCallback
import app.cylania.videoclass.helper.interf.IWhiteBoardCallback
import app.cylania.videoclass.helper.interf.OnHandsUpListCallback
import app.cylania.videoclass.helper.interf.OnInviteStepCallback
import app.cylania.videoclass.helper.interf.OnMemberUpdataCallback
import app.cylania.videoclass.helper.interf.OnSignalAppResultCallback
import app.cylania.videoclass.module.ClassInData
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.module.Weak
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.calssVideo.OnCancleShowCallback
import app.cylania.videoclass.view.cameracallback.CameraOperateManager
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.widget.dialog.common.DialogsManager
import app.cylania.widget.dialog.common.ExchangeStudentDialog
import app.cylania.widget.dialog.common.HandsUpListDialog
import app.cylania.widget.dialog.common.InviteDialog
import java.util.LinkedHashSet

class VideoAroundClassActivity :
    BaseMvpActivity<ClassPresenter, VclassAroundModelActivityBinding>(),
    ClassContract.ClassView,
    OnMemberUpdataCallback,
    OnSignalAppResultCallback,
    OnCancleShowCallback,
    ISettingClickCallback,
    SchoolStatusResultListener,
    CameraOperateManager.OnCameraStatusListener,
    CloudStorageWindow.CloudStorageWindowListener,
    RecordingUtils.IPushStreamStatusListener,
    IWhiteBoardCallback,
    AppManager.IAppStatus,
    OnHandsUpListCallback,
    OnInviteStepCallback,
    OnObjectCreateCallback,
    IOrientationListener,
    TimeHandler.OnTimeIntervalListener {

    init {
        LogUtils.i(
            "VideoLaunchTag",
            "VideoAroundClassActivity construction current classActivity instance"
        )
    }

    // Weakly held reference to this activity, used from dialog callbacks
    val classView: VideoAroundClassActivity? by Weak { this }

    var videoClassFragment: VideoClassFragment? = null
    private var cloudStorageWindow: CloudStorageWindow? = null
    private val logTag = "VideoAroundClassActivity"
    var dataToViewManager: DataToViewManager? = null
    var objectInitManager: ObjectInitManager? = null
    /**
     * LinkedHashSet keeps insertion order and holds each entry once.
     */
    private val inviteReviewList: LinkedHashSet<Any> = LinkedHashSet()
    private var handsUpListDialog = HandsUpListDialog(this)
    var inviteDialog: InviteDialog? = null
    var exchangeStudentDialog = ExchangeStudentDialog(this) { result, index ->
        classView?.onRotationRefresh(result, index, true)
    }
    private var lastMessageText: String? = null
    private var isCloudStorageFlagA = false

    /**
     * 1000 * 60 * 2 = 120000 ms, two minutes.
     */
    private val autoSaveInterval: Long = 1000 * 60 * 2

    private var countdownTimer: RxTimer? = null

    var isCloudDiskOpened =
        false // Cloud disk window visible or hidden processing. true: visible, false: hidden, default: hidden

    private var rxTimer: RxTimer? = null

    var isCameraOn2 = false

    var stateFlag = false

    // Read by the leave dialog callback
    var closeClass = false

    var inNineGrids = false

    var currentSessionId:Long?= null


    fun loadStartCloudRecord() {
        AccountManager.getInstance().getSaveRecorderData(ClassConfigManager.lessonId)
        LogUtils.i(
            logTag, "KPI_PERF startCloudRecord loadStartCloudRecord forceRecord:%b，liveRoomId:%s ，isSpecifyRecord:%b",
            ClassConfigManager.forceRecord,
            ClassConfigManager.liveRoomId,
            ClassConfigManager.isSpecifyRecord
        )
        // && binds tighter than ||, so isSpecifyRecord alone starts recording; otherwise
        // forceRecord, or a retry with isOpenRecord, is needed, and only for a teacher with the
        // "is_open_record" preference set.
        if (ClassConfigManager.isSpecifyRecord || (ClassConfigManager.forceRecord ||
                    ClassConfigManager.isRetry && ClassConfigManager.isOpenRecord) &&
            ConstantUtils.isTEACHER(ClassConfigManager.roleType) && NewSpUtils.getBoolean("is_open_record")
        ) {
            LogUtils.i(logTag, "KPI_PERF startCloudRecord start")
            startCloudRecord()
        }
        // Cleared after the recording decision so the retry state counts for this one join only.
        if (ClassConfigManager.isRetry) OutIml.sInstance.setRetryJoin(false)
    }


    fun toggleCloudStorage() {
        // In group status 2 inside a group, only the group leader may open or close the cloud
        // disk; missing group data counts as not leader.
        if (ClassConfigManager.groupStatus == 2 &&
            ClassConfigManager.enterGroupId != 0L) {
            val isLeader =
                ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformWindowData(
                        ClassConfigManager.enterGroupId
                    )?.isGroupLeaderSync
            if (isLeader != true) {
                ToastUtils.showNoRepeatToast(
                    "toast_type_open_course_hint",
                    getString(R.string.vclass_open_course_hint)
                )
                // Returns before the flag flips, so isCloudDiskOpened keeps matching the window.
                return
            }
        }
        // The flag flips even when cloudStorageWindow is null.
        isCloudDiskOpened = !isCloudDiskOpened
        if (isCloudDiskOpened) {
            cloudStorageWindow?.openCloudStorage()
            ReportHandler.getInstance().sendOpenCloudDiskEvent()
        } else {
            cloudStorageWindow?.close()
        }
    }

    fun enableLockMode() {
        ClassConfigManager.mIsLockMode = true
        if (ConstantUtils.isStudent(ClassConfigManager.roleType)) {
            ToastUtils.show(getString(R.string.classin_open_lock_mode_background_exit))
        } else {
            ToastUtils.show(getString(R.string.classin_open_lock_mode))
        }
    }

    /**
     * Handover authority
     */
    fun givePlatformToUser(data: UserData, isGive: Boolean) {
        val offSDAudioUids = listOf(data.uid)
        presenter.givePlatform(
            ClassConfigManager.sessionId,
            offSDAudioUids,
            isGive,
            false,
            binding.videoShowLayout.mBlackboardList.toList(),
            this
        )
    }

    /**
     * Show leave class dialog
     */
    fun showLeaveDialog() {
        // Reset before each dialog; the click lambda reads closeClass when clicked, so changes
        // made while the dialog is open are seen.
        closeClass = false
        DialogsManager.getInstance().setCreateLeave(this) { v ->
            leaveListener(
                v,
                closeClass
            )
        }?.apply {
            refreshBtnView(ConstantUtils.isTEACHER(ClassConfigManager.roleType))
            show()
        }
    }


    /**
     * Restore class state
     */
    fun restoreClassState(bundle: Bundle?) {
        // With a null bundle or missing keys the ids fall back to 0, "" and 0.
        val sessionId = bundle?.getLong("SESSIONID", 0L) ?: 0L
        val lessonId = bundle?.getString("LESSONID", "").orEmpty()
        val classroomNum = bundle?.getInt("CLASSROOMNUM", 0) ?: 0
        ClassConfigManager.sessionId = sessionId
        ClassConfigManager.lessonId = lessonId
        ClassConfigManager.classroomNum = classroomNum
        // Bundle.getInt returns 0 for a missing key, so these are null only when the bundle itself
        // is null; a present bundle without the keys sets both limits to 0.
        val maxS = bundle?.getInt("MAX_STUDENT")
        val maxT = bundle?.getInt("MAX_TEACHER")
        maxS?.let { ConstantUtils.DEVICE_CHECK_GRADE_MAX_OF_STUDENT = it }
        maxT?.let { ConstantUtils.DEVICE_CHECK_GRADE_MAX_OF_TEACHER = it }
        // Runs while ClassConfigManager still holds the restored ids, ending the killed session
        // with code 666661.
        onCallEnd(
            sessionId,
            -1L,
            666661,
            "The process is killed and the system is restored!"
        )
        // After onCallEnd, the config is overwritten with the values of a fresh ClassInData, so
        // the restored ids do not outlive this call.
        val data = ClassInData()
        ClassConfigManager.sessionId = data.sessionId
        ClassConfigManager.lessonId = data.lessonId
        ClassConfigManager.classroomNum = data.classroomNum
    }

    fun updateAutoRotation() {
        val studentSize: Int = dataToViewManager?.dataTransformUserData?.studentSize ?: 0
        val isRotating = dataToViewManager?.dataTransformUserData?.isRotating ?: false
        // More students than the seat limit outside seat modes 1 and 2: auto rotation is switched on
        if (studentSize > ClassConfigManager.maxLimit && ClassConfigManager.seatMode != 1 && ClassConfigManager.seatMode != 2) {
            InitTitleHandler.getInstance().isClassAutoRotationOnClick(true)
            objectInitManager?.isClassAutoRotationOnClick(true, isRotating)
        } else {
            // Rotation is stopped in this order: refresh to index 0, clear the rotating uid to -1,
            // clear the flag, then hide the auto-rotation view.
            if (isRotating) {
                onRotationRefresh(0, false)
                dataToViewManager?.dataTransformUserData?.mOpenRotationUId = -1
                dataToViewManager?.dataTransformUserData?.isRotating = false
                showAutoRotation(false)
            }
            // isRotating is the value read before the reset above.
            objectInitManager?.isClassAutoRotationOnClick(false, isRotating)
            InitTitleHandler.getInstance().isClassAutoRotationOnClick(false)
        }
    }


    fun refreshBrushView2(given: Boolean) {
        LogUtils.i(logTag, "KPI_PERF refreshBrushView() given = $given")
        ClassConfigManager.userTools = given
        binding.vclassBottomTools.setSetting(ClassConfigManager.roleType)
        if (given) {
            resetToOrigin2(true)
        }
        // True only in nine-grid mode with the current video shown and at least one blackboard
        // entry; a null list gives false.
        val isNineGrids21 = inNineGrids && binding.videoShowLayout.getCurrentVideoIsShow() && binding.videoShowLayout.mBlackboardList?.let { it1 -> it1.size > 0 } == true
        videoClassFragment?.setRoleType(ClassConfigManager.roleType, isNineGrids21, given)
        objectInitManager?.refreshCourseBtn()
        objectInitManager?.hideCourseList()
        // Revoking tools always closes the cloud storage window; granting leaves it as it is.
        if (!given) cloudStorageWindow?.close()
        if (given) {
            // On grant, power is sent to IM only when IM image upload is on; on revoke it is
            // always sent.
            if (ClassConfigManager.isIMUploadImg) {
                IMAdapter.getInstance().sendPower(given)
            }
            if (ClassConfigManager.isScreenOpen) {
                binding.funLayout.hideCourseWare()
            }
        } else {
            IMAdapter.getInstance().sendPower(given)
        }
        videoClassFragment?.setRandomPenColor(given)
        ControlWindowManager.getInstance()
            .onPermissionChange(given)

    }

}
