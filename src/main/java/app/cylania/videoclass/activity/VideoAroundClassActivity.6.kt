package app.cylania.videoclass.activity

import ai.velmerel.kit.live.constants.LiveStatus
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.AppManager
import app.cylania.base.BaseMvpActivity
import app.cylania.cloudstorage.inclass.CloudStorageWindow
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassAroundModelActivityBinding
import app.cylania.orientation.IOrientationListener
import app.cylania.recording.RecordService
import app.cylania.recording.RecordingUtils
import app.cylania.schoolstatus.SchoolStatusResultListener
import app.cylania.utils.ClipBoardUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.PhoneAndroidVersion
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.adapter.MsgAdapter
import app.cylania.videoclass.control.DataToViewManager
import app.cylania.videoclass.control.ObjectInitManager
import app.cylania.videoclass.control.classdata.data.OnObjectCreateCallback
import app.cylania.videoclass.control.classdata.leave.OutIml
import app.cylania.videoclass.control.message.MessageType
import app.cylania.videoclass.control.operation.OperationData
import app.cylania.videoclass.control.operation.OperationManager
import app.cylania.videoclass.control.registerList.RegisterListManager
import app.cylania.videoclass.control.self.MySelfDataManager
import app.cylania.videoclass.control.self.MySelfDataType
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
import app.cylania.videoclass.module.AudioModule
import app.cylania.videoclass.module.StudentCheckItemData
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.calssVideo.OnCancleShowCallback
import app.cylania.videoclass.view.cameracallback.CameraOperateManager
import app.cylania.videoclass.view.srceen.ScreenLayout
import app.cylania.widget.dialog.common.DialogsManager
import app.cylania.widget.dialog.common.InviteDialog
import unnamed.DelayedStartTask
import unnamed.ServiceStarter
import unnamed.TextJoiner
import java.util.ArrayList
import java.util.LinkedHashSet

