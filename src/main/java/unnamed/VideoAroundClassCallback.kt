/*
 * Routes callbacks from the class screen's timers, dialogs, adapters, log uploader and chat layout
 * into the VideoAroundClassActivity passed in, so this class keeps no state beyond that activity
 * and eventType. Each listener method reads or writes fields on the activity or on the global
 * ClassConfigManager and ConstantUtils objects, then calls an activity method. eventType is fixed
 * at construction and picks the one job that action performs, so each timer job needs its own
 * instance. Completing a log upload ends the process.
 */
package unnamed

import ai.velmerel.kit.video.VideoEngine
import ai.velmerel.sdk.log.UploadProcessCallback

import android.view.View

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.eventbus.RxBus
import app.cylania.course.entry.ClassConfigManager
import app.cylania.im.view.IMLayout
import app.cylania.log.LogUploader
import app.cylania.utils.LogUtils
import app.cylania.videoclass.ControlVideoType
import app.cylania.videoclass.activity.FullControlDialogCallback
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.adapter.MoreToolsAdapter
import app.cylania.videoclass.adapter.MsgAdapter
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.message.MessageType
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.helper.interf.OnExChangeCallback
import app.cylania.videoclass.module.LockLeaveEvent
import app.cylania.videoclass.view.bottomlayout.BtnConstant
import app.cylania.videoclass.view.calssVideo.VideoShowLayout
import app.cylania.videoclass.view.calssVideo.iml.OnDataRefreshCallback
import app.cylania.videoclass.view.calssVideo.iml.OnDialogResultCallback
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.videoclass.view.timer.TimeUtils
import app.cylania.widget.dialog.common.DialogsManager
import app.cylania.widget.dialog.common.LeaveClassDialog

import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

import kotlin.system.exitProcess

/**
 * Video Around ClassCallback
 *
 */
