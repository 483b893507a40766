package app.cylania.videoclass.activity

import android.hardware.camera2.CameraDevice
import android.os.Debug
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.fragment.app.Fragment
import app.cylania.ConfigUtils
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.AppManager
import app.cylania.base.BaseMvpActivity
import app.cylania.cloudstorage.inclass.CloudStorageWindow
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassAroundModelActivityBinding
import app.cylania.floatwindow.SuspensionAdapter
import app.cylania.floatwindow.SuspensionService
import app.cylania.floatwindow.SuspensionServiceConnection
import app.cylania.h5upload.H5UploadFileHelper
import app.cylania.im.ChatInteractionManager
import app.cylania.im.entry.FileEntry
import app.cylania.im.entry.ImageToBlackboardEntry
import app.cylania.im.iml.OnChatUpdataUiCallback
import app.cylania.jump.JumpHelper
import app.cylania.log.LogUploader
import app.cylania.orientation.DeviceOrientationManager
import app.cylania.orientation.IOrientationListener
import app.cylania.recording.RecordingUtils
import app.cylania.report.ReportServer
import app.cylania.schoolstatus.SchoolStatusHttpManager
import app.cylania.schoolstatus.SchoolStatusResultListener
import app.cylania.umeng_push.PushHelper
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NetworkUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.NotificationUtil
import app.cylania.utils.StringUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.DataToViewManager
import app.cylania.videoclass.control.ObjectInitManager
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.classdata.data.OnObjectCreateCallback
import app.cylania.videoclass.control.classdata.group.GroupReceiveMessage
import app.cylania.videoclass.control.classdata.leave.OutIml
import app.cylania.videoclass.control.classdata.shareBrowser.ShareBrowserManager
import app.cylania.videoclass.control.retry.RetryManager
import app.cylania.videoclass.control.sys.SysClassDataManager
import app.cylania.videoclass.control.title.TitleManager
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
import app.cylania.videoclass.module.group.GroupAdJust
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.calssVideo.OnCancleShowCallback
import app.cylania.videoclass.view.calssVideo.manage.DialogManager
import app.cylania.videoclass.view.calssVideo.manage.SeatChangeLayoutManager
import app.cylania.videoclass.view.cameracallback.CameraOperateManager
import app.cylania.videoclass.view.handup.HandupView
import app.cylania.videoclass.view.reminder.ObservableReminder
import app.cylania.videoclass.view.reminder.ReminderManager
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.widget.dialog.base.LayerManger
import app.cylania.widget.dialog.common.group.GroupDiscussionManager
import com.velmerel.monitor.Watchdog
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import unnamed.LogUploadCallback
import unnamed.SpanClickListener

/**
 * Class screen that implements the class view contract and many manager callbacks. onDestroy tears
 * down the managers, timers, recording and service binding that these callbacks use.
 */
