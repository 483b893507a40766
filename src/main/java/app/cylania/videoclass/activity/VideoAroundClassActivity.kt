/*
 * Runs a video classroom as one Android activity. initView builds the data, title, seat, dialog
 * and chat managers, binds them to the layout, then joins the multiparty session for
 * ClassConfigManager.sessionId. Most user actions go out through the ClassPresenter, whose results
 * come back through the ClassContract.ClassView and listener overrides and update
 * ClassConfigManager, the user data and the views. ClassConfigManager is global state the managers
 * read, so role, seat mode, lock and screen-share flags set here act beyond this class.
 * leaveCourse stops timers and unbinds the data managers before telling the server; onDestroy
 * releases the rest and clears ClassConfigManager.
 */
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
import app.cylania.videoclass.module.weak
import app.cylania.videoclass.module.signal.SignalAutoRotationCB
import app.cylania.videoclass.module.signal.SignalRecordingData
import app.cylania.videoclass.module.signal.SignalHandUp
import app.cylania.videoclass.module.signal.SignalCupData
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
import ai.velmerel.sdk.api.NeuApi
import ai.velmerel.sdk.console.ConsoleManager
import android.os.Environment
import android.widget.FrameLayout
import app.cylania.utils.LogPathUtils
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.self.MySelfDataManager
import app.cylania.videoclass.control.self.MySelfDataType
import app.cylania.videoclass.helper.ClassManager
import app.cylania.widget.dialog.common.DialogsManager
import app.cylania.workspace.ui.UploadFileBottomDialog
import app.cylania.workspace.ui.UploadFileView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import ai.velmerel.sdk.utils.concurrentHashMap
import android.widget.ImageView
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.module.signal.ReloadClassSessionEvent
import app.cylania.videoclass.view.register.OnRegisterCallback
import com.velmerel.account.NeuAccount
import java.util.concurrent.TimeUnit
import unnamed.VideoAroundClassCallback
import unnamed.VideoAroundClassRunnable
import unnamed.TagCache
import app.cylania.account.AccountManager
import app.cylania.im.adapter.IMAdapter
import app.cylania.utils.NewSpUtils
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.classdata.leave.OutIml
import app.cylania.videoclass.helper.InitTitleHandler
import app.cylania.videoclass.module.ClassInData
import java.util.LinkedHashSet
import app.cylania.im.view.IMLayout
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.UIUtils
import app.cylania.widget.floatview.utils.DisplayUtils
import java.util.ArrayList
import ai.velmerel.kit.live.constants.LiveStatus
import android.content.Context
import android.media.projection.MediaProjectionManager
import android.view.inputmethod.InputMethodManager
import app.cylania.recording.RecordService
import app.cylania.utils.ClipBoardUtils
import app.cylania.utils.PhoneAndroidVersion
import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.control.message.MessageType
import app.cylania.videoclass.control.operation.OperationData
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.module.StudentCheckItemData
import unnamed.ServiceStarter
import unnamed.ImageSaveTask
import unnamed.StringUtils2
import android.net.ConnectivityManager
import android.view.MotionEvent
import android.view.WindowManager
import app.cylania.ConfigUtils
import app.cylania.jump.JumpHelper
import app.cylania.thread.IBindThreadService
import app.cylania.thread.IThread
import app.cylania.thread.ThreadServiceConnection
import app.cylania.utils.StringUtils
import app.cylania.videoclass.module.ClassCourseFile
import app.cylania.videoclass.module.StudentExchangeItemData
import ai.velmerel.sdk.utils.ExceptionUtils
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.cylania.base.NeukoEnvironment
import app.cylania.base.bar.interf.IBarSetting
import app.cylania.floatwindow.SuspensionAdapter
import app.cylania.h5upload.iml.OnLoadStateCallback
import app.cylania.utils.GsonUtils
import app.cylania.utils.LanguageUtil
import app.cylania.videoclass.control.classdata.shareBrowser.ShareBrowserManager
import app.cylania.videoclass.module.ReportBean
import app.cylania.videoclass.view.calssVideo.VideoShowLayout
import app.cylania.web.entry.H5Entry
import app.cylania.web.entry.H5UserEntry
import java.net.URLEncoder
import ai.velmerel.kit.VideoError
import ai.velmerel.kit.session.SessionManager
import ai.velmerel.kit.video.VideoCallback
import ai.velmerel.sdk.utils.getConcurrentHashMap
import android.annotation.SuppressLint
import android.view.Gravity
import app.cylania.base.eventbus.RxBus
import app.cylania.orientation.DeviceOrientationManager
import app.cylania.utils.DialogUtils
import app.cylania.videoclass.PhoneStateObserver
import app.cylania.videoclass.control.classdata.data.ScreenData
import app.cylania.videoclass.control.classdata.group.GroupReceiveMessage
import app.cylania.videoclass.control.classdata.group.OnGroupStateChangeListener
import app.cylania.videoclass.control.classdata.shareBrowser.OnShareBrowserChangeListener
import app.cylania.videoclass.control.sys.SysClassDataManager
import app.cylania.videoclass.helper.ClassInDataHelper
import app.cylania.videoclass.module.SharedFileEvent
import app.cylania.videoclass.module.UploadImageRequestEvent
import app.cylania.videoclass.module.signal.ReportSpeakingTImeEvent
import app.cylania.videoclass.module.signal.UserDataEvent
import app.cylania.videoclass.view.calssVideo.SeatEvent
import app.cylania.videoclass.view.calssVideo.SeatLayout
import app.cylania.videoclass.view.handup.HandupMenu
import app.cylania.videoclass.view.reminder.ObservableReminder
import app.cylania.videoclass.view.timer.TimeUtils
import app.cylania.widget.RootViewGestureDetector
import com.download.service.DownServiceManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import unnamed.ExchangeStudentCallback
import unnamed.SeatEventHandler
import unnamed.SharedFileEventHandler
import unnamed.SpeakingTimeEventHandler
import unnamed.ClickDispatcher
import unnamed.UploadImageEventHandler
import unnamed.UserDataEventHandler
import ai.velmerel.kit.call.CallStatus
import android.os.Build.VERSION_CODES
import androidx.annotation.RequiresApi
import app.cylania.report.ReportServer
import app.cylania.videoclass.module.RefreshMainPageEvent
import app.cylania.videoclass.module.group.AuditionData
import app.cylania.videoclass.view.NetStateLayout
import com.velmerel.monitor.Watchdog
import unnamed.JoinRetryHelper
import android.hardware.camera2.CameraDevice
import android.os.Debug
import android.view.ViewGroup
import android.view.ViewParent
import app.cylania.im.entry.FileEntry
import app.cylania.im.entry.ImageToBlackboardEntry
import app.cylania.im.iml.OnChatUpdataUiCallback
import app.cylania.log.LogUploader
import app.cylania.umeng_push.PushHelper
import app.cylania.utils.NetworkUtils
import app.cylania.utils.NotificationUtil
import app.cylania.videoclass.module.group.GroupAdJust
import app.cylania.videoclass.view.calssVideo.manage.SeatChangeLayoutManager
import unnamed.LogUploadCallback
import unnamed.SpanClickListener
import android.view.KeyEvent
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.videoclass.module.group.GroupList
import app.cylania.videoclass.view.setting.RightSettingMenu
import android.graphics.Rect
import app.cylania.videoclass.view.calssVideo.SeatBgLayout
import app.cylania.videoclass.view.calssVideo.iml.OnFloatSeatCallback
import app.cylania.videoclass.view.srceen.OnScreenCallback
import app.cylania.videoclass.module.DeviceEntity
import app.cylania.videoclass.module.MemberInfoEntity
import unnamed.WindowUpdateTask
import unnamed.SignalTimerTask
import app.cylania.videoclass.module.ClassMembersEntity
import app.cylania.videoclass.module.CourseStateEntity
import unnamed.VideoDevicesRetryCallback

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
    val logTag: String = javaClass.getSimpleName()
    var courseId: String? = null
    var classTitle: String? = null
    /**
     * Kind of classroom, chosen in getIntentThing from ClassConfigManager.sessionType. PREPARE
     * skips the unsupported-role dialog in initView and keeps notice edits off the server. THIRD
     * is shown as a third-party class in the title, and, like RESERVATION, it skips the school
     * status request that teachers otherwise make in initView.
     */
    private var classRoomType = ConstantUtils.ClassRoomType.FAST        // 标记极速教室
    private val statusOpen = 1
    private val statusClose = -1
    private val seatModeZoom = 1
    private val seatModeApplyMic = 2
    /**
     * Passed as isCloseClass when saveWhiteBoardCB finishes a leave that waited for a white-board
     * save. showLeaveDialog and leaveCourse reset it, and only false is assigned to it in this
     * class.
     */
    private var closeClass: Boolean = false
    private var scaleStep = 0.1f
    private var lastRotation = -1
    private var currentFragment: Fragment? = null

    var videoClassFragment: VideoClassFragment? = null

    var popupWindow: PopupWindow? = null
    private var isPopupShowing = false
    private var audioManager: AudioManager? = null
    var audioModule: AudioModule? = null
    var dataToViewManager: DataToViewManager? = null
    var schoolStatusHttpManager: SchoolStatusHttpManager? = null
    /**
     * Taken from NeuAccount.serversTime in getIntentThing. DataToViewManager.binder and
     * TitleManager.initTime receive it in initView, and closeFloatSeatView passes it to the
     * classic seat layout's setParams.
     */
    private var classRoomId: Long = 0
    private var allMute: Boolean? = false
    private var lastMessageText: String? = null
    private var lastToastText: String? = null
    private var currentSessionId: Long? = null
    var isVolumeLocked = false
    private var pendingMessage: String? = null
    private var isFirstLoad = true
    /**
     * Created in initView. handUpResult, onHandsUpChange, onBlackboardSizeChange and the
     * group-state listener use it without a check, so none of them may run before initView has
     * reached that point.
     */
    private lateinit var handsUpListDialog: HandsUpListDialog       // 举手列表
    private lateinit var exchangeStudentDialog: ExchangeStudentDialog
    private var inviteDialog: InviteDialog? = null
    private val uidSet = LinkedHashSet<Long>()
    private var cloudStorageWindow: CloudStorageWindow? = null
    val cloudUIWindow: CloudStorageWindow? get() = cloudStorageWindow
    /**
     * Created on the first refresh-all click in the member list and reused by later clicks; each
     * click starts a new three-second timer on it, and onDestroy cancels it.
     */
    private var refreshTimer: RxTimer? = null
    var isRefreshing = false
    private val autoSaveInterval = 180L
    private var speakingTimer: RxTimer? = null
    private val classStartTime = 180L
    var rxTimer: RxTimer? = null
    private val speakingTimeInfos = ArrayList<SpeakingTimeTemplateBean.TimeInfo>()
    private var countDownTimer: RxTimer? = null

    /**
     * True between enterNineGrids and exitNineGrids. refreshBrushView2 reads it to tell the
     * fragment whether nine-grid mode is showing a blackboard.
     */
    var inNineGrids = false
    /**
     * leaveCourse uses this as the mark that a white-board save is under way: it is set before the
     * save and the early return, saveWhiteBoardCB calls leaveCourse again only while it is set,
     * and that second pass clears it.
     */
    var isFullScreen: Boolean = false
    private var isLeavingPage = false
    /**
     * Set when initView starts the class. ReportHandler.binder receives it, and onCallEnd sends it
     * as the timestamp of its HTTP report.
     */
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

    var h5UploadFileHelper: H5UploadFileHelper? = null
    private var cameraOperateManager: CameraOperateManager? = null

    /**
     * 悬浮窗服务。
     */
    private var suspensionService: SuspensionService? = null
    private var recordIntent: Intent? = null
    var isSuspended = false
    private var unreadCount = 0
    var handupView: HandupView? = null
    val acquireOpen = 1 // 申请开麦

    var seatMode = 0
    private var isFirstResume = true
    private var dataTransformDeviceData: DataTransformDeviceData? = null
    var screenLayout: ScreenLayout? = null
    var specialMsgDialog: SpecialMsgDialog? = null
    var dialogManager: DialogManager? = null
    private var isReminderShowing = false
    private var reminderManager: ReminderManager? = null
    private var retryManager: RetryManager? = null
    var layerManager: LayerManger? = null
    var titleManager: TitleManager? = null
    private var lastStatus: Int = 0
    private var screenWidth = 0
    private var screenHeight = 0
    private var isRewardShowing = false
    private var isDeviceChecking = false
    private var lastClickTime = -1L
    var objectInitManager: ObjectInitManager? = null
    private var resetToOriginDialog: ResetToOriginDialog? = null
    private var retryCount = 0
    private var volumePercent = 100.0f
    /**
     * Built on the first read of value in onGetRecordPermissions and reused for every later
     * record-permission prompt.
     */
    private val commonAlertDialog = lazy { CommonAlertDialog(this) }
    var authorizedView: AuthorizedView? = null          // 授权view
    private var isFirstLayout = true
    private var signalTimer: RxTimer? = null
    private var backgroundTimer: RxTimer? = null
    private var autoRotationTimer: RxTimer? = null
    var isAutoRotationEnabled = false
    private var isAutoRotating = false
    var trackThread: TrackThread? = null
    /**
     * Set by onAppToBackground (but not on its floating-window path) and cleared by
     * onAppToForeground; other code reads it through mIsBackground.
     */
    private var isBackground = false
    var memUsageThreshold = ConstantUtils.memUsageThreshold
    /**
     * Subscription of the throttled volume stream that initView builds last; onDestroy disposes
     * it.
     */
    private var disposable: Disposable? = null
    var emitter: ObservableEmitter<Any>? = null
    private var delayTimer: RxTimer? = null
    /**
     * Created in initView. onDestroy checks isInitialized because initView returns early when
     * ConstantUtils.needFinsh is set, before this is assigned. Other readers, such as
     * showMoreDialog and the discussion callbacks, expect it to exist.
     */
    private lateinit var groupDiscussionManager: GroupDiscussionManager
    private var isGroupDiscussing = false
    private var isPageDestroyed = false

    /**
     * Bound in initView with BIND_AUTO_CREATE. onConnected expects a SuspensionBinder and keeps
     * its service, which onPause uses to open the mini window and onResume to dismiss it.
     * onDestroy unbinds only while isInGroup is set.
     */
    private val suspensionServiceConnection = SuspensionServiceConnection(object : SuspensionServiceConnection.ConnectionListener {
        override fun onConnected(binder: IBinder?) {
            suspensionService = (binder as SuspensionBinder).service as SuspensionService
        }

        override fun unConnected() {
            suspensionService = null
        }
    })

    private var mContext by weak { this }

    /**
     * Starts at -2, so the first refreshClassInfo finds the notch width changed, unless the width
     * is itself -2, and runs onOrientationChange once.
     */
    private var lastNotchWidth = -2
    private var lastNotchHeight = -2

    /**
     * Rotation statuses sent with requestRotation: this value (0) stops auto rotation and
     * acquireOpen (1) starts it. autoRotationCBResult and requestRotationResponseCB compare
     * against the same two values.
     */
    val CLOSE_AUTO_ROTATION = 0
    /**
     * Device code of the microphone in requestChangeDefaultDevice. requestChangeDefaultDeviceCB
     * maps device 0 back to micType, while the camera uses cameraDeviceCode.
     */
    val DEVICE_TYPE_MIC = 0
    var mDeviceInfoManager: DeviceInfoManager? = null

    /**
     * Applies another user's auto-rotation signal on a teacher's screen; the own echo and
     * non-teacher roles are ignored. A status of 0 clears the rotation owner and flag only if
     * rotation was on. acquireOpen records the sender as owner and turns the rotation button on.
     * Any other status changes nothing.
     */
    fun autoRotationCBResult(cb: SignalAutoRotationCB) {
        // The first member is the sender, so cb.members must not be empty or this read throws.
        val uid = cb.members[0]
        if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            val mySelfUId = NeuApiUtils.instance.mySelfUId
            // 仅处理他人发起的自动轮播结果
            if (uid == null || uid != mySelfUId) {
                val rotating = dataToViewManager?.dataTransformUserData?.isRotating ?: false
                val acquired = cb.isAcquired
                if (acquired == CLOSE_AUTO_ROTATION) {
                    if (rotating) {
                        dataToViewManager?.dataTransformUserData?.mOpenRotationUId = 0L
                        dataToViewManager?.dataTransformUserData?.isRotating = false
                        updateAutoRotationView(dataToViewManager?.dataTransformUserData?.isRotating ?: false)
                    }
                } else if (acquired == acquireOpen) {
                    dataToViewManager?.dataTransformUserData?.mOpenRotationUId = uid!!
                    dataToViewManager?.dataTransformUserData?.isRotating = true
                    objectInitManager?.isClassAutoRotationOnClick(
                        true,
                        dataToViewManager?.dataTransformUserData?.isRotating ?: false
                    )
                }
            }
        }
    }

    fun backToAllSeat() {
        ReportHandler.instance.sendBackSeat()
        binding.videoShowLayout.removeAllBlackboardView(ConstantUtils.IS_MYSLEF_CONTROL_TRUE)
    }

    fun doReName(data: UserData) {
        OperationManager.getInstance().switchRename(this, data, RenameCallback(this))
    }

    /**
     * Opens the per-user operation dialog. Before the role check it copies the role from the own
     * user data into ClassConfigManager.roleType, so a role change that reached the user data but
     * not the config is honoured here. For non-students a uid with no user data still opens the
     * dialog, with null data.
     */
    fun loadOperationDialog(uid: Long) {
        val userData = dataToViewManager?.dataTransformUserData?.getUserDataById(uid)
        val myUserData = dataToViewManager?.dataTransformUserData?.myUserData
        if (myUserData != null) {
            if (myUserData.roleType != ClassConfigManager.roleType) {
                ClassConfigManager.roleType = myUserData.roleType
            }
        }
        // 学生只能操作自己
        if (!ConstantUtils.isStudent(ClassConfigManager.roleType) || userData?.uid == myUserData?.uid) {
            OperationManager.getInstance().dataTransformUserData = dataToViewManager?.dataTransformUserData
            OperationManager.getInstance().openDialog(this, ClassConfigManager.roleType, userData,
                LoadOperationDialogCallback(this))
        }
    }

    /**
     * isSync is not read. Clears lock mode without any request; only non-students get the toast,
     * the same as the unlock branch of onLockScreenSuccess.
     */
    fun onCloseLock(isSync: Boolean) {
        ClassConfigManager.mIsLockMode = false
        if (!ConstantUtils.isStudent(ClassConfigManager.roleType)) {
            ToastUtils.show(getString(R.string.classin_close_lock_mode))
        }
    }

    /**
     * Flips the user's blackboard flag only when the layout allows a move to the blackboard.
     * onBlackboard then sends the matching platform request and moves the view.
     */
    fun onHandUpBlackboard(data: UserData) {
        if (binding.videoShowLayout.isAllowGoBlackboard(data.uid)) {
            data.isBlackboard = !data.isBlackboard
            onBlackboard(data)
        }
    }

    fun onIMRefreshClick() {
        LogUtils.i(logTag, "点击刷新聊天")
        initImView()
    }

    fun onOpenLock(isSync: Boolean) {
        enableLockMode()
    }

    /**
     * From the member list: a long press (isOpenDialog) opens the reward picker, whose choice
     * comes back through RewardSelectedCallback. A short press adds one cup to the user's local
     * count at once and asks onReward for a single cup for that user. On that path an unknown uid
     * does nothing.
     */
    private fun onOpenRewardDialog(view: View?, uid: Long, count: Int, isOpenDialog: Boolean) {
        if (isOpenDialog) {
            RegisterListManager.instance.openRewardDialog(this, uid, view, count, RewardSelectedCallback(this, uid))
        } else {
            LogUtils.i(logTag, "onOpenRewardDialog click onSelected uid:%s count:%s", uid, count)
            val userData = dataToViewManager?.mClassDataManager?.mDataTransformUserData?.getUserDataById(uid)
            if (userData != null) {
                userData.cupCount = userData.cupCount + 1
                onReward(userData, false, 1)
            }
        }
    }

    /**
     * Plays a sound for a signal. Index -1 is the default sound, which teachers never hear. It is
     * opened once into audioModule and replayed from the start afterwards; onPause releases the
     * module, so the next call opens it again. Any other index plays a gift sound.
     */
    fun onStartSoundPlay(index: Int) {
        if (!ConstantUtils.isTeach(ClassConfigManager.roleType) || index != -1) {
            if (index == -1) {
                val module = audioModule
                if (module == null) {
                    val newModule = AudioModule(this)
                    audioModule = newModule
                    newModule.open("rawresource:///2131755012", null, true)
                } else {
                    module.play(0L)
                }
            } else {
                // The gift sound name is the index and m joined by an underscore, e.g. index 3
                // gives 3_m. Nothing plays when no resource path exists for that name.
                val name = String.format("%s_%s", index, "m")
                val audioResourceUrlPath = ImageResourcesUtils.getAudioResourceUrlPath("gift", name)
                if (!audioResourceUrlPath.isNullOrEmpty()) {
                    AudioPlayUtils.playExoUrl(audioResourceUrlPath, this)
                }
            }
        }
    }

    fun outClassroom(view: View?) {
        showLeaveDialog()
    }

    /**
     * Changes the classroom default for one device, where status 1 turns it off. The result comes
     * back through requestChangeDefaultDeviceCB.
     */
    fun requestChangeDefaultDevice(device: Int, status: Int) {
        LogUtils.i("KPI_PERF requestChangeDefaultDevice() +++++++ device = $device, status = $status")
        presenter.changeDefaultDevice(ClassConfigManager.sessionId, device, status, this)
    }

    companion object {

        /**
         * Writes the session keys that restoreClassState reads back after the process is rebuilt.
         * The two limits come from ConstantUtils, not from ClassConfigManager.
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

        /**
         * During a group discussion the swap goes to the group presenter manager and speakerUId is
         * dropped. Otherwise the server is asked, with the arguments reordered to exchange,
         * select, speaker.
         */
        fun setOnExChangeCallback(activity: VideoAroundClassActivity, speakerUId: Long, selectUId: Long, exchangeUId: Long) {
            LogUtils.i(activity.logTag, "setOnExChangeCallback--selectUId=$selectUId& exchangeUId=$exchangeUId& speakerUId=$speakerUId& isGroupStarting${ClassConfigManager.isGroupStarting()}")
            if (ClassConfigManager.isGroupStarting()) {
                activity.objectInitManager?.mGroupPresenterManager?.onExchange(selectUId, exchangeUId)
            } else {
                activity.presenter.exchange(ClassConfigManager.sessionId, exchangeUId, selectUId, speakerUId, activity)
            }
        }

        /**
         * Same as setOnExChangeCallback with the speaker moved to the front: exchangeUsers(a, 1,
         * 2, 3) calls it with speaker 3, select 1 and exchange 2.
         */
        fun exchangeUsers(activity: VideoAroundClassActivity, selectUId: Long, exchangeUId: Long, speakerUId: Long) =
            setOnExChangeCallback(activity, speakerUId, selectUId, exchangeUId)

        /**
         * The kick-out dialog's result for userData: state is the chosen ban time in minutes.
         */
        fun handleUserAction(activity: VideoAroundClassActivity, userData: UserData?, state: Int) {
            // state goes unchanged to the server as the ban length; a null userData sends nothing.
            val uid = userData?.uid ?: return
            activity.presenter.giveKick(ClassConfigManager.sessionId, uid, state, activity)
        }

        /**
         * Body of the mic retry strategy. It returns when the first entry of the strategy's last
         * mute state differs from the current mic state. A retry resends the current state; a
         * first request flips it, e.g. isOpenMic false with isRetry false sends open true. The
         * user data is updated before the request, so the seat shows the new state at once.
         */
        private fun retryMic(activity: VideoAroundClassActivity, userData: UserData, isRetry: Boolean) {
            val lastMuteState = activity.retryManager?.getLastMuteState()
            LogPathUtils.setLogIsMic_I(activity.logTag, "loadMic==set my mic,list:%s ,isOpenMic:%b ,isRetry:%b",
                lastMuteState,
                userData.isOpenMic, isRetry)
            lastMuteState?.let {
                if (it.isNotEmpty() && it[0] != userData.isOpenMic) return
            }

            val isOpenMic = if (isRetry) {
                userData.isOpenMic
            } else {
                !userData.isOpenMic
            }
            activity.dataToViewManager?.mClassUserDataChangeManager?.updateMyMicState(userData.apply { this.isOpenMic = isOpenMic })
            LogPathUtils.setLogIsMic_I(
                activity.logTag,
                "setVideoMac request  openMIc:%b url=classroom/device", isOpenMic
            )
            // Device code 1 is used for the mic here, while the camera path passes
            // cameraDeviceCode (1).
            activity.presenter.createCourseDevice(
                1,
                ClassConfigManager.sessionId,
                false,
                true,
                ArrayList(),
                false,
                isOpenMic,
                0,
                activity
            )
        }

        /**
         * 关闭/打开摄像头
         */
        internal fun retryCamera(activity: VideoAroundClassActivity, userData: UserData, isRetry: Boolean) {
            // Camera counterpart of retryMic, reading the last video state instead. Opening the
            // camera also clears dialogManager.isShowDialog. The new state is written straight
            // into userData before updateMyCameraState, and the request passes cameraDeviceCode
            // both as the device and as the trailing code.
            val lastVideoState = activity.retryManager?.getLastVideoState()
            LogPathUtils.setLogIsCamera_I(activity.logTag, "loadMic==set my camera,list%s,isOpenCamera:%b,isRetry%b",
                lastVideoState, userData.isOpenCamera, isRetry)
            //重试或者打开摄像头
            lastVideoState?.let {
                if (it.isNotEmpty() && it[0] != userData.isOpenCamera) return
            }

            val isOpenCamera = if (isRetry) {
                userData.isOpenCamera
            } else {
                !userData.isOpenCamera
            }
            userData.isOpenCamera = isOpenCamera
            if (isOpenCamera) {
                activity.dialogManager?.isShowDialog = false
            }
            activity.dataToViewManager?.mClassUserDataChangeManager?.updateMyCameraState()
            activity.presenter.createCourseDevice(
                activity.cameraDeviceCode, ClassConfigManager.sessionId,
                true, true,
                arrayListOf(), false, isOpenCamera,
                activity.cameraDeviceCode, activity
            )
        }

    }
    val timeInfoList get() = speakingTimeList
    /**
     * Device code of the camera in createCourseDevice and requestChangeDefaultDevice;
     * requestChangeDefaultDeviceCB maps it back to cameraType.
     */
    val cameraDeviceCode: Int = 1
    private var isCloudDiskOpened = false
    var lessonId: String? = null

    /**
     * Starts a TrackThread that writes into the app's Downloads folder, under a name made from the
     * current time in the pattern yyyy_MM_dd_HH:mm:ss, and marks the tracing button as recording.
     * The thread is kept in trackThread.
     */
    internal fun setStartTracing() {
        binding.btTracingInfo.text = "录制中"
        val time = SimpleDateFormat("yyyy_MM_dd_HH:mm:ss").format(Date())
        val path = "${getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath}${File.separator}$time"
        trackThread = TrackThread().also { it.startTrack(path) }
    }

    /**
     * Switches a seat's camera facing only when the requested value differs from the stored one.
     * The seat's graffiti is cleared, and the SDK camera switches only while the seat's video view
     * is attached and the session camera is open. The new facing is stored and pushed to the
     * self-data manager even when no seat view was found. A null userData still reaches the switch
     * but updates no data.
     */
    fun setSwitchCameraBackOrForth(uid: Long, userData: UserData?, cameraCharacteristics: Int) {
        LogUtils.i(logTag, "setSwitchCameraBackOrForth == cameraCharacteristics：$cameraCharacteristics")
        if (userData?.frontFaceCamera != cameraCharacteristics) {
            val itemView = binding.videoShowLayout.byIdFindView(uid)
            if (itemView != null) {
                itemView.clearAllGraffiti()
                if (itemView.videoView != null && itemView.videoView.isAttachedToWindow
                    && NeuApi.session().isCameraOpened()
                ) {
                    ClassManager.instance.setSwitchCameraBackorForth(itemView.videoView)
                }
            }
            userData?.frontFaceCamera = cameraCharacteristics
            if (userData != null) {
                LogUtils.i(logTag, "setSwitchCameraBackOrForth == userData：$userData")
                dataToViewManager?.dataTransformUserData?.updataData(uid, userData)
                MySelfDataManager.instance.updateCameraForthOrBack(true, MySelfDataType.FORTH_OR_BACK, userData)
            }
        } else {
            LogUtils.i(logTag, "setSwitchCameraBackOrForth can't switch camera")
        }
    }

    fun showFullControlDialog(view: View) {
        val dialog = DialogsManager.instance.getFullControlDialog(this, view, FullControlDialogCallback(this))
        dialog.show()
    }

    private fun showImage(url: String) {
        LogUtils.i(logTag, "showImage-- url = %s", url)
        binding.rlChatImageContainer.loadPhoto(url)
    }

    /**
     * Builds the more-tools dialog, which may be null. It shows the member count and the
     * discussion state, and the group discussion entry is clickable only while no screen is
     * shared.
     */
    fun showMoreDialog() {
        val dialog = DialogsManager.instance.getToolsMoreDialog(this, binding.vclassBottomTools, VideoAroundClassCallback(this, 0))
        val allSize = dataToViewManager?.dataTransformUserData?.allSize ?: 0
        if (dialog != null) {
            dialog.refreshUserListNum(allSize)
            dialog.refreshGroupDiscussionState(groupDiscussionManager.isUnderDiscussion)
        }
        dialog?.refreshGroupDiscussionClick(!ClassConfigManager.isScreenOpen)
        dialog?.let { it.setLayerResultCallback(MoreToolsLayerCallback(this, it)) }
        dialog?.show()
    }

    /**
     * Bottom sheet for uploading a local file. Its width is 90% of the palette, e.g. a 1000 px
     * palette gives 900 px. Tapping outside does not close it, and the sheet's container is
     * painted white before it is shown.
     */
    fun showUploadSharedFileDialog(path: String) {
        val uploadFileView = UploadFileView(this)
        // 弹窗宽度取画板宽度的 90%
        val dialogWidth = (CalculateCourseUtils.instance.classInfo.paletteWidth * 0.9f).toInt()
        val dialog = UploadFileBottomDialog(this, dialogWidth)
        uploadFileView.setListener(UploadSharedFileListener(dialog, this))
        val file = File(path)
        val fileName = file.name
        dialog.setContentView(uploadFileView)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.findViewById<FrameLayout>(androidx.navigation.ui.R.id.design_bottom_sheet)
            ?.setBackgroundResource(app.cylania.R.color.color_FFFFFF)
        dialog.show()
        uploadFileView.setDataSource(file, false, fileName)
        uploadFileView.getObjectInfoWithCheck(false, "", fileName)
    }

    fun updateSetUi() {
        titleManager?.updateSetUi()
    }

    /**
     * Toggles the own microphone through the retry manager. The mute strategy gets retryMic bound
     * to the current user data, then starts from the current mic state; onMySelfMuteFail reopens
     * the retry and onMySelfMuteSuccess stops it.
     */
    fun loadMyMic() {
        LogPathUtils.setLogIsMic_I(logTag, "loadMic==set my mic")
        val userData = dataToViewManager?.mClassDataManager?.mDataTransformUserData?.myUserData
        if (userData != null) {
            retryManager?.setMuteDevicesRetryStrategy { isRetry ->
                retryMic(this, userData, isRetry)
            }
            retryManager?.mMuteRetryStrategy?.doRequest(userData.isOpenMic)
        } else {
            LogUtils.w(logTag, "loadMic====userData is NULL")
        }
    }
    var chatGroupId: String? = null
    var cachedText: String? = null

    var isCameraOn2: Boolean = false

    /**
     * Opens the member list dialog beside the tool layout. Every row action comes back through the
     * callback below and is routed to the activity's own request methods.
     */
    fun showRegisterListDialog() {
        RegisterListManager.getInstance().setShowLayout(binding.videoShowLayout)
        RegisterListManager.getInstance().openRegisterListDialog(this, binding.rlToolLayout, object : OnRegisterCallback {
            // Log tag derived from this class's name, cached in the shared map
            private fun logTag(): String {
                val self: Any = this
                if (self is String) {
                    return self
                }
                val name = javaClass.name
                if (concurrentHashMap.size > 20000) {
                    concurrentHashMap.clear()
                }
                var tag = concurrentHashMap[name]
                if (tag == null) {
                    val dotIndex = name.lastIndexOf(".")
                    val dollarIndex = name.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
                    tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                        name
                    } else {
                        name.substring(if (dotIndex < 0) 0 else dotIndex + 1, if (dollarIndex < 0) name.length else dollarIndex)
                    }
                    TagCache.cacheTag(name, "clazzName", tag, "tag", name, tag)
                }
                return tag!!
            }

            override fun onRefreshDevice() {
                updateDeviceType(null)
            }

            // A long press opens the reward picker; a short one gives one cup directly, as
            // onOpenRewardDialog shows.
            override fun onRewardCup(v: View?, uId: Long, cupNumber: Int, isLong: Boolean) {
                onOpenRewardDialog(v, uId, cupNumber, isLong)
            }

            override fun onAllRewardClick() {
                LogUtils.i(logTag(), "loadRegisterList  onAllRewardClick")
                onReward(null, true)
            }

            override fun onReNameClick() {
                mDataToViewManager?.mClassDataManager?.mDataTransformUserData?.myUserData?.let { doReName(it) }
            }

            // Sends the opposite of the current all-mute state; nothing happens while that state
            // is unknown.
            override fun onAllMuteClick() {
                val allBanMute = mDataToViewManager?.mClassDataManager?.mDataTransformUserData?.mAllBanMute
                if (allBanMute != null) {
                    LogUtils.i(logTag(), "loadRegisterList  onAllMuteClick allBanMute=$allBanMute")
                    onAllMute(!allBanMute)
                }
            }

            // The reload request is reported in every case. For the own uid the list closes and
            // the session reloads here; for anyone else the presenter sends the request on for
            // that user.
            override fun onNotifyReloadClassSession(userData: UserData) {
                val reloadClassSessionEvent = ReloadClassSessionEvent(NeuAccount.getUid(), userData.uid)
                ReportHandler.getInstance().reportNotifyReloadClassSessionEvent(
                    ClassConfigManager.sessionId, reloadClassSessionEvent
                )
                val isSelf = NeuAccount.isSelf(userData.uid)
                if (isSelf) {
                    RegisterListManager.getInstance().dismiss()
                    reloadClassSession2(false)
                } else {
                    (presenter as ClassPresenter).onNotifyReloadClassSession(
                        ClassConfigManager.sessionId, reloadClassSessionEvent, this@VideoAroundClassActivity)
                }
            }

            // Shows a loading view, calls sendAllClassData(-1) and reports the reason, then starts
            // a three-second timer that runs VideoAroundClassCallback. The timer object is shared
            // between clicks.
            override fun onAllRefreshClick() {
                showLoading(false, getString(R.string.vclass_refresh_data))
                ClassDataManager.getInstance().sendAllClassData(-1)
                ReportHandler.getInstance().reportRefreshClassDataReason()
                if (refreshTimer == null) {
                    refreshTimer = RxTimer()
                }
                refreshTimer?.timer(3, TimeUnit.SECONDS, VideoAroundClassCallback(this@VideoAroundClassActivity, 0))
            }

            override fun onCancelAllBrushClick() {
                LogUtils.i(logTag(), "loadRegisterList  onCancelAllBrushClick")
                onGiveOrCancelAllPen(false)
            }

            override fun onGiveAllBrushClick() {
                LogUtils.i(logTag(), "loadRegisterList  onGiveCancelAllBrushClick")
                onGiveOrCancelAllPen(true)
            }

            override fun onRefreshDevice(uid: Long) {
                updateDeviceType(uid)
            }

            // Toggles the user's platform state through givePlatformToUser; the local flag is not
            // changed here.
            override fun onSeat(uid: Long) {
                val userDataById = mDataToViewManager?.mClassDataManager?.mDataTransformUserData?.getUserDataById(uid)
                if (userDataById != null) {
                    givePlatformToUser(userDataById, !userDataById.isPlatForm)
                }
            }

            // Moves the user to or from the blackboard, the opposite of the current flag, only
            // when the layout allows it.
            override fun onStage(uid: Long) {
                if (binding.videoShowLayout.isAllowGoBlackboard(uid)) {
                    onStageChange(uid, mDataToViewManager?.dataTransformUserData?.getUserDataById(uid)?.isBlackboard != true)
                }
            }

            override fun onShowExchangeStudentList(userData: UserData) {
                exchangeStudentListShow(userData)
            }

            // The kick dialog's result goes to KickClickCallback, which receives the user wrapped
            // in an ObjectRef.
            override fun onKickClick(uid: Long) {
                val userDataById = mDataToViewManager?.mClassDataManager?.mDataTransformUserData?.getUserDataById(uid)
                if (userDataById != null) {
                    LogUtils.i(logTag(), "click switchRemove")
                    OperationManager.getInstance().kickedOut(this@VideoAroundClassActivity, userDataById,
                        KickClickCallback(this@VideoAroundClassActivity, kotlin.jvm.internal.Ref.ObjectRef<UserData>().also { it.element = userDataById }))
                }
            }

            override fun onDeviceDetails(ivDevice: ImageView?, mDataTransformUserData: UserData?) {
                deviceDetails(ivDevice, mDataTransformUserData)
            }

            override fun onRegisterAss(uid: Long) {
                val userDataById = mDataToViewManager?.mClassDataManager?.mDataTransformUserData?.getUserDataById(uid)
                if (userDataById != null) {
                    setAss(userDataById)
                }
            }

            // The brush flag is flipped locally before onAuthorization sends it, so the request
            // carries the new value.
            override fun onBrush(uid: Long) {
                val dataById = mDataToViewManager?.mClassDataManager?.mDataTransformUserData?.getUserDataById(uid)
                if (dataById != null) {
                    dataById.isBrush = !dataById.isBrush
                    onAuthorization(dataById)
                }
            }

            // A broken camera only shows a toast. The camera button acts only on the own row,
            // through the video retry path of requestVideoDevices.
            override fun onRegisterListCam(uid: Long) {
                val dataById = mDataToViewManager?.mClassDataManager?.mDataTransformUserData?.getUserDataById(uid)
                if (dataById != null && dataById.isCameraBad) {
                    ToastUtils.show(getString(R.string.vclass_camrea_bad))
                    return
                }
                if (dataById != null && dataById.uid == NeuApiUtils.getInstance().mySelfUId) {
                    requestVideoDevices()
                }
            }

            // The own mic goes through the retry path of loadMyMic; another user's flag is flipped
            // locally and onMicrophone sends it.
            override fun onRegisterMic(itself: Boolean, uid: Long) {
                if (itself) {
                    loadMyMic()
                } else {
                    val userDataById = mDataToViewManager?.mClassDataManager?.mDataTransformUserData?.getUserDataById(uid)
                    if (userDataById != null) {
                        userDataById.isOpenMic = !userDataById.isOpenMic
                        LogUtils.i(logTag(), "loadRegisterList =====" + userDataById.isOpenMic)
                        onMicrophone(userDataById)
                    }
                }
            }

            override fun onChatMute(data: UserData) {
                // The IM page mutes or unmutes the user; its result updates the user data.
                IMAdapter.getInstance().banSpeak(!data.isChatMute, data.uid)
            }

            override fun onCloseRegisterClick() {
                // 关闭名单界面
                RegisterListManager.getInstance().dismiss()
            }
        })
    }

    init {
        LogUtils.i(
            "VideoLaunchTag",
            "VideoAroundClassActivity construction current classActivity instance"
        )
    }

    // Weakly held reference to this activity, used from dialog callbacks
    val classView: VideoAroundClassActivity? by weak { this }
    /**
     * Students waiting for admission. The set keeps arrival order and drops duplicates by
     * equality. onSetInviteReviewList replaces it, onInviteReviewChange changes it, and it is
     * shown in the invite dialog and as a count message.
     */
    private val inviteReviewList = LinkedHashSet<StudentCheckItemData>()
    private var isCloudStorageFlagA = false


    private var countdownTimer: RxTimer? = null

    @JvmField
    var stateFlag: Boolean = false


    /**
     * Starts cloud recording after the member list arrives. Because && binds tighter than ||, it
     * starts when a specific recording is set, or when recording is forced or this is a retried
     * join with recording on, and the user is a TEACHER with the is_open_record switch on. After a
     * retried join the OutIml retry flag is cleared whether or not recording started.
     */
    fun loadStartCloudRecord() {
        AccountManager.getInstance().getSaveRecorderData(ClassConfigManager.lessonId)
        LogUtils.i(
            logTag, "KPI_PERF startCloudRecord loadStartCloudRecord forceRecord:%b，liveRoomId:%s ，isSpecifyRecord:%b",
            ClassConfigManager.forceRecord,
            ClassConfigManager.liveRoomId,
            ClassConfigManager.isSpecifyRecord
        )
        if (ClassConfigManager.isSpecifyRecord || (ClassConfigManager.forceRecord ||
                    ClassConfigManager.isRetry && ClassConfigManager.isOpenRecord) &&
            ConstantUtils.isTEACHER(ClassConfigManager.roleType) && NewSpUtils.getBoolean("is_open_record")
        ) {
            LogUtils.i(logTag, "KPI_PERF startCloudRecord start")
            startCloudRecord()
        }
        if (ClassConfigManager.isRetry) OutIml.sInstance.isRetryJoin = false
    }


    /**
     * Opens or closes the cloud disk. While a group discussion has status 2 and the user is in a
     * group, only that group's leader may use it; a missing group counts as not leader and only
     * shows a hint. Opening is reported, closing is not.
     */
    fun toggleCloudStorage() {
        if (ClassConfigManager.groupStatus == 2 &&
            ClassConfigManager.enterGroupId != 0L) {
            val isLeader =
                ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformWindowData(
                        ClassConfigManager.enterGroupId
                    )?.isGroupLeaderSync()
            if (isLeader != true) {
                ToastUtils.showNoRepeatToast(
                    "toast_type_open_course_hint",
                    getString(R.string.vclass_open_course_hint)
                )
                return
            }
        }
        isCloudDiskOpened = !isCloudDiskOpened
        if (isCloudDiskOpened) {
            cloudStorageWindow?.openCloudStorage()
            ReportHandler.getInstance().sendOpenCloudDiskEvent()
        } else {
            cloudStorageWindow?.close()
        }
    }

    /**
     * Sets lock mode and tells the user. Students get the text about leaving when the app goes to
     * the background, which onAppToBackground acts on.
     */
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
        closeClass = false
        DialogsManager.instance.setCreateLeave(this, VideoAroundClassCallback(this, 0))?.apply {
            refreshBtnView(ConstantUtils.isTEACHER(ClassConfigManager.roleType))
            show()
        }
    }


    /**
     * Restore class state
     */
    fun restoreClassState(bundle: Bundle?) {
        val sessionId = bundle?.getLong("SESSIONID", 0L) ?: 0L
        val lessonId = bundle?.getString("LESSONID", "").orEmpty()
        val classroomNum = bundle?.getInt("CLASSROOMNUM", 0) ?: 0
        ClassConfigManager.sessionId = sessionId
        ClassConfigManager.lessonId = lessonId
        ClassConfigManager.classroomNum = classroomNum
        val maxS = bundle?.getInt("MAX_STUDENT")
        val maxT = bundle?.getInt("MAX_TEACHER")
        maxS?.let { ConstantUtils.DEVICE_CHECK_GRADE_MAX_OF_STUDENT = it }
        maxT?.let { ConstantUtils.DEVICE_CHECK_GRADE_MAX_OF_TEACHER = it }
        onCallEnd(
            sessionId,
            -1L,
            666661,
            "The process is killed and the system is restored!"
        )
        val data = ClassInData()
        ClassConfigManager.sessionId = data.sessionId
        ClassConfigManager.lessonId = data.lessonId
        ClassConfigManager.classroomNum = data.classroomNum
    }

    /**
     * Reconciles the rotation switch with the seat count. When rotation must stop, status 0 is
     * requested without post-processing, so requestRotationResponseCB ignores the answer; the
     * owner and flag are cleared here instead, and showAutoRotation(false) cancels the timer.
     */
    fun updateAutoRotation() {
        val studentSize: Int = dataToViewManager?.dataTransformUserData?.studentSize ?: 0
        val isRotating = dataToViewManager?.dataTransformUserData?.isRotating ?: false
        // More students than the seat limit outside seat modes 1 and 2: auto rotation is switched on
        if (studentSize > ClassConfigManager.maxLimit && ClassConfigManager.seatMode != 1 && ClassConfigManager.seatMode != 2) {
            InitTitleHandler.getInstance().isClassAutoRotationOnClick(true)
            objectInitManager?.isClassAutoRotationOnClick(true, isRotating)
        } else {
            if (isRotating) {
                onRotationRefresh(0, false)
                dataToViewManager?.dataTransformUserData?.mOpenRotationUId = -1
                dataToViewManager?.dataTransformUserData?.isRotating = false
                showAutoRotation(false)
            }
            objectInitManager?.isClassAutoRotationOnClick(false, isRotating)
            InitTitleHandler.getInstance().isClassAutoRotationOnClick(false)
        }
    }


    /**
     * Applies a brush grant or revoke to the own screen. A grant resets any zoom, refreshes the
     * toolbar and the fragment's role, and gives the IM page upload power only if IM uploads are
     * on. A revoke closes the cloud disk and always takes the IM power away.
     */
    fun refreshBrushView2(given: Boolean) {
        LogUtils.i(logTag, "KPI_PERF refreshBrushView() given = $given")
        ClassConfigManager.isUserTools = given
        binding.vclassBottomTools.setSetting(ClassConfigManager.roleType)
        if (given) {
            resetToOrigin2(true)
        }
        // Nine-grid mode with the video shown and at least one blackboard user; a null list does
        // not compare equal to true, so it counts as false.
        val isNineGrids21 = inNineGrids && binding.videoShowLayout.getCurrentVideoIsShow() && binding.videoShowLayout.mBlackboardList?.let { it1 -> it1.size > 0 } == true
        videoClassFragment?.setRoleType(ClassConfigManager.roleType, isNineGrids21, given)
        objectInitManager?.refreshCourseBtn()
        objectInitManager?.hideCourseList()
        if (!given) cloudStorageWindow?.close()
        if (given) {
            if (ClassConfigManager.isIMUploadImg()) {
                IMAdapter.getInstance().sendPower(given)
            }
            if (ClassConfigManager.isScreenOpen) {
                binding.funLayout.hideCourseWare()
            }
        } else {
            IMAdapter.getInstance().sendPower(given)
        }
        videoClassFragment?.setRandomPenColor(given, isNineGrids21)
        ControlWindowManager.getInstance()
            .onPermissionChange(given)

    }
    var mRxTimer: RxTimer? = null
    /**
     * Toolbar height, measured once in refreshClassInfo; 0 means not measured yet.
     */
    var mBottomToolsHeight = 0
    var mAutoRotationState = 0
    var mCountdownTimer: RxTimer? = null
    var mSpeakingTimer: RxTimer? = null
    var mAutoRotationTimer: RxTimer?
        get() = autoRotationTimer
        set(value) { autoRotationTimer = value }
    var mIsAutoRotationEnabled = false
    val mGroupDiscussionManager: GroupDiscussionManager get() = groupDiscussionManager
    var roomId = 0L
    var titleHeight = 0
    /**
     * Kept by requestRotation, so requestRotationResponseCB knows what was asked and the
     * auto-rotation timer can repeat the last request.
     */
    var targetRotationStatus = 0
    var targetIsNeedPostProc = false
    var currentOrientation = 0
    /**
     * Filled and reported by reportSpeakingTime; timeInfoList exposes it.
     */
    val speakingTimeList = ArrayList<SpeakingTimeTemplateBean.TimeInfo>()

    /**
     *  刷新整个教室布局
     */
    fun refreshClassInfo(isForcedRefresh: Boolean, isLayoutChanged: Boolean) {
        LogUtils.i(logTag,"refreshClassInfo==isForcedRefresh = %b", isForcedRefresh)
        binding.apply {
            val viewInfo = CalculateCourseUtils.getInstance()
            if (titleHeight == 0) {
                // An unspecified measure gives the natural height even before the first layout
                // pass. Because 0 means not measured, a view that measures 0 is measured again on
                // every call.
                titleLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                titleHeight = titleLayout.measuredHeight
            }
            if (mBottomToolsHeight == 0) {
                vclassBottomTools.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                mBottomToolsHeight = vclassBottomTools.measuredHeight
            }
            if (mAutoRotationState == 0) {
                // mAutoRotationState holds a height in pixels here: 40 dp on a pad and 32 dp on a
                // phone, e.g. 80 or 64 px at density 2.
                mAutoRotationState =
                    if (PhoneDataManager.isPad(this@VideoAroundClassActivity)) UIUtils.dp2px(this@VideoAroundClassActivity, 40f) else UIUtils.dp2px(this@VideoAroundClassActivity, 32f)
            }

            if (!ClassConfigManager.isScreenOpen || viewInfo.mSreenWidth == 0f || viewInfo.mSreenHeight == 0f) {
                viewInfo.updateScreenInfo(titleHeight, mAutoRotationState, mBottomToolsHeight, courseId, stlLayout,
                    llAroundVideoContainer.width, llAroundVideoContainer.height)
            }
            if (ClassConfigManager.isScreenOpen) {
                // 12 and 10 are the width and height used while no screenLayout exists.
                viewInfo.calculateScreenAfterSeatMode(screenLayout?.mCurrentWidth ?: 12, screenLayout?.mCurrentHeight ?: 10, isLayoutChanged)
                viewInfo.setScreenAfterView(titleLayout, viewTitleLine, rlToolLayout, videoShowLayout, flScreenContanier,
                    smlLayout, sblSeatLayout, rlShareContainer, vclassBottomTools, ivZoomBlackboard, viewBgLayout, svlIconLayout)
                if (isLayoutChanged) {
                    videoShowLayout.refreshLayout(false)
                }
            }
            CalculateCourseUtils.getInstance().recalculateSingle(dataToViewManager?.dataTransformUserData?.seatTotalSize ?: 0)
            if ((ClassConfigManager.seatMode == 3) || isForcedRefresh) {
                if (!ClassConfigManager.isScreenOpen) {
                    viewInfo.setView(viewBgLayout, viewTitleLine, titleLayout, rlToolLayout, videoShowLayout,
                        fragmentClassContainer, stlLayout, svlIconLayout, smlLayout, nonePanelLaserContainer)
                    slSeatLayout.setParams(viewSeatLineView, roomId)
                    videoShowLayout.refreshLayout(false)
                    imLayout.apply {
                        val finalWidth = CalculateCourseUtils.getInstance().mBlackboardRight.toInt()
                        // The IM panel may dock only with blackboardLocation 1, no share, single
                        // seat mode and state, and a blackboard right edge of at least 88 dp. At
                        // density 2 a right edge of 150 px is below 176 px, so the panel floats.
                        val canSwitchToFixed = if (ClassConfigManager.blackboardLocation == 1 && !ClassConfigManager.isScreenOpen && finalWidth >= DisplayUtils.dp2px(this@VideoAroundClassActivity, 88f)
                                && ConstantUtils.isSeatModeInSingle() && ConstantUtils.isSeatStateInSingle()) {
                            true
                        } else false
                        setCanSwitchToFixed(canSwitchToFixed)
                        if (canSwitchToFixed) {
                            setFixedModeWidthAndHeight(
                                finalWidth,
                                CalculateCourseUtils.getInstance().mBlackboardHeight.toInt())
                            setShowMode(IMLayout.ShowMode.FIXED)
                            openIM()
                        } else {
                            val showMode = getShowMode()
                            // An open fixed panel is hidden when the layout can no longer hold it,
                            // before the mode becomes floating.
                            if ((ClassConfigManager.isScreenOpen || !ConstantUtils.isSeatModeInSingle() || !ConstantUtils.isSeatStateInSingle())
                                && isOpened && showMode == IMLayout.ShowMode.FIXED
                            ) {
                                hideIM()
                            }
                            setShowMode(IMLayout.ShowMode.FLOAT)
                        }
                    }
                }
            }
            viewInfo.setFlReminderUi(flReminder)

            objectInitManager?.updateSeatTopUi()
            videoShowLayout.refreshBorderInLayout_70()
            val classInfo = CalculateCourseUtils.getInstance().classInfo
            val dimension = resources.getDimension(R.dimen.dp_4)
            msgRecycleview.apply {
                // x starts at the blackboard's left edge plus the margin, a 4 dp gap, the notch
                // and the tool strip. y is the screen height minus the top margin, the gap and the
                // list's own height, and minus blackboardTop except on a pad during a share; a pad
                // without a share also subtracts the bottom bar. The height used is the current
                // one, and the layout listener from initView moves y when it changes.
                x = classInfo.blackboardLeft + (classInfo.maginLeft + dimension + classInfo.notchWidth + classInfo.toolWidth)
                if (PhoneDataManager.isPad(this@VideoAroundClassActivity)) {
                    y = if (ClassConfigManager.isScreenOpen) {
                        classInfo.sreenHeight - classInfo.maginTop - dimension - height
                    } else {
                        classInfo.sreenHeight - CalculateCourseUtils.getInstance().mBottomOperationBarHeight - classInfo.maginTop - dimension - height - classInfo.blackboardTop
                    }
                } else {
                    y = classInfo.sreenHeight - classInfo.maginTop - dimension - height - classInfo.blackboardTop
                }
            }
            vclassBottomTools.setSetting(ClassConfigManager.roleType)
            if (lastNotchWidth != CalculateCourseUtils.getInstance().mNotchWidth) {
                lastNotchWidth = CalculateCourseUtils.getInstance().mNotchWidth
                // 日志标签取绑定类的简单类名，并缓存
                val clazzName = this.javaClass.name
                if (concurrentHashMap.size > 20000) {
                    concurrentHashMap.clear()
                }
                // Inside binding.apply, this is the binding, so for
                // app.cylania.databinding.VclassAroundModelActivityBinding there is no dollar and
                // the tag runs from after the last dot to the end:
                // VclassAroundModelActivityBinding.
                var tag = concurrentHashMap[clazzName]
                if (tag == null) {
                    val dotIndex = clazzName.lastIndexOf(".")
                    val dollarIndex = clazzName.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
                    tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                        clazzName
                    } else {
                        clazzName.substring(if (dotIndex < 0) 0 else dotIndex + 1, if (dollarIndex < 0) clazzName.length else dollarIndex)
                    }
                    concurrentHashMap[clazzName] = tag!!
                }
                LogUtils.debugI(tag,"onOrientationChange mTemNotchWidth:%s", lastNotchWidth)
                // Re-applies the container's x shift for the current orientation, so it uses the
                // new notch width.
                onOrientationChange(currentOrientation)
            }
        }
    }

    /**
     * 重新加载课堂会话
     */
    fun reloadClassSession2(isReceiveCmd: Boolean) {
        LogUtils.i(logTag,"reloadClassSession-isReceiveCmd: $isReceiveCmd")
        OutIml.sInstance.reloadClassSession(this)
        leaveCourse(false, false, false, 5)
        presenter?.createCourseLeave(ClassConfigManager.sessionId, 5, ClassConfigManager.lastJoinTime)
    }

    /**
     * 上报发言时长
     */
    fun reportSpeakingTime() {
        dataToViewManager?.classSessionManager?.getTimeInfoList(speakingTimeList)
        ReportHandler.getInstance().reportSpeakingTimeLists(ClassConfigManager.sessionId, speakingTimeList)
    }

    /**
     * Only the latest request's status and post-processing flag are kept, so an answer to an older
     * request is judged against the newer target.
     */
    fun requestRotation(status: Int, isNeedPostProc: Boolean) {
        LogUtils.i(logTag, "KPI_PERF requestRotation ++++++++ status = $status,  isNeedPostProc = $isNeedPostProc")
        targetRotationStatus = status
        targetIsNeedPostProc = isNeedPostProc
        presenter.requestRotation(ClassConfigManager.sessionId, status, this)
    }

    /**
     * isReset true also sets the zoom dialog's ratio back to 100 percent. The gesture path passes
     * false after it has already set the ratio itself.
     */
    fun resetToOrigin2(isReset: Boolean) {
        LogUtils.i(logTag,"resetToOrigin() E $isReset")
        if (isReset) {
            resetToOriginDialog?.setRatio(100, false)
        }
        binding.apply {
            llAroundVideoContainer.reset(isReset)
            videoShowLayout.resetToOrigin()
        }
    }

    /**
     * Only Boolean.TRUE forces the speaker on; false and null flip it. With the speaker on,
     * toggleSpeaker(false) turns it off and toggleSpeaker(true) keeps it on.
     */
    fun toggleSpeaker(forceOn: Boolean?) {
        val myUserData = dataToViewManager?.dataTransformUserData?.myUserData
        if (myUserData != null) {
            myUserData.isOpenSpeaker = forceOn == java.lang.Boolean.TRUE || !myUserData.isOpenSpeaker
            MySelfDataManager.getInstance().updateSpeaker(true, MySelfDataType.SPEAKER, myUserData)
            ClassManager.getInstance().setspeakerSwitch(myUserData, this)
        }
    }

    /**
     * 小组讨论
     */
    fun showGroupDiscussion() {
        objectInitManager?.registerGroupPresenterManager(presenter as ClassPresenter,
            mGroupDiscussionManager, this, dataToViewManager)
        if(ConstantUtils.isInvigilator()) {
            if (!mGroupDiscussionManager.isUnderDiscussion) {
                return
            }
        }
        mGroupDiscussionManager.showDialog()
    }

    /**
     * true restarts a repeating timer that resends requestRotation with the last target every
     * autoRotationInterval seconds, cancelling any earlier run first; false only cancels it.
     * Either way the rotation button shows the new state.
     */
    fun startAutoRotation2(rotation: Boolean) {
        LogUtils.i(logTag,"KPI_PERF startAutoRotation()  rotation = $rotation")
        if (rotation) {
            if (mAutoRotationTimer == null) {
                mAutoRotationTimer = RxTimer()
            } else {
                mAutoRotationTimer?.cancel()
            }
            mAutoRotationTimer?.interval(ClassConfigManager.autoRotationInterval, TimeUnit.SECONDS) {
                requestRotation(targetRotationStatus, targetIsNeedPostProc)
            }
        } else {
            mAutoRotationTimer?.cancel()
        }
        objectInitManager?.isClassAutoRotationOnClick(true, rotation)
    }
    val mMsgAdapter: MsgAdapter get() = msgAdapter
    /**
     * Set by openForScreen and cleared by closeForScreen.
     */
    private var isLandscape = false

    /**
     * Start cloud recording.
     */
    fun startCloudRecord() {
        if (ClassConfigManager.isSpecifyRecord
            || ConstantUtils.isTEACHER(ClassConfigManager.roleType) && ClassConfigManager.recordStatus == 0
        ) {
            LogUtils.i(logTag, "KPI_PERF startCloudRecord E")
            // The intent is built once; later calls reuse it with the clarity read on the first
            // call.
            if (recordIntent == null){
                recordIntent = Intent(this@VideoAroundClassActivity, RecordService::class.java)
                recordIntent!!.putExtra("class_record_clarity", ClassConfigManager.cloudRecord)
            }
            if (PhoneAndroidVersion.isGreaterEight()) {
                ServiceStarter.start(this@VideoAroundClassActivity, recordIntent)
            } else {
                startService(recordIntent)
            }
            // A running local recording blocks a new one with a toast, after the service was
            // already started.
            if (!ClassConfigManager.isSpecifyRecord && ClassConfigManager.localRecord == 1 && !ClassConfigManager.forceRecord) {
                if (RecordingUtils.getInstance().isRecord) {
                    ToastUtils.show(getString(R.string.please_close_record))
                    return
                }
                /**Invoke the screen capture diagram */
                val manager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                startActivityForResult(manager.createScreenCaptureIntent(), 20482)
            } else {
                LogUtils.i(
                    logTag,
                    "===startCloudRecord===开启录制 cloudRecord:%d ,isSpecifyRecord:%b",
                    ClassConfigManager.cloudRecord, ClassConfigManager.isSpecifyRecord
                )
                // Audio and screen video are both pushed unless cloudRecord is 4 with no specific
                // recording, in which case only the default audio source is set.
                if (ClassConfigManager.isSpecifyRecord || ClassConfigManager.cloudRecord != 4) {
                    RecordingUtils.getInstance().setPushAudioStream(RecordingUtils.AUDIO_SOURCE_USER)
                    /** Set to recording screen */
                    RecordingUtils.getInstance().setPushVideoStream(RecordingUtils.RECORDING_SCREEN)
                } else {
                    RecordingUtils.getInstance().setPushAudioStream(RecordingUtils.AUDIO_RECORDING_DEFAULT)
                }
                RecordingUtils.getInstance().setOrientation(LiveStatus.Orientation.Landscape)
                RecordingUtils.getInstance().setListener(this@VideoAroundClassActivity)
                ThreadUtil.runDelayThread(VideoAroundClassRunnable(this, 3),500)
            }
        }
    }

    /**
     * Switch camera mirror mode.
     */
    fun toggleCameraMirror() {
        val myUserData = dataToViewManager?.dataTransformUserData?.myUserData
        myUserData?.let {
            myUserData.isCameraMirror = !myUserData.isCameraMirror
            dataToViewManager?.dataTransformUserData?.updataData(myUserData.uid, myUserData)
            binding.videoShowLayout.refreshTransform(myUserData.isCameraMirror, myUserData)
            MySelfDataManager.getInstance()
                .updateMir(true, MySelfDataType.MIR, myUserData)
        }
    }

    /**
     * Teachers only. The invite dialog gets the current set, and the message list shows the
     * waiting count, or a dismiss message with count 0 when the set is empty.
     */
    fun refreshCheckListMessage() {
        if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            val isEmpty = inviteReviewList.isEmpty()
            inviteDialog?.setInviteReviewList(inviteReviewList)
            if (!isEmpty) {
                val count = inviteReviewList.size
                mMsgAdapter.onMessage(
                    0,
                    "",
                    MessageType.MESSAGE_STUDENT_CHECK_SHOW,
                    getString(R.string.vclass_check_student_join_msg, count)
                )
            } else {
                mMsgAdapter.onMessage(
                    0,
                    "",
                    MessageType.MESSAGE_STUDENT_CHECK_DISMISS,
                    getString(R.string.vclass_check_student_join_msg, 0)
                )
            }
        }
    }

    /**
     * uid -2 is skipped; any other uid starts ageing in the join map that onInterval checks.
     */
    override fun add(uid: Long, index: Int) {
        if (uid != -2L) {
            ClassConfigManager.addJoinMap(uid)
        }
    }

    /**
     * Hands the code to OutIml, then tears down with no leave request and without finishing here.
     */
    override fun addClassFail(errorCode: Int) {
        OutIml.getSInstance().addClassFail(this, errorCode)
        leaveCourse(false, false, false, 1)
    }

    /**
     * Admission answers use 1 to allow and 0 to refuse; checklistResult later removes the student
     * from the waiting set either way.
     */
    fun checkListAllowStudentJoin(data: StudentCheckItemData) {
        LogUtils.d(logTag, "checkListAllowStudentJoin $data")
        presenter.checklistAllowOrRefuseStudent(ClassConfigManager.sessionId, data, this, 1)
    }

    fun checkListRefuseStudentJoin(data: StudentCheckItemData) {
        LogUtils.d(logTag, "checkListRefuseStudentJoin $data")
        presenter.checklistAllowOrRefuseStudent(ClassConfigManager.sessionId, data, this, 0)
    }

    /**
     * A failed answer only adds a toast; the student leaves the waiting set in both cases.
     */
    override fun checklistResult(data: StudentCheckItemData, isNormal: Boolean) {
        if (!isNormal) {
            ToastUtils.show(getString(R.string.vclass_check_student_list_failed))
        }
        onInviteReviewChange(data, false)
    }

    /**
     * Type 0 is the admission-audit setting in setStudentCheckFuncState.
     */
    override fun checklistStateSetResult(st: Int) = onInviteStepFuncStateChange(st, 0)

    /**
     * Start and end private chat methods
     */
    fun clickChat(clickView: View?, userData: UserData?, data: OperationData?) {
        if (userData == null) return
        if (clickView == null) return
        if (data == null) return
        dataToViewManager?.mClassUserDataChangeManager?.initPrivateChat()
        if (!data.isSelectedState) {
            //Open private chat
            val selfId = NeuApiUtils.getInstance().mySelfUId
            if (selfId != 0L) {
                SingnalSendHandler.getInstance()
                    .sendStartPrivateChat(selfId, userData.uid)
                val uIds = ArrayList<Long>()
                uIds.clear()
                uIds.add(selfId)
                uIds.add(userData.uid)
                //Local private chat mode storage
                dataToViewManager?.dataTransformUserData?.mLocalPrivateChatUId = userData.uid
                dataToViewManager?.dataTransformUserData?.addPrivateChat(uIds)
                dataToViewManager?.mClassUserDataChangeManager?.startPrivateChat(uIds)
                //Cloud reporting
                ReportHandler.getInstance().sendPrivateChatEvent(userData.uid)
                userData.isPrivateChating = true
                OperationManager.getInstance().updatePrivateChat(userData)
            }
        } else {
            //Turn off private chat
            SingnalSendHandler.getInstance().sendEndPrivateChat(1)
            dataToViewManager?.dataTransformUserData?.mLocalPrivateChatUId = 0L
            dataToViewManager?.dataTransformUserData?.cancelPrivateChat()
            dataToViewManager?.mClassUserDataChangeManager?.endPrivateChat()
            userData.isPrivateChating = false
            OperationManager.getInstance().updatePrivateChat(userData)
        }
    }
    //open float seat view, the counterpart of closeFloatSeatView
    fun openFloatSeatView(isOpenSelf: Boolean) {
        val seatBgLayout = binding.sblSeatLayout
        val videoShowLayout = binding.videoShowLayout
        dataToViewManager?.mClassUserDataChangeManager?.checkRotationLimit()
        LogUtils.i(logTag, "openFloatSeatView===== seatMode=" + ClassConfigManager.seatMode + " isOpenSelf=" + isOpenSelf)
        // The float panel takes its size from the float layout info before the seats enter it.
        seatBgLayout.setParams()
        updateAutoRotation()
        videoShowLayout.enterFloatView()
        videoShowLayout.refreshLayout(false)
        objectInitManager?.updateSeatTopUi()
        if (ConstantUtils.isSeatModeInFloat()) {
            moveBottomTopViewToTools()
        } else {
            addBottomTitleToTitleLayout()
        }
    }

    //close float seat view
    fun closeFloatSeatView(isNeedGetData: Boolean) {
        val seatBgLayout = binding.sblSeatLayout
        val videoShowLayout = binding.videoShowLayout
        val seatLayout = binding.slSeatLayout
        val viewSeatLine = binding.viewSeatLineView
        dataToViewManager?.mClassUserDataChangeManager?.checkRotationLimit()
        LogUtils.i(logTag, "closeFloatSeatView===== seatMode=" + ClassConfigManager.seatMode)
        seatBgLayout.showTitle()
        updateAutoRotation()
        videoShowLayout.exitFloatView()
        videoShowLayout.refreshLayout(false)
        if (ConstantUtils.isSeatModeInClassic()) {
            seatLayout.setParams(viewSeatLine, classRoomId)
            seatLayout.refreshDrawer()
        }
        objectInitManager?.updateSeatTopUi()
        if (ConstantUtils.isSeatModeInFloat()) {
            moveBottomTopViewToTools()
        } else {
            addBottomTitleToTitleLayout()
        }
    }
    //close screen share
    override fun closeForScreen(uId: Long) {
        binding.rlSeatLayoutContainer.visibility = View.VISIBLE
        binding.rlShareContainer.visibility = View.GONE
        binding.sblSeatLayout.visibility = View.GONE
        binding.nonePanelLaserContainer.layoutParams = binding.fragmentClassContainer.layoutParams
        binding.nonePanelLaserContainer.x = binding.fragmentClassContainer.x
        binding.nonePanelLaserContainer.y = binding.fragmentClassContainer.y
        ClassConfigManager.isNeedRefreshBlackboard = true
        presenter?.platformState(ClassConfigManager.sessionId, this)
        //close screen share dialog
        DialogsManager.instance.sreenCloseDialog()
        if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            InitTitleHandler.getInstance()
                .showSetMore(ClassConfigManager.roleType, java.lang.Boolean.FALSE)
        }
        screenLayout?.hideScreen()
        binding.funLayout.refreshBlackboardFun(binding.videoShowLayout.mBlackboardList.size)
        binding.funLayout.showCourseWare()
        binding.titleLayout.setOpenScreen(false)
        binding.videoShowLayout.setOpenSrceen(false)
        isLandscape = false
        if (!ConstantUtils.isSeatModeInSingle()) {
            binding.slSeatLayout.refreshDrawer()
        }
        videoClassFragment?.closeForScreen()
        videoClassFragment?.closeMarkScreen(binding.flScreenContanier)
        RegisterListManager.getInstance().forScreen()
        OperationManager.getInstance().forScreen()
        dataToViewManager?.mClassWindowDataChangeManager?.updataWidth()
        if (PhoneDataManager.isPad(this)) {
            if (binding.vclassBottomTools.visibility == View.GONE) {
                binding.vclassBottomTools.visibility = View.VISIBLE
                binding.vclassBottomToolsHide.visibility = View.GONE
            }
        }
        DialogsManager.instance.hideLeaveDialog()
        DialogsManager.instance.hideToolsMoreDialog()
        binding.vclassBottomTools.setIsScreen(false)
        addBottomTitleToTitleLayout()
        titleManager?.isOpenScreen(ClassConfigManager.isScreenOpen)
        objectInitManager?.updateSeatTopUi()
        binding.vclassBottomTools.refreshGroupDiscussionClick()
        DialogsManager.instance.refreshGroupDiscussionClick(true)
        binding.sblSeatLayout.setOnFloatSeatCallback(null)
        binding.sblSeatLayout.setOnRefreshLayoutCallback(null)
        objectInitManager?.mSingleModeManager?.dismiss()
    }
    //close your keyboard
    fun closeInput(windowToken: IBinder) {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            windowToken, InputMethodManager.HIDE_NOT_ALWAYS
        )
    }
    /**
     * Copies the invite text built from the teacher, start time, join link and classroom number,
     * then confirms with a toast.
     */
    fun copyInviteInfo() {
        ClipBoardUtils.copyInviteMsgInClass(
            this,
            ClassConfigManager.teacherStr,
            ClassConfigManager.startTime,
            ClassConfigManager.joinUrl,
            ClassConfigManager.classroomNumToString()
        )
        ToastUtils.show(getString(R.string.trial_class_copy_ok))
    }
    override fun createLive(url: String) {
        LogUtils.i(logTag, StringUtils2.concat("===createLive===url:", url))
    }
    /**
     * Sends the hand-up status only when the own uid is known (not 0).
     */
    fun dealHandUp(status: Int) {
        val selfId = NeuApiUtils.getInstance().mySelfUId
        if (selfId != 0L) {
            SingnalSendHandler.getInstance().sendHandUp(status, selfId)
        }
    }
    @JvmField
    val mTag = VideoAroundClassActivity::class.java.simpleName

    private val mExchangeStudentDialog: ExchangeStudentDialog get() = exchangeStudentDialog
    // 用于控制恢复摄像头开启的定时器
    private var cameraOpenTimer: RxTimer? = null
    // 是否在手动追踪
    var isTracing: Boolean = false
    private var isPlaying: Boolean = false
    /**
     * Watermark transparency from the launch extras, 0.1 when absent; initView passes it to the
     * fragment and the window manager.
     */
    private var screenRatio: Float = 0.1f
    private var isAllSetting: Boolean? = null
    private var screenOrientation: String? = null
    // sessionType为3时的第三方课堂
    private var isThirdClass: Boolean = false
    private var classNickName: String? = null
    private var groupId: String? = null
    private var teacherId: Long? = null
    private var screentype: Int = 0

    /**
     * Shows a member's device details. A cached entry is used when it already holds details;
     * otherwise the presenter fetches them and seachDeviceDetail opens the dialog. The user's row
     * is marked selected first, and a user with no device entry gets nothing more.
     */
    fun deviceDetails(v:ImageView?, data: UserData?){
        LogUtils.i(mTag,"deviceDetails===${data?.uid}")
        if(data != null && v != null){
            var onDevice = dataTransformDeviceData?.byIdFindData(data.uid)
            LogUtils.i(mTag,"updateInfo--onDevice=$onDevice")
            var userData =
                dataToViewManager?.dataTransformUserData?.getUserDataById(data.uid)
            userData?.isDeviceSelectedState = true
            onDevice?.let{
                if(it.isDetails){
                    RegisterListManager.getInstance().openDeviceInfoDialog(
                        this,
                        data.uid,
                        v,
                        dataTransformDeviceData)
                }else{
                    presenter.seachDeviceDetail(
                        data.uid,
                        it.deviceId,
                        it.deviceType,
                        it.appVersion,
                        v,
                        this)
                }
            }
        }
    }

    /**
     * The new notice goes out both as a signal and to the IM page.
     */
    override fun editNotice(text: String) {
        SingnalSendHandler.instance.sendUpdataNotice(text)
        LogUtils.i(mTag,"editNotice=$text")
        IMAdapter.instance.sendNotice(text)
    }

    override fun endClass() {
        ClassManager.instance.hangupAndCloseSession()
    }
    /**
     * A release or cancel anywhere on the screen ends a hand-up press that began on handupView, so
     * the button cannot stay pressed.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            when (it.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (handupView?.mIsDown == true)
                        handupView?.actionUpEvent()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Enters nine-grid mode. The fragment is told whether a blackboard or handout is present,
     * white-board input is turned off while the video shows, and an authorized user is reminded
     * while the authorization animation stops.
     */
    fun enterNineGrids() {
        inNineGrids = true
        var hasHandoutOrBlackboard = binding.videoShowLayout.currentVideoIsShow
        if (hasHandoutOrBlackboard) {//由于讲台和板书都以窗口的形式存在,根据白板现状判断,如果白板正在显示,那么就代表有板书讲台
            val mBlackboardList = binding.videoShowLayout.mBlackboardList
            hasHandoutOrBlackboard = if (mBlackboardList?.size ?: 0 > 0) true else false
        }
        videoClassFragment?.setRoleType(ClassConfigManager.roleType, hasHandoutOrBlackboard, ClassConfigManager.isUserTools)
        // 九宫格界面时不允许白板操作
        if (binding.videoShowLayout.currentVideoIsShow == true) {
            binding.videoShowLayout.setmIsBlackboardEnable(false)
        }
        if (ClassConfigManager.isUserTools) {
            ToastUtils.show(getString(R.string.you_authorized), true)
            authorizedView?.stopAnimation()
        }
    }

    /**
     * Opens the swap list for a member. The member's own row is disabled, and when the member is
     * on the blackboard every other row is disabled too. Nothing opens for a uid outside the
     * member list.
     */
    fun exchangeStudentListShow(data: UserData){
         val exchangeList = dataToViewManager?.mClassDataManager?.getExchangeListBySpeakerAndSeating(binding.videoShowLayout)
         if(exchangeList != null){
             if(dataToViewManager?.mClassDataManager?.mDataTransformUserData?.allMemberUIdList?.contains(data.uid) == true){
                 for(item in exchangeList){
                     if(item.uid == data.uid){
                         item.isEnable = false
                     }else if(data.isBlackboard){//如果操作的人员有板书权限,则只能换普通权限人员。
                         item.isEnable = false
                     }
                 }
                 mExchangeStudentDialog.apply {
                     setData(data.uid, exchangeList)
                 }.show()
             }
         }
    }

    /**
     * Swaps the seat through the exchange-list request, with -1 as the speaker.
     */
    fun exchangeSeatingUser(data: StudentExchangeItemData, sourceUserUid: Long){
        LogUtils.d(mTag,"exchangeSeatingUser:${data} -> $sourceUserUid")
       presenter.exchangeByExchangeList(ClassConfigManager.sessionId,
                   data.uid,
                   sourceUserUid,
                   -1L,
                   this@VideoAroundClassActivity)
    }

    /**
     * Leaves nine-grid mode and re-enables white-board input while the video shows; the fragment
     * is told false for nine-grid with a blackboard.
     */
    fun exitNineGrids() {
        inNineGrids = false
        videoClassFragment?.setRoleType(ClassConfigManager.roleType, inNineGrids, ClassConfigManager.isUserTools)
        if (binding.videoShowLayout.currentVideoIsShow) {
            binding.videoShowLayout.setmIsBlackboardEnable(true)
        }
    }

    /**
     * Besides returning the layout id, this keeps the screen on and sets full-screen immersive
     * flags on the window before the content is set.
     */
    override fun getContentLayoutRes(): Int {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val attributes = window.attributes
        // 隐藏状态栏和导航栏, 设置沉浸模式
        attributes.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        window.attributes = attributes
        return R.layout.vclass_around_model_activity
    }

    fun getInitChecklistData(): ArrayList<StudentCheckItemData>? {
        LogUtils.d(mTag, "getInitChecklistData:${ClassManager.instance.initChecklistMembers}")
        return ClassManager.instance.initChecklistMembers
    }

    /**
     * Reads the launch extras and ClassConfigManager into fields; runs from initParams and again
     * from onNewIntent, which does not rebuild the views. platformCount is fixed at 9 before
     * initView builds the fragment with it. The record extras go into isAutoRotating, currentPage
     * and isPlaying and from there into ConfigUtils, and classRoomId takes the server time.
     */
    fun getIntentThing() {
        ClassConfigManager.platformCount = 9
        screenOrientation = intent.getStringExtra("screen_orientation")
        intent.getStringExtra("music")
        classTitle = ClassConfigManager.classTitle
        // sessionType 1 or any unknown value gives FAST, 2 RESERVATION, 5 PREPARE, and 3 and 4
        // THIRD; only 3 also sets isThirdClass.
        classRoomType = when (ClassConfigManager.sessionType) {
            1 -> {
                LogUtils.i(mTag, "快速教室")
                ConstantUtils.ClassRoomType.FAST
            }
            2 -> {
                LogUtils.i(mTag, "预约教室")
                ConstantUtils.ClassRoomType.RESERVATION
            }
            5 -> {
                LogUtils.i(mTag, "体验教室备课")
                ConstantUtils.ClassRoomType.PREPARE
            }
            3 -> {
                LogUtils.i(mTag, "第三方课堂")
                ConstantUtils.ClassRoomType.THIRD
            }
            4 -> {
                LogUtils.i(mTag, "第三方课堂")
                ConstantUtils.ClassRoomType.THIRD
            }
            else -> {
                LogUtils.i(mTag, "快速教室")
                ConstantUtils.ClassRoomType.FAST
            }
        }
        isThirdClass = ClassConfigManager.sessionType == 3
        classNickName = ClassConfigManager.nickName
        isAllSetting = intent.getBooleanExtra("c_all_mute", false)
        screenRatio = intent.getFloatExtra("water_mark_transparency", 0.1f)
        isAutoRotating = intent.getBooleanExtra("class_permission_record_available", false)
        currentPage = intent.getIntExtra("class_permission_record_icon_type", -1)
        isPlaying = intent.getBooleanExtra("class_permission_record_visiable", false)
        isRefreshing = intent.getBooleanExtra("class_use_old_clicker", false)
        ClassManager.instance.setBackgroundByActivity(true)
        // 配置数据
        ConfigUtils.isPermissionRecordAvailable = isAutoRotating
        ConfigUtils.curPermissionRecordIconType = currentPage
        ConfigUtils.isPermissionRecordVisiable = isPlaying
        ClassConfigManager.mIsFirstOrLastAutoSaveWBFailed = true
        lessonId = ClassConfigManager.lessonId
        groupId = ClassConfigManager.chatGroupId
        teacherId = ClassConfigManager.teacher
        screentype = 1
        classRoomId = NeuAccount.serversTime
    }

    val mBackgroundTimer: RxTimer?
        get() = backgroundTimer
    val mCameraRestoreRxTimer: RxTimer?
        get() = cameraOpenTimer
    /**
     * In a third-party classroom the configured nickname is used; otherwise the account's nick
     * name, then its name, then an empty string.
     */
    val nickName: String
        get() {
            if (JumpHelper.getInstance().isThirdClassRoom) return classNickName ?: ""
            val user = AccountManager.instance.currentUser()
            if (user != null && StringUtils.isNotNull(user.nickName)) {
                return user.nickName
            } else if (user != null && StringUtils.isNotNull(user.name)) {
                return user.name
            }
            return ""
        }
    val mDataToViewManager: DataToViewManager?
        get() = dataToViewManager
    val mIsBackground: Boolean
        get() = isBackground
    val mIsTracing: Boolean
        get() = isTracing
    val mSchoolStatusHttpManager: SchoolStatusHttpManager?
        get() = schoolStatusHttpManager
    val mSignalTimer: RxTimer?
        get() = signalTimer
    val mTrackThread: TrackThread?
        get() = trackThread
    override fun getSystemReceiverList(): ArrayList<String>{
        val list = ArrayList<String>()
        list.add(Intent.ACTION_BATTERY_CHANGED)
        list.add(ConnectivityManager.CONNECTIVITY_ACTION)
        return list
    }

    /**
     * Hands the thread service's IThread to the fragment once connected; a disconnect is not acted
     * on.
     */
    override fun getThreadServiceConnection(): ThreadServiceConnection {
        return ThreadServiceConnection(object : IBindThreadService {
            override fun onConnected(IBinderListener: IThread?) {
                IBinderListener?.let {
                    videoClassFragment?.setMThreadListener(it)
                }
            }

            override fun onDisconnected() {

            }
        })
    }

    /**
     * Opens a shared browser window only when both wid and url are present, then hides it when
     * visible is false.
     */
    override fun handlerBrowserStatus(entry: ClassCourseFile.BrowserData) {
        entry.let {
            if (entry.wid != null && entry.url != null){
                ControlWindowManager.instance.openBrowser(
                    this,
                    entry.wid?.toLong() ?: -1L,
                    entry.url ?: "",
                    true
                )
                if (entry.visible == false) {
                    ControlWindowManager.instance.browserControlWindow?.hiddenLayout()
                }
            }
        }
    }

    /**
     * Every hand-up result refreshes the hands-up list while it is open.
     */
    override fun handUpResult(data: SignalHandUp) {
        LogUtils.i(logTag, "handUpResult uid=%d handUp=%d", data.uid, data.handUp)
        if (handsUpListDialog.isShowing) {
            handsUpListDialog.notifyAllView()
        }
    }

    /**
     * Graffiti switched on here: blackboard users already drawing keep their board, the others get
     * a new one, and the main room applies the set.
     */
    override fun onGraffitiOpenResult(blackboardUids: List<Long>?, isSync: Boolean) {
        val windowData = dataToViewManager?.dataTransformWindowData ?: return
        val graffiti = HashMap<String, String>()
        // Example: uids 5 and 7, where only 5 already has board 12, map 5 to 12 and 7 to a fresh
        // board id; a null list sends an empty set.
        blackboardUids?.forEach { uid ->
            graffiti[uid.toString()] = (windowData.graffitiWidMap[uid] ?: windowData.getGraffitiWid()).toString()
        }
        ThreadUtil.runOnUIThread { windowData.onGraffitiOpen(graffiti, isSync, NeuApiUtils.instance.mySelfUId) }
    }

    /**
     * Graffiti switched off here: every open graffiti board of the main room is closed.
     */
    override fun onGraffitiCloseResult(graffitiWid: HashMap<Long, Long>, isSync: Boolean) {
        val windowData = dataToViewManager?.dataTransformWindowData ?: return
        val graffiti = HashMap<String, String>()
        graffitiWid.forEach { (uid, wid) -> graffiti[uid.toString()] = wid.toString() }
        ThreadUtil.runOnUIThread { windowData.onGraffitiClose(graffiti) }
    }

    override fun handlerCloseInputKey(){
        chatInteractionManager?.hideInput()
    }

    override fun handlerMediaSyncData(type: String, progress: Int, wid: Long){
        videoClassFragment?.handlerMediaSyncData(type, progress, wid)
    }

    // When set, the IM entry takes nickName instead of the own user data's nickname
    var useNickName = false

    override val TAG: String = "VideoAroundClassActivity"
    val weak: Weak<VideoAroundClassActivity> = Weak(this)

    /**
     * A seat-close command. During a share, row, column or float seats just close their panel.
     * Otherwise the browser is resized: float seats close the floating panel; single mode switches
     * state unless isChangeMode is 3; classic mode, and single mode with isChangeMode 3, only
     * refresh the drawer, the latter without touching the drawer flags. The seat mode change is
     * refreshed last.
     */
    override fun handlerScreenCloseSeat() {
        if (ClassConfigManager.mIsOpenBrowser) {
            ShareBrowserManager.getInstance().refreshBrowserSize()
        }
        if (ClassConfigManager.isScreenOpen && (ConstantUtils.isSeatModeInRow() || ConstantUtils.isSeatModeInColumn() || ConstantUtils.isSeatModeInFloat())) {
            ClassConfigManager.setActualSeatDrawerState(false)
            ClassConfigManager.updateSeatSingleDrawerMode(1)
            binding.sblSeatLayout.setCloseSeat()
            return
        }
        ControlWindowManager.getInstance()
            .refreshWindow(ControlWindowManager.getInstance().browserWid)
        LogPathUtils.setLogIsJoinClass_I(
            TAG,
            "handlerScreenCloseSeat seatMode:%d,isChangeMode:%d",
            seatMode,
            ClassConfigManager.isChangeMode
        )
        binding.slSeatLayout.isScreenSwitch()
        if (!ConstantUtils.isSeatModeInClassic() && (!ConstantUtils.isSeatModeInSingle() || ClassConfigManager.isChangeMode != 3)) {
            if (ConstantUtils.isSeatModeInSingle()) {
                ClassConfigManager.setActualSeatDrawerState(false)
                LogPathUtils.setLogIsJoinClass_I(
                    TAG,
                    "handlerScreenCloseSeat single seat close ,actualSeatDrawerMode:%b",
                    ClassConfigManager.actualSeatDrawerMode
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
                    ClassConfigManager.actualSeatDrawerMode
                )
                closeFloatSeatView(false)
            }
        } else {
            if (!ConstantUtils.isSeatModeInSingle() || ClassConfigManager.isChangeMode != 3) {
                ClassConfigManager.setActualSeatDrawerState(false)
                ClassConfigManager.updateSeatSingleDrawerMode(1)
            }
            LogPathUtils.setLogIsJoinClass_I(
                TAG,
                "handlerScreenCloseSeat classic seat close ,actualSeatDrawerMode:%b",
                ClassConfigManager.actualSeatDrawerMode
            )
            binding.slSeatLayout.refreshDrawer()
        }
        if (objectInitManager != null) {
            objectInitManager!!.refreshSeatModeChange()
        }
    }

    /**
     * Mirror of handlerScreenCloseSeat, with isChangeMode 1 as the exempt value for single mode.
     * Here the seat mode change is refreshed first, before the browser and the seats.
     */
    override fun handlerScreenOpenSeat() {
        if (ClassConfigManager.isScreenOpen && (ConstantUtils.isSeatModeInRow() || ConstantUtils.isSeatModeInColumn() || ConstantUtils.isSeatModeInFloat())) {
            ClassConfigManager.setActualSeatDrawerState(true)
            ClassConfigManager.updateSeatSingleDrawerMode(0)
            binding.sblSeatLayout.setOpenSeat()
            return
        }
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
            ClassConfigManager.seatMode,
            ClassConfigManager.isChangeMode
        )
        if (!ConstantUtils.isSeatModeInClassic() && (!ConstantUtils.isSeatModeInSingle() || ClassConfigManager.isChangeMode != 1)) {
            if (ConstantUtils.isSeatModeInSingle()) {
                ClassConfigManager.setActualSeatDrawerState(true)
                LogPathUtils.setLogIsJoinClass_I(
                    TAG,
                    "handlerScreenOpenSeat single seat Open,actualSeatDrawerMode:%b",
                    ClassConfigManager.actualSeatDrawerMode
                )
                if (objectInitManager != null) {
                    objectInitManager!!.openSingleSeatLayout()
                }
            } else {
                ClassConfigManager.setActualSeatDrawerState(true)
                ClassConfigManager.updateSeatSingleDrawerMode(0)
                binding.slSeatLayout.setScreenSwitchVisibility(View.GONE)
                LogPathUtils.setLogIsJoinClass_I(
                    TAG,
                    "handlerScreenOpenSeat float seat Open ,actualSeatDrawerMode:%b",
                    ClassConfigManager.actualSeatDrawerMode
                )
                openFloatSeatView(true)
            }
        } else {
            if (!ConstantUtils.isSeatModeInSingle() || ClassConfigManager.isChangeMode != 1) {
                ClassConfigManager.setActualSeatDrawerState(true)
                ClassConfigManager.updateSeatSingleDrawerMode(0)
            }
            LogPathUtils.setLogIsJoinClass_I(
                TAG,
                "handlerScreenOpenSeat classic seat Open ,actualSeatDrawerMode:%b",
                ClassConfigManager.actualSeatDrawerMode
            )
            binding.slSeatLayout.refreshDrawer()
        }
    }

    override fun handlerVipKidCmd(jsonString: String?) {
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
     * Loads the IM page into the IM layout's web view. The tokens, school id and q are URL-encoded
     * as UTF-8, while version and language are appended as they are. q is the JSON of an H5Entry
     * holding the lesson, the nickname (nickName when useNickName is set, else the own user
     * data's, if any), the own uid, the role as a short and the chat group id, empty when unset.
     */
    fun initImView() {
        if (h5UploadFileHelper == null) {
            h5UploadFileHelper = H5UploadFileHelper()
        }
        h5UploadFileHelper?.setOnLoadPageCallback(object : OnLoadStateCallback {
            // Log tag from the simple class name, cached by full class name
            private fun logTag(): String {
                // For this callback the name looks like ...VideoAroundClassActivity$initImView$1,
                // so the tag is VideoAroundClassActivity; more than 20000 cached names empty the
                // map first.
                val name = javaClass.name
                if (concurrentHashMap.size > 20000) {
                    concurrentHashMap.clear()
                }
                var tag = concurrentHashMap[name]
                if (tag == null) {
                    val dotIndex = name.lastIndexOf(".")
                    val dollarIndex = name.indexOf("$", if (dotIndex < 0) 0 else dotIndex)
                    tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                        name
                    } else {
                        name.substring(
                            if (dotIndex < 0) 0 else dotIndex + 1,
                            if (dollarIndex < 0) name.length else dollarIndex
                        )
                    }
                    concurrentHashMap[name] = tag!!
                }
                return tag
            }

            // Once the IM page has loaded, it is told whether the own user may upload, but only
            // when IM image upload is enabled.
            override fun onFishPage(url: String?) {
                LogUtils.i(
                    logTag(),
                    "initImView ----onFishPage"
                )
                val myUserData = mDataToViewManager?.mClassDataManager?.mDataTransformUserData
                    ?.myUserData
                if (ClassConfigManager.isIMUploadImg()) {
                    IMAdapter.getInstance().sendPower(myUserData?.isBrush)
                }
            }

            // Reports the failed request and the error as JSON, together with the load start time;
            // any exception from serializing or reporting is logged and swallowed.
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
                try {
                    ReportHandler.getInstance().sendOpenIMFail(
                        startTime,
                        GsonUtils.toJSONString(
                            ReportBean(
                                GsonUtils.toJSONString(request) ?: "",
                                GsonUtils.toJSONString(error) ?: ""
                            )
                        ) ?: ""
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

        // The IM adapter gets the web view before the page is loaded into it.
        IMAdapter.getInstance().setWebView(binding.imLayout.getWebView())

        val h5Entry = H5Entry()

        h5Entry.local = H5UserEntry()
        h5Entry.local?.lessonId = lessonId.toString()
        if (useNickName) {
            h5Entry.local?.nickname = nickName.toString()
        } else {
            val myUserData = mDataToViewManager?.mClassDataManager?.mDataTransformUserData
                ?.myUserData
            if (myUserData != null) {
                if (h5Entry.local != null) {
                    h5Entry.local!!.nickname = myUserData.nickName
                }
                LogUtils.i(
                    TAG,
                    "initImView nickName = %s",
                    myUserData.nickName
                )
            }
        }
        h5Entry.local?.uid = NeuApiUtils.getInstance().getMySelfUId().toString()
        h5Entry.local?.role = ClassConfigManager.roleType.toShort()
        h5Entry.local?.chatGroupId = chatGroupId ?: ""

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
                binding.imLayout.getWebView(),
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

    /**
     * Runs after the base class's listeners. The exchange callback and the window managers are set
     * up, and the hide handle hides both the toolbar and itself.
     */
    override fun initListener() {
        super.initListener()

        val videoShowLayout: VideoShowLayout = binding.videoShowLayout
        val bottomTools: View = binding.vclassBottomTools
        val hideBottomTools: View = binding.vclassBottomToolsHide
        videoShowLayout.setOnExChangeCallback(VideoAroundClassCallback(this, 0))

        ControlWindowManager.getInstance().onCreate(this)
        ShareBrowserManager.getInstance().onCreate(this)

        objectInitManager?.registerSharePresenterManager(
            presenter,
            this@VideoAroundClassActivity
        )

        hideBottomTools.setOnClickListener {
            bottomTools.visibility = View.GONE
            hideBottomTools.visibility = View.GONE
        }
        bottomTools.post {
            // Set after layout so the widths are known: a 600 px toolbar with a 40 px handle
            // scales around x 560, the handle's left edge.
            bottomTools.pivotX = (bottomTools.width - hideBottomTools.width).toFloat()
        }
        // The toolbar's buttons, its hide handle and the hand-up button get their listeners once the toolbar is
        // attached: it builds its buttons then, and a device attaches it only at the first frame, after onCreate.
        bottomTools.post(ImageSaveTask(binding.vclassBottomTools, this, 0, binding.vclassBottomToolsHide))
    }

    /**
     * Reads the launch data before anything else here, then hands the intent to the
     * floating-window adapter.
     */
    override fun initParams() {
        super.initParams()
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
    /**
     * Set once initView has bound the floating-window service; onDestroy unbinds only while it is
     * set, then clears it.
     */
    var isInGroup = false

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        DownServiceManager.stopAllTask()
        binding.llAroundVideoContainer.setZoomEnabled(ToolsAvailableCheck)
        binding.llAroundVideoContainer.setOnGestureCallbackListener(object : RootViewGestureDetector.OnGestureCallbackListener {
            override fun onScale(scaleRatio: Float, minScale: Float, maxScale: Float) {
                ConstantUtils.mCurScaleRatio = scaleRatio
                // The dialog shows percent: a scale of 1.5 shows 150. Reaching the minimum at the
                // end of a gesture resets the layout without touching the ratio again.
                resetToOriginDialog?.setRatio((scaleRatio * 100).toInt(), true)
            }

            override fun onScaleEnd(scale: Float, isMin: Boolean, isMax: Boolean) {
                ConstantUtils.mCurScaleRatio = scale
                resetToOriginDialog?.setRatio((scale * 100).toInt(), false)
                if (isMin) {
                    resetToOrigin2(false)
                }
            }

            override fun onScaleBegin() {
            }
        })
        // Restores the saved in-class settings, then clears the code so a later initView does not
        // restore them again.
        if (ClassConfigManager.errorCode == 666661) {
            //加入房间错误码
            val classInData = ClassInDataHelper.instance.getClassInData()
            ClassConfigManager.onlyShowHostVideo = classInData.isVideoDisplay //只显示老师视频
            ClassConfigManager.hostOnly = classInData.hostOnly //只显示讲台+主持人
            NewSpUtils.saveData("is_show_hand", classInData.isHandEffect) //举手动效
            ClassConfigManager.mIsLockMode = classInData.isLock //锁定教室
            ClassConfigManager.errorCode = 0
        }
        window.setBackgroundDrawableResource(R.color.color_black)
        DeviceOrientationManager.instance().registerOrientationListener(this)
        ConstantUtils.joinClassIning = false //加入课堂加载完成
        val networkUnstable = ConstantUtils.joinClassIning
        // Hangs up and closes before any manager is created, so onDestroy has to cope with the
        // fields left unset.
        if (ConstantUtils.needFinsh) {
            ConstantUtils.needFinsh = false
            LogUtils.w(logTag, "initView=== finish")
            NeuApiUtils.instance.setHangup()
            finish()
            return
        }
        LogPathUtils.setLogIsJoinClass_I(logTag, "initView")
        LogUtils.i(logTag, "setRelayBridgeEnabled = %b", ConstantUtils.isRelayBridge)
        binding.btTracingInfo.alpha = 0.5f
        if (NewSpUtils.getBoolean("isOpenTrack", false)) {
            binding.btTracingInfo.visibility = View.VISIBLE
        } else {
            binding.btTracingInfo.visibility = View.GONE
        }
        binding.btTracingInfo.setOnClickListener(ClickDispatcher(this, 24))
        if (PhoneDataManager.isPad(this)) {
            ConstantUtils.isPad = true
        }
        // Roles 1 and 3 without the is_open_teacher switch get a one-button dialog outside
        // PREPARE; its confirm leaves with a leave request and finishes.
        if (!NewSpUtils.getBoolean("is_open_teacher", false) && (1 == ClassConfigManager.roleType
                    || 3 == ClassConfigManager.roleType)
            && classRoomType != ConstantUtils.ClassRoomType.PREPARE
        ) {
            DialogUtils.showOneButtonDialog(
                this, getString(R.string.sure), "", getString(R.string.vclass_does_not_support),
                5, object : DialogUtils.IDialogBtnListener {
                    override fun onSure() {
                        leaveCourse(true, false, true, 1)
                    }

                    override fun onCancel() {}
                })
        }

        enterTimeMillis = System.currentTimeMillis()
        ReportHandler.instance.binder(enterTimeMillis, lessonId)
        // objectInitManager is created before DataToViewManager because binder receives it.
        if (objectInitManager == null) objectInitManager = ObjectInitManager()
        objectInitManager?.initObject(this)
        objectInitManager?.initView(
            binding.videoShowLayout, binding.stlLayout, binding.forScreenSwitch,
            binding.funLayout, binding.videoToolsLayout, binding.videoToolsList,
            binding.slSeatLayout
        )
        objectInitManager?.checkSingleModeManager(binding.smlLayout, binding.ivZoomBlackboard)
        objectInitManager?.setOnNeedActivityCallback(ClassActivityCallback(this))
        val newTitleManager = TitleManager(this, binding.titleLayout, binding.nonePanelLaserContainer)
        newTitleManager.titleLayoutCallback = SyncTitleCallback()
        newTitleManager.setOnSettingCallback(VideoAroundClassSettingCallback(this))
        titleManager = newTitleManager
        val layer = LayerManger()
        layerManager = layer
        layer.createLayerContainer(this)
        reminderManager = ReminderManager(this).setParent(binding.flReminder)
        reminderManager?.setSysLoadCallback(VideoAroundClassSysLoadCallback(this))
        SysClassDataManager.instance.setOnSysLoadCallback(VideoAroundClassSysLoadListener(this))
        if (retryManager == null) retryManager = RetryManager()
        ReportHandler.instance.reportClassConfigure()
        onChatManager()
        SuspensionAdapter.instance().setInClassForSuspension(true)
        SessionManager.instance().enableVideoTransform(true)
        val uid = NeuApiUtils.instance.mySelfUId
        // A uid of 0 or less fails the join with 666665, and initView goes on building the screen
        // afterwards.
        if (uid <= 0) {
            LogPathUtils.setLogIsJoinClass_w(logTag, "addClassFail uid<0")
            addClassFail(666665)
        }
        if (!ConstantUtils.isStudent(ClassConfigManager.roleType)) {
            if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                ClassConfigManager.isUserTools = true
            }
        }
        // The fragment uses platformCount, which getIntentThing fixed at 9.
        val classFragment = VideoClassFragment(
            ClassConfigManager.roleType, ClassConfigManager.platformCount,
            binding.videoToolsLayout, binding.inputmethodView, binding.llAroundVideoContainer
        )
        videoClassFragment = classFragment
        classFragment.setWhiteBoardCallback(this)
        groupDiscussionManager = GroupDiscussionManager(this)
        groupDiscussionManager.setOnGroupDiscussionStateCallback(GroupDiscussionStateCallback(this))
        // DataToViewManager is bound first; the layouts, toolbar, callbacks and window views are
        // then attached to it, and its user data is shared with the title, session state, control
        // windows and object managers.
        val newDataToViewManager = DataToViewManager()
        dataToViewManager = newDataToViewManager
        newDataToViewManager.binder(
            this, classRoomId, objectInitManager, groupDiscussionManager,
            this,
            AudioSignalCallback(this)
        )
        dataToViewManager?.addShowLayout(binding.videoShowLayout)
        dataToViewManager?.setCupContainer(layerManager?.createRewardContainer(this))
        dataToViewManager?.setBottomTools(binding.vclassBottomTools)
        dataToViewManager?.setOnMemberUpdataCallback(this)
        dataToViewManager?.setSignalAppResultCallback(this)
        videoClassFragment?.setDataToViewManager(dataToViewManager)
        dataToViewManager?.mClassWindowDataChangeManager
            ?.setMiniWindowLayout(binding.flMiniWindowContanier)
        dataToViewManager?.mClassWindowDataChangeManager
            ?.setNonePanelLaser(binding.nonePanelLaserIv)
        dataToViewManager?.mClassWindowDataChangeManager
            ?.setVideoShowLayout(binding.videoShowLayout)
        dataToViewManager?.setOnHandsUpListCallback(this)
        dataToViewManager?.setOnInviteStepCallback(this)
        binding.videoShowLayout.setClassDataManager(ClassConfigManager.roleType)
        binding.stlLayout.setBindGroupListeners()
        binding.smlLayout.setBindGroupListeners()
        dataToViewManager?.mClassUserDataChangeManager
            ?.setOnSoundPlayCallback(SoundPlayCallback(this))
        dataToViewManager?.mClassDataManager?.mDataTransformUserData
            ?.updataAllMute(allMute)
        // Cached for deviceDetails, updateDeviceType and the device result callbacks.
        dataTransformDeviceData = dataToViewManager?.dataTransformDeviceData
        dataToViewManager?.dataTransformUserData?.mTeacherUId = currentSessionId
        dataToViewManager?.mClassUserDataChangeManager
            ?.setOnUserDataResultCallback(CommonDataResultCallback(this))
        SessionManager.instance().setAudioStateCallback(CommonDataAudioCallback(this))
        ClassManager.instance.registerSessionState(
            binding.videoShowLayout, dataToViewManager?.dataTransformUserData
        )
        ClassDataManager.instance.mDataCreateManager?.getMessageNotificationManager()
            ?.setMessageDealCallback(CommonDataMessageCallback(this))
        ControlWindowManager.instance.setDataToViewManager(dataToViewManager)
        val userData = dataToViewManager?.dataTransformUserData
        if (userData != null) {
            titleManager?.setDataTransformUserData(userData)
        }
        val sessionManager = dataToViewManager?.classSessionManager
        if (sessionManager != null) {
            titleManager?.setClassSessionManager(sessionManager)
        }
        GroupReceiveMessage.addListeners(CommonDataGroupReceiver(this))
        objectInitManager?.setDataTransformUserData(dataToViewManager?.dataTransformUserData)
        schoolStatusHttpManager = SchoolStatusHttpManager()
        schoolStatusHttpManager?.registListener(this, this)
        videoClassFragment?.setWatermarkTransparency(screenRatio)
        dataToViewManager?.mClassWindowDataChangeManager?.setWatermarkAlpha(screenRatio)
        ClassManager.instance.setOnMemberUpdataCallback(this)
        ClassManager.instance.setOnSignalAppResultCallback(this)

        // Without a session id nothing is joined. The microphone is muted before the join. Under
        // the retry limit the session manager's timer is opened; at the limit retry is turned off
        // and the kill-app dialog shows.
        if (ClassConfigManager.sessionId != 0L) {
            LogUtils.i(logTag, "KPI_PERF  instance.joinMultiparty() start isMute = true")
            LogPathUtils.setLogIsJoinClass_I(logTag, "initView joinMultiparty() start")
            NeuApi.session().setMute(true)
            ClassManager.instance.joinMultiparty(ClassConfigManager.sessionId)
            LogPathUtils.setLogIsJoinClass_I(logTag, "initView joinMultiparty() end")
            if (ConstantUtils.retryNum < ConstantUtils.RETRY_MAX_NUM) {
                dataToViewManager?.classSessionManager?.openRxTime(
                    ClassConfigManager.sessionId,
                    NeuApiUtils.instance.mySelfUId
                )
            } else {
                dataToViewManager?.classSessionManager?.mIsReTry = false
                LogPathUtils.setLogIsJoinClass_I(
                    logTag,
                    "超过重试次数，即将杀掉进程 %d=",
                    ConstantUtils.retryNum
                )
                // The dialog manager created here has no result callback, and the later check in
                // initView creates one with a callback only when dialogManager is still null.
                if (dialogManager == null) dialogManager = DialogManager()
                dialogManager?.showKillAppDialog(this)
            }
        }
        val fragment = videoClassFragment
        if (fragment != null) {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // add on first use, replace when the fragment is already attached.
            if (!fragment.isAdded) {
                transaction.add(R.id.fragmentClassContainer, fragment)
            } else {
                transaction.replace(R.id.fragmentClassContainer, fragment)
            }
            transaction.commit()
            currentFragment = fragment
        }
        SysClassDataManager.instance.starTheTime()
        CalculateCourseUtils.instance.setOnScreenSizeChangeCallback { sizeChanged: Boolean, rowChanged: Boolean -> }
        binding.llAroundVideoContainer.post(VideoAroundClassRunnable(this, 5))
        // Each bus subscription is handed to addDisposable.
        val disposable1 = RxBus.toObservable(UploadImageRequestEvent::class.java)
            .subscribe(UploadImageEventHandler(this))
        addDisposable(disposable1)
        val disposable2 = RxBus.toObservable(UserDataEvent::class.java)
            .subscribe(UserDataEventHandler(this))
        addDisposable(disposable2)
        val disposable3 = RxBus.toObservable(SeatEvent::class.java).subscribe(SeatEventHandler(this))
        addDisposable(disposable3)
        val disposable4 = RxBus.toObservable(ReportSpeakingTImeEvent::class.java)
            .subscribe(SpeakingTimeEventHandler(this))
        addDisposable(disposable4)
        // Duration in seconds: an end time 2 700 000 ms after the start gives 2700. The begin text
        // must not be null.
        val mClassBeginTime = TimeUtils.timeYMDChinese(ClassConfigManager.startTime)
        val classDuration = (ClassConfigManager.lessonEndTime - ClassConfigManager.startTime) / 1000
        InitTitleHandler.instance.initView(
            classTitle ?: "",
            mClassBeginTime!!, classDuration, ClassConfigManager.readyTime, ClassConfigManager.extraTime,
            classRoomType == ConstantUtils.ClassRoomType.THIRD
        )
        titleManager?.initTime(
            classRoomId, mClassBeginTime, classDuration, ClassConfigManager.readyTime, ClassConfigManager.extraTime
        )
        InitTitleHandler.instance.isClassAutoRotationOnClick(false)
        objectInitManager?.isClassAutoRotationOnClick(
            false, dataToViewManager?.dataTransformUserData?.isRotating ?: false
        )
        InitTitleHandler.instance.setClassDataManager(dataToViewManager?.mClassDataManager)
        InitTitleHandler.instance.showSetMore(ClassConfigManager.roleType, networkUnstable)
        if (NewSpUtils.getBoolean("is_class_info")) {
            binding.btShowClassInfo.visibility = View.VISIBLE
        } else {
            binding.btShowClassInfo.visibility = View.GONE
        }
        // Title bar actions go to the title listener.
        InitTitleHandler.instance.mInitTitleListener = InitTitleBarListener(this)
        HandupMenu.Builder(this).dimBackground(true).needAnimationStyle(true).build()
        bindService(Intent(this, SuspensionService::class.java), suspensionServiceConnection, Context.BIND_AUTO_CREATE)
        isInGroup = true
        if (dialogManager == null) {
            dialogManager = DialogManager().setOnDialogResultCallback(VideoAroundClassCallback(this, 0))
        }
        // Teachers in reservation and third-party classes skip the school status request.
        if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            when (classRoomType) {
                ConstantUtils.ClassRoomType.RESERVATION, ConstantUtils.ClassRoomType.THIRD -> {}
                else -> schoolStatusHttpManager?.getSchoolStatusWhenBegin(ClassConfigManager.lessonId)
            }
        }
        // Created once and placed at 200, 160.
        if (resetToOriginDialog == null) {
            val resetToOriginDlg = DialogsManager.instance.getResetToOriginDlg(this, ResetToOriginCallback(this))
            resetToOriginDialog = resetToOriginDlg
            resetToOriginDlg?.updataXY(200.0f, 160.0f)
        }
        // From here on handsUpListDialog and exchangeStudentDialog exist; callbacks arriving
        // earlier would find them unset.
        handsUpListDialog = HandsUpListDialog(this)
        handsUpListDialog.setHandsUpListCallback(HandsUpCallback(this))
        exchangeStudentDialog = ExchangeStudentDialog(this)
        exchangeStudentDialog.setExchangeStudentCallback(ExchangeStudentCallback(this))
        binding.slSeatLayout.addView(
            binding.videoShowLayout, binding.llSettingContent, binding.forScreenSwitch,
            binding.rlSeatLayoutContainer
        )
        objectInitManager?.updateSeatTopUi()
        binding.slSeatLayout.setOnDrawerListener(SeatDrawerListener(this))
        binding.videoShowLayout.setSeatLayout(binding.svlIconLayout)
        binding.videoShowLayout.addHierarchyBoundaryView(binding.sblSeatLayout)
        binding.videoShowLayout.setOnCameraPreviewCallback(SeatCameraPreviewCallback(this))
        binding.videoShowLayout.setOnDataRefreshCallback(VideoAroundClassCallback(this, 0))
        binding.videoShowLayout.setOnVideoResultCallback(SeatVideoResultCallback(this))
        binding.videoShowLayout.setOnBlackboardCallback(VideoAroundClassCallback(this, 0))
        // A seat's decoder failure is reported once per uid through mDecoderList. EGL and encoder
        // init failures run their tasks on the UI thread; other errors are only logged.
        NeuApiUtils.instance.setVideoCallback(object : VideoCallback {
            override fun onAllDecoderError(uid: Long) {
                // 以类名作为日志标签，并缓存
                val tag: String
                if ((this as Any) is String) {
                    tag = (this as Any) as String
                } else {
                    val name = javaClass.name
                    if (getConcurrentHashMap().size > 20000) {
                        getConcurrentHashMap().clear()
                    }
                    var clazzName = getConcurrentHashMap()[name]
                    if (clazzName == null) {
                        val dotIndex = name.lastIndexOf(".")
                        val dollarIndex = name.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
                        clazzName = if (dotIndex <= 0 && dollarIndex <= 0) {
                            name
                        } else {
                            name.substring(if (dotIndex < 0) 0 else dotIndex + 1, if (dollarIndex < 0) name.length else dollarIndex)
                        }
                        TagCache.putTag(name, "clazzName", clazzName, "tag", name, clazzName)
                    }
                    tag = clazzName!!
                }
                LogPathUtils.setLogIsCamera_W(tag, "onAllDecoderError uid:%d", uid)
                // 上报打点
                if (!ClassConfigManager.mDecoderList.contains(uid)) {
                    ReportHandler.instance.reportGeneralEvent(10043)
                    ClassConfigManager.mDecoderList.add(uid)
                }
            }

            override fun onVideoError(error: VideoError) {
                val tag: String
                if ((this as Any) is String) {
                    tag = (this as Any) as String
                } else {
                    val name = javaClass.name
                    if (getConcurrentHashMap().size > 20000) {
                        getConcurrentHashMap().clear()
                    }
                    var clazzName = getConcurrentHashMap()[name]
                    if (clazzName == null) {
                        val dotIndex = name.lastIndexOf(".")
                        val dollarIndex = name.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
                        clazzName = if (dotIndex <= 0 && dollarIndex <= 0) {
                            name
                        } else {
                            name.substring(if (dotIndex < 0) 0 else dotIndex + 1, if (dollarIndex < 0) name.length else dollarIndex)
                        }
                        TagCache.putTag(name, "clazzName", clazzName, "tag", name, clazzName)
                    }
                    tag = clazzName!!
                }
                LogPathUtils.setLogIsCamera_W(tag, "onVideoError error:%s", error.toString())
                when (error) {
                    VideoError.EGL_INIT_FAIL -> ThreadUtil.runOnUIThread(VideoAroundClassRunnable(this@VideoAroundClassActivity, 7))

                    VideoError.ENCODE_CODEC_INIT_FAIL -> ThreadUtil.runOnUIThread(VideoAroundClassRunnable(this@VideoAroundClassActivity, 6))

                    else -> {}
                }
            }
        })
        // The message list uses a vertical layout. Its y follows its height: growing from 100 to
        // 160 px lowers y by 60, so the top moves up and the bottom stays put.
        msgRecyclerView = findViewById(R.id.msg_recycleview)
        msgAdapter = MsgAdapter(this)
        msgLayoutManager = LinearLayoutManager(this)
        msgLayoutManager.orientation = LinearLayoutManager.VERTICAL
        msgAdapter.setItemClickListener(VideoAroundClassCallback(this, 0))
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        msgRecyclerView.layoutManager = msgLayoutManager
        msgRecyclerView.adapter = msgAdapter
        // refreshClassInfo places the list from its height: a row that comes or goes keeps its bottom there.
        msgRecyclerView.addOnLayoutChangeListener { v, _, top, _, bottom, _, oldTop, _, oldBottom ->
            v.y -= (bottom - top) - (oldBottom - oldTop)
        }
        binding.imLayout.setOnRefreshCallback(VideoAroundClassCallback(this, 0))
        cameraOperateManager = CameraOperateManager()
        cameraOperateManager?.setCameraOperateCallback(this, this)
        cloudStorageWindow = CloudStorageWindow(
            this,
            "CloudStorageWindow",
            lessonId ?: "",
            this
        )
        // Review entries that arrived before the screen was built are loaded into the waiting set.
        ClassManager.instance.initChecklistMembers?.let { onSetInviteReviewList(it) }

        if (!PhoneDataManager.isPad(this) && !ClassConfigManager.loudSpeaker) {
            //扬声器模式提示
            ObservableReminder.getInstance().sendBaseReminder(9, true)
        }

        // On each group state change the hands-up list and messages refresh, the operation dialog
        // adapts, and the blackboard function bar is recounted.
        ClassDataManager.instance.mDataTransformGroupData?.initGroupData()

        ClassDataManager.instance.mDataCreateManager?.dataTransformGroupData
            ?.addListeners(object : OnGroupStateChangeListener {
                override fun onGroupStateChange(oldGroupState: Int, newGroupState: Int) {
                    if (handsUpListDialog.isShowing) {
                        handsUpListDialog.notifyAllView()
                    }
                    msgAdapter.updateAllHandUpMessage()
                    OperationManager.getInstance().forGrouping()
                    binding.funLayout.refreshBlackboardFun(
                        binding.videoShowLayout.mBlackboardList.size
                    )
                }
            })
        // 通话监听
        lifecycle.addObserver(PhoneStateObserver(applicationContext))
        // Mark events on the shared browser go to the fragment; opening a mark screen is not acted
        // on.
        ClassDataManager.instance.mDataCreateManager?.dataTransformBrowserData
            ?.addListeners(object : OnShareBrowserChangeListener {
                override fun onOpenMarkScreen() {
                }

                override fun onCloseMarkScreen() {
                    val tag: String
                    if ((this as Any) is String) {
                        tag = (this as Any) as String
                    } else {
                        val name = javaClass.name
                        if (getConcurrentHashMap().size > 20000) {
                            getConcurrentHashMap().clear()
                        }
                        var clazzName = getConcurrentHashMap()[name]
                        if (clazzName == null) {
                            val dotIndex = name.lastIndexOf(".")
                            val dollarIndex = name.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
                            clazzName = if (dotIndex <= 0 && dollarIndex <= 0) {
                                name
                            } else {
                                name.substring(if (dotIndex < 0) 0 else dotIndex + 1, if (dollarIndex < 0) name.length else dollarIndex)
                            }
                            TagCache.putTag(name, "clazzName", clazzName, "tag", name, clazzName)
                        }
                        tag = clazzName!!
                    }
                    LogPathUtils.setLogIsShareBrowser_I(tag, "onCloseMarkScreen")
                    if (videoClassFragment == null) return
                    videoClassFragment?.closeMarkBrowser(ShareBrowserManager.instance.getBrowserRootView(), true)
                }

                override fun onHideMark() {
                    videoClassFragment?.hideMarkBrowser()
                }

                override fun onUpdateMarkSize(mBWid: Long, screenData: ScreenData, videoScreenData: ScreenData) {
                    val tag: String
                    if ((this as Any) is String) {
                        tag = (this as Any) as String
                    } else {
                        val name = javaClass.name
                        if (getConcurrentHashMap().size > 20000) {
                            getConcurrentHashMap().clear()
                        }
                        var clazzName = getConcurrentHashMap()[name]
                        if (clazzName == null) {
                            val dotIndex = name.lastIndexOf(".")
                            val dollarIndex = name.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
                            clazzName = if (dotIndex <= 0 && dollarIndex <= 0) {
                                name
                            } else {
                                name.substring(if (dotIndex < 0) 0 else dotIndex + 1, if (dollarIndex < 0) name.length else dollarIndex)
                            }
                            TagCache.putTag(name, "clazzName", clazzName, "tag", name, clazzName)
                        }
                        tag = clazzName!!
                    }
                    LogPathUtils.setLogIsShareBrowser_I(tag, "onUpdateMarkSize screenData=%s,mBWid=%d", screenData, mBWid)
                    videoClassFragment?.markBrowser(
                        ShareBrowserManager.instance.getBrowserRootView(),
                        screenData, videoScreenData, mBWid
                    )
                }

                override fun onClearMark() {
                    if (videoClassFragment == null) return
                    videoClassFragment?.closeMarkBrowser(null, false)
                }
            })
        // The volume stream keeps only the last value of every three seconds: values 10, 40 and 25
        // inside one window report 25.
        disposable = Observable.create(VideoAroundClassCallback(this, 0))
            .throttleLast(3L, TimeUnit.SECONDS).subscribe { AudioVolumeReporter.accept(it as Int) }
        val disposable5 = RxBus.toObservable(SharedFileEvent::class.java)
            .subscribe(SharedFileEventHandler(this))
        addDisposable(disposable5)
    }
    var isModeEnabled: Boolean = false
    var isFeatureEnabled: Boolean = false
    var needSendForegroundSignal: Boolean = false

    /**
     * Asks for the in-class school status only when the invite is set to show.
     */
    fun inviteInfoShow() {
        if (ClassConfigManager.showInvite) {
            schoolStatusHttpManager?.getSchoolStatusInClass(this, ClassConfigManager.lessonId)
        }
    }

    fun isStudentCheckListEnable(): Boolean {
        return ClassConfigManager.audit
    }

    /**
     * Leaves the class. With auto save on, a TEACHER with white-board items and no retried join
     * first saves and returns; saveWhiteBoardCB then calls back with isNet true, closeClass and
     * isFinish true, replacing the original arguments, and any caller, addClassFail too, can take
     * that path. Then timers stop, speaking time may be reported, and chat, session and data
     * managers are released before the server hears of it: isCloseClass ends the class, otherwise
     * isNet sends the leave, and with no session nothing is sent.
     */
    override fun leaveCourse(isNet: Boolean, isCloseClass: Boolean, isFinish: Boolean, leaveReason: Int) {
        LogUtils.i(logTag, "KPI_PERF leaveCourse() isNet = " + isNet + ", isCloseClass = " + isCloseClass + ", isFinish = " + isFinish)

        if (NewSpUtils.getBoolean("is_auto_save_wb") && !isFullScreen) {
            if (ConstantUtils.isTEACHER(ClassConfigManager.roleType)) {
                if (videoClassFragment != null && videoClassFragment!!.getWhiteBoardItemCount() > 0) {
                    if (!OutIml.sInstance.isRetryJoin) {
                        isFullScreen = true
                        ClassConfigManager.mIsFirstOrLastAutoSaveWBFailed = true
                        ToastUtils.show(getString(R.string.vclass_save_white_board_saving))
                        videoClassFragment?.saveWhiteBoard(false, false)
                        return
                    }
                }
            }
        }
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
        videoClassFragment?.handlerMediaSyncData("pause", -1, -1L)
        if (ClassConfigManager.isReportSpeakingTime) {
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
        isFullScreen = false
        closeClass = false
        if (ClassConfigManager.sessionId != 0L) {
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

    /**
     * 20481 binds the cloud recording result, and 20482 the local capture into a timestamped mp4
     * in the app's pictures folder; 10001 and 10002 go to the answer layout. Every result also
     * reaches the current fragment and the upload helper.
     */
    @RequiresApi(api = VERSION_CODES.O)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.i(logTag, "===onActivityResult===requestCode===:" + requestCode + " ====resultCode:" + resultCode)
        if (requestCode == 20481) {
            if (StringUtils.isNotNull(ClassConfigManager.liveRoomId) && (ClassConfigManager.cloudRecord != 0 || ClassConfigManager.forceRecord)) {
                LogUtils.i(logTag, "===onActivityResult===云录制")
                RecordingUtils.getInstance().bindActivityResult(this, requestCode, resultCode, data, false)
            }
            //本地录制
        } else if (requestCode == 20482) {
            if (ClassConfigManager.localRecord == 1) {
                LogUtils.i(logTag, "===onActivityResult===本地录制")
                RecordingUtils.getInstance().setPath(getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath + '/' + System.currentTimeMillis() + ".mp4")
                RecordingUtils.getInstance().setQuit(false)
                RecordingUtils.getInstance().bindActivityResult(this, requestCode, resultCode, data, true)
            }
        }
        if (requestCode == 10001 || requestCode == 10002) {
            val answerLayout = dataToViewManager?.mClassWindowDataChangeManager?.answerLayout
            answerLayout?.onActivityResult(requestCode, resultCode, data)
        }
        currentFragment?.onActivityResult(requestCode, resultCode, data)
        h5UploadFileHelper?.dealWithActivityResult(requestCode, resultCode, data)
    }

    /**
     * Sends device 0 for every seat and blackboard user, with the open flag as the opposite of
     * isAllMute; a null list sends nothing.
     */
    fun onAllMute(isAllMute: Boolean) {
        val mUids = dataToViewManager?.dataTransformUserData?.seatAndBlackboardList
        if (mUids != null) presenter.createCourseDevice(0, ClassConfigManager.sessionId, true, false, mUids, true, !isAllMute, 0, this)
        else LogUtils.i(logTag, "onAllMute mUIds is NULL")
    }

    /**
     * Stores isAllMute as the ban state and shows the title button as its opposite.
     */
    override fun onAllMuteFail(isAllMute: Boolean) {
        LogUtils.i(logTag, "refreshAllMute=")
        val data = dataToViewManager?.mClassDataManager?.mDataTransformUserData
        data?.mAllBanMute = isAllMute
        InitTitleHandler.instance.refreshAllMute(!isAllMute)
    }

    override fun onAppCreate() {
        LogPathUtils.setLogIsJoinClass_I(logTag, "onAppCreate")
    }

    /**
     * While taking a photo, only the background flag and a one-second timer are set. A locked
     * student sends an exit signal and closes the app's tasks a second later. With the floating
     * window open the state is signalled and reported, but isBackground stays false. Otherwise the
     * signal timer stops, the background state is signalled and reported, and the same one-second
     * timer starts; it clears itself when it fires.
     */
    override fun onAppToBackground() {
        if (ClassConfigManager.mIsPhoto) {
            isBackground = true
            if (backgroundTimer == null) {
                backgroundTimer = RxTimer()
                backgroundTimer!!.timer(1, TimeUnit.SECONDS, { cancelBackgroundTimer() })
            }
            LogUtils.i(logTag, "onAppToBackground  photo,跳转到拍照页面")
            return
        }
        LogUtils.debugI(logTag, "onAppToBackground  mIsLockMode:%s", ClassConfigManager.mIsLockMode)
        if (ClassConfigManager.mIsLockMode && ConstantUtils.isStudent(ClassConfigManager.roleType)) {
            SingnalSendHandler.instance.onLockSendExit(NeuApiUtils.instance.mySelfUId)
            val rxTimer = RxTimer()
            rxTimer.timer(1000, TimeUnit.MILLISECONDS) { finishAffinity() }
            return
        }
        val userData = dataToViewManager?.mClassDataManager?.mDataTransformUserData
        userData?.updateInBackground(NeuApiUtils.instance.mySelfUId)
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
        needSendForegroundSignal = false
        SingnalSendHandler.instance.sendAppStateBackground(NeuApiUtils.instance.mySelfUId)
        LogPathUtils.setLogIsJoinClass_I(logTag, "onAppToBackground enter background isFloatWindowOpen:%b", ClassConfigManager.isFloatWindowOpen)
        ReportHandler.instance.sendAppToBackground()
        if (backgroundTimer == null) {
            backgroundTimer = RxTimer()
            backgroundTimer!!.timer(1, TimeUnit.SECONDS, { cancelBackgroundTimer() })
        }
    }

    /**
     * Removes the own uid from the background list, signals and reports the foreground, stops the
     * signal and background timers and refreshes the own camera.
     */
    override fun onAppToForeground() {
        val userData = dataToViewManager?.mClassDataManager?.mDataTransformUserData
        userData?.mInBackgroundList?.remove(NeuApiUtils.instance.mySelfUId)
        isBackground = false

        SingnalSendHandler.instance.sendAppStateForeground(NeuApiUtils.instance.mySelfUId)
        LogPathUtils.setLogIsJoinClass_I(logTag, "onAppToForeground enter Foreground!!!")
        ReportHandler.instance.sendAppToForeground()
        if (signalTimer != null) {
            signalTimer!!.cancel()
        }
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
        if (mUid != null && isBrushAuthorization != null) {
            val uIds: MutableList<Long> = ArrayList<Long>()
            uIds.add(mUid)
            presenter.giveBrush(false, ClassConfigManager.sessionId, uIds, isBrushAuthorization, this)
        }
    }

    /**
     * 给黑板权限
     */
    fun onBlackboard(data: UserData) {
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

    /**
     * Codes 1006 and 1105 are first reported over HTTP. Then OutIml gets the code and leaveCourse
     * runs without finishing. A leave request goes out only for codes outside the listed ones:
     * 1105 sends none, while 500 would send one.
     */
    override fun onCallEnd(sessionId: Long, uid: Long, reasonCode: Int, reasonMsg: String?) {
        LogUtils.i(logTag, "onCallEnd E sessionId = %d,uid = %d,reasonCode = %d, reasonMsg = %s", sessionId, uid, reasonCode, reasonMsg)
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
        OutIml.sInstance.setCode(this@VideoAroundClassActivity, reasonCode, reasonMsg ?: "")
        leaveCourse(reasonCode != 1105 && reasonCode != 1006 && reasonCode != 927 &&
                reasonCode != 666671 && reasonCode != 666661 &&
                reasonCode != 666670 && reasonCode != 666669 && reasonCode != 666671, false, false, 1)
    }

    /**
     * The watchdog reports through MonitorValueCallback from here until onDestroy clears it.
     */
    override fun onCallEstablished() {
        Watchdog.setMonitorCallback(MonitorValueCallback(this))
    }

    override fun onCallEvent(reason: Int, state: Long) {
        JoinRetryHelper.onCallEvent(this, reason, state)
    }
    /**
     * 3 while resumed and 4 after onPause; onCameraOpenFail retries only at 3.
     */
    var cameraState = 0
    var isCloudWindowShowing: Boolean = false
    var isCharging = false //是否充电
    var currentElectricity = 0f
    /**
     * Forced recording starts at once unless already running. Without recording permission a
     * dialog links to the website. A TEACHER with a live room, a recording type and the
     * is_open_record switch starts recording, or is asked to confirm when recordStatus is 1. With
     * both recording types set but the rest missing it only logs, and any other case shows the
     * contact text.
     */
    fun onClickForRecording(view: View?) {
        LogUtils.i(TAG, "KPI_PERF onClickForRecording E")
        if (ClassConfigManager.forceRecord) {
            if (ClassConfigManager.recordStatus != 0) {
                ToastUtils.show(getString(R.string.vclass_cloud_record_tip))
                return
            }
            startCloudRecord()
            return
        }
        if (!ConfigUtils.isPermissionRecordAvailable) {
            val contactText: ArrayList<String> = ArrayList()
            contactText.add(ConstantUtils.website)
            val underline: ArrayList<Boolean> = ArrayList()
            underline.add(false)
            val spannableString =
                StringUtils.getClickableSpan( getString(R.string.base_more_message,  ConstantUtils.website), contactText, null, underline, SpanClickListener())
            DialogUtils.showCenterBtn(this, getString(R.string.mine_tip_interests), spannableString, "", true, null)
        } else {
            if (StringUtils.isNotNull(ClassConfigManager.liveRoomId) && (ClassConfigManager.localRecord != 0
                        || ClassConfigManager.cloudRecord != 0) && ConstantUtils.isTEACHER(
                    ClassConfigManager.roleType
                ) && NewSpUtils.getBoolean("is_open_record")
            ) {
                if (ClassConfigManager.recordStatus != 1) startCloudRecord() else {
                    DialogUtils.showTwoButtonDialog(
                        this, getString(R.string.cancel), getString(R.string.record_close), "",
                        getString(R.string.record_tip_isclose), object : DialogUtils.IDialogBtnListener {
                            override fun onSure() {
                                startCloudRecord()
                            }

                            override fun onCancel() {}
                        })
                }
            } else if (ClassConfigManager.cloudRecord != 0
                && ClassConfigManager.localRecord != 0
            ) {
                LogUtils.i(
                    TAG, "KPI_PERF onClickForRecording id:" + ClassConfigManager.liveRoomId
                            + " open:" + NewSpUtils.getBoolean("is_open_record")
                )
            } else {
                DialogUtils.showCenterBtn(
                    this,
                    "",
                    getString(R.string.no_use_contact),
                    "",
                    true,
                    null
                )
            }
            LogUtils.i(TAG, "KPI_PERF onClickForRecording X")
        }
    }

    /**
     * The recording switch signal: a ban stops this device's push stream, and the title shows the
     * record state as on unless recording is banned.
     */
    fun onRecordingResult(type: Int, data: SignalRecordingData) {
        LogUtils.i(logTag, "onRecordingResult type=%d trigger=%d banned=%b", type, data.trigger, data.isBanned)
        if (data.isBanned && RecordingUtils.getInstance().isRecord) {
            RecordingUtils.getInstance().stopPushStream()
        }
        titleManager?.showRecordState(System.currentTimeMillis(), !data.isBanned)
    }

    /**
     * Checks media permission through the fragment with mode 1, then reports the screenshot.
     */
    fun onClickForScreenShot(view: View?) {
        LogUtils.i(TAG, "KPI_PERF onClickForScreenShot E")
        videoClassFragment?.checkMediaLibraryPermission(1, true)
        ReportHandler.getInstance().sendScreenshotsEvent()
    }

    override fun onCloudDismissWindow() {
        isCloudWindowShowing = false
    }

    /**
     * Status 3 means the stream is being pushed and 0 that pushing stopped; the title shows the
     * record state for both and the server is told (classroom/record). Failures arrive through
     * onPushFail and the other callbacks.
     */
    override fun onPushStreamListener(status: Int, reason: Int, msg: String?) {
        LogUtils.i(logTag, "onPushStreamListener status=%d reason=%d msg=%s", status, reason, msg)
        when (status) {
            3 -> ThreadUtil.runOnUIThread { titleManager?.showRecordState(System.currentTimeMillis(), true); presenter.record(ClassConfigManager.sessionId, 1) }
            0 -> ThreadUtil.runOnUIThread { titleManager?.showRecordState(System.currentTimeMillis(), false); presenter.record(ClassConfigManager.sessionId, 0) }
        }
    }

    override fun onConnectionRTMPFail() {
        ClassConfigManager.recordStatus = ClassConfigManager.recordStatus
    }

    /**
     * Creates a new chat manager on the IM layout and toolbar. Files open as images, images can be
     * sent to the blackboard, and a notice update stores the group id both globally and in
     * chatGroupId, which initImView sends later. PREPARE rooms do not send the notice to the
     * server.
     */
    fun onChatManager() {
        chatInteractionManager = ChatInteractionManager()
        chatInteractionManager!!.setInputView(binding.imLayout, binding.vclassBottomTools, this)
        chatInteractionManager?.run {
            setOnChatUpdateUiCallback(object : OnChatUpdataUiCallback {
                override fun openFile(entry: FileEntry?) {
                    showImage(entry?.url ?: "")
                }

                override fun sendBlackboard(mFileEntry: ImageToBlackboardEntry?) {
                    videoClassFragment?.sendBlackboard(mFileEntry)
                }

                override fun updataNotice(text: String, groupId: String) {
                    ClassConfigManager.chatGroupId = groupId
                    chatGroupId = groupId
                    if (classRoomType == ConstantUtils.ClassRoomType.PREPARE) return
                    presenter.editNotice(groupId, text, this@VideoAroundClassActivity)
                }
            })
        }
    }

    /**
     * 网络状态变化
     *
     * @param openData     打开数据流量
     * @param openWifi     打开wifi
     * @param networkType  切换后的网络状态
     * @param lastWorkType 上次网络状态
     */
    override fun onCheckoutNet(
        openData: Boolean,
        openWifi: Boolean,
        networkType: NetworkUtils.NetworkType,
        lastWorkType: NetworkUtils.NetworkType
    ) {
        ReportHandler.getInstance().reportCheckoutNet(openData, openWifi, networkType, lastWorkType)
    }

    override fun onChangeGroupNameSucceed(groupId: Long, groupName: String) {
        dataToViewManager?.dataTransformGroupData?.onChangeGroupName(groupId, groupName)
    }


    /**
     * 组员换组  uid 用户uid
     */
    override fun onChangeUserGroupSucceed(originGroupId: Long, toGroupId: Long, uid: Long, groupAdJust: GroupAdJust) {
        // The group messages learn of the move before the group data applies it.
        GroupReceiveMessage.teacherOrAssistantChangeGroup(originGroupId, toGroupId)
        dataToViewManager?.dataTransformGroupData?.changeUserGroup(
            false,
            originGroupId,
            toGroupId,
            uid,
            groupAdJust
        )
    }

    /**
     * 换组请求失败
     */
    override fun onChangeUserGroupError() {
        ToastUtils.show(getString(R.string.group_adjust_fail))
    }

    /**
     * 组长换组
     */
    override fun onChangeGroupLeaderSucceed(groupAdJust: GroupAdJust) {
        dataToViewManager?.dataTransformGroupData?.onChangeGroupLeader(groupAdJust)
    }

    /**
     * 换组组长失败时
     */
    override fun onChangeGroupLeaderError() {
        ToastUtils.show(getString(R.string.group_set_leader_fail))
    }

    /**
     * 修改教室页面
     */
    override fun onChangeClassRoomPageSucceed(isPage: Boolean?) {
        dataToViewManager?.dataTransformGroupData?.setChangeClassRoomPage(isPage)
    }

    /**
     * Refreshes the own camera on the UI thread, which also cancels a pending retry.
     */
    override fun onCameraResume() {
        ThreadUtil.runOnUIThread(Runnable {
            refreshCamera()
        })
    }

    /**
     * Only the two in-use errors are handled: the global in-use flag is set, the own seat shows a
     * cover, the cover is signalled and reminder 11 is sent. All errors are reported first.
     */
    override fun onCameraError(camera: CameraDevice, error: Int) {
        LogUtils.e(TAG, "Error: onCameraError E error = $error")
        ReportHandler.getInstance().reportOpenCameraErrorInClass(camera.id, error)
        when (error) {
            CameraDevice.StateCallback.ERROR_CAMERA_IN_USE,  //相机被占用
            CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE -> {       //打开的相机数量已达上限
                ClassConfigManager.isCameraInUse = true
                val userData = ClassDataManager.getInstance().dataTransformUserData?.myUserData
                userData?.let {
                    binding.videoShowLayout.refreshCameraCoverState(it, true)
                    SingnalSendHandler.getInstance().sendCameraCover(true)
                }
                ObservableReminder.getInstance().sendBaseReminder(11, true)
            }
        }
    }

    /**
     * Only one retry is pending at a time, and a failure after onPause, when the state is 4,
     * schedules none.
     */
    override fun onCameraOpenFail() {
        //摄像头状态为3且未安排重试时，500毫秒后再次处理
        if (cameraState == 3 && cameraOpenTimer == null) {
            cameraOpenTimer = RxTimer()
            cameraOpenTimer?.timer(500, TimeUnit.MILLISECONDS) { refreshCamera() }
        }
    }

    /**
     * Keeps the last level so updateMembers can replay it, and shows it with the charging state.
     */
    override fun onCurrentElectricity(mCurrentElectricity: Float) {
        super.onCurrentElectricity(mCurrentElectricity)
        currentElectricity = mCurrentElectricity
        titleManager?.setPowerProgress(isCharging, mCurrentElectricity.toInt())
    }

    /**
     * Tears down in two stages around super.onDestroy: listeners, timers and the player before it;
     * the push stream, managers, service binding and views after it. ClassConfigManager.clearAll
     * runs before dataToViewManager.unBinder. A third-party classroom that is not rejoining logs
     * out of the SDK and, with auto upload on, uploads the logs. The remaining timers and the
     * volume subscription are released last.
     */
    override fun onDestroy() {
        ClassDataManager.getInstance().mDataCreateManager?.dataTransformBrowserData?.unBindAllListener()
        cancelBackgroundTimer()
        objectInitManager?.unRegisterSharePresenterManager()
        LogPathUtils.setLogIsJoinClass_I(TAG, "onDestroy isRecord=${RecordingUtils.getInstance().isRecord}")
        NotificationUtil.cancelNotification(this)
        refreshTimer?.cancel()
        refreshTimer = null
        AudioPlayUtils.releaseExoPlayer()
        dismissLoading()
        DeviceOrientationManager.instance ().unRegisterOrientationListener(this)
        super.onDestroy()
        if (RecordingUtils.getInstance().isRecord) {
            RecordingUtils.getInstance().stopPushStream()
            RecordingUtils.getInstance().unListener()
        }
        SysClassDataManager.getInstance().setOnSysLoadCallback(null)
        NeuApiUtils.getInstance().setVideoCallback(null)
        layerManager?.unBindView()
        ReportHandler.getInstance().unBinder()
        val parent: ViewParent? = binding.funLayout.parent
        val funLayout: View = binding.funLayout
        if (parent != null) {
            (parent as ViewGroup).removeView(funLayout)
        }
        handupView = null
        ShareBrowserManager.getInstance().onDestroy()
        retryManager?.unBinder()
        layerManager?.unBindView()
        SysClassDataManager.getInstance().unBinder()
        reminderManager?.unBinder()
        signalTimer?.cancel()
        LogUtils.i(TAG, "setNeedSendForegroundSignal")
        needSendForegroundSignal = true
        videoClassFragment?.onDestroy()
        RecordingUtils.getInstance().release()
        SuspensionAdapter.instance().setInClassForSuspension(false) //退出教室
        dialogManager?.unBinder()
        binding.slSeatLayout.unBinder()
        ThreadUtil.removeAll()
        if (isInGroup) {
            unbindService(suspensionServiceConnection)
            isInGroup = false
            suspensionServiceConnection.unConnectionListener()
            suspensionService = null
        }
        h5UploadFileHelper?.unBinder()
        h5UploadFileHelper = null
        CalculateCourseUtils.getInstance().unBinder()
        binding.videoShowLayout.unBinder()
        cameraOperateManager?.unBinder()
        schoolStatusHttpManager?.unRegistListener()
        InitTitleHandler.getInstance().unRegister()
        SeatChangeLayoutManager.INSTANCE.unBinder()
        ControlWindowManager.getInstance().onDestroy()
        objectInitManager?.unBinder()
        ClassConfigManager.clearAll()
        dataToViewManager?.unBinder()
        OutIml.getSInstance().unBinder()
        ReportServer.unBinder()
        Watchdog.setMonitorCallback(null)

        if (JumpHelper.getInstance().isThirdClassRoom && !OutIml.getSInstance().isRetryJoin) {
            NeuApiUtils.getInstance().setSdkLogOut()
            if (LogUploader.isAutoUpLoad()) {
                PushHelper.killProcess(this)
                //第三方退出后上传日志文件
                LogUploader.uploadLog("onDestroy ", LogUploadCallback(this))
            }
        }
        binding.titleLayout.release()
        titleManager?.release()
        // initView may have returned before creating it.
        if (::groupDiscussionManager.isInitialized) groupDiscussionManager.release()
        //取消前后台监听
        AppManager.getInstance().unRegisterAppStatusListener(this)
        ToastUtils.clearToast()
        if (null != cloudStorageWindow) cloudStorageWindow!!.destroyCloudWindow()

        chatInteractionManager?.unBinder()
        binding.rlChatImageContainer.clearPhoto()
        binding.imLayout.destroy()
        Debug.stopMethodTracing()

        cameraOpenTimer?.run {
            cancel()
        }
        cameraOpenTimer = null
        disposable?.dispose()
        disposable = null
        emitter = null
        currentFragment = null
    }

    /**
     * 是否关闭Screen
     */

    /**
     * 悬浮窗
     */

    /**
     * 数据与View转换管理
     */

    /**
     * 是否在全局静音中
     */

    /**
     * 重试管理
     */

    /**
     * 按钮状态管理
     */

    override fun onDissolutionDiscussSucceed() {
        // Group state 0 marks the discussion as dissolved; the data and the dialog are then
        // cleared.
        ClassConfigManager.setGroupState(0)
        dataToViewManager?.dataTransformGroupData?.onDissolutionDiscuss()
        groupDiscussionManager.disbandGroupDiscussion()
    }

    override fun onEndDiscussSucceed() {
        // Group state 3 marks the discussion as ended; the dialog then starts its reporting view.
        ClassConfigManager.setGroupState(3)
        dataToViewManager?.dataTransformGroupData?.onEndDiscuss()
        groupDiscussionManager.startReporting(true)
    }

    override fun onStartGroupDiscussionSucceed(isPage: Boolean) {
        // The data layer moves to status 2 and sends the groups to the members; the dialog then shows the discussion.
        dataToViewManager?.dataTransformGroupData?.startGroupDiscussion(isPage)
        groupDiscussionManager.startDiscussing()
    }

    /**
     * Shows only one prompt at a time; its OK button opens the app's settings page.
     */
    override fun onGetRecordPermissions() {
        LogUtils.debugI(logTag, "onGetRecordPermissions")
        if (!commonAlertDialog.value.isShowIng()) {
            val dialog = commonAlertDialog.value
            dialog.setTargetView(Gravity.CENTER)
            dialog.build()
            dialog.setTitle(getString(R.string.operation_text_brush))
            dialog.setTvContent(getString(R.string.recording_no_permissions))
            dialog.setTvOkText(getString(R.string.operation_text_brush))
            dialog.setOnCommonClickCallback(object : CommonAlertDialog.OnCommonClickCallback {
                override fun onOk() {
                    onRecordPermissionOk()
                }

                override fun onCancel() {

                }

                override fun onDismiss() {
                }
            })
            dialog.show()
        }
    }

    /**
     * 处理白板授权后的回调
     *
     * @param isGive 授权或者取消授权
     */
    fun onGiveOrCancelAllPen(isGive: Boolean) {
        // true as the first argument marks a request for the whole pen list; nothing is sent while
        // the list is unknown.
        val allPenList = dataToViewManager?.mClassDataManager?.dataTransformUserData?.allPenList

        if (allPenList != null) {
            presenter.giveBrush(true, ClassConfigManager.sessionId, allPenList, isGive, this)
        }
    }

    override fun onHandsUpChange(data: UserData) {
        handsUpListDialog.onHandsUpChange(data)
        msgAdapter.updateHandUpMessage(data.uid)
    }

    /**
     * Runs on each tick while resumed. Each uid in the join map ages by one; at 3 it is removed
     * and, if the user is unknown or offline, fetched again, so a uid added before tick 1 reads 1,
     * then 2, and is checked on tick 3. A mic refresh is flagged once refreshMicTime has passed
     * since the last one: 60000, last at 100000 and now 170000 gives 70000 > 60000.
     */
    override fun onInterval(intent: Intent?) {
        if (ClassConfigManager.mJoinMap.size != 0) {

            for ((k, v) in ClassConfigManager.mJoinMap) {
                val value = v + 1
                if (value >= 3) {
                    val mDataTransformUserData = ClassDataManager.getInstance().mDataTransformUserData
                    val userData = mDataTransformUserData?.getUserDataById(k)
                    ClassConfigManager.mJoinMap.remove(k)
                    if (userData == null) {
                        presenter.getSingleMember(ClassConfigManager.sessionId, k, this)
                    } else if (!userData.isNet) {
                        presenter.getSingleMember(ClassConfigManager.sessionId, k, this)
                    }
                } else {
                    ClassConfigManager.mJoinMap[k] = value
                }
            }
        }
        // 麦克风检测：超过刷新间隔后标记需要刷新麦克风
        val refreshMicTime = NeuApiUtils.instance.refreshMicTime
        if (refreshMicTime > 0 && !NeuApiUtils.instance.isRefreshMic && System.currentTimeMillis() - NeuApiUtils.instance.mLastRefreshMicTime > refreshMicTime) {
            NeuApiUtils.instance.isRefreshMic = true
        }
    }

    /**
     * Replaces the waiting set with the given list and refreshes the count message.
     */
    override fun onSetInviteReviewList(list: List<StudentCheckItemData>) {
        inviteReviewList.clear()
        inviteReviewList.addAll(list)
        refreshCheckListMessage()
    }

    override fun onInviteReviewChange(item: StudentCheckItemData, isAdd: Boolean) {
        if (isAdd) {
            inviteReviewList.add(item)
        } else {
            inviteReviewList.remove(item)
        }
        refreshCheckListMessage()
    }

    override fun onInviteStepFuncStateChange(control: Int, type: Int) {
        setStudentCheckFuncState(control, type)
    }

    override fun onIsCharging(charging: Boolean) {
        super.onIsCharging(charging)
        titleManager?.setCharging(charging)
    }

    /**
     * With the general volume switch on, the volume keys change the voice-call stream and are
     * consumed. Back shows the leave dialog and still goes to super; onBackPressed is empty here,
     * so the default back handling does not finish the screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        LogUtils.i(logTag, "onKeyDown keyCode:%s", keyCode)
        if (ConstantUtils.isGeneralVolumeSwitch) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) { // 音量增加
                if (audioManager == null) {
                    audioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                }
                audioManager?.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
                return true
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (audioManager == null) {
                    audioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                }
                audioManager?.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
                return true
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Consumes the volume key releases too, matching onKeyDown.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (ConstantUtils.isGeneralVolumeSwitch) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) return true
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * The kick dialog returns the chosen minutes, which are sent as the ban length.
     */
    fun onKickClick(data: UserData?) {
        LogUtils.i(logTag, "onKickClick")
        val uid = data?.uid
        if (uid != null) {
            OperationManager.getInstance().kickedOut(this) { minutes -> presenter.giveKick(ClassConfigManager.sessionId, uid, minutes, this) }
        }
    }

    /**
     * Reverts a failed lock change: a failed lock (true) leaves lock mode off, a failed unlock
     * leaves it on.
     */
    override fun onLockScreenError(lockMode: Boolean) {
        ClassConfigManager.mIsLockMode = !lockMode
        MySelfDataManager.getInstance().updateLockMode()
    }

    override fun onLockScreenSuccess() {
        if (ClassConfigManager.mIsLockMode) {
            // 开启锁屏
            enableLockMode()
        } else {
            ClassConfigManager.mIsLockMode = false
            if (!ConstantUtils.isStudent(ClassConfigManager.roleType)) {
                ToastUtils.show(getString(R.string.classin_close_lock_mode))
            }
        }
    }

    /**
     * 0 mic, 1 camera, 2 speaker toggle, 4 leave dialog (ignored within 500 ms of the last tap), 5
     * and 6 recording; 3 does nothing.
     */
    override fun onMenuItemEvent(view: View?, postion: Int, mRightSettingMenu: RightSettingMenu?) {
        if (postion == 0) {
            onSettingMenuFirstItem()
        }
        if (postion == 1) {
            onSettingMenuSecondItem()
        }
        if (postion == 2) {
            onSettingMenuThirdItem(false)
        }
        if (postion == 4) {
            if (FastDoubleClickUtils.isFastDoubleClick(500)) return
            handleBackPressed()
        }
        if (postion == 5) {
            onSettingMenuSixthItem()
        }
        if (postion == 6) {
            onClickForRecording(view)
        }
    }

    /**
     * Sends the mic flag as the caller already toggled it; a null user sends nothing.
     */
    fun onMicrophone(data: UserData?) {
        val uid = data?.uid
        if (uid != null) {
            val corrdList: MutableList<Long> = ArrayList()
            corrdList.add(uid)
            presenter.createCourseDevice(0, ClassConfigManager.sessionId, false, false, corrdList, false, data!!.isOpenMic, 0, this)
        }
    }

    /**
     * Failures reopen the retry strategy and successes stop it, for mic and video alike.
     */
    override fun onMySelfMuteFail(control: Boolean) {
        retryManager?.mMuteRetryStrategy?.openRetry()
    }

    override fun onMySelfMuteSuccess() {
        retryManager?.mMuteRetryStrategy?.setIntercept()
    }

    override fun onMySelfVideoFail(control: Boolean) {
        retryManager?.mVideosRetryStrategy?.openRetry()
    }

    override fun onMySelfVideoSuccess() {
        retryManager?.mVideosRetryStrategy?.setIntercept()
    }

    override fun onMyselfVoice(volume: Int) {
        titleManager?.setMyselfVoice(volume)
    }

    /**
     * A join that must be retried ends this class screen with the reason code, like onNeedRetry.
     */
    override fun retryJoin(code: Int, msg: String?) {
        OutIml.getSInstance().setCode(this, code, msg ?: "")
        leaveCourse(false, false, false, 1)
    }

    /**
     * The seat mode was restored after a screen share ended, so the classroom layout is rebuilt.
     */
    override fun onRefreshClassInfo(isReconnected: Boolean) {
        refreshClassInfo(isReconnected, false)
    }

    /**
     * A teacher asked this user to reload the class session.
     */
    override fun onReceiveReloadClassSessionEvent(reloadEvent: ReloadClassSessionEvent) {
        if (NeuAccount.isSelf(reloadEvent.to)) {
            reloadClassSession2(true)
        }
    }

    /**
     * Same as retryJoin with an empty message.
     */
    override fun onNeedRetry(errorCode: Int) {
        OutIml.getSInstance().setCode(this, errorCode, "")
        leaveCourse(false, false, false, 1)
    }

    override fun onNetCompleteHideLoading() {
        dismissLoading()
    }

    override fun onNetworkRestored() {
        try {
            if (isCharging) {
                binding.imLayout.webView.post { binding.imLayout.webView.reload() }
            }
        } catch (e: Exception) {
            LogUtils.e(logTag, ExceptionUtils.getStackTrace(e))
        }
    }

    /**
     * Re-reads the launch data only; the views built in initView stay as they are.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.i(logTag, "onNewIntent")
        getIntentThing()
    }

    /**
     * Attaches the entered group's class data to the shared blackboard and function layouts;
     * nothing happens when that group has no data.
     */
    override fun onNewObject() {
        val mDataCreateManager = ClassDataManager.getInstance().mDataCreateManager
        val classData = mDataCreateManager?.byGroupIdFindClassData(ClassConfigManager.enterGroupId)
        if (classData != null) {
            classData.videoMoveChangeManager.addClassData(classData.dataTransformMoveData)
            classData.videoMoveChangeManager.addBlackboardLayout(binding.videoShowLayout)
            classData.classWindowDataChangeManager.setFunctionLayout(binding.funLayout)
            LogUtils.i(logTag, "onNewObject enterGroupId = %d", ClassConfigManager.enterGroupId)
        }
    }

    fun onOpenFloatImClick() {
        binding.imLayout.openIM()
        ReportHandler.getInstance().sendOpenChatWindosEvent()
    }
    /**
     * 90 shifts the container left by the notch width, so 80 px gives x -80; 180 and 270 put it
     * back at 0, and 0 leaves it unchanged.
     */
    override fun onOrientationChange(orientation: Int) {
        currentOrientation = orientation
        LogUtils.debugI(logTag, "onOrientationChange orientation:%s", orientation)
        if (orientation == 90) {
            val notchWidth = CalculateCourseUtils.getInstance().mNotchWidth
            binding.llAroundVideoContainer.x = -notchWidth.toFloat()
        }
        if (orientation == 180 || orientation == 270) {
            binding.llAroundVideoContainer.x = 0f
        }
    }


    /**
     * The leave time is stored before super. Then the camera state becomes 4, a notification and
     * the mini window open unless the activity is finishing, the default sound is released and the
     * interval listener is removed.
     */
    override fun onPause() {
        ConstantUtils.inClassTime = System.currentTimeMillis()
        super.onPause()
        LogUtils.i(logTag, "KPI_PERF  onPause()")
        LogPathUtils.setLogIsJoinClass_I(logTag, "onPause")
        cameraState = 4
        ControlWindowManager.getInstance().onPause()
        if (cameraOperateManager != null) {
            cameraOperateManager?.canShowDialogNow(false)
        }
        if (!isFinishing) {
            NotificationUtil.createNotification(this)
            SuspensionAdapter.instance().openSuspensionByUidAndCamera(this, suspensionService, dataToViewManager?.dataTransformUserData?.myUserData)
        }
        if (audioModule != null) {
            audioModule?.release()
            audioModule = null
        }
        RecordingUtils.getInstance().onPause()
        TimeHandler.getInstance().removeListener(this)
    }

    /**
     * Changes a member's platform state; an unknown uid does nothing.
     */
    fun onPlatformClick(uid: Long, isOnPlatform: Boolean) {
        val userData = dataToViewManager?.mClassDataManager?.mDataTransformUserData?.getUserDataById(uid)
        if (userData != null) {
            updatePlatformState(userData, isOnPlatform)
        }
    }


    /**
     * Stores the two audition group ids before handing the list to the group data.
     */
    override fun onPreviewGroupDiscussionSucceed(groupList: GroupList) {
        LogPathUtils.setLogIsGroup_I(logTag, "onPreviewGroupDiscussionSucceed==")
        ClassConfigManager.auditionTGroupId = groupList.auditionTgroupId
        ClassConfigManager.auditionAGroupId = groupList.auditionAgroupId
        dataToViewManager?.dataTransformGroupData?.updateData(groupList)
    }

    override fun onPushFail() {
        LogUtils.i("KPI_PERF onPushFail E")
        ThreadUtil.runOnUIThread { DialogUtils.showCenterBtn(this, "", getString(R.string.recording_failure), "", true, null) }
    }

    /**
     * 屏幕共享打开后切换到共享布局
     */
    override fun openForScreen(uId: Long) {
        binding.nonePanelLaserIv.visibility = View.GONE
        binding.rlSeatLayoutContainer.visibility = View.GONE
        binding.rlShareContainer.visibility = View.VISIBLE
        binding.imLayout.hideIM()
        binding.imLayout.setShowMode(IMLayout.ShowMode.FLOAT)
        binding.imLayout.setCanSwitchToFixed(false)
        authorizedView?.stopAnimation()
        objectInitManager?.mOnNeedActivityCallback?.switchModeBeforeNeedSaveData()
        refreshClassInfo(true, false)
        DialogsManager.instance.sreenCloseDialog()
        LogUtils.i(logTag, "===onMemberJoin==openForScreen 共享屏幕打开")
        binding.titleLayout.setOpenScreen(true)
        cloudStorageWindow?.close()
        binding.funLayout.refreshBlackboardFun(binding.videoShowLayout.mBlackboardList.size)
        binding.videoShowLayout.refreshLayout(true)
        binding.videoShowLayout.setOpenSrceen(true)
        isLandscape = true
        if (screenLayout == null) {
            screenLayout = ScreenLayout(this, binding.flScreenContanier)
        }
        screenLayout?.setOnScreenCallback(object : OnScreenCallback {
            override fun onLayoutContainerUpdateUI(videoW: Int, videoH: Int) {
                super.onLayoutContainerUpdateUI(videoW, videoH)
            }

            override fun onLayoutChangeUpdateUI() {
                refreshClassInfo(true, true)
                screenLayout?.updateScreenWH(true)
                binding.videoShowLayout.refreshLayout(false)
            }

            // Row or column seats with the drawer closed use the close refresh; every other case
            // uses the open refresh. The fragment then resizes its marks.
            override fun onVideoSizeChange(screenData: ScreenData) {
                if ((ConstantUtils.isSeatModeInRow() || ConstantUtils.isSeatModeInColumn()) && !ClassConfigManager.actualSeatDrawerMode) {
                    SeatChangeLayoutManager.INSTANCE.shareCloseSeatRefreshView()
                } else {
                    SeatChangeLayoutManager.INSTANCE.shareOpenSeatRefreshView()
                }
                videoClassFragment?.updateScreenSize(
                    screenData,
                    binding.flScreenContanier,
                    binding.nonePanelLaserContainer
                )
            }
        })
        screenLayout?.showScreenUId(uId)
        if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            InitTitleHandler.getInstance().showSetMore(ClassConfigManager.roleType, true)
        }
        binding.funLayout.hideCourseWare()
        videoClassFragment?.openForScreen()
        videoClassFragment?.markScreen(binding.flScreenContanier, 809L, null, null)
        binding.vclassBottomTools.setIsScreen(true)
        if (ConstantUtils.isSeatModeInFloat()) {
            if (ClassConfigManager.actualSeatDrawerMode) {
                openFloatSeatView(true)
            } else {
                closeFloatSeatView(false)
            }
        }
        OperationManager.getInstance().forScreen()
        RegisterListManager.getInstance().forScreen()
        dataToViewManager?.mClassWindowDataChangeManager?.updataWidth()
        moveBottomTopViewToTools()
        titleManager?.isOpenScreen(ClassConfigManager.isScreenOpen)
        objectInitManager?.updateSeatTopUi()
        objectInitManager?.refreshSeatModeChange()
        binding.vclassBottomTools?.refreshGroupDiscussionClick()
        DialogsManager.instance.refreshGroupDiscussionClick(false)
        binding.sblSeatLayout.setOnFloatSeatCallback(object : OnFloatSeatCallback {
            override fun onRegister() {
                showRegisterListDialog()
            }

            override fun onSetting(imageView: ImageView) {
                val rect = Rect()
                imageView.getGlobalVisibleRect(rect)
                objectInitManager?.openSwitchDialog(imageView, rect)
            }

            override fun onSwitchSeatLayoutModel(imageView: ImageView) {
                binding.sblSeatLayout.switchMode()
            }

            override fun onUp() {
            }

            override fun onMove(leftMargin: Float, topMargin: Float) {
                binding.videoShowLayout.setFloatMoveView(leftMargin, topMargin)
            }
        })
        binding.sblSeatLayout.setOnRefreshLayoutCallback(object : SeatBgLayout.OnRefreshLayoutCallback {
            // Both fire before the seat mode changes, so the data is saved under the old mode.
            override fun onSwitchColumn() {
                objectInitManager?.mOnNeedActivityCallback?.switchModeBeforeNeedSaveData()
            }

            override fun onSwitchRow() {
                objectInitManager?.mOnNeedActivityCallback?.switchModeBeforeNeedSaveData()
            }

            override fun onClickMore(view: View?, switchType: Rect?) {
                // 以类名作为日志标签，并缓存
                val name = javaClass.name
                if (concurrentHashMap.size > 20000) {
                    concurrentHashMap.clear()
                }
                var tag = concurrentHashMap[name]
                if (tag == null) {
                    // Here javaClass is the anonymous callback class, so for
                    // "app.cylania.videoclass.activity.VideoAroundClassActivity$openForScreen$2"
                    // the tag becomes "VideoAroundClassActivity". The text between the last dot
                    // and the first dollar after it is kept.
                    val dotIndex = name.lastIndexOf(".")
                    val dollarIndex = name.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
                    tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                        name
                    } else {
                        name.substring(
                            if (dotIndex >= 0) dotIndex + 1 else 0,
                            if (dollarIndex < 0) name.length else dollarIndex
                        )
                    }
                    concurrentHashMap[name] = tag!!
                }
                LogUtils.debugI(tag, "addTitleLayout click onClickMore")
                if (view != null && switchType != null) {
                    objectInitManager?.openSwitchDialog(view, switchType)
                }
            }

            // Acts only when isRotationLack is true: a running rotation is asked to stop (0),
            // otherwise to start (acquireOpen), with post-processing so that
            // requestRotationResponseCB updates the owner and the timer.
            override fun onClickAutoRotation() {
                if (objectInitManager?.isRotationLack == true) {
                    //如果没有在旋转，就执行旋转，反之则结束
                    val isRotationSelf: Boolean =
                        !(mDataToViewManager?.dataTransformUserData?.isRotating == true)
                    requestRotation(if (isRotationSelf) acquireOpen else CLOSE_AUTO_ROTATION, true)
                }
            }

            // Rotates the seats once; if this user owns a running rotation, its timer restarts so
            // the next automatic turn counts from now.
            override fun onClickManualRotate() {
                isAutoRotationEnabled = true
                onSwitchClick(null)
                val mySelftUid = NeuApiUtils.getInstance().mySelfUId
                if (mDataToViewManager?.dataTransformUserData?.isRotating == true && (mDataToViewManager?.dataTransformUserData?.mOpenRotationUId == mySelftUid)) {
                    if (mDataToViewManager?.dataTransformUserData?.isRotating == true && (mDataToViewManager?.dataTransformUserData?.mOpenRotationUId == mySelftUid)) {
                        startAutoRotation2(mDataToViewManager?.dataTransformUserData?.isRotating == true)
                    }
                }
            }

            // Tells the others that the seats closed, then closes the panel here.
            override fun onClickCloseSeat() {
                SingnalSendHandler.getInstance().sendOperationSeat(false)
                binding.sblSeatLayout.setCloseSeat()
            }

            // Teachers during a share get the switch back, shifted left by the margin, so a 24 px
            // margin gives -24.
            override fun onSeatClose() {
                if (!ClassConfigManager.isScreenOpen || !ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                    return
                }
                binding.forScreenSwitch.visibility = View.VISIBLE
                binding.forScreenSwitch.translationX =
                    -CalculateCourseUtils.getInstance().mMaginLeft.toFloat()
            }

            override fun onSeatOpen() {
                if (!ClassConfigManager.isScreenOpen) {
                    return
                }
                binding.forScreenSwitch.visibility = View.GONE
                SeatChangeLayoutManager.INSTANCE.needRefreshView()
            }

            // Puts the float panel at the right edge: a 1200 px container and a 300 px panel give
            // x 900.
            override fun onOpenFloatSeat() {
                if (!ClassConfigManager.isScreenOpen) {
                    return
                }
                moveBottomTopViewToTools()
                binding.videoShowLayout.setFloatMoveView(
                    CalculateCourseUtils.getInstance().screenContainerWidth
                            - CalculateCourseUtils.getInstance().floatLayoutInfo.fLayoutWidth,
                    CalculateCourseUtils.getInstance().floatLayoutInfo.fLayoutTop
                )
            }

            // Moves the panel to x equal to the container width, just past its right edge.
            override fun onCloseFloatSeat() {
                if (!ClassConfigManager.isScreenOpen) {
                    return
                }
                binding.videoShowLayout.setFloatMoveView(
                    CalculateCourseUtils.getInstance().screenContainerWidth.toFloat(),
                    CalculateCourseUtils.getInstance().floatLayoutInfo.fLayoutTop
                )
            }

            // This and onMoveVideo rebuild the layout only during a share; onMoveVideo also moves
            // the video.
            override fun onRefreshScreen() {
                if (!ClassConfigManager.isScreenOpen) {
                    return
                }
                refreshClassInfo(true, true)
                screenLayout?.updateScreenWH(true)
            }

            override fun onMoveVideo(left: Int, top: Int) {
                if (!ClassConfigManager.isScreenOpen) {
                    return
                }
                refreshClassInfo(true, true)
                screenLayout?.updateScreenWH(true)
                binding.videoShowLayout.moveVideo(left, top)
            }

        })
    }

    /**
     * The white board's open request toggles the cloud disk.
     */
    override fun openWhiteBoardCB() {
        LogUtils.i("KPI_PERF WhiteBoard openWhiteBoardCB")
        toggleCloudStorage()
    }

    fun outputStudentsRegisterInfo() {
        LogUtils.i(logTag, "Students register --> inBlackboard" + binding.videoShowLayout.mBlackboardList)
        LogUtils.i(logTag, "Students register --> total info start")

        dataToViewManager?.dataTransformUserData?.mMembersMap?.forEach { (uId, userData) ->
            if (userData.isPlatForm) {
                LogUtils.i(logTag, "Students register --> inSeat ${userData.uid}")
            }
            LogUtils.i(logTag, "Students register --> total info uId=${uId}user=${userData}")
        }

        LogUtils.i(logTag, "Students register --> total info end")
    }

    override fun refreshCameraInClass() {
        ThreadUtil.runOnUIThread(VideoAroundClassRunnable(this, 2))
    }
    /**
     * Type keys for setStudentCheckFuncState, where 0 is the audit; otherDeviceType has no branch
     * there, so device 3 results change nothing.
     */
    private val micType: Int = 1   // 默认麦克风设置键值
    private val cameraType: Int = 2 // 默认摄像头设置键值
    private var isMirrored = false
    private val otherDeviceType: Int = 3

    // 刷新当前用户的角色
    fun refreshRoleType(data: UserData) {
        LogUtils.i(logTag, "KPI_PERF refreshRoleType  mRoleType = " + data.roleType)
        // The role is stored first because the calls below read it back through
        // ClassConfigManager.roleType.
        ClassConfigManager.roleType = data.roleType
        DialogsManager.instance.hideLeaveDialog()
        DialogsManager.instance.hideToolsMoreDialog()
        refreshClassInfo(false, false)
        binding.funLayout.refreshBlackboardFun(binding.videoShowLayout.mBlackboardList.size)
        InitTitleHandler.getInstance().showSetMore(ClassConfigManager.roleType, false)
        ControlWindowManager.getInstance().onBrowserRoleChange(ConstantUtils.isTeach(ClassConfigManager.roleType))
        binding.videoShowLayout.updateRole(data.roleType)
        refreshBrushView2(data.isBrush)
        // A student who owned the running rotation loses it: status 0 goes out without
        // post-processing, and the owner, flag and timer are cleared here. The cloud disk and the
        // invite dialog close for students.
        if (ConstantUtils.isStudent(data.roleType)) {
            if (mDataToViewManager?.getDataTransformUserData()?.mOpenRotationUId == data.uid && mDataToViewManager?.getDataTransformUserData()?.isRotating == true) {
                // 将拍摄者的权限收回
                requestRotation(0, false)
                mDataToViewManager?.getDataTransformUserData()?.mOpenRotationUId = -1
                mDataToViewManager?.getDataTransformUserData()?.isRotating = false
                startAutoRotation2(false)
            }
            cloudStorageWindow?.close()
            inviteDialog?.dismiss()
        }
        objectInitManager?.refreshRoleType(data, binding.videoShowLayout.mBlackboardList.size)
    }

    /**
     * Marks each entry as a summary, so deviceDetails still fetches full details later.
     */
    override fun seachDeviceType(list: List<DeviceEntity>) {
        for (d in list) {
            d.isDetails = false
            dataTransformDeviceData?.updateDeviceInfo(d.uid, d)
        }
    }

    /**
     * Runs synchronized on the activity. If the teacher left, the laser pointer hides; a teacher
     * whose rotation owner left stops the rotation. A failing seat removal is logged, and the
     * uid's doodle is released.
     */
    @Synchronized
    override fun remove(uid: Long, sessionId: Long) {
        LogUtils.i(logTag, "课堂流程相关-remove--离开----uid = %d", uid)
        if (mDataToViewManager?.getDataTransformUserData()?.mTeacherUId != null && mDataToViewManager?.getDataTransformUserData()?.mTeacherUId == uid) {
            binding.nonePanelLaserIv.visibility = View.GONE // 当老师
        }
        if (ConstantUtils.isTeach(ClassConfigManager.roleType) && mDataToViewManager?.getDataTransformUserData()?.isRotating == true) {
            if (uid == mDataToViewManager?.getDataTransformUserData()?.mOpenRotationUId) { // 拍摄者离开，要停止轮播
                mDataToViewManager?.getDataTransformUserData()?.mOpenRotationUId = -1
                mDataToViewManager?.getDataTransformUserData()?.isRotating = false
                startAutoRotation2(false)
            }
        }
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
        // An empty list sends nothing; the award is never marked for all, and 2 always follows the
        // display mode.
        if (uids.isNotEmpty()) {
            presenter.requestAward(ClassConfigManager.sessionId, uids, nums, false, displayMode, 2,
                this@VideoAroundClassActivity
            )
        }
    }

    /**
     * 一键打开/关闭学生麦克风信息
     */
    override fun requestChangeAllMicOpen(success: Boolean, control: Int) {
        val open: Int = if (success) {
            control
        } else {
            if (control == 0) 1 else 0
        }
        ClassConfigManager.control = open
        titleManager?.updateOpenMicConfig(ClassConfigManager.control == 1)
    }

    /**
     * 把回调中的设备对应到默认设置的键值
     */
    override fun requestChangeDefaultDeviceCB(success: Boolean, device: Int, status: Int) {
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
        if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            when (type) {
                0 -> {
                    // 是否需要审核
                    val isAudit = st == 1
                    ClassConfigManager.audit = isAudit
                    inviteDialog?.setInviteCodeInfo(NeedAuditSetter(isAudit))
                }

                micType -> {
                    // 麦克风
                    val isCloseMic = st == 1
                    ClassConfigManager.closeMic = isCloseMic
                    inviteDialog?.setInviteCodeInfo(TurnOffMicSetter(isCloseMic))
                    titleManager?.updateDefaultMic(isCloseMic)
                }

                cameraType -> {   // 摄像头
                    val isCloseCamera = st == 1
                    ClassConfigManager.closeCamera = isCloseCamera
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
        val signalTimer = RxTimer()
        this.signalTimer = signalTimer
        signalTimer.timer(1, TimeUnit.SECONDS, SignalTimerTask(this))
        LogPathUtils.setLogIsJoinClass_I(logTag, "requestMembers request url=member-list")
        presenter.createClassMembers(false, false, ClassConfigManager.sessionId, 0, this@VideoAroundClassActivity)
        NeuApiUtils.getInstance().setCallMonitorPreferredUsers(ClassConfigManager.teacher)
        // Debug's "monitor" switch shows the SDK's console for the member the call monitor watches.
        if (NewSpUtils.getBoolean("isShowMonitor", false)) ConsoleManager.showMonitor(binding.root, ClassConfigManager.teacher)
    }

    override fun requestRotationResponseCB(success: Boolean, uid: Long) {
        LogUtils.i(logTag, "KPI_PERF requestRotationResponseCB --------  success = $success  uid = $uid")
        // Rotation results are ignored unless the request asked for post-processing. On success,
        // the requested status decides the outcome: 0 stops rotation, acquireOpen starts it for
        // uid, and any other value changes nothing.
        if (!targetIsNeedPostProc) {
            return
        }
        if (success) {
            if (targetRotationStatus == 0) {
                mDataToViewManager?.getDataTransformUserData()?.mOpenRotationUId = -1
                mDataToViewManager?.getDataTransformUserData()?.isRotating = false
                startAutoRotation2(false)
            } else if (targetRotationStatus == acquireOpen) {
                mDataToViewManager?.getDataTransformUserData()?.mOpenRotationUId = uid
                mDataToViewManager?.getDataTransformUserData()?.isRotating = true
                startAutoRotation2(true)
            }
        } else {
            LogUtils.i(logTag, "requestRotationResponseCB --------  failed!!!!! ")
        }
    }

    override fun retryHangup() {
        ClassManager.getInstance().setLeaveCourse(ClassConfigManager.sessionId)
    }

    override fun updateMemberInfo(info: MemberInfoEntity) {
        LogUtils.i(logTag, "KPI_PERF -----------------updataMemberInfo")
        mDataToViewManager?.getDataTransformUserData()?.memberInfo(info)
    }

    /**
     * Second pass of a delayed leave: it runs only after leaveCourse started a save, and leaves
     * with a leave request and finishes.
     */
    override fun saveWhiteBoardCB() {
        LogUtils.i("KPI_PERF  WhiteBoard saveWhiteBoardCB")
        if (isFullScreen) {
            leaveCourse(true, closeClass, true, 1)
        }
    }

    /**
     * The speaking update runs on the UI thread.
     */
    override fun saying(uid: Long, isSay: Boolean) {
        ThreadUtil.runOnUIThread(WindowUpdateTask(uid, this, isSay))
    }

    /**
     * A user who is already an assistant is not set again.
     */
    fun setAss(data: UserData) {
        if (!ConstantUtils.isAssistant(data.roleType)) {
            presenter?.assistantSetting(ClassConfigManager.sessionId, data.uid, this@VideoAroundClassActivity)
        }
    }

    /**
     * Re-enables white-board input and, for an authorized user, tells the fragment.
     */
    fun setVideoHidden() {
        LogUtils.i(logTag, "setVideoHidden==")
        if (ClassConfigManager.isUserTools) {
            videoClassFragment?.onHaveAuthorized()
        }
        binding?.videoShowLayout?.setmIsBlackboardEnable(true)
    }

    /**
     * Outside the current layout mode, blackboard entries revoke the fragment's authorization and
     * disable white-board input.
     */
    fun setVideoShow() {
        LogUtils.i(logTag, "setVideoShow==")
        if (!binding.videoShowLayout.currentLayoutMode) {
            val blackboardList = binding.videoShowLayout.mBlackboardList
            if (blackboardList?.size != 0) {
                videoClassFragment?.unAuthorized()
                binding?.videoShowLayout?.setmIsBlackboardEnable(false)
            }
        }
    }

    /**
     * Shows the invite dialog on tab 0 when the is_open_teacher switch and allowInvite are both
     * on; the start button follows the argument.
     */
    override fun showStepDialog(isShowInvitation: Boolean) {
        val isOpenTeacher = NewSpUtils.getBoolean("is_open_teacher", false)
        LogUtils.i(logTag, "showStepDialog--isOpenTeacher = %b", isOpenTeacher)
        if (isOpenTeacher && ClassConfigManager.allowInvite) {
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
        if (uID == null) {
            if (mDataToViewManager?.mClassDataManager?.mDataTransformUserData != null) {
                mDataToViewManager?.mClassDataManager?.mDataTransformUserData?.getAllMemberUIdList()
                    ?.let { member.addAll(it) }
            }
        } else {
            if (dataTransformDeviceData?.byIdFindData(uID) == null) {
                member.add(uID)
            }
        }
        if (member.isNotEmpty()) {
            presenter.searchDeviceType(member, this@VideoAroundClassActivity)
        }
    }



    var rightClickTime: Long = 0

    override fun getPresenter(): ClassPresenter {
        return ClassPresenter()
    }

    /**
     * Applies the class state. A changed seat mode relays out the room, and float mode opens the
     * float panel. The carousel uid becomes the rotation owner, rotating when above 0; the own
     * rotation restarts its timer, and a TEACHER with auto open takes rotation over locally.
     * Without encoder permission the server is asked to turn the own camera off.
     */
    override fun updateMemberState(state: CourseStateEntity, sessionId: Long) {
        ClassConfigManager.nameModifyModel = state.nameModifyModel
        NewSpUtils.saveData(
            "is_show_hand",
            state.raiseHandAnimation == 1
        )
        if (ClassConfigManager.isRetry) {
            ReportHandler.getInstance().sendRetrySuccess(
                ClassConfigManager.classroomNum,
                ClassConfigManager.isOpenRecord
            )
        }

        ClassConfigManager.teacherStr = state.creatorName

        if (ClassConfigManager.seatMode != state.platformModel) {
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

        // An empty room name gives the formatted default built from creatorName.
        val courseName =
            if (state.classroomName.isNullOrEmpty()) String.format(
                getString(R.string.mian_user_classname),
                state.creatorName
            ) else state.classroomName
        ConstantUtils.website = state.website
        dataToViewManager?.dataTransformUserData?.mOpenRotationUId = state.carousel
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
        if (dataToViewManager?.dataTransformUserData?.mOpenRotationUId == uid) {
            if (rotating) {
                startAutoRotation2(rotating)
            }
        } else {
            if (ConstantUtils.isTEACHER(ClassConfigManager.roleType) && ClassConfigManager.autoRotationAutoOpen == 1) {
                dataToViewManager?.dataTransformUserData?.mOpenRotationUId = uid
                dataToViewManager?.dataTransformUserData?.isRotating = true
                startAutoRotation2(true)
            }
        }

        if (!ConstantUtils.isAllowEncoder) {
            presenter.createCourseDevice(
                cameraDeviceCode,
                ClassConfigManager.sessionId,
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
        isCharging = true
        if (ClassConfigManager.isNeedRefreshPowerProgress) {
            onCurrentElectricity(currentElectricity)
        }
        ConstantUtils.retryNum = 0
        val imparting = NeuApi.session().inCallUidList
        LogPathUtils.setLogIsJoinClass_I(
            logTag,
            "updateMembers requestSys inCallUidList:%s",
            imparting
        )
        SysClassDataManager.getInstance().requestSys()
        LogPathUtils.setLogIsJoinClass_I(logTag, "updateMembers update userdata")
        dataToViewManager?.dataTransformUserData?.memberLists(classMembersEntity, imparting)
        presenter.createClassState(ClassConfigManager.sessionId, this)
        dataToViewManager?.dataTransformUserData?.let {
            ClassDataManager.instance.mDataCreateManager?.groupChangeManager?.updateAllInvalidUserInfo(it)
        }
        loadStartCloudRecord()
        LogPathUtils.setLogIsJoinClass_I(logTag, "updateMembers result end")
    }

    override fun updateMembersFail() {
        // Fails the join with 666664.
        addClassFail(666664)
    }

    fun addBottomTitleToTitleLayout() { // 将 bottomTools 的 title 内容移动到 titleLayout 顶部
        binding.vclassBottomTools.removeTitle()
        binding.titleLayout.setIsTrans(false)
        binding.titleLayout.addTitle(binding.vclassBottomTools.mTitle)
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
            if (topView != null) {
                DialogsManager.instance.hideLeaveDialog()
                DialogsManager.instance.hideToolsMoreDialog()
                binding.vclassBottomTools.addTitle(topView)
            }
        }
    }

    /**
     * Clearing the field lets the next background start a fresh timer; the one-second timers call
     * this to clear themselves.
     */
    fun cancelBackgroundTimer() {
        LogUtils.debugI(logTag, "createBackgroundTimer==cancelBackgroundTimer")
        backgroundTimer?.let {
            it.cancel()
            backgroundTimer = null
        }
    }

    /**
     * 显示邀请弹框，非老师角色不显示
     *
     * @param tabIndex 弹框显示的页面序位
     */
    fun showInviteDialog(tabIndex: Int): InviteDialog? {
        // Any open invite dialog closes first, even for non-teachers, who then get null. The new
        // dialog clears inviteDialog when its view is destroyed, and its switches go to the
        // server: audit as 1 or 0, camera and mic defaults as status 1 or 0.
        inviteDialog?.dismiss()
        if (!ConstantUtils.isTeach(ClassConfigManager.roleType)) return null

        val dialog = InviteDialog.newInstance()
        dialog.setMaxCount(ClassConfigManager.maxCount)
        dialog.setInviteCodeInfo(InviteCodeSetter)
        dialog.setOnDialogFragmentLifecycleCallback(object :
            InviteDialog.OnDialogFragmentLifecycleCallback {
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
                presenter.changeCheckState(
                    ClassConfigManager.sessionId,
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
            retryManager?.setVideoDevicesRetryStrategy(
                VideoDevicesRetryCallback(this, userData)
            )
            retryManager?.mVideosRetryStrategy?.doRequest(userData.isOpenCamera)
        }
    }

    /**
     * The session keys are written before super runs.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        saveClassState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        restoreClassState(savedInstanceState)
    }

    /**
     * Does nothing when the flag already matches; otherwise the flag changes and onBlackboard
     * applies it.
     */
    fun onStageChange(uid: Long, isBlackboard: Boolean) {
        val userData: UserData? =
            dataToViewManager?.mClassDataManager?.mDataTransformUserData?.getUserDataById(uid)
        if (userData != null) {
            if (userData.isBlackboard == isBlackboard) {
                return
            }
            userData.isBlackboard = isBlackboard
            onBlackboard(userData)
        }
    }

    /**
     * Sets the assistant's platform flag and requests it with the blackboard list; nothing happens
     * without assistant data.
     */
    fun onPlatformClick(isAssistantPlatform: Boolean) {
        val assistantUId = dataToViewManager?.dataTransformUserData?.mAssistantUId
        val userData: UserData? =
            dataToViewManager?.dataTransformUserData?.getUserDataById(assistantUId)
        if (userData != null) {
            val uidList: MutableList<Long> = ArrayList()
            userData.isPlatForm = isAssistantPlatform
            uidList.add(userData.uid)
            presenter.givePlatform(
                ClassConfigManager.sessionId,
                uidList,
                userData.isPlatForm,
                false,
                binding.videoShowLayout.mBlackboardList.toList(),
                this
            )
        }
    }

    override fun useBaseTitleBar(): Boolean {
        return true
    }

    override fun useBaseStatusAndTitleBar(): Boolean {
        return false
    }

    override fun onComplete() {

    }
    override fun isOpenTrimMemory(): Boolean {
        return true
    }

    override fun setAssFail(uid: Long) {
    }

    override fun onFocusModeError() {
    }
    /**
     * 控制按钮事件[view]
     *
     * @param view
     */
    fun onIvRegister(view: View) {
    }

    override fun registerSystem(): Boolean {
        return true
    }

    fun onReward(data: UserData?, isOpsAll: Boolean, addCount: Int = 1) {
        // Sends the signal's default display mode, which plays the award's animation, and no distribution number.
        onReward(data, isOpsAll, addCount, SignalCupData.DISPLAY_MODE_DEFAULT, 0)
    }

    /**
     * Awards cups to one user, or to every student when isReward (all) is set. An automatic
     * distribution passes its type (the display mode) and its cup number, which then replaces
     * addCount.
     */
    fun onReward(data: UserData?, isReward: Boolean, addCount: Int, type: Int, num: Int) {
        val isOpsAll = isReward
        // num above 0 wins: num 5 gives 5 cups each, num 0 falls back to addCount. Every uid gets
        // the same count, so uids 11 and 12 with count 2 send 2 and 2.
        val count = if (num > 0) num else addCount
        val uids = if (isOpsAll) {
            dataToViewManager?.dataTransformUserData?.getNeedGiveRewardList() ?: emptyList()
        } else {
            listOfNotNull(data?.uid)
        }
        if (uids.isEmpty()) return
        presenter.requestAward(ClassConfigManager.sessionId, uids, uids.map { count }, isOpsAll, type, 2, this)
    }

    override fun isHideSystemBars(): Boolean {
        return true
    }

    /**
     * Empty: back is handled in onKeyDown, which shows the leave dialog.
     */
    override fun onBackPressed() {
    }

    override fun onGetPermissions(type: Int) {
    }

    fun onDevice(x: Float, y: Float, view: View?, data: UserData?) {

    }

    fun onDismissWindow() {

    }

    fun isLandscape(): Boolean {
        return true
    }

    /**点效点击[isIntercept]**/
    fun onInterceptTouchEvent(isIntercept: Boolean) {

    }

    /**检查学生是否显示或隐藏信息[checkStudentListMsgShowOrHidden]**/
    fun checkStudentListMsgShowOrHidden(list: List<StudentCheckItemData>) {}
    /**锁定退出显示[onLockShowLeave]**/
    fun onLockShowLeave() {

    }

    // Share requests are made by the browser data through this screen's presenter; the result
    // goes back to it.
    override fun onShareBrowserSuccess(uid: Long) {
        ClassDataManager.instance.mDataTransformBrowserData?.onShareBrowserSuccess(uid)
    }

    override fun onShareBrowserError(uid: Long) {
        ClassDataManager.instance.mDataTransformBrowserData?.onShareBrowserError(uid)
    }

    /**
     * Sets the local flag before the request, which carries a copy of the blackboard list.
     */
    private fun updatePlatformState(userData: UserData, isOnPlatform: Boolean) {
        userData.isPlatForm = isOnPlatform
        presenter.givePlatform(
            ClassConfigManager.sessionId, mutableListOf(userData.uid), isOnPlatform, false,
            binding.videoShowLayout.mBlackboardList.toMutableList(), this
        )
    }

    // Last audio output route reported by the audio callback (-1 before the first report).
    var lastDeviceId = -1L
    // Set once a low speaker volume has been reported, until the volume rises again.
    var isAllowed = false
    // Headset state as reported by the audio callback: wired headset and bluetooth headset.
    var isCameraOn = false
    var isSpeakerOn = false
    // Set once the low-memory warning has stopped the push stream.
    var isPushStreamStarted = false
    var upToBlackboardTimer: RxTimer? = null
    var rotationPending = false
    val mHandsUpListDialog: HandsUpListDialog get() = handsUpListDialog
    val mVideoClassFragment: VideoClassFragment? get() = videoClassFragment
    var mDialogManager: DialogManager?
        get() = dialogManager
        set(value) { dialogManager = value }
    var autoRotate: Boolean
        get() = isAutoRotationEnabled
        set(value) { isAutoRotationEnabled = value }

    fun refreshLayout(isForcedRefresh: Boolean, isLayoutChanged: Boolean) = refreshClassInfo(isForcedRefresh, isLayoutChanged)

    fun applyLockMode() = enableLockMode()

    // ---- lifecycle state: 3 while resumed, 4 once paused (cameraState) ----
    val classState: Int
        get() = cameraState

    override fun onResume() {
        super.onResume()
        cameraState = 3
        // The activity listens to app foreground/background changes from its first resume until
        // onDestroy unregisters it.
        if (isFirstResume) {
            isFirstResume = false
            AppManager.getInstance().registerAppStatusListener(this)
        }
        cameraOperateManager?.canShowDialogNow(true)
        // Back in front: the mini window that onPause opened closes.
        suspensionService?.dismissWindow()
        RecordingUtils.getInstance().onResume()
        // Added back here after onPause removed it, so onInterval runs only while resumed.
        TimeHandler.getInstance().addListener(this)
    }

    /**
     * Writes the session keys through putClassInfo.
     */
    fun saveClassState(outState: Bundle) {
        putClassInfo(outState)
    }

    var isNormallyQuit = false
    var pendingForegroundRestore = false

    fun openGroupDiscussion() = showGroupDiscussion()

    // ---- setting menu and dialogs ----
    fun handleBackPressed() {
        showLeaveDialog()
    }

    fun showExitClassDialog() = showLeaveDialog()

    /**
     * Setting menu items: the mic goes through the retry path, the camera unless broken, the
     * speaker flips when false is passed, and the last item opens recording.
     */
    fun onSettingMenuFirstItem() = loadMyMic()

    fun onSettingMenuSecondItem() {
        val myUserData = dataToViewManager?.dataTransformUserData?.myUserData
        if (myUserData != null && myUserData.isCameraBad) {
            ToastUtils.show(getString(R.string.vclass_camrea_bad))
            return
        }
        requestVideoDevices()
    }

    fun onSettingMenuThirdItem(isOpen: Boolean) = toggleSpeaker(isOpen)

    fun onSettingMenuSixthItem() = onClickForRecording(null)

    /**
     * Sends the user to this app's settings page to grant the record permission.
     */
    fun onRecordPermissionOk() {
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = android.net.Uri.fromParts("package", packageName, null)
        startActivity(intent)
    }

    fun openAuditList(tabIndex: Int) {
        showInviteDialog(tabIndex)
    }

    fun openCloudDisk() = toggleCloudStorage()

    fun showUserList() = showRegisterListDialog()

    // ---- rotation ----
    fun onRotationRefresh(status: Int, isNeedPostProc: Boolean) = requestRotation(status, isNeedPostProc)

    fun showAutoRotation(isShow: Boolean) = startAutoRotation2(isShow)

    fun updateAutoRotationView(isRotating: Boolean) {
        objectInitManager?.isClassAutoRotationOnClick(true, isRotating)
    }

    /**
     * Turns the rotation button off in both the object manager and the title.
     */
    fun resetRotationSwitch() {
        objectInitManager?.isClassAutoRotationOnClick(false, false)
        InitTitleHandler.getInstance().isClassAutoRotationOnClick(false)
    }

    /**
     * Rotates the seats once by hand.
     */
    fun onSwitchClick(view: View?) {
        presenter.membersRotation(ClassConfigManager.sessionId, true, binding.videoShowLayout.mBlackboardList.toList(), this)
    }

    // ---- own camera and stage ----
    fun refreshCamera() {
        // The retry timer has fired or is no longer needed, so a later failure may schedule again.
        cameraOpenTimer?.cancel()
        cameraOpenTimer = null
        dataToViewManager?.mClassUserDataChangeManager?.updateMyCameraState()
    }

    /**
     * Turns the own camera off: does nothing when it is already off, otherwise updates the local
     * state first and then sends the request.
     */
    fun closeMyCamera() {
        val userData = dataToViewManager?.dataTransformUserData?.myUserData ?: return
        if (!userData.isOpenCamera) return
        userData.isOpenCamera = false
        dataToViewManager?.mClassUserDataChangeManager?.updateMyCameraState()
        presenter.createCourseDevice(
            cameraDeviceCode, ClassConfigManager.sessionId,
            true, true,
            arrayListOf(), false, false,
            cameraDeviceCode, this
        )
    }

    /**
     * Takes the own user off the platform.
     */
    fun leaveVideoStage() {
        val userData = dataToViewManager?.dataTransformUserData?.myUserData ?: return
        givePlatformToUser(userData, false)
    }

    // Post-layout values read by the layout task: orientation, screen type and title.
    val mClassroomId: String? get() = screenOrientation
    val mClassroomFlag: Int get() = screentype
    val mClassroomName: String? get() = classTitle
}
