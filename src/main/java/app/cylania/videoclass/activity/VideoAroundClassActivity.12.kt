package app.cylania.videoclass.activity

import ai.velmerel.sdk.utils.ExceptionUtils
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.AppManager
import app.cylania.base.BaseMvpActivity
import app.cylania.cloudstorage.inclass.CloudStorageWindow
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassAroundModelActivityBinding
import app.cylania.floatwindow.SuspensionAdapter
import app.cylania.floatwindow.SuspensionService
import app.cylania.orientation.IOrientationListener
import app.cylania.recording.RecordingUtils
import app.cylania.schoolstatus.SchoolStatusResultListener
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NotificationUtil
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils
import app.cylania.vga.audio.play.AudioPlayUtils
import app.cylania.videoclass.adapter.MsgAdapter
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.DataToViewManager
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.classdata.data.OnObjectCreateCallback
import app.cylania.videoclass.control.classdata.leave.OutIml
import app.cylania.videoclass.control.retry.RetryManager
import app.cylania.videoclass.control.self.MySelfDataManager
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
import app.cylania.videoclass.module.StudentCheckItemData
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.module.group.GroupList
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.calssVideo.OnCancleShowCallback
import app.cylania.videoclass.view.cameracallback.CameraOperateManager
import app.cylania.videoclass.view.setting.RightSettingMenu
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.widget.dialog.common.CommonAlertDialog
import app.cylania.widget.dialog.common.HandsUpListDialog
import app.cylania.widget.dialog.common.group.GroupDiscussionManager
import java.util.ArrayList
import java.util.LinkedHashSet

