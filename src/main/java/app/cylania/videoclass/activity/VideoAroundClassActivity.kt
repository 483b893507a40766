package app.cylania.videoclass.activity

import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.AppManager
import app.cylania.base.BaseMvpActivity
import app.cylania.cloudstorage.inclass.CloudStorageWindow
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassAroundModelActivityBinding
import app.cylania.floatwindow.SuspensionBinder
import app.cylania.floatwindow.SuspensionService
import app.cylania.floatwindow.SuspensionServiceConnection
import app.cylania.h5upload.H5UploadFileHelper
import app.cylania.im.ChatInteractionManager
import app.cylania.orientation.IOrientationListener
import app.cylania.recording.RecordingUtils
import app.cylania.schoolstatus.SchoolStatusHttpManager
import app.cylania.schoolstatus.SchoolStatusResultListener
import app.cylania.utils.ImageResourcesUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.ToastUtils
import app.cylania.vga.audio.play.AudioPlayUtils
import app.cylania.videoclass.adapter.MsgAdapter
import app.cylania.videoclass.control.DataToViewManager
import app.cylania.videoclass.control.ObjectInitManager
import app.cylania.videoclass.control.classdata.DataTransformDeviceData
import app.cylania.videoclass.control.classdata.data.OnObjectCreateCallback
import app.cylania.videoclass.control.message.SpecialMsgDialog
import app.cylania.videoclass.control.operation.OperationManager
import app.cylania.videoclass.control.registerList.RegisterListManager
import app.cylania.videoclass.control.retry.RetryManager
import app.cylania.videoclass.control.title.TitleManager
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.helper.TimeHandler
import app.cylania.videoclass.helper.interf.ISettingClickCallback
import app.cylania.videoclass.helper.interf.IWhiteBoardCallback
import app.cylania.videoclass.helper.interf.OnHandsUpListCallback
import app.cylania.videoclass.helper.interf.OnInviteStepCallback
import app.cylania.videoclass.helper.interf.OnMemberUpdataCallback
import app.cylania.videoclass.helper.interf.OnSignalAppResultCallback
import app.cylania.videoclass.module.AudioModule
import app.cylania.videoclass.module.SpeakingTimeTemplateBean
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.module.Weak
import app.cylania.videoclass.module.signal.SignalAutoRotationCB
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.test.TrackThread
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.calssVideo.OnCancleShowCallback
import app.cylania.videoclass.view.calssVideo.manage.DialogManager
import app.cylania.videoclass.view.cameracallback.CameraOperateManager
import app.cylania.videoclass.view.handup.HandupView
import app.cylania.videoclass.view.reminder.ReminderManager
import app.cylania.videoclass.view.srceen.ScreenLayout
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.widget.device.DeviceInfoManager
import app.cylania.widget.dialog.base.LayerManger
import app.cylania.widget.dialog.common.CommonAlertDialog
import app.cylania.widget.dialog.common.ExchangeStudentDialog
import app.cylania.widget.dialog.common.HandsUpListDialog
import app.cylania.widget.dialog.common.InviteDialog
import app.cylania.widget.dialog.common.ResetToOriginDialog
import app.cylania.widget.dialog.common.group.GroupDiscussionManager
import app.cylania.widget.view.AuthorizedView
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 上课页面
 */
