package app.cylania.videoclass.activity

import ai.velmerel.kit.VideoError
import ai.velmerel.kit.session.SessionManager
import ai.velmerel.kit.video.VideoCallback
import ai.velmerel.sdk.api.NeuApi
import ai.velmerel.sdk.utils.getConcurrentHashMap
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.AppManager
import app.cylania.base.BaseMvpActivity
import app.cylania.base.eventbus.RxBus
import app.cylania.cloudstorage.inclass.CloudStorageWindow
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassAroundModelActivityBinding
import app.cylania.floatwindow.SuspensionAdapter
import app.cylania.floatwindow.SuspensionService
import app.cylania.floatwindow.SuspensionServiceConnection
import app.cylania.orientation.DeviceOrientationManager
import app.cylania.orientation.IOrientationListener
import app.cylania.recording.RecordingUtils
import app.cylania.schoolstatus.SchoolStatusHttpManager
import app.cylania.schoolstatus.SchoolStatusResultListener
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.PhoneStateObserver
import app.cylania.videoclass.adapter.MsgAdapter
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.DataToViewManager
import app.cylania.videoclass.control.ObjectInitManager
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.classdata.DataTransformDeviceData
import app.cylania.videoclass.control.classdata.data.OnObjectCreateCallback
import app.cylania.videoclass.control.classdata.data.ScreenData
import app.cylania.videoclass.control.classdata.group.GroupReceiveMessage
import app.cylania.videoclass.control.classdata.group.OnGroupStateChangeListener
import app.cylania.videoclass.control.classdata.shareBrowser.OnShareBrowserChangeListener
import app.cylania.videoclass.control.classdata.shareBrowser.ShareBrowserManager
import app.cylania.videoclass.control.operation.OperationManager
import app.cylania.videoclass.control.retry.RetryManager
import app.cylania.videoclass.control.sys.SysClassDataManager
import app.cylania.videoclass.control.title.TitleManager
import app.cylania.videoclass.helper.ClassInDataHelper
import app.cylania.videoclass.helper.ClassManager
import app.cylania.videoclass.helper.InitTitleHandler
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.helper.TimeHandler
import app.cylania.videoclass.helper.interf.ISettingClickCallback
import app.cylania.videoclass.helper.interf.IWhiteBoardCallback
import app.cylania.videoclass.helper.interf.OnHandsUpListCallback
import app.cylania.videoclass.helper.interf.OnInviteStepCallback
import app.cylania.videoclass.helper.interf.OnMemberUpdataCallback
import app.cylania.videoclass.helper.interf.OnSignalAppResultCallback
import app.cylania.videoclass.module.SharedFileEvent
import app.cylania.videoclass.module.SpeakingTimeTemplateBean
import app.cylania.videoclass.module.UploadImageRequestEvent
import app.cylania.videoclass.module.signal.ReportSpeakingTImeEvent
import app.cylania.videoclass.module.signal.UserDataEvent
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.calssVideo.OnCancleShowCallback
import app.cylania.videoclass.view.calssVideo.SeatEvent
import app.cylania.videoclass.view.calssVideo.SeatLayout
import app.cylania.videoclass.view.calssVideo.manage.DialogManager
import app.cylania.videoclass.view.cameracallback.CameraOperateManager
import app.cylania.videoclass.view.handup.HandupMenu
import app.cylania.videoclass.view.reminder.ObservableReminder
import app.cylania.videoclass.view.reminder.ReminderManager
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.videoclass.view.timer.TimeUtils
import app.cylania.widget.RootViewGestureDetector
import app.cylania.widget.dialog.base.LayerManger
import app.cylania.widget.dialog.common.DialogsManager
import app.cylania.widget.dialog.common.ExchangeStudentDialog
import app.cylania.widget.dialog.common.HandsUpListDialog
import app.cylania.widget.dialog.common.ResetToOriginDialog
import app.cylania.widget.dialog.common.group.GroupDiscussionManager
import com.download.service.DownServiceManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import unnamed.BlackboardCallback
import unnamed.CodecErrorRunnable
import unnamed.DataRefreshCallback
import unnamed.DialogResultCallback
import unnamed.ExchangeStudentCallback
import unnamed.ImRefreshCallback
import unnamed.MsgItemClickCallback
import unnamed.PostRunnable
import unnamed.SeatEventHandler
import unnamed.SharedFileEventHandler
import unnamed.SpeakingTimeEventHandler
import unnamed.TagCache
import unnamed.ThrottleSource
import unnamed.TracingClickListener
import unnamed.UploadImageEventHandler
import unnamed.UserDataEventHandler
import unnamed.VideoErrorRunnable

/**
 * Activity for the around-video classroom layout. It implements the class, member, signal, camera,
 * storage, orientation and timer callbacks itself, and initView registers it with each manager.
 */
