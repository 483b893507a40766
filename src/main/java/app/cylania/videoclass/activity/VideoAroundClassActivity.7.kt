package app.cylania.videoclass.activity

import android.content.Intent
import android.net.ConnectivityManager
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import app.cylania.ConfigUtils
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AccountManager
import app.cylania.base.AppManager
import app.cylania.base.BaseMvpActivity
import app.cylania.cloudstorage.inclass.CloudStorageWindow
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassAroundModelActivityBinding
import app.cylania.im.ChatInteractionManager
import app.cylania.im.adapter.IMAdapter
import app.cylania.jump.JumpHelper
import app.cylania.orientation.IOrientationListener
import app.cylania.recording.RecordingUtils
import app.cylania.schoolstatus.SchoolStatusHttpManager
import app.cylania.schoolstatus.SchoolStatusResultListener
import app.cylania.thread.IBindThreadService
import app.cylania.thread.IThread
import app.cylania.thread.ThreadServiceConnection
import app.cylania.utils.LogUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.DataToViewManager
import app.cylania.videoclass.control.classdata.DataTransformDeviceData
import app.cylania.videoclass.control.classdata.data.OnObjectCreateCallback
import app.cylania.videoclass.control.registerList.RegisterListManager
import app.cylania.videoclass.helper.ClassManager
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.helper.TimeHandler
import app.cylania.videoclass.helper.interf.ISettingClickCallback
import app.cylania.videoclass.helper.interf.IWhiteBoardCallback
import app.cylania.videoclass.helper.interf.OnHandsUpListCallback
import app.cylania.videoclass.helper.interf.OnInviteStepCallback
import app.cylania.videoclass.helper.interf.OnMemberUpdataCallback
import app.cylania.videoclass.helper.interf.OnSignalAppResultCallback
import app.cylania.videoclass.module.ClassCourseFile
import app.cylania.videoclass.module.StudentCheckItemData
import app.cylania.videoclass.module.StudentExchangeItemData
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.module.Weak
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.test.TrackThread
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.calssVideo.OnCancleShowCallback
import app.cylania.videoclass.view.cameracallback.CameraOperateManager
import app.cylania.videoclass.view.handup.HandupView
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.widget.dialog.common.ExchangeStudentDialog
import app.cylania.widget.view.AuthorizedView
import com.velmerel.account.NeuAccount
import java.util.ArrayList