class VideoAroundClassCallback(val activity: VideoAroundClassActivity,val eventType:Int) : MoreToolsAdapter.IToolsMoreListener, RxTimer.RxAction, LeaveClassDialog.ILeaveListener, OnExChangeCallback,
    UploadProcessCallback, OnDataRefreshCallback, VideoShowLayout.OnBlackboardCallback, OnDialogResultCallback, MsgAdapter.ItemClickListener, IMLayout.OnRefreshCallback,ObservableOnSubscribe<Any> {
    /**
     * Each subscription overwrites activity.emitter, so only the most recent subscriber's emitter
     * is kept.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        activity.emitter = emitter
    }

    /**
     * The quit flag is written to both the activity and the global ConstantUtils before
     * leaveCourse runs, so code that reads either sees the same value; leaveCourse gets reason
     * code 1 here.
     */
    override fun onLeave(isQuit: Boolean) {
        activity.isNormallyQuit = isQuit
        ConstantUtils.isNormallyQuitClassTag = isQuit
        ConstantUtils.lessonId = activity.lessonId
        ConstantUtils.apiCallScene = 0
        activity.leaveCourse(true, isQuit, true, 1);
        // The exit log is uploaded only when auto-upload is enabled, and it is tagged with the
        // current time.
        if (LogUploader.isAutoUpLoad()) {
            LogUploader.uploadLog(
                "outClassroom()", timeArgs = arrayOf(TimeUtils.timeEYMDChinese(System.currentTimeMillis())))
        }
    }

    override fun exchange(first: Long, next: Long, teacher: Long) {
        VideoAroundClassActivity.exchangeUsers(activity, first, next, teacher)
    }

    /**
     * 按事件类型处理定时回调
     */
    override fun action(delay: Long) {
        // Unlisted values such as 6, 9 and 10 fall through to dismissLoading.
        when(eventType){
            2 -> {
                // The speaking-time report runs only while classState is 3; the same list object
                // is passed to getTimeInfoList and then to the report.
                if (activity.classState == 3) {
                    val controller = activity.dataToViewManager
                    val mTimeInfoList = activity.timeInfoList
                    controller?.classSessionManager?.getTimeInfoList(mTimeInfoList)
                    ReportHandler.getInstance()
                        .reportSpeakingTimeLists(ClassConfigManager.sessionId, mTimeInfoList)
                }
            }
            1 -> {
                if (activity.classState == 3) {
                    activity.videoClassFragment?.saveWhiteBoard(false, false)
                }
            }
            // A screenshot is always saved; the second flag is false when classState is 3 and true
            // in every other state.
            3 -> {
                if (activity.classState == 3) {
                    activity.videoClassFragment?.saveAndUploadScreenshot(false, false)
                } else {
                    activity.videoClassFragment?.saveAndUploadScreenshot(false, true)
                }
            }
            4 -> {
                // Skipped once the activity is finishing. Otherwise LockLeaveEvent is broadcast
                // first and leaveCourse is called with reason code 6.
                if(!activity.isFinishing){
                    RxBus.send(LockLeaveEvent())
                    activity.leaveCourse(true, false, true, 6)
                }
            }
            5 -> {
                // The camera is switched off through the engine only if it is on, but the stage is
                // left in either case.
                if(activity.isCameraOn){
                    VideoEngine.getInstance().setCameraOn(false)
                }
                activity.leaveVideoStage()
            }
            7 -> {
                activity.dataToViewManager?.mClassUserDataChangeManager?.updateMyCameraState()
                // Clears the activity's reference to this timer after the camera state is
                // refreshed.
                activity.upToBlackboardTimer = null
            }
            8 -> {
                // A missing student count counts as 0. With maxLimit 4, a size of 4 shows the
                // toast and resets the switch, while a size of 5 clears rotationPending and
                // triggers the switch click.
                val size = activity.dataToViewManager?.dataTransformUserData?.studentSize?:0
                val maxLimit= ClassConfigManager.maxLimit
                if (size <= maxLimit){
                    activity.showToast(activity.getString(R.string.vclass_setting_rotation_lack_of_person))
                    activity.resetRotationSwitch()
                }else{
                    activity.rotationPending=false
                    activity.onSwitchClick(null)
                }
            }
            11->{
                // Runs only while a foreground restore is pending; lock mode is reapplied before
                // onAppToForeground.
                if(activity.pendingForegroundRestore){
                    if(ClassConfigManager.mIsLockMode){
                        activity.applyLockMode()
                    }
                    activity.onAppToForeground()
                }

            }
            else -> {
                activity.dismissLoading()
            }
        }
    }


    override fun onBlackboard(
        openStage: Boolean, stageId: Long, blackBoardList: MutableList<Long>
    ) {
        val auto: Boolean
        // With fewer than 9 blackboard ids, the board is full only if it holds every seat id. For
        // seats [1,2,3], blackboard [1,2] gives false and [1,2,3,7] gives true. With no adapter
        // the seat list is empty, so the result is true, and 9 or more ids always count as full.
        if(blackBoardList.size<9){
            val binding = activity.binding
            val videoShowLayout = binding.videoShowLayout
            val list = videoShowLayout.mVideoItemAdapter?.mSeatList ?: emptyList<Long>()
            auto = blackBoardList.containsAll(list)
        }else{
            auto = true
        }
        activity.objectInitManager?.isBlackboardFull = auto
    }

    /**
     * Upload completion terminates the process with status -1.
     */
    override fun onComplete() {
        LogUtils.i(activity.TAG, "onComplete-kill!!!!")
        exitProcess(-1)
    }

    /**
     * The progress, success and failure callbacks only log.
     */
    override fun onProcess(index: Int, total: Int, isPartial: Boolean, key: String?) {
        LogUtils.i(activity.TAG, "log upload $index/$total partial=$isPartial")
    }

    override fun onSuccess(code: Int) {
        LogUtils.i(activity.TAG, "log upload success code=$code")
    }

    override fun onFailed(errorCode: Int, code: Int, message: String?) {
        LogUtils.w(activity.TAG, "log upload failed errorCode=$errorCode code=$code message=$message")
    }

    override fun showLackPerformanceCancel() {
        LogUtils.i(activity.TAG, "lack performance dialog cancel, camera stays on")
    }

    /**
     * Adds the user with a second argument of 0.
     */
    override fun onUpdateUserInfo(uid: Long) {
        activity.add(uid, 0)
    }

    override fun onItemClick(data: MsgAdapter.ItemData) {
        // Message types not listed here are ignored.
        when (data.mt) {
            MessageType.MESSAGE_BLACKBOARD_STATE -> {
                // A blackboard-state message opens the stage or the seat platform for the sender,
                // depending on the current control mode.
                when (ClassConfigManager.controlVideoType) {
                    ControlVideoType.ToBlackboard -> activity.onStageChange(data.uId, true)
                    ControlVideoType.ToSeat -> activity.onPlatformClick(data.uId, true)
                }
            }

            // Both hand-up types open the same dialog.
            MessageType.MESSAGE_HAND_UP, MessageType.MESSAGE_HAND_UP_MERGED -> {
                activity.mHandsUpListDialog.show()
            }

            MessageType.MESSAGE_STUDENT_CHECK_SHOW -> {
                activity.openAuditList(1)
            }

            MessageType.MESSAGE_CHAT_PUBLIC, MessageType.MESSAGE_CHAT_PRIVATE -> {
                activity.onOpenFloatImClick()
            }
            else -> {}
        }
    }

    /**
     * Button ids that match no branch are ignored.
     */
    override fun onItemClick(isDouble: Boolean, btnId: String, view: View?) {
        when (btnId) {
            BtnConstant.BTN_CONSTANT_WEB -> {
                ControlWindowManager.getInstance().showExistedBrowser()
            }

            BtnConstant.BTN_CONSTANT_CLOUD -> {
                activity.openCloudDisk()
            }

            BtnConstant.BTN_CONSTANT_RECORD -> {
                activity.onClickForRecording(view)
            }

            BtnConstant.BTN_CONSTANT_SCREENSHOT -> {
                activity.videoClassFragment?.checkMediaLibraryPermission(1, true)
            }

            BtnConstant.BTN_CONSTANT_INVITATION -> {
                activity.schoolStatusHttpManager?.getSchoolStatusInClass(activity, ClassConfigManager.lessonId)
            }

            BtnConstant.BTN_CONSTANT_USERLIST -> {
                activity.showUserList()
            }

            BtnConstant.BTN_CONSTANT_IM -> {
                activity.onOpenFloatImClick()
            }

            BtnConstant.BTN_CONSTANT_ALLSETTING -> {
                // Only teaching roles get the dialog; view must be non-null here, or the !!
                // operator throws NullPointerException.
                if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                    DialogsManager.instance
                        .getFullControlDialog(
                            activity, view!!,
                            FullControlDialogCallback(activity)
                        ).show()
                }
            }

            BtnConstant.BTN_CONSTANT_AUDIT -> {
                // Same role check as the settings button; it opens the same audit list as the
                // student-check message.
                if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                    activity.openAuditList(1)
                }
            }

            BtnConstant.BTN_CONSTANT_EXITCLASS -> {
                activity.showExitClassDialog()
            }

            "btn_group_discussion" -> {
                activity.openGroupDiscussion()
            }
        }
    }

    override fun showLackPerformanceSure() {
        LogUtils.i(
            activity.TAG,
            "initDialog==close my Camera"
        )
        // Confirming the lack-of-performance dialog closes the user's own camera, while cancelling
        // only logs.
        activity.closeMyCamera()
    }


    override fun onRefresh() {
        LogUtils.i(
            activity.TAG,
            "点击刷新聊天"
        )
        // Refreshing rebuilds the chat view.
        activity.initImView()
    }
}