class VideoAroundClassActivity : BaseMvpActivity<ClassPresenter, VclassAroundModelActivityBinding>(),
    ClassContract.ClassView, OnMemberUpdataCallback, OnSignalAppResultCallback, OnCancleShowCallback,
    ISettingClickCallback, SchoolStatusResultListener, CameraOperateManager.OnCameraStatusListener,
    CloudStorageWindow.CloudStorageWindowListener, RecordingUtils.IPushStreamStatusListener, IWhiteBoardCallback,
    AppManager.IAppStatus, OnHandsUpListCallback, OnInviteStepCallback, OnObjectCreateCallback,
    IOrientationListener, TimeHandler.OnTimeIntervalListener {
    var lessonId: String? = null
    var currentSessionId: Long? = null
    var objectInitManager: ObjectInitManager? = null
    lateinit var handsUpListDialog: HandsUpListDialog
    var resetToOriginDialog: ResetToOriginDialog? = null
    lateinit var exchangeStudentDialog: ExchangeStudentDialog
    var cloudStorageWindow: CloudStorageWindow? = null
    var countdownTimer: RxTimer? = null
    var disposable: Disposable? = null
    var enterTimeMillis: Long = 0
    lateinit var groupDiscussionManager: GroupDiscussionManager
    var isInGroup = false
    lateinit var msgRecyclerView: RecyclerView
    lateinit var msgLayoutManager: LinearLayoutManager
    lateinit var msgAdapter: MsgAdapter
    var cameraOperateManager: CameraOperateManager? = null
    var currentFragment: Fragment? = null
    var dataTransformDeviceData: DataTransformDeviceData? = null
    var videoClassFragment: VideoClassFragment? = null
    var dialogManager: DialogManager? = null
    var audioManager: AudioManager? = null
    var reminderManager: ReminderManager? = null
    var dataToViewManager: DataToViewManager? = null
    var retryManager: RetryManager? = null
    var schoolStatusHttpManager: SchoolStatusHttpManager? = null
    var layerManager: LayerManger? = null
    var classRoomId: Long = 0
    var titleManager: TitleManager? = null
    val logTag: String
    var classTitle: String? = null
    var classRoomType: ConstantUtils.ClassRoomType
    var screenRatio = 0f
    var allMute: Boolean? = null
    val speakingTimeList: ArrayList<SpeakingTimeTemplateBean.TimeInfo>
    val suspensionServiceConnection: SuspensionServiceConnection

    companion object

    /**
     * Setup order matters here. A pending needFinsh flag ends setup early. Several callbacks below
     * dereference dataToViewManager with !!, so they must not fire before it is assigned further
     * down.
     */
    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        DownServiceManager.stopAllTask()
        binding.llAroundVideoContainer.setZoomEnabled(ToolsAvailableCheck.instance)
        binding.llAroundVideoContainer.setOnGestureCallbackListener(object : RootViewGestureDetector.OnGestureCallbackListener {
            override fun onScale(scaleRatio: Float, minScale: Float, maxScale: Float) {
                ConstantUtils.mCurScaleRatio = scaleRatio
                // The ratio is shown as a truncated percentage. A scale of 1.25 shows 125, and
                // 0.999 shows 99.
                resetToOriginDialog?.setRatio((scaleRatio * 100).toInt(), true)
            }

            override fun onScaleEnd(scale: Float, isMin: Boolean, isMax: Boolean) {
                ConstantUtils.mCurScaleRatio = scale
                resetToOriginDialog?.setRatio((scale * 100).toInt(), false)
                // Ending a gesture at the minimum scale resets the view to its origin.
                if (isMin) {
                    resetToOrigin2(false)
                }
            }

            override fun onScaleBegin() {
            }
        })
        // When this error code is present, class settings are restored from classInData. The code
        // is then cleared, so the restore runs once per occurrence.
        if (ClassConfigManager.errorCode == 666661) {
            //加入房间错误码
            val classInData = ClassInDataHelper.instance.classInData
            ClassConfigManager.onlyShowHostVideo = classInData.isVideoDisplay //只显示老师视频
            ClassConfigManager.hostOnly = classInData.hostOnly //只显示讲台+主持人
            NewSpUtils.saveData("is_show_hand", classInData.isHandEffect) //举手动效
            ClassConfigManager.mIsLockMode = classInData.isLock //锁定教室
            ClassConfigManager.errorCode = 0
        }
        window.setBackgroundDrawableResource(R.color.color_black)
        DeviceOrientationManager.instance().registerOrientationListener(this)
        ConstantUtils.joinClassIning = false //加入课堂加载完成
        // This is read right after the flag is set to false above, so the value passed to
        // showSetMore is always false.
        val networkUnstable = ConstantUtils.joinClassIning
        // The flag is consumed before finishing, so the next launch is not closed too. The return
        // skips all remaining setup.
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
        binding.btTracingInfo.setOnClickListener(TracingClickListener(this, 2))
        // Only ever set to true here; a phone leaves any earlier value untouched.
        if (PhoneDataManager.isPad(this)) {
            ConstantUtils.isPad = true
        }
        // Shows a dialog for role types 1 and 3 when "is_open_teacher" is off, except in PREPARE
        // rooms. Setup continues while the dialog is up, and the course is left only after
        // confirming.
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
                })
        }

        // The entry time is taken before binding ReportHandler so reports use the same start
        // instant.
        enterTimeMillis = System.currentTimeMillis()
        ReportHandler.instance.binder(enterTimeMillis, lessonId)
        // Reuses an existing ObjectInitManager rather than replacing it.
        if (objectInitManager == null) objectInitManager = ObjectInitManager()
        objectInitManager?.initObject(this)
        objectInitManager?.initView(
            binding.videoShowLayout, binding.stlLayout, binding.forScreenSwitch,
            binding.funLayout, binding.videoToolsLayout, binding.videoToolsList,
            binding.slSeatLayout
        )
        objectInitManager?.checkSingleModeManager(binding.smlLayout, binding.ivZoomBlackboard)
        objectInitManager?.setOnNeedActivityCallback {
            leaveCourse(true, false, true, ConstantUtils.LeaveReason.ORIGIN)
            null
        }
        val newTitleManager = TitleManager(this, binding.titleLayout, binding.nonePanelLaserContainer)
        newTitleManager.setTitleLayoutCallback(object : TitleLayoutCallback {
            override fun onLocalVideoChange() {
                // This callback is registered before dataToViewManager is assigned. The !! throws
                // if the callback fires earlier. Nothing happens unless the user is marked as
                // going back to the course.
                if (!dataToViewManager!!.dataTransformUserData.isGoBackToCourse) return
                dataToViewManager!!.mClassDataManager.uploadItemView(
                    dataToViewManager!!.mClassDataManager.lKMedia.uploadLocalVideoData, false
                )
                if (objectInitManager != null) objectInitManager!!.requestFocus()
            }

            override fun onSettingContentChange() {
                dataTransformDeviceData?.uploadDeviceData()
            }

            override fun onScreenSwitchChange() {
                objectInitManager?.requestFocus()
            }
        })
        newTitleManager.setOnSettingCallback { isShow ->
            if (!isShow && objectInitManager != null) {
                objectInitManager!!.requestFocus()
            }
            null
        }
        titleManager = newTitleManager
        val layer = LayerManger()
        layerManager = layer
        layer.createLayerContainer(this)
        reminderManager = ReminderManager(this).setParent(binding.flReminder)
        reminderManager?.setSysLoadCallback {
            if (binding.inputmethodView.visibility == View.VISIBLE && dataTransformUserData!!.isCanMotifyWhiteBoard) {
                binding.videoToolsList.selector.resetChoice()
                binding.inputmethodView.visibility = View.GONE
            }
            null
        }
        SysClassDataManager.instance.setOnSysLoadCallback { leaveCourse(false, true, false, ConstantUtils.LeaveReason.NORMAL) }
        if (retryManager == null) retryManager = RetryManager()
        ReportHandler.instance.reportClassConfigure()
        onChatManager()
        SuspensionAdapter.instance().isInClassForSuspension = true
        SessionManager.instance().enableVideoTransform(true)
        val uid = NeuApiUtils.instance.mySelfUId
        // A non-positive uid marks the join as failed, but the rest of setup still runs.
        if (uid <= 0) {
            LogPathUtils.setLogIsJoinClass_w(logTag, "addClassFail uid<0")
            addClassFail(666665)
        }
        // Only teacher roles get userTools switched on; other roles keep the current value.
        if (!ConstantUtils.isStudent(ClassConfigManager.roleType)) {
            if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                ClassConfigManager.userTools = true
            }
        }
        val classFragment = VideoClassFragment(
            ClassConfigManager.roleType, ClassConfigManager.platformCount,
            binding.videoToolsLayout, binding.inputmethodView, binding.llAroundVideoContainer
        )
        videoClassFragment = classFragment
        classFragment.setWhiteBoardCallback(this)
        groupDiscussionManager = GroupDiscussionManager(this)
        groupDiscussionManager.setOnGroupDiscussionStateCallback {
            if (ConstantUtils.isTeach(ClassConfigManager.roleType) && !dataToViewManager!!.mClassDataManager.isGroupStatus) {
                // The discussion timer runs 30 seconds in test mode and 300 seconds otherwise.
                // countdownTimer must be non-null here.
                groupDiscussionMainTime =
                    countdownTimer!![if (ConstantUtils.mIsTest) 30 else 300.toLong(), TimeUnit.SECONDS, true]
                        .observeOn(
                            AndroidSchedulers.mainThread()
                        ).subscribe {}
                // startGroupDiscussion runs only if isBackToMainTime was already true. The flag is
                // set afterwards, so reordering these two lines changes when discussion starts.
                if (isBackToMainTime) startGroupDiscussion()
                isBackToMainTime = true
            }
            null
        }
        val newDataToViewManager = DataToViewManager()
        dataToViewManager = newDataToViewManager
        newDataToViewManager.binder(
            this, classRoomId, objectInitManager, groupDiscussionManager,
            this,
            DataBinderCallback { videoToolsSelect: Int, curStudentView: ScreenData? ->
                videoClassFragment!!.setSelect(videoToolsSelect)
                videoClassFragment!!.setCurStudentView(curStudentView)
            }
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
            ?.setOnSoundPlayCallback(object : OnSoundPlayCallback {
                override fun onPlayAudioClick(id: Int) {
                    SoundPool.instance().play(id)
                }
            })
        dataToViewManager?.mClassDataManager?.mDataTransformUserData
            ?.updataAllMute(allMute)
        dataTransformDeviceData = dataToViewManager?.dataTransformDeviceData
        dataToViewManager?.dataTransformUserData?.setMTeacherUId(currentSessionId)
        dataToViewManager?.mClassUserDataChangeManager
            ?.setOnUserDataResultCallback(object : OnUserDataResultCallback {
                override fun onShowSeatStatus(isOpen: Boolean) {
                    activitySetting(ClassConfigManager.isBanSeat, true)
                    // Teachers can always open the seat drawer. Other roles can open it only while
                    // the seat area is open; otherwise it stays locked closed.
                    binding.slSeatLayout.setDrawerLockMode(
                        if (ConstantUtils.isTeach(ClassConfigManager.roleType)) SeatLayout.LOCK_MODE_UNLOCKED else if (isOpen) SeatLayout.LOCK_MODE_UNLOCKED else SeatLayout.LOCK_MODE_LOCKED_CLOSED
                    )
                    if (objectInitManager != null) objectInitManager?.setSeatLeftMode(isOpen)
                    if (!isOpen) {
                        binding.hsvControlWindowContainer.visibility = View.GONE
                    }
                }
            })
        // Audio state reports are re-posted on RxBus as SeatEvent. They are consumed by the
        // SeatEventHandler subscription registered later in this method.
        SessionManager.instance().setAudioStateCallback { type, userId, nickname, state ->
            RxBus.post(
                SeatEvent(
                    Constants.AUDIO_VOLUME_REPORT, type, userId, nickname, state
                )
            )
        }
        ClassManager.instance.registerSessionState(
            binding.videoShowLayout, dataToViewManager?.dataTransformUserData
        )
        ClassDataManager.instance.mDataCreateManager?.messageNotificationManager
            ?.setMessageDealCallback(object : MessageDealCallback {
                override fun onMessageAdd(imDataItem: IMRequestItem?) {
                    // The reminder container is made visible before a reminder is added, so the
                    // reminder is not added to a hidden container.
                    if (binding.flReminder.visibility == View.GONE) {
                        binding.flReminder.visibility = View.VISIBLE
                    }
                    reminderManager?.addIMNewMessageReminder(imDataItem)
                }

                override fun onMessageRefresh(imDataItem: IMRequestItem?) {
                    if (binding.flReminder.visibility == View.GONE) {
                        binding.flReminder.visibility = View.VISIBLE
                    }
                    reminderManager?.refreshUnReadResource(imDataItem)
                }
            })
        ControlWindowManager.instance.setDataToViewManager(dataToViewManager)
        val userData = dataToViewManager?.dataTransformUserData
        if (userData != null) {
            titleManager?.setDataTransformUserData(userData)
        }
        val sessionManager = dataToViewManager?.classSessionManager
        if (sessionManager != null) {
            titleManager?.setClassSessionManager(sessionManager)
        }
        GroupReceiveMessage.addListeners(object : OnGroupReceiveListener {
            override fun onStartExtraTime(time: Int) {
                if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                    showStartTimer(false, true, time, false)
                    createExtraBell(time)
                }
            }

            override fun onCountdownTime(ttl: Int) {
                if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                    // ttl / 60 is integer division, so 150 gives 2.
                    showStartTimer(true, false, ttl / 60, false)
                    // No bell is created while group status is active.
                    if (dataToViewManager!!.mClassDataManager.isGroupStatus) {
                    } else {
                        createBell()
                    }
                }
            }

            override fun onFinishClass(showTips: Boolean) {
                // Only students and teachers react; the teacher's bell differs from the student's.
                if (ConstantUtils.isStudent(ClassConfigManager.roleType) || ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                    if (titleManager != null) {
                        titleManager!!.stopTime()
                    }
                    if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                        ObservableBell.instance.sendBaseBell(ClassBell.BELL_AFTER_DELAY)
                    } else {
                        ObservableBell.instance.sendBaseBell(ClassBell.BELL_AFTER_END)
                    }
                    // The finish tips are shown only when isFinishAfterDelay is set.
                    if (isFinishAfterDelay) {
                        finishClassTips(ClassConfigManager.roleType, showTips)
                    }
                }
            }

            override fun onGroupDiscussionStart(roleType: Int) {
                if (ClassConfigManager.roleType == CLASS_ROLE_STUDENT) {
                    // && binds tighter than ||. This reads as (teacher role and
                    // dataTransformUserData present) or (the stored join-group choice equals
                    // Operation_CoTeacher). A missing key defaults to Operation_Student.
                    if (ConstantUtils.isTeach(roleType)
                        && dataTransformUserData != null || Operation_CoTeacher == NewSpUtils.getInt(
                            ConstantUtils.KEY_IS_AGREE_JOIN_GROUP,
                            Operation_Student
                        )
                    ) {
                        objectInitManager?.showInviteToGroupTips(roleType) { group: String? ->
                            if (ObjectInitManager.DIALOG_SURE_BUTTON == group) {
                                groupStatusJump(roleType)
                            }
                            null
                        }
                    } else {
                        dataToViewManager?.updataGroupIdAndJump(roleType, false)
                    }
                } else {
                    // Non-student roles jump to the group without being asked.
                    groupStatusJump(roleType)
                }
            }
        })
        objectInitManager?.setDataTransformUserData(dataToViewManager?.dataTransformUserData)
        schoolStatusHttpManager = SchoolStatusHttpManager()
        schoolStatusHttpManager?.registListener(this, this)
        videoClassFragment?.setWatermarkTransparency(screenRatio)
        dataToViewManager?.mClassWindowDataChangeManager?.setWatermarkAlpha(screenRatio)
        ClassManager.instance.setOnMemberUpdataCallback(this)
        ClassManager.instance.setOnSignalAppResultCallback(this)

        // A session id of 0 skips joining. Mute is set before joinMultiparty so the session starts
        // muted.
        if (ClassConfigManager.sessionId != 0L) {
            LogUtils.i(logTag, "KPI_PERF  instance.joinMultiparty() start isMute = true")
            LogPathUtils.setLogIsJoinClass_I(logTag, "initView joinMultiparty() start")
            NeuApi.session().setMute(true)
            ClassManager.instance.joinMultiparty(ClassConfigManager.sessionId)
            LogPathUtils.setLogIsJoinClass_I(logTag, "initView joinMultiparty() end")
            // Below the retry limit, the session timer starts. At or above it, retrying is
            // disabled and the kill-app dialog is shown instead.
            if (ConstantUtils.retryNum < ConstantUtils.RETRY_MAX_NUM) {
                dataToViewManager?.classSessionManager?.openRxTime(
                    ClassConfigManager.sessionId,
                    NeuApiUtils.instance.mySelfUId
                )
            } else {
                dataToViewManager?.classSessionManager?.setMIsReTry(false)
                LogPathUtils.setLogIsJoinClass_I(
                    logTag,
                    "超过重试次数，即将杀掉进程 %d=",
                    ConstantUtils.retryNum
                )
                // A DialogManager created here has no result callback attached. The later
                // null-checked creation that attaches one is then skipped.
                if (dialogManager == null) dialogManager = DialogManager()
                dialogManager?.showKillAppDialog(this)
            }
        }
        val fragment = videoClassFragment
        if (fragment != null) {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // The fragment is added on first use and replaced if it is already added. It becomes
            // currentFragment either way.
            if (!fragment.isAdded) {
                transaction.add(R.id.fragmentClassContainer, fragment)
            } else {
                transaction.replace(R.id.fragmentClassContainer, fragment)
            }
            transaction.commit()
            currentFragment = fragment
        }
        SysClassDataManager.instance.starTheTime()
        CalculateCourseUtils.instance.setOnScreenSizeChangeCallback { b1: Boolean, b2: Boolean -> }
        // The posted runnable runs after the container has been laid out.
        binding.llAroundVideoContainer.post(PostRunnable(this, 4))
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
        val mClassBeginTime = TimeUtils.timeYMDChinese(ClassConfigManager.startTime)
        // The duration is in seconds. A difference of 2,700,000 gives 2700.
        val classDuration = (ClassConfigManager.lessonEndTime - ClassConfigManager.startTime) / 1000
        // mClassBeginTime!! throws if the start time cannot be formatted.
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
        InitTitleHandler.instance.classDataManager = dataToViewManager?.mClassDataManager
        InitTitleHandler.instance.showSetMore(ClassConfigManager.roleType, networkUnstable)
        if (NewSpUtils.getBoolean("is_class_info")) {
            binding.btShowClassInfo.visibility = View.VISIBLE
        } else {
            binding.btShowClassInfo.visibility = View.GONE
        }
        // Title bar actions are dispatched by type; each constant maps to one branch.
        InitTitleHandler.instance.setMInitTitleListener { type: Int, isClose: Boolean ->
            if (ConstantUtils.LabelSetting == type) {
                setting()
                setSettingParent(true)
            } else if (ConstantUtils.Camera == type) {
                cameraOperateManager?.initCameraDialog()
            } else if (ConstantUtils.SwitchCLass == type) {
                objectInitManager?.showTransferDialog(true)
            } else if (ConstantUtils.ControlAll == type) {
                objectInitManager?.showTransferDialog(false)
            } else if (ConstantUtils.ResetToOrigin == type) {
                resetToOrigin2(isClose)
            } else if (ConstantUtils.LeaveClass == type) {
                // NORMAL only when lock_all is 2; null or any other value gives ORIGIN.
                val from1 =
                    if (if (lock_all == null) false else lock_all == 2) ConstantUtils.LeaveReason.NORMAL else ConstantUtils.LeaveReason.ORIGIN

                // type already equals LeaveClass here, so the two inner branches run only when
                // their constants share that value.
                if (type == ConstantUtils.TITLE_BAR_LEFT_CLICK_BUTTON) {
                    // Teachers leaving during the bell delay period mark the class closed before
                    // leaving.
                    if (ConstantUtils.isTeach(ClassConfigManager.roleType)
                        && titleManager!!.classRoomStatus == ConstantUtils.PERIOD_OF_BELL_TIME_DELAY
                    ) {
                        LogPathUtils.setLogIsJoinClass_I(logTag, "每堂课立刻延时铃声播放状态已过退出:")
                        ConstantUtils.mIsCloseClass = true
                        leaveCourse(false, true, false, from1)
                    } else if (ConstantUtils.isTeach(ClassConfigManager.roleType) && dataTransformUserData!!.mixData
                            .isCloudFileId != 0
                    ) {
                        LogPathUtils.setLogIsJoinClass_I(logTag, "文件分享时点上课直接退出:")
                        leaveCourse(false, true, false, from1)
                    } else if (isClose) {
                        if (ConstantUtils.isTeach(ClassConfigManager.roleType) || isStudentUpLive) {
                            leaveCourse(false, true, false, from1)
                        } else {
                            leaveCourse(false, false, false, from1)
                        }
                    } else {
                        // handleClass is read right after showWaitAudienceDialog returns. The
                        // callback can stop the leave only if it runs within that call.
                        var handleClass = true
                        // Roles outside these four do nothing on this path.
                        if (ConstantUtils.isTeach(ClassConfigManager.roleType) || ConstantUtils.isStudent(
                                ClassConfigManager.roleType
                            ) || ConstantUtils.isAssistant(
                                ClassConfigManager.roleType
                            ) || ConstantUtils.isVisitor(
                                ClassConfigManager.roleType
                            )
                        ) {
                            if (ConstantUtils.isStudent(ClassConfigManager.roleType)) {
                                objectInitManager?.showWaitAudienceDialog(
                                    if (ConstantUtils.isPad) Gravity.CENTER else Gravity.BOTTOM
                                ) {
                                    handleClass = false
                                    null
                                }
                            }
                            LogPathUtils.setLogIsJoinClass_I(logTag, "998989")
                            if (handleClass) {
                                leaveCourse(false, false, false, from1)
                            }
                        }
                    }
                } else if (type == ConstantUtils.TITLE_BAR_LEFT_BUTTON) {
                    if (ConstantUtils.isTeach(ClassConfigManager.roleType) && titleManager!!.classRoomStatus
                        == ConstantUtils.PERIOD_OF_BELL_TIME_DELAY
                    ) {
                        LogPathUtils.setLogIsJoinClass_I(logTag, "每堂课立刻延时铃声播放状态已过退出:")
                        ConstantUtils.mIsCloseClass = true
                        leaveCourse(false, true, false, from1)
                    } else if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                        leaveCourse(false, true, false, from1)
                    } else {
                        leaveCourse(false, false, false, from1)
                    }
                }
            } else if (ConstantUtils.CloseClass == type) {
                LogPathUtils.setLogIsJoinClass_I(logTag, "退出按钮")
                objectInitManager?.showExitDialog(this, object : ObjectInitManager.IClickListener {
                    override fun onSure() {
                        // Same rule as above: NORMAL only for lock_all 2, otherwise ORIGIN.
                        val leaveReason =
                            if (lock_all == null) ConstantUtils.LeaveReason.ORIGIN else if (lock_all == 2) ConstantUtils.LeaveReason.NORMAL else ConstantUtils.LeaveReason.ORIGIN
                        // During the bell delay period a teacher finishes, stops the timer, shows
                        // tips, sets both exit flags and leaves. Outside that period the class is
                        // only finished. Students leave only when on stage; other roles do
                        // nothing.
                        if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                            if (titleManager!!.classRoomStatus == ConstantUtils.PERIOD_OF_BELL_TIME_DELAY) {
                                finishClass(true, false, false)
                                titleManager!!.stopTime()
                                finishClassTips(ClassConfigManager.roleType, false)
                                ConstantUtils.mIsCloseClass = true
                                ConstantUtils.mIsExitApp = true
                                LogUtils.i(logTag, " 退出")
                                leaveCourse(false, true, false, leaveReason)
                            } else {
                                finishClass(true)
                            }
                        } else if (ConstantUtils.isStudent(ClassConfigManager.roleType) && isStudentUpLive) {
                            leaveCourse(false, false, false, leaveReason)
                        }
                    }

                    override fun onCancel() {}
                })
                // Teachers with LiveWebOrientation set are forced to portrait once the exit dialog
                // is shown.
                if (ConstantUtils.isTeach(ClassConfigManager.roleType) && ConstantUtils.LiveWebOrientation) {
                    DeviceOrientationManager.instance().changeOrientation(
                        DeviceOrientationManager.PORTRAIT
                    )
                }
            } else if (ConstantUtils.PASSIVELY_CLOSE_CLASS == type) { //被动下课
                LogPathUtils.setLogIsJoinClass_I(logTag, "退出按钮")
                objectInitManager?.showExitDialog(this, object : ObjectInitManager.IClickListener {
                    override fun onSure() {
                        // The placeholder is shown before the finish or leave steps run.
                        binding.vclassBottomToolsPlaceholder.visibility = View.VISIBLE
                        // Outside the bell delay period teachers only finish the class. Every
                        // other role reports its duration and leaves with NORMAL.
                        if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                            if (titleManager!!.classRoomStatus == ConstantUtils.PERIOD_OF_BELL_TIME_DELAY) {
                                finishClass(true, false, false)
                                titleManager!!.stopTime()
                                finishClassTips(ClassConfigManager.roleType, false)
                                ConstantUtils.mIsCloseClass = true
                                LogPathUtils.setLogIsJoinClass_I(logTag, " 退出")
                                reportUserDurationEnd()
                                leaveCourse(false, true, false, ConstantUtils.LeaveReason.NORMAL)
                            } else {
                                finishClass(true, true, false)
                            }
                        } else {
                            reportUserDurationEnd()
                            leaveCourse(false, true, false, ConstantUtils.LeaveReason.NORMAL)
                        }
                    }

                    override fun onCancel() {}
                })
            }
        }
        HandupMenu.Builder(this).dimBackground(true).needAnimationStyle(true).build()
        // BIND_AUTO_CREATE starts the suspension service if it is not already running.
        bindService(Intent(this, SuspensionService::class.java), suspensionServiceConnection, Context.BIND_AUTO_CREATE)
        isInGroup = true
        // The result callback is attached only when no DialogManager exists yet.
        if (dialogManager == null) {
            dialogManager = DialogManager().setOnDialogResultCallback(DialogResultCallback(this))
        }
        // Teachers fetch school status at start, except in RESERVATION and THIRD rooms.
        if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            when (classRoomType) {
                ConstantUtils.ClassRoomType.RESERVATION, ConstantUtils.ClassRoomType.THIRD -> {}
                else -> schoolStatusHttpManager?.getSchoolStatusWhenBegin(ClassConfigManager.lessonId)
            }
        }
        // The reset dialog is created once per activity; its action resets to the origin with
        // true.
        if (resetToOriginDialog == null) {
            val resetToOriginDlg = DialogsManager.instance.getResetToOriginDlg(this) { resetToOrigin2(true) }
            resetToOriginDialog = resetToOriginDlg
            resetToOriginDlg?.updataXY(200.0f, 160.0f)
        }
        handsUpListDialog = HandsUpListDialog(this)
        handsUpListDialog.setHandsUpListCallback(this)
        exchangeStudentDialog = ExchangeStudentDialog(this)
        exchangeStudentDialog.setExchangeStudentCallback(ExchangeStudentCallback(this))
        binding.slSeatLayout.addView(
            binding.videoShowLayout, binding.llSettingContent, binding.forScreenSwitch,
            binding.rlSeatLayoutContainer
        )
        objectInitManager?.updateSeatTopUi()
        binding.slSeatLayout.setOnDrawerListener(object : DrawerListener {
            override fun onLeftClosed() {
                objectInitManager?.seatLayoutOnPause()
            }

            override fun onLeftOpen() {
                objectInitManager?.seatLayoutOnResume()
            }

            override fun onRightOpen() {}
            override fun onRightClose() {}
        })
        binding.videoShowLayout.setSeatLayout(binding.svlIconLayout)
        binding.videoShowLayout.addHierarchyBoundaryView(binding.sblSeatLayout)
        binding.videoShowLayout.setOnCameraPreviewCallback { dialogSetting() }
        binding.videoShowLayout.setOnDataRefreshCallback(DataRefreshCallback(this))
        binding.videoShowLayout.setOnVideoResultCallback { position, isAlibc, isHold -> dataToViewManager?.videoResult(position, isAlibc, isHold) }
        binding.videoShowLayout.setOnBlackboardCallback(BlackboardCallback(this))
        NeuApiUtils.instance.setVideoCallback(object : VideoCallback {
            override fun onAllDecoderError(uid: Long) {
                // 以类名作为日志标签，并缓存
                val tag: String
                // The receiver is the anonymous callback object, never a String, so the class-name
                // branch always runs.
                if ((this as Any) is String) {
                    tag = (this as Any) as String
                } else {
                    val name = javaClass.name
                    // The name cache is emptied once it holds more than 20000 entries, which
                    // bounds its size.
                    if (getConcurrentHashMap().size > 20000) {
                        getConcurrentHashMap().clear()
                    }
                    var clazzName = getConcurrentHashMap()[name] as String?
                    if (clazzName == null) {
                        // The tag is the simple class name cut at the first '$' after the last
                        // dot. "a.b.Outer$inner$1" gives "Outer". A name with neither a dot nor a
                        // '$' past index 0 is used whole.
                        val dotIndex = name.lastIndexOf(".")
                        val dollarIndex = name.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
                        clazzName = if (dotIndex <= 0 && dollarIndex <= 0) {
                            name
                        } else {
                            name.substring(if (dotIndex < 0) 0 else dotIndex + 1, if (dollarIndex < 0) name.length else dollarIndex)
                        }
                        TagCache.putTag(name, "clazzName", clazzName, "tag", name, clazzName)
                    }
                    tag = clazzName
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
                    var clazzName = getConcurrentHashMap()[name] as String?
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
                    tag = clazzName
                }
                LogPathUtils.setLogIsCamera_W(tag, "onVideoError error:%s", error.toString())
                // Only EGL and encoder init failures are posted to the UI thread; other errors are
                // only logged.
                when (error) {
                    VideoError.EGL_INIT_FAIL -> ThreadUtil.runOnUIThread(VideoErrorRunnable(this@VideoAroundClassActivity, 0))

                    VideoError.ENCODE_CODEC_INIT_FAIL -> ThreadUtil.runOnUIThread(CodecErrorRunnable(this@VideoAroundClassActivity, 1))

                    else -> {}
                }
            }
        })
        msgRecyclerView = findViewById(R.id.msg_recycleview)
        msgAdapter = MsgAdapter(this)
        msgLayoutManager = LinearLayoutManager(this)
        msgLayoutManager.orientation = LinearLayoutManager.VERTICAL
        msgAdapter.setItemClickListener(MsgItemClickCallback(this))
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        msgRecyclerView.layoutManager = msgLayoutManager
        msgRecyclerView.adapter = msgAdapter
        binding.imLayout.setOnRefreshCallback(ImRefreshCallback(this))
        cameraOperateManager = CameraOperateManager()
        cameraOperateManager?.setCameraOperateCallback(this, this)
        cloudStorageWindow = CloudStorageWindow(
            this,
            "CloudStorageWindow",
            lessonId ?: "",
            this
        )
        onSetInviteReviewList(ClassManager.instance.initChecklistMembers)

        // Phones with loudspeaker off get the speaker-mode reminder; tablets never do.
        if (!PhoneDataManager.isPad(this) && !ClassConfigManager.loudSpeaker) {
            //扬声器模式提示
            ObservableReminder.instance.sendBaseReminder(9, true)
        }

        ClassDataManager.instance.mDataTransformGroupData?.initGroupData()

        ClassDataManager.instance.mDataCreateManager?.dataTransformGroupData
            ?.addListeners(object : OnGroupStateChangeListener {
                // Any group state change refreshes the hands-up list when it is showing, the
                // hand-up messages, the grouping operations and the blackboard count.
                override fun onGroupStateChange(oldGroupState: Int, newGroupState: Int) {
                    if (handsUpListDialog.isShowing) {
                        handsUpListDialog.notifyAllView()
                    }
                    msgAdapter.updateAllHandUpMessage()
                    OperationManager.instance.forGrouping()
                    binding.funLayout.refreshBlackboardFun(
                        binding.videoShowLayout.mBlackboardList.size
                    )
                }
            })
        // 通话监听
        lifecycle.addObserver(PhoneStateObserver(applicationContext))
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
                        var clazzName = getConcurrentHashMap()[name] as String?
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
                        tag = clazzName
                    }
                    LogPathUtils.setLogIsShareBrowser_I(tag, "onCloseMarkScreen")
                    // Returns early when there is no fragment to close the mark on.
                    if (videoClassFragment == null) return
                    videoClassFragment?.closeMarkBrowser(ShareBrowserManager.instance.browserRootView, true)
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
                        var clazzName = getConcurrentHashMap()[name] as String?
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
                        tag = clazzName
                    }
                    LogPathUtils.setLogIsShareBrowser_I(tag, "onUpdateMarkSize screenData=%s,mBWid=%d", screenData, mBWid)
                    videoClassFragment?.markBrowser(
                        ShareBrowserManager.instance.browserRootView,
                        screenData, videoScreenData, mBWid
                    )
                }

                override fun onClearMark() {
                    if (videoClassFragment == null) return
                    videoClassFragment?.closeMarkBrowser()
                }
            })
        // throttleLast emits only the latest value in each 3-second window. Ten volume events
        // within 3 seconds produce one report.
        disposable = Observable.create(ThrottleSource(this))
            .throttleLast(3L, TimeUnit.SECONDS).subscribe(AudioVolumeReporter.instance)
        val disposable5 = RxBus.toObservable(SharedFileEvent::class.java)
            .subscribe(SharedFileEventHandler(this))
        addDisposable(disposable5)
    }
}
