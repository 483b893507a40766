package app.cylania.videoclass.activity

import ai.velmerel.sdk.api.NeuApi
import android.os.Bundle
import android.os.PersistableBundle
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.AppManager
import app.cylania.base.BaseMvpActivity
import app.cylania.cloudstorage.inclass.CloudStorageWindow
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassAroundModelActivityBinding
import app.cylania.orientation.IOrientationListener
import app.cylania.recording.RecordingUtils
import app.cylania.schoolstatus.SchoolStatusHttpManager
import app.cylania.schoolstatus.SchoolStatusResultListener
import app.cylania.utils.ClipBoardUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.control.DataToViewManager
import app.cylania.videoclass.control.ObjectInitManager
import app.cylania.videoclass.control.classdata.data.OnObjectCreateCallback
import app.cylania.videoclass.control.retry.RetryManager
import app.cylania.videoclass.control.sys.SysClassDataManager
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.helper.TimeHandler
import app.cylania.videoclass.helper.interf.ISettingClickCallback
import app.cylania.videoclass.helper.interf.IWhiteBoardCallback
import app.cylania.videoclass.helper.interf.OnHandsUpListCallback
import app.cylania.videoclass.helper.interf.OnInviteStepCallback
import app.cylania.videoclass.helper.interf.OnMemberUpdataCallback
import app.cylania.videoclass.helper.interf.OnSignalAppResultCallback
import app.cylania.videoclass.module.AudioModule
import app.cylania.videoclass.module.ClassMembersEntity
import app.cylania.videoclass.module.CourseStateEntity
import app.cylania.videoclass.module.SpeakingTimeTemplateBean
import app.cylania.videoclass.module.StudentCheckItemData
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.calssVideo.OnCancleShowCallback
import app.cylania.videoclass.view.cameracallback.CameraOperateManager
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.widget.dialog.common.DialogsManager
import app.cylania.widget.dialog.common.ExchangeStudentDialog
import app.cylania.widget.dialog.common.InviteDialog
import java.util.ArrayList
import java.util.LinkedHashSet
import unnamed.VideoDevicesRetryCallback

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
    OnObjectCreateCallback, IOrientationListener, TimeHandler.OnTimeIntervalListener {
    var allMute: Boolean? = null

    companion object

    val logTag = VideoAroundClassActivity::class.java.simpleName
    val cameraDeviceCode: Int



    var rightClickTime: Long = 0
    var audioModule: AudioModule? = null
    var dataToViewManager: DataToViewManager? = null

    var retryManager: RetryManager? = null

    var currentSessionId: Long? = null

    var objectInitManager: ObjectInitManager? = null
    var rxTimer: RxTimer? = null

    var schoolStatusHttpManager: SchoolStatusHttpManager? = null

    lateinit var exchangeStudentDialog: ExchangeStudentDialog


    var cloudStorageWindow: CloudStorageWindow? = null

    var isCharging: Boolean = false

    var backgroundTimer: RxTimer? = null

    var seatMode: Int = 0

    override fun getPresenter(): ClassPresenter {
        return ClassPresenter()
    }

    override fun updateMemberState(state: CourseStateEntity, sessionId: Long) {
        ClassConfigManager.setNameModifyModel(state.nameModifyModel)
        // Only a raiseHandAnimation value of 1 turns the hand animation on, and any other value
        // stores false.
        NewSpUtils.saveData(
            "is_show_hand",
            state.raiseHandAnimation == 1
        )
        // The retry success report is sent only when this state update follows a retry.
        if (ClassConfigManager.isRetry()) {
            ReportHandler.getInstance().sendRetrySuccess(
                ClassConfigManager.getClassroomNum(),
                ClassConfigManager.isOpenRecord()
            )
        }

        ClassConfigManager.setTeacherStr(state.creatorName)

        // The class info and seat layout are refreshed only when the platform model really differs
        // from the stored seat mode. This avoids a relayout on every state update.
        if (ClassConfigManager.getSeatMode() != state.platformModel) {
            ClassConfigManager.updateSeatMode(state.platformModel)
            refreshClassInfo(true, false)
            objectInitManager?.refreshSeatModeChange()
        }
        if (ConstantUtils.isSeatModeInFloat()) {
            openFloatSeatView(true)
        }

        LogUtils.debugI(logTag, "updataMemberState---seatMode=$seatMode")
        if (ConstantUtils.isSeatModeInFloat()) {
            openFloatSeatView(true)
        }

        // An empty classroom name falls back to a name formatted with the creator's name.
        // setCourseName is told when this fallback is in use.
        val courseName =
            if (state.classroomName.isNullOrEmpty()) String.format(
                getString(R.string.mian_user_classname),
                state.creatorName
            ) else state.classroomName
        ConstantUtils.website = state.website
        dataToViewManager?.dataTransformUserData?.mOpenRotationUId = state.carousel
        // Rotation counts as on whenever the carousel owner uid is positive. For example, carousel
        // 0 gives not rotating, and carousel 1024 gives rotating.
        dataToViewManager?.dataTransformUserData?.isRotating =
            (dataToViewManager?.dataTransformUserData!!.mOpenRotationUId > 0)
        val rotating = dataToViewManager?.dataTransformUserData?.isRotating ?: false
        LogUtils.i(
            logTag,
            "updataMemberState className =$courseName  mOpenRotationUId = ${dataToViewManager?.dataTransformUserData?.mOpenRotationUId} isRotating = $rotating"
        )
        binding.titleLayout.setCourseName(
            courseName,
            state.classroomName.isNullOrEmpty()
        )
        updateAutoRotation()
        val uid = NeuApiUtils.getInstance().getMySelfUId()
        // Only the user whose uid matches the carousel owner restarts rotation. Otherwise a
        // teacher whose auto-open setting is 1 takes over rotation with their own uid and starts
        // it, replacing the carousel value just read from the state.
        if (dataToViewManager?.dataTransformUserData?.mOpenRotationUId == uid) {
            if (rotating) {
                startAutoRotation(rotating)
            }
        } else {
            if (ConstantUtils.isTEACHER(ClassConfigManager.getRoleType()) && ClassConfigManager.getAutoRotationAutoOpen() == 1) {
                dataToViewManager?.dataTransformUserData?.mOpenRotationUId = uid
                dataToViewManager?.dataTransformUserData?.isRotating = true
                startAutoRotation(true)
            }
        }

        // When the encoder is not allowed, a camera device is requested for this user alone, with
        // the camera device code passed in both code positions.
        if (!ConstantUtils.isAllowEncoder) {
            presenter.createCourseDevice(
                cameraDeviceCode,
                ClassConfigManager.getSessionId(),
                false,
                true,
                listOf(uid),
                false,
                false,
                cameraDeviceCode,
                this
            )
        }
    }

    /**
     * 获取已上课用户信息
     */
    override fun updateMembers(
        uid: Long,
        classMembersEntity: ClassMembersEntity
    ) {
        LogPathUtils.setLogIsJoinClass_I(logTag, "updateMembers result start")
        // The charging flag is set before the power refresh so that onCurrentElectricity sees it
        // as true.
        isCharging = true
        if (ClassConfigManager.isNeedRefreshPowerProgress()) {
            onCurrentElectricity(currentElectricity)
        }
        // A successful member fetch resets the retry counter, so a later failure starts counting
        // again from zero.
        ConstantUtils.retryNum = 0
        // The in-call uid list is taken before the sync request and handed to memberLists. The
        // member data is therefore built against this snapshot.
        val imparting = NeuApi.session().inCallUidList
        LogPathUtils.setLogIsJoinClass_I(
            logTag,
            "updateMembers requestSys inCallUidList:%s",
            imparting
        )
        SysClassDataManager.getInstance().requestSys()
        LogPathUtils.setLogIsJoinClass_I(logTag, "updateMembers update userdata")
        dataToViewManager?.dataTransformUserData?.memberLists(classMembersEntity, imparting)
        presenter.createClassState(ClassConfigManager.getSessionId(), this)
        dataToViewManager?.getDataTransformGroupData()?.updateAllInvalidUserInfo()
        loadStartCloudRecord()
        LogPathUtils.setLogIsJoinClass_I(logTag, "updateMembers result end")
    }

    override fun updateMembersFail() {
        // Failing to fetch members is reported as a failed join with code 666664.
        addClassFail(666664)
    }

    fun addBottomTitleToTitleLayout() { // 将 bottomTools 的 title 内容移动到 titleLayout 顶部
        binding.vclassBottomTools.removeTitle()
        binding.titleLayout.setIsTrans(false)
        binding.titleLayout.addTitle(binding.vclassBottomTools.getMTitle())
    }

    /**
     * 将课堂顶部工具移动到底部Title
     */
    fun moveBottomTopViewToTools() { // 将 titleLayout 的 title 内容移动到 bottomTools 顶部
        val titleLayout = binding.titleLayout
        if (ConstantUtils.isSeatModeInFloat()) { // 移除顶部工具条
            titleLayout.removeTitle()
            titleLayout.setIsTrans(true) // 设置顶部工具条为透明
            // 添加工具条
            val topView = titleLayout.getBottomTopView()
            // When there is no top view, the dialogs stay open and nothing is added to the bottom
            // tools.
            if (topView != null) {
                DialogsManager.getInstance().hideLeaveDialog()
                DialogsManager.getInstance().hideToolsMoreDialog()
                binding.vclassBottomTools.addTitle(topView)
            }
        }
    }

    fun cancelBackgroundTimer() {
        LogUtils.debugI(logTag, "createBackgroundTimer==cancelBackgroundTimer")
        // The timer reference is cleared after cancelling, so repeated calls do nothing.
        backgroundTimer?.let {
            it.cancel()
            backgroundTimer = null
        }
    }

    var inviteDialog: InviteDialog? = null


    val inviteReviewList: LinkedHashSet<StudentCheckItemData> = LinkedHashSet()
    val cameraDeviceId: Int

    val classStartTime: Long
    val speakingTimeList: ArrayList<SpeakingTimeTemplateBean.TimeInfo> = arrayListOf()

    /**
     * 显示邀请弹框，非老师角色不显示
     *
     * @param tabIndex 弹框显示的页面序位
     */
    fun showInviteDialog(tabIndex: Int): InviteDialog? {
        // Any open dialog is dismissed before the role check. A call from a non-teacher role still
        // closes an existing dialog and then returns null.
        inviteDialog?.dismiss()
        if (!ConstantUtils.isTeach(ClassConfigManager.getRoleType())) return null

        val dialog = InviteDialog.newInstance()
        dialog.setMaxCount(ClassConfigManager.getMaxCount())
        dialog.setInviteCodeInfo(InviteCodeInfoProvider)
        dialog.setOnDialogFragmentLifecycleCallback(object :
            InviteDialog.OnDialogFragmentLifecycleCallback {
            // The reference is cleared when the dialog view is destroyed, so inviteDialog is not
            // left pointing at a dialog that is gone.
            override fun onDestroyView(dialog: InviteDialog) {
                inviteDialog = null
            }
        })
        dialog.setOnInviteCodeCallback(object : InviteDialog.OnInviteCodeCallback {
            override fun onCopyInviteCode(inviteCode: String) {
                ClipBoardUtils.copyClipData("inviteCode", inviteCode)
                ToastUtils.show(dialog.getString(R.string.trial_class_copy_ok))
            }

            override fun onNeedAuditCheckedChange(needAudit: Boolean) {
                // The audit checkbox is sent as 1 when checked and 0 when unchecked.
                presenter.changeCheckState(
                    ClassConfigManager.getSessionId(),
                    if (needAudit) 1 else 0, this@VideoAroundClassActivity
                )
            }

            override fun onInviteClick() {
                copyInviteInfo()
            }

            override fun onStartClick() {
                dialog.dismiss()

            }

            override fun onTurnOffCameraCheckedChange(turnOff: Boolean) {
                // Turning the camera off by default is sent as 1, and turning it back on as 0.
                requestChangeDefaultDevice(
                    cameraDeviceCode,
                    if (turnOff) 1 else 0
                )
            }

            override fun onTurnOffMicCheckedChange(turnOff: Boolean) {
                requestChangeDefaultDevice(
                    DEVICE_TYPE_MIC, if (turnOff) 1 else 0
                )
            }
        })

        dialog.setOnInviteReviewCallback(object : InviteDialog.OnInviteReviewCallback {
            override fun onAgree(bean: StudentCheckItemData) {
                checkListAllowStudentJoin(bean)
            }

            override fun onReject(bean: StudentCheckItemData) {
                checkListRefuseStudentJoin(bean)
            }
        })

        dialog.setCurrentItemPage(tabIndex)
        // The review set is a LinkedHashSet, so entries reach the dialog in the order they were
        // added.
        dialog.setInviteReviewList(inviteReviewList)
        inviteDialog = dialog
        dialog.show(supportFragmentManager)
        return dialog
    }

    /**
     * 设置视频设备重试策略并按当前摄像头状态发起请求
     */
    fun requestVideoDevices() { // 获取用户信息
        val userData: UserData? =
            dataToViewManager?.mClassDataManager?.mDataTransformUserData?.getMyUserData()
        if (userData != null) {
            // The retry strategy is replaced on every call with one bound to the current user
            // data. Nothing is requested when this user's data is not available.
            retryManager?.setVideoDevicesRetryStrategy(
                VideoDevicesRetryCallback(this, userData)
            )
            // The request follows the user's current camera state, so an open camera asks for
            // video and a closed one does not.
            retryManager?.mVideosRetryStrategy?.doRequest(userData.isOpenCamera)
        }
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        // The class state is written into the bundle before the framework saves its own state.
        saveClassState(outState)
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)
        // The class state is restored only after the framework has restored the views.
        restoreClassState(savedInstanceState)
    }

    fun onStageChange(uid: Long, isBlackboard: Boolean) {
        val userData: UserData? =
            dataToViewManager?.mClassDataManager?.mDataTransformUserData?.getUserDataById(uid)
        if (userData != null) {
            // An unchanged blackboard flag returns early, so onBlackboard only runs on a real
            // transition.
            if (userData.isBlackboard == isBlackboard) {
                return
            }
            userData.isBlackboard = isBlackboard
            onBlackboard(userData)
        }
    }

    /**
     * Nothing is sent when the assistant uid has no user data.
     */
    fun onPlatformClick(isAssistantPlatform: Boolean) {
        val assistantUId = dataToViewManager?.dataTransformUserData?.mAssistantUId
        val userData: UserData? =
            dataToViewManager?.dataTransformUserData?.getUserDataById(assistantUId)
        if (userData != null) {
            val uidList: MutableList<Long> = ArrayList()
            // The local platform flag is set before the request, and the request sends exactly
            // this one assistant uid.
            userData.isPlatForm = isAssistantPlatform
            uidList.add(userData.uid)
            presenter.givePlatform(
                ClassConfigManager.getSessionId(),
                uidList,
                userData.isPlatForm,
                false,
                binding.videoShowLayout.mBlackboardList.toList(),
                this
            )
        }
    }

    var currentElectricity = 0f
}