class VideoAroundClassActivity : BaseMvpActivity<ClassPresenter, VclassAroundModelActivityBinding>(),
    IOrientationListener,
    TimeHandler.OnTimeIntervalListener,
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
    OnInviteStepCallback ,
    OnObjectCreateCallback{
    @JvmField
    val mTag = VideoAroundClassActivity::class.java.simpleName

    private lateinit var mExchangeStudentDialog: ExchangeStudentDialog

    private var authorizedView: AuthorizedView? = null
    private var signalTimer: RxTimer? = null
    private var backgroundTimer: RxTimer? = null
    // 用于控制恢复摄像头开启的定时器
    private var cameraOpenTimer: RxTimer? = null
    // 是否进入后台模式
    private var isBackground: Boolean = false
    // 是否在手动追踪
    private var isTracing: Boolean = false
    // 手动追踪
    private var trackThread: TrackThread? = null
    // 是否在九宫格模式
    private var inNineGrids: Boolean = false
    private var isPlaying: Boolean = false
    private var isAutoRotating: Boolean = false
    private var currentPage: Int = -1
    private var screenRatio: Float = 0.1f
    private var isRefreshing: Boolean = false
    private var isAllSetting: Boolean? = null
    private var screenOrientation: String? = null
    private var classTitle: String? = null
    private var classRoomType: ConstantUtils.ClassRoomType = ConstantUtils.ClassRoomType.FAST
    // sessionType为3时的第三方课堂
    private var isThirdClass: Boolean = false
    private var classNickName: String? = null
    private var lessonId: String? = null
    private var groupId: String? = null
    private var teacherId: Long? = null
    private var screentype: Int = 0
    private var classRoomId: Long = 0L
    private var videoClassFragment: VideoClassFragment? = null
    private var chatInteractionManager: ChatInteractionManager? = null
    // UI数据的
    private var dataToViewManager: DataToViewManager? = null

    // 设备数据
    var dataTransformDeviceData: DataTransformDeviceData? = null
    private var schoolStatusHttpManager: SchoolStatusHttpManager? = null

    var mContext: (() -> VideoAroundClassActivity)? by Weak { { this } }

    fun deviceDetails(v:ImageView?, data: UserData?){
        LogUtils.i(mTag,"deviceDetails===${data?.uid}")
        if(data != null && v != null){
            // isDeviceSelectedState is set even when no device entry exists for the uid, in which
            // case nothing else happens.
            var onDevice = dataTransformDeviceData?.byIdFindData(data.uid)
            LogUtils.i(mTag,"updateInfo--onDevice=$onDevice")
            var userData =
                dataToViewManager?.dataTransformUserData?.getUserDataById(data.uid)
            userData?.isDeviceSelectedState = true
            onDevice?.let{
                // Entries that already carry details open the dialog from local data; the rest are
                // fetched through the presenter first.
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

    override fun editNotice(text: String) {
        // The notice goes out on both the signal channel and IM, so both sides receive the same
        // text.
        SingnalSendHandler.instance.sendUpdataNotice(text)
        LogUtils.i(mTag,"editNotice=$text")
        IMAdapter.instance.sendNotice(text)
    }

    override fun endClass() {
        ClassManager.instance.hangupAndCloseSession()
    }

    private var handupView: HandupView? = null
    /**
     * The activity receives every touch before its children, so an up or cancel is caught here
     * even when it lands outside handupView or a child intercepts it; the press is ended only if
     * handupView recorded a down.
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

    fun enterNineGrids() {
        inNineGrids = true
        var hasHandoutOrBlackboard = binding.videoShowLayout.currentVideoIsShow
        // The flag stays true only when the video layout is shown and its blackboard list has at
        // least one entry; a null list counts as zero.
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

    fun exchangeStudentListShow(data: UserData){
         val exchangeList = dataToViewManager?.mClassDataManager?.getExchangeListBySpeakerAndSeating(binding.videoShowLayout)
         if(exchangeList != null){
             // The dialog opens only for a uid found in allMemberUIdList; a null exchange list or
             // an unknown uid shows nothing.
             if(dataToViewManager?.mClassDataManager?.mDataTransformUserData?.allMemberUIdList?.contains(data.uid) == true){
                 // The source user's own row is always disabled; when that user has blackboard
                 // rights, every other row is disabled as well.
                 for(item in exchangeList){
                     if(item.uid == data.uid){
                         item.isEnable = false
                     }else if(data.isBlackboard){//如果操作的人员有板书权限,则只能换普通权限人员。
                         item.isEnable = false
                     }
                 }
                 // mExchangeStudentDialog is lateinit, so it must be assigned before this runs or
                 // the access throws UninitializedPropertyAccessException.
                 mExchangeStudentDialog.apply {
                     setData(data.uid, exchangeList)
                 }.show()
             }
         }
    }

    fun exchangeSeatingUser(data: StudentExchangeItemData, sourceUserUid: Long){
        LogUtils.d(mTag,"exchangeSeatingUser:${data} -> $sourceUserUid")
       presenter.exchangeByExchangeList(ClassConfigManager.sessionId,
                   data.uid,
                   sourceUserUid,
                   -1L,
                   this@VideoAroundClassActivity)
    }

    fun exitNineGrids() {
        inNineGrids = false
        // inNineGrids has just been set to false, so the fragment receives false as the second
        // flag here.
        videoClassFragment?.setRoleType(ClassConfigManager.roleType, inNineGrids, ClassConfigManager.isUserTools)
        if (binding.videoShowLayout.currentVideoIsShow) {
            binding.videoShowLayout.setmIsBlackboardEnable(true)
        }
    }

    /**
     * Window flags are applied here as a side effect, keeping the screen on and hiding the status
     * and navigation bars before the layout id is returned.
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

    fun getIntentThing() {
        ClassConfigManager.platformCount = 9
        screenOrientation = intent.getStringExtra("screen_orientation")
        intent.getStringExtra("music")
        classTitle = ClassConfigManager.classTitle
        // Types 1, 2 and 5 map to their own room types, 3 and 4 both map to THIRD, and any other
        // value falls back to FAST.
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
        // Only sessionType 3 sets isThirdClass; type 4 also maps to THIRD above but leaves this
        // flag false.
        isThirdClass = ClassConfigManager.sessionType == 3
        classNickName = ClassConfigManager.nickName
        isAllSetting = intent.getBooleanExtra("c_all_mute", false)
        // Falls back to 0.1f when the extra is absent, matching the field's initial value.
        screenRatio = intent.getFloatExtra("water_mark_transparency", 0.1f)
        // isAutoRotating, currentPage and isPlaying hold the permission-record extras and are
        // copied into ConfigUtils below, so ConfigUtils is only as current as the last
        // getIntentThing call.
        isAutoRotating = intent.getBooleanExtra("class_permission_record_available", false)
        currentPage = intent.getIntExtra("class_permission_record_icon_type", -1)
        isPlaying = intent.getBooleanExtra("class_permission_record_visiable", false)
        isRefreshing = intent.getBooleanExtra("class_use_old_clicker", false)
        ClassManager.instance.backgroundByActivity = true
        // 配置数据
        ConfigUtils.isPermissionRecordAvailable = isAutoRotating
        ConfigUtils.curPermissionRecordIconType = currentPage
        ConfigUtils.isPermissionRecordVisiable = isPlaying
        ClassConfigManager.isMIsFirstOrLastAutoSaveWBFailed = true
        lessonId = ClassConfigManager.lessonId
        groupId = ClassConfigManager.chatGroupId
        teacherId = ClassConfigManager.teacher
        screentype = 1
        // Holds NeuAccount.serversTime as read at this call.
        classRoomId = NeuAccount.serversTime
    }

    val mBackgroundTimer: RxTimer?
        get() = backgroundTimer
    val mCameraRestoreRxTimer: RxTimer?
        get() = cameraOpenTimer
    val nickName: String
        get() {
            // Third-party rooms always use the nickname from ClassConfigManager; otherwise the
            // account nickname wins over name, and an empty string is returned when neither is set
            // or no user is signed in.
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
    /**
     * Battery and connectivity broadcasts are the only system actions listed for registration.
     */
    override fun getSystemReceiverList(): ArrayList<String>{
        val list = ArrayList<String>()
        list.add(Intent.ACTION_BATTERY_CHANGED)
        list.add(ConnectivityManager.CONNECTIVITY_ACTION)
        return list
    }

    override fun getThreadServiceConnection(): ThreadServiceConnection {
        return ThreadServiceConnection(object : IBindThreadService {
            // A null binder is ignored, and the thread listener reaches the fragment only if
            // videoClassFragment already exists when the service connects.
            override fun onConnected(IBinderListener: IThread?) {
                IBinderListener?.let {
                    videoClassFragment?.setMThreadListener(it)
                }
            }

            override fun onDisconnected() {

            }
        })
    }

    override fun handlerBrowserStatus(entry: ClassCourseFile.BrowserData) {
        entry.let {
            // A browser window is opened only when both wid and url are present, so the fallbacks
            // below are never used.
            if (entry.wid != null && entry.url != null){
                ControlWindowManager.instance.openBrowser(
                    this,
                    entry.wid?.toLong() ?: -1L,
                    entry.url ?: "",
                    true
                )
                // Only an explicit false hides the window after opening; a null visible leaves it
                // shown.
                if (entry.visible == false) {
                    ControlWindowManager.instance.browserControlWindow?.hiddenLayout()
                }
            }
        }
    }

    override fun handlerCloseInputKey(){
        chatInteractionManager?.hideInput()
    }

    override fun handlerMediaSyncData(type: String, progress: Int, wid: Long){
        videoClassFragment?.handlerMediaSyncData(type, progress, wid)
    }
}