class VideoAroundClassActivity : BaseMvpActivity< ClassPresenter, VclassAroundModelActivityBinding>(),
    ClassContract.ClassView,
    OnMemberUpdataCallback, OnSignalAppResultCallback,
    OnCancleShowCallback, ISettingClickCallback, SchoolStatusResultListener,
    CameraOperateManager.OnCameraStatusListener, CloudStorageWindow.CloudStorageWindowListener,
    RecordingUtils.IPushStreamStatusListener, IWhiteBoardCallback, AppManager.IAppStatus,
    OnHandsUpListCallback, OnInviteStepCallback, OnObjectCreateCallback,
    IOrientationListener, TimeHandler.OnTimeIntervalListener {

    private val logTag: String = VideoAroundClassActivity::class.java.simpleName
    private var audioModule: AudioModule? = null
    private var classRoomId: Long = 0
    private var titleManager: TitleManager? = null
    private val inviteReviewList = LinkedHashSet<StudentCheckItemData>()
    private var inviteDialog: InviteDialog? = null
    private lateinit var mMsgAdapter: MsgAdapter
    private var inNineGrids = false
    private var isLandscape = false
    private var isFullScreen = false
    private var videoClassFragment: VideoClassFragment? = null
    private var screenLayout: ScreenLayout? = null
    private var dataToViewManager: DataToViewManager? = null
    private var objectInitManager: ObjectInitManager? = null
    private var closeClass = false
    private var recordIntent: Intent? = null

    /**
     * Start cloud recording.
     */
    fun startCloudRecord() {
        // && binds tighter than ||, so isSpecifyRecord alone is enough; otherwise the role must be
        // teacher and recordStatus must be 0.
        if (ClassConfigManager.isSpecifyRecord
            || ConstantUtils.isTEACHER(ClassConfigManager.roleType) && ClassConfigManager.recordStatus == 0
        ) {
            LogUtils.i(logTag, "KPI_PERF startCloudRecord E")
            // The intent is built once and reused, so the clarity extra keeps the cloudRecord
            // value read on the first call; later changes to cloudRecord do not reach it.
            if (recordIntent == null){
                recordIntent = Intent(this@VideoAroundClassActivity, RecordService::class.java)
                recordIntent!!.putExtra("class_record_clarity", ClassConfigManager.cloudRecord)
            }
            // Newer Android versions start the service through ServiceStarter; older versions use
            // startService.
            if (PhoneAndroidVersion.isGreaterEight()) {
                ServiceStarter.start(this@VideoAroundClassActivity, recordIntent)
            } else {
                startService(recordIntent)
            }
            // The screen-capture path applies only when not isSpecifyRecord, localRecord is 1 and
            // forceRecord is off. Every other case takes the stream-push branch below.
            if (!ClassConfigManager.isSpecifyRecord && ClassConfigManager.localRecord == 1 && !ClassConfigManager.forceRecord) {
                // This return happens after RecordService has already been started above, so the
                // service stays running even though no capture is requested.
                if (RecordingUtils.getInstance().isRecord) {
                    ToastUtils.show(getString(R.string.please_close_record))
                    return
                }
                /**Invoke the screen capture diagram */
                val manager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                // The user's answer arrives through onActivityResult with request code 20482, so
                // that code must match wherever the result is handled.
                startActivityForResult(manager.createScreenCaptureIntent(), 20482)
            } else {
                LogUtils.i(
                    logTag,
                    "===startCloudRecord===开启录制 cloudRecord:%d ,isSpecifyRecord:%b",
                    ClassConfigManager.cloudRecord, ClassConfigManager.isSpecifyRecord
                )
                // With cloudRecord 4 and no isSpecifyRecord, only default audio is pushed and no
                // screen video source is set.
                if (ClassConfigManager.isSpecifyRecord || ClassConfigManager.cloudRecord != 4) {
                    RecordingUtils.getInstance().setPushAudioStream(RecordingUtils.AUDIO_SOURCE_USER)
                    /** Set to recording screen */
                    RecordingUtils.getInstance().setPushVideoStream(RecordingUtils.RECORDING_SCREEN)
                } else {
                    RecordingUtils.getInstance().setPushAudioStream(RecordingUtils.AUDIO_RECORDING_DEFAULT)
                }
                // Orientation is always landscape here, whatever isLandscape holds.
                RecordingUtils.getInstance().setOrientation(LiveStatus.Orientation.Landscape)
                RecordingUtils.getInstance().setListener(this@VideoAroundClassActivity)
                // Pushing starts 500 ms later on another thread, after the sources, orientation
                // and listener above are already set.
                ThreadUtil.runDelayThread(DelayedStartTask(this,1),500)
            }
        }
    }

    /**
     * Switch camera mirror mode.
     */
    fun toggleCameraMirror() {
        // Does nothing when there is no local user data. Otherwise the flag is flipped once and
        // then pushed to the stored data, the video view and MySelfDataManager, in that order.
        val myUserData = dataToViewManager?.dataTransformUserData?.myUserData
        myUserData?.let {
            myUserData.isCameraMirror = !myUserData.isCameraMirror
            dataToViewManager?.dataTransformUserData?.updataData(myUserData.uid, myUserData)
            binding.videoShowLayout.refreshTransform(myUserData.isCameraMirror, myUserData)
            MySelfDataManager.getInstance()
                .updateMir(true, MySelfDataType.MIR, myUserData)
        }
    }

    fun refreshCheckListMessage() {
        // Only the teach role keeps the invite review list.
        if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            // The dialog gets the set even when it is empty, so it clears too. The message line
            // shows the count, or is dismissed with 0.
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

    override fun add(uid: Long, index: Int) {
        // A uid of -2 is never added to the join map.
        if (uid != -2L) {
            ClassConfigManager.addJoinMap(uid)
        }
    }

    override fun addClassFail(errorCode: Int) {
        OutIml.getSInstance().addClassFail(this, errorCode)
        // The failure is reported before leaving, so the leave runs after the error handling.
        leaveCourse(false, false, false, 1)
    }

    fun checkListAllowStudentJoin(data: StudentCheckItemData) {
        LogUtils.d(logTag, "checkListAllowStudentJoin $data")
        // The last argument 1 means allow; the refuse call passes 0.
        presenter.checklistAllowOrRefuseStudent(ClassConfigManager.sessionId, data, this, 1)
    }

    fun checkListRefuseStudentJoin(data: StudentCheckItemData) {
        LogUtils.d(logTag, "checkListRefuseStudentJoin $data")
        presenter.checklistAllowOrRefuseStudent(ClassConfigManager.sessionId, data, this, 0)
    }

    override fun checklistResult(data: StudentCheckItemData, isNormal: Boolean) {
        if (!isNormal) {
            ToastUtils.show(getString(R.string.vclass_check_student_list_failed))
        }
        // Runs whether the request succeeded or not, so the review list is updated even after a
        // failed call.
        onInviteReviewChange(data, false)
    }

    /**
     * Forwards the state with 0 as the second argument.
     */
    override fun checklistStateSetResult(st: Int) = onInviteStepFuncStateChange(st, 0)

    /**
     * Start and end private chat methods
     */
    fun clickChat(clickView: View?, userData: UserData?, data: OperationData?) {
        // A missing user, view or operation data turns the whole call into a no-op.
        if (userData == null) return
        if (clickView == null) return
        if (data == null) return
        dataToViewManager?.mClassUserDataChangeManager?.initPrivateChat()
        // An unselected operation opens a chat; a selected one closes it.
        if (!data.isSelectedState) {
            //Open private chat
            val selfId = NeuApiUtils.getInstance().mySelfUId
            // While the own uid is still 0, nothing is sent, stored or reported, and the toggle
            // has no effect.
            if (selfId != 0L) {
                SingnalSendHandler.getInstance()
                    .sendStartPrivateChat(selfId, userData.uid)
                val uIds = ArrayList<Long>()
                uIds.clear()
                // The list holds the own uid first and the peer second.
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
    //close float seat view
    fun closeFloatSeatView(isNeedGetData: Boolean) {
        val seatBgLayout = binding.sblSeatLayout
        val videoShowLayout = binding.videoShowLayout
        val seatLayout = binding.slSeatLayout
        val viewSeatLine = binding.viewSeatLineView
        // Rotation limits are checked before updateAutoRotation below, so the rotation setting
        // uses the new seat state.
        dataToViewManager?.mClassUserDataChangeManager?.checkRotationLimit()
        LogUtils.i(logTag, "closeFloatSeatView===== seatMode=" + ClassConfigManager.seatMode)
        seatBgLayout.showTitle()
        updateAutoRotation()
        videoShowLayout.exitFloatView()
        videoShowLayout.refreshLayout(false)
        // The classic seat drawer needs its params set again before it is redrawn.
        if (ConstantUtils.isSeatModeInClassic()) {
            seatLayout.setParams(viewSeatLine, classRoomId)
            seatLayout.refreshDrawer()
        }
        objectInitManager?.updateSeatTopUi()
        // Float mode moves the bottom views into the tools; every other mode puts them back in the
        // title layout.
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
        // The laser container copies the size and position of the class fragment container, so it
        // covers the same area once sharing ends.
        binding.nonePanelLaserContainer.layoutParams = binding.fragmentClassContainer.layoutParams
        binding.nonePanelLaserContainer.x = binding.fragmentClassContainer.x
        binding.nonePanelLaserContainer.y = binding.fragmentClassContainer.y
        // The flag is set before the platform state request, so the reply can refresh the
        // blackboard.
        ClassConfigManager.needRefreshBlackboard = true
        presenter?.platformState(ClassConfigManager.sessionId, this)
        //close screen share dialog
        DialogsManager.getInstance().sreenCloseDialog()
        if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            InitTitleHandler.getInstance()
                .showSetMore(ClassConfigManager.roleType, java.lang.Boolean.FALSE)
        }
        screenLayout?.hideScreen()
        binding.funLayout.refreshBlackboardFun(binding.videoShowLayout.mBlackboardList.size)
        binding.funLayout.showCourseWare()
        binding.titleLayout.setOpenScreen(false)
        binding.videoShowLayout.setOpenSrceen(false)
        // Closing a share always returns to non-landscape.
        isLandscape = false
        // Single seat mode has no drawer to redraw.
        if (!ConstantUtils.isSeatModeInSingle()) {
            binding.slSeatLayout.refreshDrawer()
        }
        videoClassFragment?.closeForScreen()
        videoClassFragment?.closeMarkScreen(binding.flScreenContanier)
        RegisterListManager.getInstance().forScreen()
        OperationManager.getInstance().forScreen()
        dataToViewManager?.mClassWindowDataChangeManager?.updataWidth()
        // Only on pads are the bottom tools shown again, and only if they were hidden.
        if (PhoneDataManager.isPad(this)) {
            if (binding.vclassBottomTools.visibility == View.GONE) {
                binding.vclassBottomTools.visibility = View.VISIBLE
                binding.vclassBottomToolsHide.visibility = View.GONE
            }
        }
        DialogsManager.getInstance().hideLeaveDialog()
        DialogsManager.getInstance().hideToolsMoreDialog()
        binding.vclassBottomTools.setIsScreen(false)
        addBottomTitleToTitleLayout()
        titleManager?.isOpenScreen(ClassConfigManager.isScreenOpen)
        objectInitManager?.updateSeatTopUi()
        binding.vclassBottomTools.refreshGroupDiscussionClick()
        DialogsManager.getInstance().refreshGroupDiscussionClick(true)
        // Both callbacks are cleared, so the seat layout no longer reports float or refresh events
        // after the share closes.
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
        LogUtils.i(logTag, TextJoiner.concat("===createLive===url:", url))
    }
    fun dealHandUp(status: Int) {
        val selfId = NeuApiUtils.getInstance().mySelfUId
        // Hand-up signals are sent only after the own uid is known; while it is 0 the status is
        // dropped.
        if (selfId != 0L) {
            SingnalSendHandler.getInstance().sendHandUp(status, selfId)
        }
    }
}