class VideoAroundClassActivity : BaseMvpActivity<ClassPresenter, VclassAroundModelActivityBinding>(),
    ClassContract.ClassView,
    IWhiteBoardCallback,
    SchoolStatusResultListener,
    OnInviteStepCallback,
    OnHandsUpListCallback,
    OnCancleShowCallback,
    OnObjectCreateCallback,
    TimeHandler.OnTimeIntervalListener, OnMemberUpdataCallback, OnSignalAppResultCallback,
    IOrientationListener, ISettingClickCallback, CloudStorageWindow.CloudStorageWindowListener,
    CameraOperateManager.OnCameraStatusListener, AppManager.IAppStatus,
    RecordingUtils.IPushStreamStatusListener {

    private val logTag: String = "VideoAroundClassActivity"

    private var courseId: String? = null
    private var classTitle: String? = ""
    private var classRoomType = ConstantUtils.ClassRoomType.FAST        // 标记极速教室
    private val statusOpen = 1
    private val statusClose = -1
    private val seatModeZoom = 1
    private val seatModeApplyMic = 2
    private var closeClass: Boolean = false
    private var scaleStep = 0.1f
    private var lastRotation = -1
    private var currentFragment: Fragment? = null
    private var videoClassFragment: VideoClassFragment? = null  // 主视频Fragment
    private var popupWindow: PopupWindow? = null
    private var isPopupShowing = false
    private var audioManager: AudioManager? = null
    private var audioModule: AudioModule? = null
    private var dataToViewManager: DataToViewManager? = null
    private var schoolStatusHttpManager: SchoolStatusHttpManager? = null
    private var classRoomId: Long = 0
    private var allMute: Boolean? = false
    private var lastMessageText: String? = null
    private var lastToastText: String? = null
    private var currentSessionId: Long? = null
    private var isVolumeLocked = false
    private var pendingMessage: String? = null
    private var isFirstLoad = true
    private lateinit var handsUpListDialog: HandsUpListDialog       // 举手列表
    private lateinit var exchangeStudentDialog: ExchangeStudentDialog
    private var inviteDialog: InviteDialog? = null
    /**
     * Keeps uids in insertion order and drops duplicates.
     */
    private val uidSet = LinkedHashSet<Long>()
    private var cloudStorageWindow: CloudStorageWindow? = null
    private var refreshTimer: RxTimer? = null
    private var isRefreshing = false
    private val autoSaveInterval = 180L
    private var speakingTimer: RxTimer? = null
    private val classStartTime = 180L
    private var rxTimer: RxTimer? = null                        // 定时器
    private val speakingTimeInfos = ArrayList<SpeakingTimeTemplateBean.TimeInfo>()
    private var countDownTimer: RxTimer? = null
    private var inNineGrids = false
    private var isFullScreen = false
    private var isLeavingPage = false
    private var enterTimeMillis: Long = 0
    private var isKickedOut = false
    private var currentPage = -1
    private var isImInitialized = false
    private var isImVisible = false
    private lateinit var msgRecyclerView: RecyclerView          // 消息列表
    private lateinit var msgLayoutManager: LinearLayoutManager  // 消息列表布局管理器
    private lateinit var msgAdapter: MsgAdapter                 // 消息列表适配器
    private var isScrollToBottom = false
    private var chatInteractionManager: ChatInteractionManager? = null // 聊天互动管理器。
    private var h5UploadFileHelper: H5UploadFileHelper? = null
    private var cameraOperateManager: CameraOperateManager? = null

    /**
     * 悬浮窗服务。
     */
    private var suspensionService: SuspensionService? = null
    private var recordIntent: Intent? = null
    private var isSuspended = false
    private var unreadCount = 0
    private var handupView: HandupView? = null                  // 举手view
    private val acquireOpen = 1 // 申请开麦
    private var seatMode = 0
    private var isFirstResume = true
    private var dataTransformDeviceData: DataTransformDeviceData? = null
    private var screenLayout: ScreenLayout? = null
    private var specialMsgDialog: SpecialMsgDialog? = null
    private var dialogManager: DialogManager? = null            // 弹窗管理类
    private var isReminderShowing = false
    private var reminderManager: ReminderManager? = null
    private var retryManager: RetryManager? = null
    private var layerManager: LayerManger? = null
    private var titleManager: TitleManager? = null
    private var lastStatus: Int = 0
    private var screenWidth = 0
    private var screenHeight = 0
    private var isRewardShowing = false
    private var isDeviceChecking = false
    private var lastClickTime = -1L
    private var objectInitManager: ObjectInitManager? = null
    private var resetToOriginDialog: ResetToOriginDialog? = null
    private var retryCount = 0
    private var volumePercent = 100.0f
    /**
     * Created on first use and then reused for the life of the activity.
     */
    private val commonAlertDialog by lazy { CommonAlertDialog(this) }
    private var authorizedView: AuthorizedView? = null          // 授权view
    private var isFirstLayout = true
    private var signalTimer: RxTimer? = null
    private var backgroundTimer: RxTimer? = null
    private var autoRotationTimer: RxTimer? = null
    private var isAutoRotationEnabled = false
    private var isAutoRotating = false
    private var trackThread: TrackThread? = null
    private var isBackground = false
    private var memUsageThreshold = ConstantUtils.memUsageThreshold
    private var disposable: Disposable? = null
    private var emitter: ObservableEmitter<Int>? = null
    private var delayTimer: RxTimer? = null
    private lateinit var groupDiscussionManager: GroupDiscussionManager
    private var isGroupDiscussing = false
    private var isPageDestroyed = false

    /**
     * The service reference is only set while bound and is cleared on disconnect, so callers must
     * handle null. The binder must be a SuspensionBinder, or the cast throws.
     */
    private val suspensionServiceConnection = SuspensionServiceConnection(object : SuspensionServiceConnection.ConnectionListener {
        override fun onConnected(binder: IBinder?) {
            suspensionService = (binder as SuspensionBinder).service as SuspensionService
        }

        override fun unConnected() {
            suspensionService = null
        }
    })

    private var mContext by Weak { this }

    private var lastNotchWidth = -2
    private var lastNotchHeight = -2

    private val CLOSE_AUTO_ROTATION = 0
    private val DEVICE_TYPE_MIC = 0
    private var mDeviceInfoManager: DeviceInfoManager? = null

    private fun autoRotationCBResult(cb: SignalAutoRotationCB) {
        // The first entry of members is taken as the uid that sent this result, so members must
        // not be empty or this throws.
        val uid = cb.members[0]
        // Only the teacher role reacts to auto-rotation results; for every other role this
        // callback does nothing.
        if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            val mySelfUId = NeuApiUtils.instance.mySelfUId
            // 仅处理他人发起的自动轮播结果
            if (uid == null || uid != mySelfUId) {
                val rotating = dataToViewManager?.dataTransformUserData?.isRotating ?: false
                val acquired = cb.isAcquired
                // Zero closes and acquireOpen opens; any other value of isAcquired is ignored.
                if (acquired == CLOSE_AUTO_ROTATION) {
                    // Closing only changes state while a rotation is active, so a repeated close
                    // leaves the owner and the view untouched.
                    if (rotating) {
                        // Zero marks that no member owns the rotation.
                        dataToViewManager?.dataTransformUserData?.mOpenRotationUId = 0L
                        dataToViewManager?.dataTransformUserData?.isRotating = false
                        updateAutoRotationView(dataToViewManager?.dataTransformUserData?.isRotating ?: false)
                    }
                } else if (acquired == acquireOpen) {
                    // Records who started the rotation, so a later close can be matched against
                    // it.
                    dataToViewManager?.dataTransformUserData?.mOpenRotationUId = uid!!
                    dataToViewManager?.dataTransformUserData?.isRotating = true
                    // The rotating flag was set to true just above, so both arguments are true
                    // here.
                    objectInitManager?.isClassAutoRotationOnClick(
                        true,
                        dataToViewManager?.dataTransformUserData?.isRotating ?: false
                    )
                }
            }
        }
    }

    private fun backToAllSeat() {
        // The report goes out before the local blackboard views are removed.
        ReportHandler.instance.sendBackSeat()
        binding.videoShowLayout.removeAllBlackboardView(ConstantUtils.IS_MYSLEF_CONTROL_TRUE)
    }

    private fun doReName(data: UserData) {
        OperationManager.instance.switchRename(this, data) { uid, name ->
            presenter.changeUserName(ClassConfigManager.sessionId, uid, name, this)
        }
    }

    private fun loadOperationDialog(uid: Long) {
        val userData = dataToViewManager?.dataTransformUserData?.getUserDataById(uid)
        val myUserData = dataToViewManager?.dataTransformUserData?.myUserData
        if (myUserData != null) {
            // Copies the role from the user's own data into the shared ClassConfigManager before
            // the permission check below, so the check uses the latest role. Other readers of
            // ClassConfigManager.roleType see this change too.
            if (myUserData.roleType != ClassConfigManager.roleType) {
                ClassConfigManager.roleType = myUserData.roleType
            }
        }
        // 学生只能操作自己
        if (!ConstantUtils.isStudent(ClassConfigManager.roleType) || userData?.uid == myUserData?.uid) {
            // Set before openDialog so the dialog works on the same user data set as this screen.
            OperationManager.instance.dataTransformUserData = dataToViewManager?.dataTransformUserData
            OperationManager.instance.openDialog(this, ClassConfigManager.roleType, userData,
                object : OperationManager.OnOperationListener {
                    override fun onReName(data: UserData) {
                        doReName(data)
                    }

                    override fun onBlackboard(data: UserData) {
                        onHandUpBlackboard(data)
                    }

                    override fun onReward(view: View, uid: Long, count: Int, isOpenDialog: Boolean) {
                        onOpenRewardDialog(view, uid, count, isOpenDialog)
                    }
                })
        }
    }

    private fun onCloseLock(isSync: Boolean) {
        ClassConfigManager.mIsLockMode = false
        // Lock mode is cleared for every role, but only non-students see the toast.
        if (!ConstantUtils.isStudent(ClassConfigManager.roleType)) {
            ToastUtils.show(getString(R.string.classin_close_lock_mode))
        }
    }

    private fun onHandUpBlackboard(data: UserData) {
        // The move to the blackboard only happens when the layout allows it for this uid;
        // otherwise the click is dropped without notice.
        if (binding.videoShowLayout.isAllowGoBlackboard(data.uid)) {
            onBlackboard(data)
        }
    }

    private fun onIMRefreshClick() {
        LogUtils.i(logTag, "点击刷新聊天")
        initImView()
    }

    private fun onOpenLock(isSync: Boolean) {
        openLockMode()
    }

    private fun onOpenRewardDialog(view: View, uid: Long, count: Int, isOpenDialog: Boolean) {
        if (isOpenDialog) {
            // The chosen count is added to the local cup total before onReward, e.g. 3 cups plus a
            // choice of 5 gives 8. If the uid is not found, nothing is added or reported.
            RegisterListManager.instance.openRewardDialog(this, uid, view, count) { selectedCount ->
                val userData = dataToViewManager?.mClassDataManager?.mDataTransformUserData?.getUserDataById(uid)
                if (userData != null) {
                    userData.cupCount = userData.cupCount + selectedCount
                    onReward(userData, false, selectedCount)
                }
            }
        } else {
            // Without the dialog the count argument is only logged; exactly one cup is added.
            LogUtils.i(logTag, "onOpenRewardDialog click onSelected uid:%s count:%s", uid, count)
            val userData = dataToViewManager?.mClassDataManager?.mDataTransformUserData?.getUserDataById(uid)
            if (userData != null) {
                userData.cupCount = userData.cupCount + 1
                onReward(userData, false, 1)
            }
        }
    }

    private fun onStartSoundPlay(index: Int) {
        // Teachers only hear gift sounds (index other than -1); every other role also hears the
        // default sound for index -1.
        if (!ConstantUtils.isTeach(ClassConfigManager.roleType) || index != -1) {
            if (index == -1) {
                // The module is created and opened on the first default sound and then reused;
                // later calls replay it from position 0 instead of reopening it.
                val module = audioModule
                if (module == null) {
                    val newModule = AudioModule(this)
                    audioModule = newModule
                    newModule.open("rawresource:///2131755012", null, true)
                } else {
                    module.play(0L)
                }
            } else {
                // Builds the gift audio name as "<index>_m", e.g. index 3 gives "3_m", looked up
                // under the "gift" category.
                val name = String.format("%s_%s", index, "m")
                val audioResourceUrlPath = ImageResourcesUtils.getAudioResourceUrlPath("gift", name)
                // A null or empty path plays nothing.
                if (!audioResourceUrlPath.isNullOrEmpty()) {
                    AudioPlayUtils.playExoUrl(audioResourceUrlPath, this)
                }
            }
        }
    }

    private fun outClassroom(view: View) {
        exitClassroom()
    }

    private fun requestChangeDefaultDevice(device: Int, status: Int) {
        LogUtils.i("KPI_PERF requestChangeDefaultDevice() +++++++ device = $device, status = $status")
        presenter.changeDefaultDevice(ClassConfigManager.sessionId, device, status, this)
    }

    companion object {

        /**
         * Copies the current session values from ClassConfigManager into the bundle; the reader
         * must use the same key strings. The two MAX values come from fixed constants, not from
         * the session.
         */
        fun putClassInfo(bundle: Bundle) {
            ClassConfigManager.apply {
                bundle.putLong("SESSIONID", sessionId)
                bundle.putString("LESSONID", lessonId)
                bundle.putInt("CLASSROOMNUM", classroomNum)
                bundle.putInt("MAX_STUDENT", ConstantUtils.DEVICE_CHECK_GRADE_MAX_OF_STUDENT)
                bundle.putInt("MAX_TEACHER", ConstantUtils.DEVICE_CHECK_GRADE_MAX_OF_TEACHER)
            }
        }
    }
}
