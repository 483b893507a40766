package app.cylania.videoclass.activity

import ai.velmerel.sdk.utils.ExceptionUtils
import android.view.View
import app.cylania.ConstantUtils
import app.cylania.base.AppManager
import app.cylania.base.BaseMvpActivity
import app.cylania.cloudstorage.inclass.CloudStorageWindow
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassAroundModelActivityBinding
import app.cylania.orientation.IOrientationListener
import app.cylania.recording.RecordingUtils
import app.cylania.schoolstatus.SchoolStatusHttpManager
import app.cylania.schoolstatus.SchoolStatusResultListener
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.DataToViewManager
import app.cylania.videoclass.control.ObjectInitManager
import app.cylania.videoclass.control.classdata.DataTransformDeviceData
import app.cylania.videoclass.control.classdata.data.OnObjectCreateCallback
import app.cylania.videoclass.control.registerList.RegisterListManager
import app.cylania.videoclass.control.title.TitleManager
import app.cylania.videoclass.helper.ClassManager
import app.cylania.videoclass.helper.InitTitleHandler
import app.cylania.videoclass.helper.TimeHandler
import app.cylania.videoclass.helper.interf.ISettingClickCallback
import app.cylania.videoclass.helper.interf.IWhiteBoardCallback
import app.cylania.videoclass.helper.interf.OnHandsUpListCallback
import app.cylania.videoclass.helper.interf.OnInviteStepCallback
import app.cylania.videoclass.helper.interf.OnMemberUpdataCallback
import app.cylania.videoclass.helper.interf.OnSignalAppResultCallback
import app.cylania.videoclass.module.DeviceEntity
import app.cylania.videoclass.module.MemberInfoEntity
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.module.Weak
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.test.TrackThread
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.calssVideo.OnCancleShowCallback
import app.cylania.videoclass.view.cameracallback.CameraOperateManager
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.widget.dialog.common.DialogsManager
import app.cylania.widget.dialog.common.InviteDialog
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import unnamed.SayingTask
import unnamed.SignalTimerTask