class VideoAroundClassActivity : BaseMvpActivity<ClassPresenter, VclassAroundModelActivityBinding>(), ClassContract.ClassView, OnMemberUpdataCallback, OnSignalAppResultCallback,
    OnCancleShowCallback, ISettingClickCallback, SchoolStatusResultListener, CameraOperateManager.OnCameraStatusListener, CloudStorageWindow.CloudStorageWindowListener, RecordingUtils.IPushStreamStatusListener, IWhiteBoardCallback,
    AppManager.IAppStatus, OnHandsUpListCallback, OnInviteStepCallback, OnObjectCreateCallback, IOrientationListener, TimeHandler.OnTimeIntervalListener {
    private var currentSessionId: Long? = null
    private var lessonId: String? = null
    private var isCharging = false
    private var lastMessageText: String? = null

    private var cameraOperateManager: CameraOperateManager? = null


    private var speakingTimer: RxTimer? = null
    private var cameraState = 0

    /**
     * 是否关闭Screen
     */
    private var closeClass = false

    /**
     * 悬浮窗
     */
    private var suspensionService: SuspensionService? = null

    /** 是否在网格布局中  */
    private var inNineGrids = false

    private var audioManager: AudioManager? = null
    private var audioModule: AudioModule? = null
    private lateinit var msgAdapter: MsgAdapter

    /**
     * 数据与View转换管理
     */
    private var dataToViewManager: DataToViewManager? = null

    /**
     * 是否在全局静音中
     */
    private var allMute: Boolean? = null

    /**
     * 重试管理
     */
    private var retryManager: RetryManager? = null

    /**
     * 按钮状态管理
     */
    private var titleManager: TitleManager? = null

    /**小组讨论管理*/
    private lateinit var groupDiscussionManager: GroupDiscussionManager

    /**举手列表弹窗*/
    private lateinit var handsUpListDialog: HandsUpListDialog

    private val logTag = TAG
    private var isCameraOn2 = false

    /** 邀课状态审核列表  */
    private val inviteReviewList = LinkedHashSet<StudentCheckItemData>()
    private val timeInfoList: ArrayList<SpeakingTimeTemplateBean.TimeInfo> = ArrayList()
    private val commonAlertDialog = lazy { CommonAlertDialog(this, null) }

    override fun onDissolutionDiscussSucceed() {
        // The group state is written before the data layer and the discussion manager are told.
        ClassConfigManager.setGroupState(0)
        dataToViewManager?.dataTransformGroupData?.onDissolutionDiscuss()
        groupDiscussionManager.disbandGroupDiscussion()
    }

    override fun onEndDiscussSucceed() {
        // The group state is written before reporting starts.
        ClassConfigManager.setGroupState(3)
        dataToViewManager?.dataTransformGroupData?.onEndDiscuss()
        groupDiscussionManager.startReporting(true)
    }

    override fun onGetRecordPermissions() {
        LogUtils.debugI(logTag, "onGetRecordPermissions")
        // The dialog is created lazily on first use and is not rebuilt or shown again while it is
        // already showing.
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
        val allPenList = dataToViewManager?.mClassDataManager?.dataTransformUserData?.allPenList

        // No request is sent when there is no pen list.
        if (allPenList != null) {
            presenter.giveBrush(true, ClassConfigManager.sessionId, allPenList, isGive, this)
        }
    }

    override fun onHandsUpChange(data: UserData) {
        handsUpListDialog.onHandsUpChange(data)
        msgAdapter.updateHandUpMessage(data.uid)
    }

    override fun onInterval(intent: Intent?) {
        if (ClassConfigManager.mJoinMap.size != 0) {

            // Each tick adds one to a user's join count. Once it reaches 3 the entry is removed,
            // and the member is fetched again if the user is unknown or not marked isNet. For
            // example, an entry stored as 2 reaches 3 on the next tick and is dropped. Smaller
            // values are written back with the new count.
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
        // A refreshMicTime of zero or less turns the check off. The flag is only set while it is
        // not already set. For example, with refreshMicTime 5000 and the last refresh 6000 ms ago,
        // the flag is set.
        if (refreshMicTime > 0 && !NeuApiUtils.instance.isRefreshMic && System.currentTimeMillis() - NeuApiUtils.instance.mLastRefreshMicTime > refreshMicTime) {
            NeuApiUtils.instance.isRefreshMic = true
        }
    }

    override fun onInviteReviewChange(item: StudentCheckItemData, isAdd: Boolean) {
        if (isAdd) {
            // The LinkedHashSet keeps review items in arrival order and ignores duplicates.
            // Removing an item that is not present does nothing, but the view is refreshed either
            // way.
            inviteReviewList.add(item)
        } else {
            inviteReviewList.remove(item)
        }
        refreshInviteReview()
    }

    override fun onInviteStepFuncStateChange(control: Int, type: Int) {
        setStudentCheckFuncState(control, type)
    }

    override fun onIsCharging(charging: Boolean) {
        super.onIsCharging(charging)
        titleManager?.setCharging(charging)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        LogUtils.i(logTag, "onKeyDown keyCode:%s", keyCode)
        // With the general volume switch on, the volume keys change STREAM_VOICE_CALL, not the
        // default stream. The event is consumed so the system does not also adjust the volume.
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
        // handleBackPressed runs first, and the key is still passed to super, so the default back
        // handling also happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (ConstantUtils.isGeneralVolumeSwitch) {
            // The matching key-up is consumed as well, so the system does not act on the release
            // of a key already handled in onKeyDown.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) return true
        }
        return super.onKeyUp(keyCode, event)
    }

    fun onKickClick(data: UserData?) {
        LogUtils.i(logTag, "onKickClick")
        val uid = data?.uid
        if (uid != null) {
            presenter.giveKick(ClassConfigManager.sessionId, uid, this)
        }
    }

    override fun onLockScreenError(lockMode: Boolean) {
        // The request failed, so the flag goes back to the opposite of the requested mode before
        // the self state is refreshed.
        ClassConfigManager.mIsLockMode = !lockMode
        MySelfDataManager.getInstance().updateLockMode()
    }

    override fun onLockScreenSuccess() {
        if (ClassConfigManager.mIsLockMode) {
            // 开启锁屏
            applyLockMode()
        } else {
            ClassConfigManager.mIsLockMode = false
            // Only non-student roles get a toast when lock mode is turned off.
            if (!ConstantUtils.isStudent(ClassConfigManager.roleType)) {
                ToastUtils.show(getString(R.string.classin_close_lock_mode))
            }
        }
    }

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
            // Clicks within 500 ms of each other are ignored, so one tap cannot start leaving
            // twice.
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

    fun onMicrophone(data: UserData?) {
        val uid = data?.uid
        if (uid != null) {
            val corrdList: MutableList<Long> = ArrayList()
            corrdList.add(uid)
            // data cannot be null here, because uid was read from it. The user's current isOpenMic
            // value is sent for a list holding only this uid.
            presenter.createCourseDevice(0, ClassConfigManager.sessionId, false, false, corrdList, false, data!!.isOpenMic, 0, this)
        }
    }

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

    override fun onNeedRetry(errorCode: Int) {
        // The leave code is set before leaving so it is in place when leaveCourse runs.
        OutIml.getSInstance().setCode(this, errorCode, "")
        leaveCourse(false, false, false, 1)
    }

    override fun onNetCompleteHideLoading() {
        dismissLoading()
    }

    override fun onNetworkRestored() {
        try {
            if (isCharging) {
                // The reload is posted to the WebView's queue. Any exception is logged and not
                // rethrown.
                binding.imLayout.webView.post { binding.imLayout.webView.reload() }
            }
        } catch (e: Exception) {
            LogUtils.e(logTag, ExceptionUtils.getStackTrace(e))
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.i(logTag, "onNewIntent")
        // The new intent's data is read again, since this activity instance is reused.
        getIntentThing()
    }

    override fun onNewObject() {
        val mDataCreateManager = ClassDataManager.getInstance().mDataCreateManager
        val classData = mDataCreateManager?.byGroupIdFindClassData(ClassConfigManager.enterGroupId)
        // Nothing is wired up when no class data exists for enterGroupId.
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

    var currentOrientation = 0
    override fun onOrientationChange(orientation: Int) {
        currentOrientation = orientation
        LogUtils.debugI(logTag, "onOrientationChange orientation:%s", orientation)
        // At 90 degrees the container is moved left by the notch width. At 180 or 270 it goes back
        // to 0. Any other value leaves the position unchanged.
        if (orientation == 90) {
            val notchWidth = CalculateCourseUtils.getInstance().mNotchWidth
            binding.llAroundVideoContainer.x = -notchWidth.toFloat()
        }
        if (orientation == 180 || orientation == 270) {
            binding.llAroundVideoContainer.x = 0f
        }
    }


    override fun onPause() {
        // The time is recorded before super.onPause().
        ConstantUtils.inClassTime = System.currentTimeMillis()
        super.onPause()
        LogUtils.i(logTag, "KPI_PERF  onPause()")
        LogPathUtils.setLogIsJoinClass_I(logTag, "onPause")
        cameraState = 4
        ControlWindowManager.getInstance().onPause()
        if (cameraOperateManager != null) {
            cameraOperateManager?.canShowDialogNow(false)
        }
        // The notification and the floating window are only shown when the activity is going to
        // the background, not when it is finishing.
        if (!isFinishing) {
            NotificationUtil.createNotification(this)
            SuspensionAdapter.instance().openSuspensionByUidAndCamera(this, suspensionService, dataToViewManager?.dataTransformUserData?.myUserData)
        }
        // The audio module is released and cleared here, so later code must treat it as absent
        // after a pause.
        if (audioModule != null) {
            audioModule?.release()
            audioModule = null
        }
        AudioPlayUtils.releaseExoPlayer()
        RecordingUtils.getInstance().onPause()
        // Removing the listener stops onInterval from running while the activity is paused.
        TimeHandler.getInstance().removeListener(this)
    }

    fun onPlatformClick(uid: Long, isOnPlatform: Boolean) {
        val userData = dataToViewManager?.mClassDataManager?.mDataTransformUserData?.getUserDataById(uid)
        if (userData != null) {
            updatePlatformState(userData, isOnPlatform)
        }
    }


    override fun onPreviewGroupDiscussionSucceed(groupList: GroupList) {
        LogPathUtils.setLogIsGroup_I(logTag, "onPreviewGroupDiscussionSucceed==")
        ClassConfigManager.setAuditionTGroupId(groupList.auditionTgroupId)
        ClassConfigManager.setAuditionAGroupId(groupList.auditionAgroupId)
        dataToViewManager?.dataTransformGroupData?.updateData(groupList)
    }

    override fun onPushFail() {
        LogUtils.i("KPI_PERF onPushFail E")
        // The dialog is always shown on the UI thread.
        ThreadUtil.runOnUIThread { this.showAlertMsgDialog(getString(R.string.recording_failure), null) }
    }


}
