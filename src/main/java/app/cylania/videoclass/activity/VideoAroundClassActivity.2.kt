package app.cylania.videoclass.activity

import ai.velmerel.sdk.api.NeuApi
import android.media.AudioManager
import android.os.Environment
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import app.cylania.ConstantUtils
import app.cylania.base.AppManager
import app.cylania.base.BaseMvpActivity
import app.cylania.cloudstorage.inclass.CloudStorageWindow
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.VclassAroundModelActivityBinding
import app.cylania.orientation.IOrientationListener
import app.cylania.recording.RecordingUtils
import app.cylania.schoolstatus.SchoolStatusResultListener
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.DataToViewManager
import app.cylania.videoclass.control.ObjectInitManager
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.data.OnObjectCreateCallback
import app.cylania.videoclass.control.retry.RetryManager
import app.cylania.videoclass.control.self.MySelfDataManager
import app.cylania.videoclass.control.self.MySelfDataType
import app.cylania.videoclass.control.title.TitleManager
import app.cylania.videoclass.helper.ClassManager
import app.cylania.videoclass.helper.TimeHandler
import app.cylania.videoclass.helper.interf.ISettingClickCallback
import app.cylania.videoclass.helper.interf.IWhiteBoardCallback
import app.cylania.videoclass.helper.interf.OnHandsUpListCallback
import app.cylania.videoclass.helper.interf.OnInviteStepCallback
import app.cylania.videoclass.helper.interf.OnMemberUpdataCallback
import app.cylania.videoclass.helper.interf.OnSignalAppResultCallback
import app.cylania.videoclass.module.SpeakingTimeTemplateBean
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.videoclass.test.TrackThread
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.calssVideo.OnCancleShowCallback
import app.cylania.videoclass.view.calssVideo.manage.DialogManager
import app.cylania.videoclass.view.cameracallback.CameraOperateManager
import app.cylania.widget.dialog.common.DialogsManager
import app.cylania.widget.dialog.common.group.GroupDiscussionManager
import app.cylania.workspace.ui.UploadFileBottomDialog
import app.cylania.workspace.ui.UploadFileView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class VideoAroundClassActivity : BaseMvpActivity<ClassPresenter, VclassAroundModelActivityBinding>(),
    ClassContract.ClassView, OnMemberUpdataCallback, OnSignalAppResultCallback, OnCancleShowCallback, ISettingClickCallback,
    SchoolStatusResultListener, CameraOperateManager.OnCameraStatusListener, CloudStorageWindow.CloudStorageWindowListener,
    RecordingUtils.IPushStreamStatusListener, IWhiteBoardCallback, AppManager.IAppStatus,
    OnHandsUpListCallback, OnInviteStepCallback, OnObjectCreateCallback, IOrientationListener, TimeHandler.OnTimeIntervalListener {

    private val logTag = VideoAroundClassActivity::class.java.simpleName
    private lateinit var classRoomType: ConstantUtils.ClassRoomType
    private var objectInitManager: ObjectInitManager? = null
    private val timeInfoList = ArrayList<SpeakingTimeTemplateBean.TimeInfo>()
    private var trackThread: TrackThread? = null
    private lateinit var groupDiscussionManager: GroupDiscussionManager
    private var popupWindow: PopupWindow? = null
    private val cameraDeviceCode: Int = 0
    private var isCloudDiskOpened = false
    private var dialogManager: DialogManager? = null
    private var audioManager: AudioManager? = null

    private var lessonId: String? = null

    private var dataToViewManager: DataToViewManager? = null
    private var retryManager: RetryManager? = null
    private var titleManager: TitleManager? = null

    companion object {
        fun setOnExChangeCallback(activity: VideoAroundClassActivity, speakerUId: Long, selectUId: Long, exchangeUId: Long) {
            LogUtils.i(activity.logTag, "setOnExChangeCallback--selectUId=$selectUId& exchangeUId=$exchangeUId& speakerUId=$speakerUId& isGroupStarting${ClassConfigManager.isGroupStarting}")
            if (ClassConfigManager.isGroupStarting) {
                // During a group session the exchange goes to the group presenter manager, and
                // speakerUId is not used.
                activity.objectInitManager?.mGroupPresenterManager?.onExchange(selectUId, exchangeUId)
            } else {
                // Outside group mode the ids reach the presenter in the order exchangeUId,
                // selectUId, speakerUId, which is not the parameter order.
                activity.presenter.exchange(ClassConfigManager.sessionId, exchangeUId, selectUId, speakerUId, activity)
            }
        }

        private fun retryMic(activity: VideoAroundClassActivity, userData: UserData, isRetry: Boolean) {
            val lastMuteState = activity.retryManager?.getLastMuteState()
            LogPathUtils.setLogIsMic_I(activity.logTag, "loadMic==set my mic,list:%s ,isOpenMic:%b ,isRetry:%b",
                lastMuteState,
                userData.isOpenMic, isRetry)
            // When a last mute state is recorded and its first entry differs from the user's
            // current mic flag, nothing is sent. This skips a stale or conflicting retry.
            lastMuteState?.let {
                if (it.isNotEmpty() && it[0] != userData.isOpenMic) return
            }

            // A retry re-sends the current mic state, while a first request flips it. For example,
            // a muted user with isRetry false asks to open the mic.
            val isOpenMic = if (isRetry) {
                userData.isOpenMic
            } else {
                !userData.isOpenMic
            }
            // The new mic state is written into userData before the request is sent, so the view
            // already shows the requested state.
            activity.dataToViewManager?.mClassUserDataChangeManager?.updateMyMicState(userData.apply { this.isOpenMic = isOpenMic })
            LogPathUtils.setLogIsMic_I(
                activity.logTag,
                "setVideoMac request  openMIc:%b url=classroom/device", isOpenMic
            )
            // Device code 1 is used for the mic here, while the camera path passes
            // cameraDeviceCode (0).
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
        private fun retryCamera(activity: VideoAroundClassActivity, userData: UserData, isRetry: Boolean) {
            val lastVideoState = activity.retryManager?.getLastVideoState()
            LogPathUtils.setLogIsCamera_I(activity.logTag, "loadMic==set my camera,list%s,isOpenCamera:%b,isRetry%b",
                lastVideoState, userData.isOpenCamera, isRetry)
            //重试或者打开摄像头
            lastVideoState?.let {
                // Same guard as the mic: a recorded last video state that disagrees with the
                // current camera flag stops this request.
                if (it.isNotEmpty() && it[0] != userData.isOpenCamera) return
            }

            // A retry keeps the current camera state; otherwise the state is toggled.
            val isOpenCamera = if (isRetry) {
                userData.isOpenCamera
            } else {
                !userData.isOpenCamera
            }
            userData.isOpenCamera = isOpenCamera
            if (isOpenCamera) {
                // Opening the camera turns off the dialog manager's show-dialog flag.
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

    private fun setStartTracing() {
        binding.btTracingInfo.text = "录制中"
        // Each trace gets its own folder in the app's downloads directory, named by the current
        // time.
        val time = SimpleDateFormat("yyyy_MM_dd_HH:mm:ss").format(Date())
        val path = "${getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath}${File.separator}$time"
        trackThread = TrackThread().also { it.startTrack(path) }
    }

    private fun setSwitchCameraBackOrForth(uid: Long, userData: UserData?, cameraCharacteristics: Int) {
        LogUtils.i(logTag, "setSwitchCameraBackOrForth == cameraCharacteristics：$cameraCharacteristics")
        // A null userData also passes this check, so the view is still cleared and switched, but
        // no data update follows.
        if (userData?.frontFaceCamera != cameraCharacteristics) {
            val itemView = binding.videoShowLayout.byIdFindView(uid)
            if (itemView != null) {
                // Drawings on the tile are cleared before the camera side changes.
                itemView.clearAllGraffiti()
                // The switch only runs when the video view is attached and the SDK session reports
                // the camera open.
                if (itemView.videoView != null && itemView.videoView.isAttachedToWindow
                    && NeuApi.session().isCameraOpened()
                ) {
                    ClassManager.instance.setSwitchCameraBackorForth(itemView.videoView)
                }
            }
            userData?.frontFaceCamera = cameraCharacteristics
            if (userData != null) {
                LogUtils.i(logTag, "setSwitchCameraBackOrForth == userData：$userData")
                // The data-transform copy is updated first, then MySelfDataManager is told about
                // the front/back change.
                dataToViewManager?.dataTransformUserData?.updataData(uid, userData)
                MySelfDataManager.instance.updateCameraForthOrBack(true, MySelfDataType.FORTH_OR_BACK, userData)
            }
        } else {
            LogUtils.i(logTag, "setSwitchCameraBackOrForth can't switch camera")
        }
    }

    private fun showFullControlDialog(view: View) {
        val dialog = DialogsManager.instance.getFullControlDialog(this, view, { })
        dialog.show()
    }

    private fun showImage(url: String) {
        LogUtils.i(logTag, "showImage-- url = %s", url)
        binding.rlChatImageContainer.loadPhoto(url)
    }

    private fun showMoreDialog() {
        val dialog = DialogsManager.instance.getToolsMoreDialog(this, binding.vclassBottomTools, { })
        // With no data manager the dialog shows a user count of 0.
        val allSize = dataToViewManager?.dataTransformUserData?.allSize ?: 0
        if (dialog != null) {
            dialog.refreshUserListNum(allSize)
            dialog.refreshGroupDiscussionState(groupDiscussionManager.isUnderDiscussion)
        }
        // Group discussion cannot be clicked while screen sharing is open.
        dialog?.refreshGroupDiscussionClick(!ClassConfigManager.isScreenOpen)
        dialog?.setLayerResultCallback { }
        dialog?.show()
    }

    private fun showUploadSharedFileDialog(path: String) {
        val uploadFileView = UploadFileView(this)
        // 弹窗宽度取画板宽度的 90%
        val dialogWidth = (CalculateCourseUtils.instance.classInfo.paletteWidth * 0.9f).toInt()
        // For a palette width of 1000 this gives 900; toInt drops any fraction.
        val dialog = UploadFileBottomDialog(this, dialogWidth)
        uploadFileView.setListener { }
        val file = File(path)
        val fileName = file.name
        dialog.setContentView(uploadFileView)
        dialog.setCanceledOnTouchOutside(false)
        // The bottom sheet container gets a white background, which replaces its default.
        dialog.window?.findViewById<FrameLayout>(androidx.navigation.ui.R.id.design_bottom_sheet)
            ?.setBackgroundResource(app.cylania.R.color.color_FFFFFF)
        dialog.show()
        // The file data is set only after the dialog is shown.
        uploadFileView.setDataSource(file, false, fileName)
        uploadFileView.getObjectInfoWithCheck(false, "", fileName)
    }

    private fun updateSetUi() {
        titleManager?.updateSetUi()
    }

    private fun loadMyMic() {
        LogPathUtils.setLogIsMic_I(logTag, "loadMic==set my mic")
        val userData = dataToViewManager?.mClassDataManager?.mDataTransformUserData?.myUserData
        if (userData != null) {
            // The retry strategy is registered before doRequest, so the first request already goes
            // through retryMic.
            retryManager?.setMuteDevicesRetryStrategy { isRetry ->
                retryMic(this, userData, isRetry)
            }
            // The request starts from the user's current mic flag.
            retryManager?.mMuteRetryStrategy?.doRequest(userData.isOpenMic)
        } else {
            // Without the user's own data, no mic request is made.
            LogUtils.w(logTag, "loadMic====userData is NULL")
        }
    }

}