class VideoAroundClassActivity : BaseMvpActivity<ClassPresenter, VclassAroundModelActivityBinding>(), ClassContract.ClassView, OnMemberUpdataCallback, OnSignalAppResultCallback, OnCancleShowCallback, ISettingClickCallback, SchoolStatusResultListener, CameraOperateManager.OnCameraStatusListener, CloudStorageWindow.CloudStorageWindowListener, RecordingUtils.IPushStreamStatusListener, IWhiteBoardCallback, AppManager.IAppStatus, OnHandsUpListCallback, OnInviteStepCallback,
    OnObjectCreateCallback, IOrientationListener, TimeHandler.OnTimeIntervalListener {
    private var inviteDialog: InviteDialog? = null
    private var autoSaveInterval = 0L
    private val acquireOpen: Int // 开启拍摄者
    private val micType: Int    // 默认麦克风设置键值
    private val cameraType: Int  // 默认摄像头设置键值
    private var lastStatus = 0 // 当前状态  0: close
    private var isMirrored = false
    private var needSendForegroundSignal = false // 用于判断是否需要发送前后台信令

    private val logTag = this::class.java.simpleName  // log标识

    var mContext: (() -> VideoAroundClassActivity)? by Weak { { this } }

    private var objectInitManager: ObjectInitManager? = null
    var mDataToViewManager: DataToViewManager? = null
    private var dataTransformDeviceData: DataTransformDeviceData? = null
    private var videoClassFragment: VideoClassFragment? = null
    private var cloudStorageWindow: CloudStorageWindow? = null
    var mBackgroundTimer: RxTimer? = null
    var mSignalTimer: RxTimer? = null
    var mCameraRestoreRxTimer: RxTimer? = null
    var mIsBackground = false
    var mIsTracing = false
    var mTrackThread: TrackThread? = null
    private var rxTimer: RxTimer? = null
    private var isFullScreen = false
    private var closeClass = false
    private var titleManager: TitleManager? = null
    var mSchoolStatusHttpManager: SchoolStatusHttpManager? = null
    private val cameraDeviceCode: Int
    private val otherDeviceType: Int
    /**
     * Keeps uids in insertion order and drops duplicates.
     */
    private val inviteReviewList = LinkedHashSet<Long>()

    // 刷新当前用户的角色
    fun refreshRoleType(data: UserData) {
        LogUtils.i(logTag, "KPI_PERF refreshRoleType  mRoleType = " + data.roleType)
        // The role is stored first because the calls below read it back through
        // ClassConfigManager.getRoleType().
        ClassConfigManager.setRoleType(data.roleType)
        DialogsManager.getInstance().hideLeaveDialog()
        DialogsManager.getInstance().hideToolsMoreDialog()
        refreshClassInfo(false, false)
        binding.funLayout.refreshBlackboardFun(binding.videoShowLayout.mBlackboardList.size)
        InitTitleHandler.getInstance().showSetMore(ClassConfigManager.getRoleType(), false)
        ControlWindowManager.getInstance().onBrowserRoleChange(ConstantUtils.isTeach(ClassConfigManager.getRoleType()))
        binding.videoShowLayout.updateRole(data.roleType)
        refreshBrushView2(data.isBrush)
        if (ConstantUtils.isStudent(data.roleType)) {
            // A user moved to student who is the current rotating shooter loses that right. Both
            // the server request and the local uid and rotating state are reset.
            if (mDataToViewManager?.getDataTransformUserData()?.mOpenRotationUId == data.uid && mDataToViewManager?.getDataTransformUserData()?.isRotating() == true) {
                // 将拍摄者的权限收回
                requestRotation(0, false)
                mDataToViewManager?.getDataTransformUserData()?.mOpenRotationUId = -1
                mDataToViewManager?.getDataTransformUserData()?.setRotating(false)
                startAutoRotation2(false)
            }
            // The cloud storage window and the invite dialog are closed when the new role is
            // student.
            cloudStorageWindow?.close()
            inviteDialog?.dismiss()
        }
        objectInitManager?.refreshRoleType(data, binding.videoShowLayout.mBlackboardList.size)
    }

    override fun seachDeviceType(list: List<DeviceEntity>) {
        for (d in list) {
            // List results clear isDetails, while seachDeviceDetail sets it, so the stored entry
            // records which kind of lookup produced it.
            d.isDetails = false
            dataTransformDeviceData?.updateDeviceInfo(d.uid, d)
        }
    }

    /**
     * Synchronized so that concurrent leave events do not interleave their changes to the rotation
     * state and the video layout.
     */
    @Synchronized
    override fun remove(uid: Long, sessionId: Long) {
        LogUtils.i(logTag, "课堂流程相关-remove--离开----uid = %d", uid)
        if (mDataToViewManager?.getDataTransformUserData()?.getMTeacherUId() != null && mDataToViewManager?.getDataTransformUserData()?.getMTeacherUId() == uid) {
            binding.nonePanelLaserIv.visibility = View.GONE // 当老师
        }
        // Only the teacher side stops rotation when the shooter leaves.
        if (ConstantUtils.isTeach(ClassConfigManager.getRoleType()) && mDataToViewManager?.getDataTransformUserData()?.isRotating() == true) {
            if (uid == mDataToViewManager?.getDataTransformUserData()?.mOpenRotationUId) { // 拍摄者离开，要停止轮播
                mDataToViewManager?.getDataTransformUserData()?.mOpenRotationUId = -1
                mDataToViewManager?.getDataTransformUserData()?.setRotating(false)
                startAutoRotation2(false)
            }
        }
        // A failure in removeData is logged and does not stop the doodle view for uid from being
        // released.
        try {
            binding.videoShowLayout.removeData(uid)
        } catch (e: Exception) {
            LogUtils.e(logTag, "===remove Error = %s", ExceptionUtils.getStackTrace(e))
        }
        videoClassFragment?.onDoodleViewRelease(uid)
    }

    override fun seachDeviceDetail(uId: Long, view: View, data: DeviceEntity) {
        data.isDetails = true
        dataTransformDeviceData?.updateDeviceInfo(uId, data)
        RegisterListManager.getInstance()
            .openDeviceInfoDialog(this@VideoAroundClassActivity, uId, view, dataTransformDeviceData)
    }

    /**
     * 发送奖励
     */
    fun requestAward(uids: List<Long>, nums: List<Int>, displayMode: Int) {
        // An empty uid list sends no request.
        if (uids.isNotEmpty()) {
            presenter.requestAward(ClassConfigManager.getSessionId(), uids, nums, false, displayMode, 2,
                this@VideoAroundClassActivity
            )
        }
    }

    /**
     * 一键打开/关闭学生麦克风信息
     */
    override fun requestChangeAllMicOpen(success: Boolean, control: Int) {
        // On failure the stored control is the opposite of the requested one, so the switch shows
        // the old state. For example, a failed request for 1 stores 0, and a failed request for 0
        // stores 1.
        val open: Int = if (success) {
            control
        } else {
            if (control == 0) 1 else 0
        }
        ClassConfigManager.setControl(open)
        titleManager?.updateOpenMicConfig(ClassConfigManager.getControl() == 1)
    }

    /**
     * 把回调中的设备对应到默认设置的键值
     */
    override fun requestChangeDefaultDeviceCB(success: Boolean, device: Int, status: Int) {
        // Device codes are mapped onto setting keys: 0 becomes micType and cameraDeviceCode
        // becomes cameraType. otherDeviceType is passed on unchanged, so it only has an effect
        // when it equals one of the keys handled in setStudentCheckFuncState.
        if (device == 0) {
            setStudentCheckFuncState(status, micType)
        } else if (device == cameraDeviceCode) {
            setStudentCheckFuncState(status, cameraType)
        } else if (device == otherDeviceType) {
            setStudentCheckFuncState(status, otherDeviceType)
        }
    }

    /**
     * 设置老师参数
     */
    fun setStudentCheckFuncState(st: Int, type: Int) {
        LogUtils.i(logTag, "KPI_PERF SIGNAL_13 setStudentCheckFuncState st = $st, type = $type")
        // Only a teacher applies these settings. For any other role the callback is ignored. In
        // every branch, st == 1 means the restriction is on.
        if (ConstantUtils.isTeach(ClassConfigManager.getRoleType())) {
            // Branches are checked in order, so if micType or cameraType equals 0, the audit
            // branch takes that value.
            when (type) {
                0 -> {
                    // 是否需要审核
                    val isAudit = st == 1
                    ClassConfigManager.setAudit(isAudit)
                    inviteDialog?.setInviteCodeInfo(NeedAuditSetter(isAudit))
                }

                micType -> {
                    // 麦克风
                    val isCloseMic = st == 1
                    ClassConfigManager.setCloseMic(isCloseMic)
                    inviteDialog?.setInviteCodeInfo(TurnOffMicSetter(isCloseMic))
                    titleManager?.updateDefaultMic(isCloseMic)
                }

                cameraType -> {   // 摄像头
                    val isCloseCamera = st == 1
                    ClassConfigManager.setCloseCamera(isCloseCamera)
                    inviteDialog?.setInviteCodeInfo(TurnOffCameraSetter(isCloseCamera))
                    titleManager?.updateDefaultCamera(isCloseCamera)
                }
            }
        }
    }

    /**
     * 请求课堂成员列表
     */
    override fun requestMemebers() {
        LogUtils.i(logTag, "checkIsNeedSignal=")
        LogUtils.i(logTag, "setNeedSendForegroundSignal")
        needSendForegroundSignal = true
        // A new one-shot timer runs SignalTimerTask one second after the member list is requested,
        // and needSendForegroundSignal is set before it fires.
        val signalTimer = RxTimer()
        mSignalTimer = signalTimer
        signalTimer.timer(1, TimeUnit.SECONDS, SignalTimerTask(this))
        LogPathUtils.setLogIsJoinClass_I(logTag, "requestMembers request url=member-list")
        presenter.createClassMembers(false, false, ClassConfigManager.getSessionId(), 0, this@VideoAroundClassActivity)
        NeuApiUtils.getInstance().setCallMonitorPreferredUsers(ClassConfigManager.teacher)
    }

    override fun requestRotationResponseCB(success: Boolean, uid: Long) {
        LogUtils.i(logTag, "KPI_PERF requestRotationResponseCB --------  success = $success  uid = $uid")
        // Rotation results are ignored unless isMirrored is set. On success, lastStatus decides
        // the outcome: 0 stops rotation, acquireOpen starts it for uid, and any other value
        // changes nothing.
        if (!isMirrored) {
            return
        }
        if (success) {
            if (lastStatus == 0) {
                mDataToViewManager?.getDataTransformUserData()?.mOpenRotationUId = -1
                mDataToViewManager?.getDataTransformUserData()?.setRotating(false)
                startAutoRotation2(false)
            } else if (lastStatus == acquireOpen) {
                mDataToViewManager?.getDataTransformUserData()?.mOpenRotationUId = uid
                mDataToViewManager?.getDataTransformUserData()?.setRotating(true)
                startAutoRotation2(true)
            }
        } else {
            LogUtils.i(logTag, "requestRotationResponseCB --------  failed!!!!! ")
        }
    }

    override fun retryHangup() {
        ClassManager.getInstance().setLeaveCourse(ClassConfigManager.getSessionId())
    }

    override fun updateMemberInfo(info: MemberInfoEntity) {
        LogUtils.i(logTag, "KPI_PERF -----------------updataMemberInfo")
        mDataToViewManager?.getDataTransformUserData()?.memberInfo(info)
    }

    override fun saveWhiteBoardCB() {
        LogUtils.i("KPI_PERF  WhiteBoard saveWhiteBoardCB")
        // Leaving the course after the whiteboard is saved happens only in full screen.
        if (isFullScreen) {
            leaveCourse(true, closeClass, true, 1)
        }
    }

    override fun saying(uid: Long, isSay: Boolean) {
        ThreadUtil.runOnUIThread(SayingTask(uid, this, isSay))
    }

    fun setAss(data: UserData) {
        // The assistant request is sent only for a user whose role is not already assistant.
        if (!ConstantUtils.isAssistant(data.roleType)) {
            presenter?.assistantSetting(ClassConfigManager.getSessionId(), data.uid, this@VideoAroundClassActivity)
        }
    }

    fun setVideoHidden() {
        LogUtils.i(logTag, "setVideoHidden==")
        if (ClassConfigManager.isUserTools()) {
            videoClassFragment?.onHaveAuthorized()
        }
        binding?.videoShowLayout?.setmIsBlackboardEnable(true)
    }

    fun setVideoShow() {
        LogUtils.i(logTag, "setVideoShow==")
        // Blackboard authorization is withdrawn only outside currentLayoutMode and only when the
        // blackboard list is not empty. A null list also passes this check, because null != 0.
        if (!binding.videoShowLayout.currentLayoutMode) {
            val blackboardList = binding.videoShowLayout.mBlackboardList
            if (blackboardList?.size != 0) {
                videoClassFragment?.unAuthorized()
                binding?.videoShowLayout?.setmIsBlackboardEnable(false)
            }
        }
    }

    override fun showStepDialog(isShowInvitation: Boolean) {
        // The invite dialog needs both the stored is_open_teacher flag and permission to invite.
        val isOpenTeacher = NewSpUtils.getBoolean("is_open_teacher", false)
        LogUtils.i(logTag, "showStepDialog--isOpenTeacher = %b", isOpenTeacher)
        if (isOpenTeacher && ClassConfigManager.getAllowInvite()) {
            val markDialog = showInviteDialog(0)
            markDialog?.setInviteCodeInfo(ShowStartBtnSetter(isShowInvitation))
        }
    }

    /**
     * 查询设备类型
     *
     * @param uID uID uId，==null，查找全部，不等查找指定
     */
    fun updateDeviceType(uID: Long?) {
        val member = ArrayList<Long>()
        member.clear()
        // Null queries every known member. A given uid is queried only when no device data is
        // stored for it yet.
        if (uID == null) {
            if (mDataToViewManager?.getMClassDataManager()?.getMDataTransformUserData() != null) {
                mDataToViewManager?.getMClassDataManager()?.getMDataTransformUserData()?.getAllMemberUIdList()
                    ?.let { member.addAll(it) }
            }
        } else {
            if (dataTransformDeviceData?.byIdFindData(uID) == null) {
                member.add(uID)
            }
        }
        // An empty list sends no request.
        if (member.isNotEmpty()) {
            presenter.searchDeviceType(member, this@VideoAroundClassActivity)
        }
    }
}