class VideoAroundClassActivity : BaseMvpActivity<ClassPresenter, VclassAroundModelActivityBinding>(),
    ClassContract.ClassView,
    OnMemberUpdataCallback,
    OnSignalAppResultCallback, OnCancleShowCallback,
    ISettingClickCallback, SchoolStatusResultListener,
    CameraOperateManager.OnCameraStatusListener, CloudStorageWindow.CloudStorageWindowListener,
    RecordingUtils.IPushStreamStatusListener, IWhiteBoardCallback, AppManager.IAppStatus,
    OnHandsUpListCallback, OnInviteStepCallback,
    OnObjectCreateCallback, IOrientationListener, TimeHandler.OnTimeIntervalListener {

    val TAG: String = "VideoAroundClassActivity"
    /**
     * Starts as PREPARE; notice edits from chat are not sent while the type is still PREPARE.
     */
    var classRoomType: ConstantUtils.ClassRoomType = ConstantUtils.ClassRoomType.PREPARE
    var chatGroupId: String? = null
    var objectInitManager: ObjectInitManager? = null
    /**
     * A value of 3 is the only state in which a failed camera open is retried, after 500 ms.
     */
    var cameraState = 0
    var cloudStorageWindow: CloudStorageWindow? = null
    var signalTimer: RxTimer? = null
    var cameraOpenTimer: RxTimer? = null
    var refreshTimer: RxTimer? = null
    var disposable: Disposable? = null
    var emitter: ObservableEmitter<Int>? = null
    var groupDiscussionManager: GroupDiscussionManager? = null
    /**
     * Marks that the suspension service is bound; onDestroy unbinds it only when this is true.
     */
    var isInGroup: Boolean = false
    var chatInteractionManager: ChatInteractionManager? = null
    var h5UploadFileHelper: H5UploadFileHelper? = null
    var cameraOperateManager: CameraOperateManager? = null
    var suspensionService: SuspensionService? = null
    var currentFragment: Fragment? = null
    var videoClassFragment: VideoClassFragment? = null
    /**
     * Cleared when the cloud storage window reports it was dismissed.
     */
    var isCloudWindowShowing: Boolean = false
    var dataToViewManager: DataToViewManager? = null
    var retryManager: RetryManager? = null
    var layerManager: LayerManger? = null
    var titleManager: TitleManager? = null
    val suspensionServiceConnection: SuspensionServiceConnection = SuspensionServiceConnection()
    var dialogManager: DialogManager? = null
    var reminderManager: ReminderManager? = null
    var isFullScreen: Boolean = false
    var handupView: HandupView? = null
    var needSendForegroundSignal = false  //是否发送切前后台信号 , 调用onDestroy需要通知后台
    var isCharging = false //是否充电
    var schoolStatusHttpManager: SchoolStatusHttpManager? = null
    var currentElectricity = 0f
    fun onClickForRecording(view: View?) {
        LogUtils.i(TAG, "KPI_PERF onClickForRecording E")
        // With forced recording, the permission, role and room checks below are skipped. Cloud
        // recording starts whenever the record status is 0; any other status only shows a tip.
        if (ClassConfigManager.getForceRecord()) {
            if (ClassConfigManager.getRecordStatus() != 0) {
                ToastUtils.show(getString(R.string.vclass_cloud_record_tip))
                return
            }
            startCloudRecord()
            return
        }
        if (!ConfigUtils.isPermissionRecordAvailable) {
            // Builds one clickable span over the website text, with underline off at the matching
            // index.
            val contactText: ArrayList<String> = ArrayList()
            contactText.add(ConstantUtils.website)
            val underline: ArrayList<Boolean> = ArrayList()
            underline.add(false)
            val spannableString =
                StringUtils.getClickableSpan( getString(R.string.base_more_message,  ConstantUtils.website), contactText, null, underline, SpanClickListener())
            DialogUtils.showCenterBtn(this, getString(R.string.mine_tip_interests), spannableString, "", true, null)
        } else {
            // The teacher path needs all of these: a live room id, local or cloud recording
            // enabled, a teacher role, and the "is_open_record" preference set.
            if (StringUtils.isNotNull(ClassConfigManager.getLiveRoomId()) && (ClassConfigManager.getLocalRecord() != 0
                        || ClassConfigManager.getCloudRecord() != 0) && ConstantUtils.isTEACHER(
                    ClassConfigManager.getRoleType()
                ) && NewSpUtils.getBoolean("is_open_record")
            ) {
                // At record status 1, the user must confirm before startCloudRecord runs. Any
                // other status calls it directly. Cancel does nothing.
                if (ClassConfigManager.getRecordStatus() != 1) startCloudRecord() else {
                    DialogUtils.showTwoButtonDialog(
                        this, getString(R.string.cancel), getString(R.string.record_close), "",
                        getString(R.string.record_tip_isclose), object : OnDialogListener {
                            override fun onConfirm() {
                                startCloudRecord()
                            }

                            override fun onCancel() {}
                        })
                }
            } else if (ClassConfigManager.getCloudRecord() != 0
                && ClassConfigManager.getLocalRecord() != 0
            ) {
                LogUtils.i(
                    TAG, "KPI_PERF onClickForRecording id:" + ClassConfigManager.getLiveRoomId()
                            + " open:" + NewSpUtils.getBoolean("is_open_record")
                )
            } else {
                // Reached when at least one of cloud or local recording is disabled and the
                // teacher path failed.
                DialogUtils.showCenterBtn(
                    this,
                    "",
                    getString(R.string.no_use_contact),
                    "",
                    true,
                    null
                )
            }
            // This exit log is only written on the permission-available path. The no-permission
            // dialog path returns without it.
            LogUtils.i(TAG, "KPI_PERF onClickForRecording X")
        }
    }

    fun onClickForScreenShot(view: View?) {
        LogUtils.i(TAG, "KPI_PERF onClickForScreenShot E")
        // The screenshot event is reported even when videoClassFragment is null and no permission
        // check runs.
        videoClassFragment?.checkMediaLibraryPermission(1)
        ReportHandler.getInstance().sendScreenshotsEvent()
    }

    override fun onCloudDismissWindow() {
        isCloudWindowShowing = false
    }

    override fun onConnectionRTMPFail() {
        ClassConfigManager.setRecordStatus(ClassConfigManager.getRecordStatus())
    }

    fun onChatManager() {
        chatInteractionManager = ChatInteractionManager()
        chatInteractionManager!!.setInputView(binding.imLayout, binding.vclassBottomTools, this)
        chatInteractionManager?.run {
            setOnChatUpdateUiCallback(object : OnChatUpdataUiCallback {
                override fun openFile(entry: FileEntry?) {
                    // A null entry or url is passed on as an empty string instead of null.
                    showImage(entry?.url ?: "")
                }

                override fun sendBlackboard(mFileEntry: ImageToBlackboardEntry?) {
                    videoClassFragment?.sendBlackboard(mFileEntry)
                }

                override fun updataNotice(text: String, groupId: String) {
                    ClassConfigManager.setChatGroupId(groupId)
                    chatGroupId = groupId
                    // The group id is stored globally and locally before this check, so it is kept
                    // even while preparing. Only the notice edit is skipped in PREPARE.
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
        // Like the other group callbacks here, this does nothing if dataToViewManager is not set.
        dataToViewManager?.dataTransformGroupData?.onChangeGroupName(groupId, groupName)
    }


    /**
     * 组员换组  uid 用户uid
     */
    override fun onChangeUserGroupSucceed(originGroupId: Long, toGroupId: Long, uid: Long, groupAdJust: GroupAdJust) {
        // The group message handler is notified even when dataToViewManager is null. Only the
        // view-side update depends on it.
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

    override fun onCameraResume() {
        // Camera callbacks may arrive on a camera thread, so the refresh is posted to the UI
        // thread before touching views.
        ThreadUtil.runOnUIThread(Runnable {
            refreshCamera()
        })
    }

    override fun onCameraError(camera: CameraDevice, error: Int) {
        LogUtils.e(TAG, "Error: onCameraError E error = $error")
        ReportHandler.getInstance().reportOpenCameraErrorInClass(camera.id, error)
        // Only the two "camera busy" errors get handling beyond the log and report above. Any
        // other error code falls through with no UI change.
        when (error) {
            CameraDevice.StateCallback.ERROR_CAMERA_IN_USE,  //相机被占用
            CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE -> {       //打开的相机数量已达上限
                // The in-use flag and reminder 11 are set whenever this branch runs. The cover
                // refresh and cover signal only happen when this user's data already exists.
                ClassConfigManager.setCameraInUse(true)
                val userData = ClassDataManager.getInstance().dataTransformUserData?.myUserData
                userData?.let {
                    binding.videoShowLayout.refreshCameraCoverState(it, true)
                    SingnalSendHandler.getInstance().sendCameraCover(true)
                }
                ObservableReminder.getInstance().sendBaseReminder(11, true)
            }
        }
    }

    override fun onCameraOpenFail() {
        //摄像头状态为3且未安排重试时，500毫秒后再次处理
        if (cameraState == 3 && cameraOpenTimer == null) {
            cameraOpenTimer = RxTimer()
            cameraOpenTimer?.timer(500, TimeUnit.MILLISECONDS) { refreshCamera() }
        }
    }

    override fun onCurrentElectricity(mCurrentElectricity: Float) {
        super.onCurrentElectricity(mCurrentElectricity)
        currentElectricity = mCurrentElectricity
        // The float level is truncated, not rounded, for the title bar: 57.9 shows as 57.
        titleManager?.setPowerProgress(isCharging, mCurrentElectricity.toInt())
    }

    companion object

    override fun onDestroy() {
        ClassDataManager.getInstance().mDataCreateManager?.dataTransformBrowserData?.unBindAllListener()
        cancelBackgroundTimer()
        objectInitManager?.unRegisterSharePresenterManager()
        LogPathUtils.setLogIsJoinClass_I(TAG, "onDestroy isRecord=${RecordingUtils.getInstance().isRecord}")
        NotificationUtil.cancelNotification(this)
        refreshTimer?.cancel()
        refreshTimer = null
        dismissLoading()
        DeviceOrientationManager.instance ().unRegisterOrientationListener(this)
        // Teardown continues after super.onDestroy; the binding views are still accessed below.
        super.onDestroy()
        // The push stream is only stopped and its listener removed while recording. release()
        // further down runs in every case.
        if (RecordingUtils.getInstance().isRecord) {
            RecordingUtils.getInstance().stopPushStream()
            RecordingUtils.getInstance().unListener()
        }
        SysClassDataManager.getInstance().setOnSysLoadCallback(null)
        NeuApiUtils.getInstance().videoCallback = null
        layerManager?.unBindView()
        ReportHandler.getInstance().unBinder()
        // funLayout is removed from its parent only if it is still attached; the parent is assumed
        // to be a ViewGroup.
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
        // Set during teardown so that leaving the class sends the foreground/background signal, as
        // the field's comment requires.
        needSendForegroundSignal = true
        videoClassFragment?.onDestroy()
        RecordingUtils.getInstance().release()
        SuspensionAdapter.instance().setInClassForSuspension(false) //退出教室
        dialogManager?.unBinder()
        binding.slSeatLayout.unBinder()
        ThreadUtil.removeAll()
        // The service is unbound only when isInGroup is set. Android's unbindService throws
        // IllegalArgumentException for a connection that is not bound.
        if (isInGroup) {
            unbindService(suspensionServiceConnection)
            // The flag is cleared so that a later pass cannot unbind the same connection twice.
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

        // Only a third-party classroom exit that is not a retry join logs the SDK out. When
        // auto-upload is enabled, it also calls killProcess and uploads the log.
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
        groupDiscussionManager?.release()
        //取消前后台监听
        AppManager.getInstance().unRegisterAppStatusListener(this)
        ToastUtils.clearToast()
        if (null != cloudStorageWindow) cloudStorageWindow!!.destroyCloudWindow()

        chatInteractionManager?.unBinder()
        binding.rlChatImageContainer.clearPhoto()
        binding.imLayout.destroy()
        Debug.stopMethodTracing()

        // The retry timer is cancelled and nulled alongside the Rx disposable and emitter, so none
        // of them keeps a reference to the activity.
        cameraOpenTimer?.run {
            cancel()
        }
        cameraOpenTimer = null
        disposable?.dispose()
        disposable = null
        emitter = null
        currentFragment = null
    }

}
