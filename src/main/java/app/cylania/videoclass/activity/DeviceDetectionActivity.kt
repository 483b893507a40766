package app.cylania.videoclass.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.LinearInterpolator
import ai.velmerel.kit.inspection.InspectionManager
import app.cylania.R
import app.cylania.base.BaseMvpActivity
import app.cylania.base.BaseDataEntity
import app.cylania.course.entry.ATokenData
import app.cylania.course.entry.ClassConfigManager
import app.cylania.course.presenter.CourseContract
import app.cylania.course.presenter.MainPresenter
import app.cylania.databinding.AccDeviceDetectionLayoutBinding
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.ToastUtils
import app.cylania.vga.audio.play.AudioPlayUtils
import app.cylania.videoclass.JoinClassRoomManager
import app.cylania.videoclass.control.RotateViewManager
import app.cylania.videoclass.control.audio.AudioFocusManagement
import app.cylania.videoclass.helper.AudioPlayerHelper
import app.cylania.videoclass.helper.NeuVideoHelper
import app.cylania.videoclass.module.AuditStateBean
import app.cylania.videoclass.module.CheckInClassroomEntity
import app.cylania.videoclass.module.ClassroomNumEntity
import app.cylania.videoclass.view.timer.RxTimer
import com.velmerel.account.interf.ILoginStatus
import unnamed.DeferredActionRunnable
import unnamed.DeviceDetectionCheckListener
import unnamed.DeviceDetectionClickListener
import unnamed.DeviceDetectionInitializer
import unnamed.DeviceDetectionTask
import unnamed.DispatchClickListener
import java.io.File

/**
 * The camera, microphone and speaker check before a class. It is started with the classroom
 * number ("device_home_id", "back" to return to the class still running), the join mode
 * ("device_join_mode", 1 to 6), the room settings of a class to create ("device_home_data") and,
 * for a third-party class, "device_is_third_class" and "device_home_name". Join checks the
 * account is not in the class on another device, grades the device, then joins or creates the
 * classroom and goes on to the class.
 */
class DeviceDetectionActivity : BaseMvpActivity<MainPresenter, AccDeviceDetectionLayoutBinding>(),
    CourseContract.MainPresenter {

    val logTag = "DeviceDetection"

    var joinMode = 1
    var homeId = ""
    var homeName: String? = null
    private var homeData: Bundle? = null
    var isThirdClass = false
    var isThirdClassForceKill = false
    var isAutoLoginSdk = false

    var audioFocusManagement: AudioFocusManagement? = null
    var rotateViewManager: RotateViewManager? = null
    var neuVideoHelper: NeuVideoHelper? = null
    var audioPlayerHelper: AudioPlayerHelper? = null
    var joinAnimator: ObjectAnimator? = null
    val rxTimer = RxTimer()
    var testMicSrcFile: File? = null
    var testMicTmpFile: File? = null

    var mirror = false
    var cameraOpen = true
    var micOpen = true
    var cameraId = 0
    var isFlag = true
    var isClickSpeaker = true
    var isRunning = true
    var isMicTesting = false
    val isMicOpen: Boolean get() = micOpen
    val isCameraOpen: Boolean get() = cameraOpen

    private var auditSessionId = 0L
    private var auditStartTime = 0L

    /**
     * Delivers values from worker threads, e.g. the microphone level, to the screen.
     */
    val mHandler: Handler by lazy {
        Handler(Looper.getMainLooper(), DeviceDetectionInitializer(this, 1).invoke() as Handler.Callback)
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.acc_device_detection_layout
    }

    override fun getPresenter(): MainPresenter {
        return MainPresenter()
    }

    override fun initParams() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        joinMode = intent.getIntExtra("device_join_mode", 1)
        homeId = intent.getStringExtra("device_home_id") ?: ""
        homeName = intent.getStringExtra("device_home_name")
        homeData = intent.getBundleExtra("device_home_data")
        isThirdClass = intent.getBooleanExtra("device_is_third_class", false)
        micOpen = NewSpUtils.getBoolean("sp_device_mic_isopen", true)
        cameraOpen = NewSpUtils.getBoolean("sp_device_camera_isopen", true)
        cameraId = ClassConfigManager.cameraId
        isClickSpeaker = ClassConfigManager.loudSpeaker
    }

    override fun initView() {
        super.initView()
        testMicSrcFile = File(cacheDir, "device_test_mic.pcm")
        testMicTmpFile = File(cacheDir, "device_test_mic_level.pcm")
        neuVideoHelper = NeuVideoHelper()
        audioPlayerHelper = AudioPlayerHelper()
        rotateViewManager = RotateViewManager().apply {
            setView(binding.container, binding.neuVideoView, binding.deviceVideoCloseBg)
        }
        DeviceDetectionInitializer(this, 0).invoke()
        binding.deviceCameraBtn.isChecked = cameraOpen
        binding.deviceMicBtn.isChecked = micOpen
        binding.deviceLoudspeakerBtn.isChecked = isClickSpeaker
        binding.deviceCameraMirror.isChecked = mirror
        binding.llDeviceVideoCloseBg.visibility = if (cameraOpen) View.GONE else View.VISIBLE
        binding.deviceCameraSwitchLayout.visibility = if (cameraOpen) View.VISIBLE else View.GONE
        binding.deviceCameraMirrorLayout.visibility = if (cameraOpen && cameraId == 0) View.VISIBLE else View.GONE
        binding.mAudioView.visibility = if (micOpen) View.VISIBLE else View.GONE
        binding.testMicBtn.visibility = if (micOpen) View.VISIBLE else View.GONE
        binding.testMicTipTv.visibility = View.GONE
        binding.deviceFront.setBackgroundResource(if (cameraId == 0) R.drawable.acc_bg_login else R.drawable.device_btn_bg_back)
        binding.deviceRear.setBackgroundResource(if (cameraId == 1) R.drawable.acc_bg_login else R.drawable.device_btn_bg_back)
        if (cameraOpen) {
            neuVideoHelper?.onOpenCamera(this, binding.neuVideoView)
        }
        initVideoView()
        startMicLevel()
        binding.neuVideoView.post(DeviceDetectionTask(this, 0))
    }

    override fun initListener() {
        super.initListener()
        binding.deviceCameraMirror.setOnCheckedChangeListener(DeviceDetectionCheckListener(this, 0))
        binding.deviceCameraBtn.setOnCheckedChangeListener(DeviceDetectionCheckListener(this, 1))
        binding.deviceMicBtn.setOnCheckedChangeListener(DeviceDetectionCheckListener(this, 2))
        binding.deviceLoudspeakerBtn.setOnCheckedChangeListener(DeviceDetectionCheckListener(this, 3))
        binding.llDeviceVideoCloseBg.setOnClickListener(DeviceDetectionClickListener(this, 0))
        binding.deviceFront.setOnClickListener(DeviceDetectionClickListener(this, 1))
        binding.deviceRear.setOnClickListener(DeviceDetectionClickListener(this, 2))
        binding.deviceBack.setOnClickListener(DeviceDetectionClickListener(this, 3))
        binding.rlJoin.setOnClickListener(DeviceDetectionClickListener(this, 4))
        binding.deviceTestLoudspeakerBtn.setOnClickListener(DeviceDetectionClickListener(this, 5))
        binding.testMicBtn.setOnClickListener(DispatchClickListener(16, this, binding))
    }

    /**
     * Shows the own camera in the preview and lets the camera switch act again.
     */
    fun initVideoView() {
        isFlag = true
        if (cameraOpen) {
            neuVideoHelper?.displaySelfVideo(this, binding.neuVideoView)
        }
        binding.deviceVideoCloseBg.post(DeviceDetectionTask(this, 1))
    }

    // The level meter follows a recording into a scratch file while the microphone is on.
    private fun startMicLevel() {
        val file = testMicTmpFile ?: return
        if (!micOpen) return
        InspectionManager.recordAudio(file) { volume ->
            mHandler.obtainMessage(MSG_VOLUME, volume, 0).sendToTarget()
        }
    }

    fun stopMicRecording() {
        InspectionManager.stopRecordAudio()
    }

    /**
     * Ends a microphone test: the countdown stops, the tip hides and the level meter runs again.
     */
    fun resetMicTestUi() {
        rxTimer.cancel()
        isMicTesting = false
        AudioPlayUtils.releaseAudioTrack()
        binding.testMicTipTv.visibility = View.GONE
        binding.testMicBtn.setTextColor(Color.WHITE)
        binding.testMicBtn.setBackgroundResource(R.drawable.device_btn_bg_back)
        stopMicRecording()
        startMicLevel()
    }

    private fun startJoinAnimation() {
        val animator = joinAnimator ?: ObjectAnimator.ofFloat(binding.ivJoin, "rotation", 0f, 360f).apply {
            duration = 1000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            joinAnimator = this
        }
        binding.ivJoin.visibility = View.VISIBLE
        animator.start()
    }

    private fun stopJoinAnimation() {
        joinAnimator?.cancel()
        binding.ivJoin.visibility = View.GONE
        binding.rlJoin.isEnabled = true
    }

    /**
     * First step of Join: ask whether this account is already in the class on another device.
     */
    fun checkInClassroom() {
        startJoinAnimation()
        ClassConfigManager.cameraId = cameraId
        ClassConfigManager.loudSpeaker = isClickSpeaker
        presenter.setExchangeNToken(this)
    }

    /**
     * The account's SDK secret is known: the SDK logs in with it, then the join goes on.
     */
    override fun setExchangeNTokenSuccess(data: ATokenData) {
        NeuApiUtils.instance.setSdkLogin(data.uid, data.secret, data.rid, object : ILoginStatus {
            override fun onLoginSuccess(uid: Long?, reason: String?) {
                isAutoLoginSdk = true
                LogPathUtils.setLogIsAccount_I(logTag, "enterClass mIsAutoLoginSdkResultSuccess:%b", true)
                if (homeData != null || homeId == "back") {
                    presenter.deviceCheckGrade(this@DeviceDetectionActivity, homeId, -1)
                } else {
                    presenter.checkIsInClassroom("", homeId, this@DeviceDetectionActivity)
                }
            }

            override fun onLoginFailed(resultCode: Int, reason: String?) {
                runOnUiThread { fail(reason ?: "") }
            }
        })
    }

    override fun setExchangeNTokenError() {
        onJoinStopped()
    }

    override fun setCheckIsInClassroomSuccess(data: CheckInClassroomEntity) {
        if (!data.isInClassroom) {
            presenter.deviceCheckGrade(this, homeId, joinMode)
            return
        }
        // Joining here moves the account out of the class on the other device.
        DialogUtils.showTwoButtonDialog(this, getString(R.string.cancel), getString(R.string.sure), "",
            "${data.brand} ${data.model}", object : DialogUtils.IDialogBtnListener {
                override fun close() {
                    onJoinStopped()
                }

                override fun onCancel() {
                    onJoinStopped()
                }

                override fun onSure() {
                    presenter.deviceCheckGrade(this@DeviceDetectionActivity, homeId, joinMode)
                }
            })
    }

    override fun setCheckIsInClassroomError() {
        onJoinStopped()
    }

    /**
     * The device grade is known: create the class from the room settings, go back to the class
     * still running, or join the classroom by number.
     */
    override fun deviceCheckGradeCb(classRoomNum: String, joinMode: Int) {
        val data = homeData
        when {
            data != null -> {
                val map = HashMap<String, Any>()
                for (key in data.keySet()) {
                    data.get(key)?.let { map[key] = it }
                }
                presenter.createClassRoom(map)
            }
            homeId == "back" -> presenter.createClassRoom(1, 0)
            else -> presenter.joinNumClassRoom(homeId, this, this.joinMode, if (micOpen) 1 else 0, if (cameraOpen) 1 else 0)
        }
    }

    override fun createClassRoom(classroomNumEntity: ClassroomNumEntity) {
        joinClassRoom(classroomNumEntity)
    }

    override fun joinClassRoom(classroomNumEntity: ClassroomNumEntity) {
        if (isFinishing) return
        LogUtils.i(TAG, "joinClassRoom mode=%d", joinMode)
        stopMicRecording()
        audioPlayerHelper?.release()
        neuVideoHelper?.onRelease(binding.neuVideoView)
        val nickName = if (isThirdClass) homeName ?: "" else ""
        JoinClassRoomManager.joinClassRoom(this, classroomNumEntity, nickName, true)
        finish()
    }

    /**
     * The teacher has to admit this member: the state is asked again every few seconds.
     */
    override fun joinWait(sessionId: String, homeId: String) {
        auditSessionId = sessionId.toLongOrNull() ?: 0L
        auditStartTime = System.currentTimeMillis()
        showLoading(false)
        mHandler.postDelayed(DeferredActionRunnable(this, auditStartTime, sessionId, 2), AUDIT_INTERVAL)
    }

    override fun auditState(response: BaseDataEntity<AuditStateBean>, sessionId: Long, homeId: String) {
        when (response.response?.state) {
            AUDIT_PASSED -> {
                dismissLoading()
                presenter.joinNumClassRoom(homeId, this, joinMode, if (micOpen) 1 else 0, if (cameraOpen) 1 else 0)
            }
            AUDIT_REFUSED -> {
                dismissLoading()
                ToastUtils.show(response.msg ?: "")
                onJoinStopped()
            }
            else -> mHandler.postDelayed(
                DeferredActionRunnable(this, auditStartTime, sessionId.toString(), 2), AUDIT_INTERVAL
            )
        }
    }

    override fun auditStateFail() {
        super.auditStateFail()
        onJoinStopped()
    }

    override fun fail(msg: String) {
        if (msg.isNotEmpty()) ToastUtils.show(msg)
        onJoinStopped()
    }

    override fun onComplete() {
        super.onComplete()
        if (!isFinishing && auditSessionId == 0L) stopJoinAnimation()
    }

    private fun onJoinStopped() {
        auditSessionId = 0L
        mHandler.removeCallbacksAndMessages(null)
        stopJoinAnimation()
    }

    override fun onPause() {
        super.onPause()
        neuVideoHelper?.onPause(binding.neuVideoView)
    }

    override fun onResume() {
        super.onResume()
        if (cameraOpen) neuVideoHelper?.onResume(this, binding.neuVideoView)
    }

    override fun onDestroy() {
        rxTimer.cancel()
        mHandler.removeCallbacksAndMessages(null)
        stopMicRecording()
        AudioPlayUtils.releaseAudioTrack()
        audioPlayerHelper?.release()
        joinAnimator?.cancel()
        rotateViewManager?.unBinder()
        neuVideoHelper?.onRelease(binding.neuVideoView)
        audioFocusManagement?.stopDeviceDetection()
        audioFocusManagement?.onDestroy()
        if (auditSessionId != 0L) presenter.stopWaitJoinClass(auditSessionId, 0)
        super.onDestroy()
    }

    companion object {
        const val MSG_VOLUME = 1
        private const val AUDIT_INTERVAL = 3000L
        // Waiting for admission ends after ten minutes.
        private const val AUDIT_TIMEOUT = 10 * 60 * 1000L
        private const val AUDIT_PASSED = 1
        private const val AUDIT_REFUSED = 2

        /**
         * A tap on the closed-camera background turns the camera on.
         */
        fun onViewClick(activity: DeviceDetectionActivity, v: View?) {
            if (v?.id == R.id.llDeviceVideoCloseBg && !activity.cameraOpen) {
                activity.binding.deviceCameraBtn.isChecked = true
            }
        }

        /**
         * Asks again whether the teacher admitted this member, while the wait started at time has
         * not run out.
         */
        fun auditStateDelayed(activity: DeviceDetectionActivity, time: Long, sessionId: String) {
            if (activity.isFinishing || activity.auditSessionId == 0L) return
            if (System.currentTimeMillis() - time > AUDIT_TIMEOUT) {
                activity.presenter.stopWaitJoinClass(activity.auditSessionId, 0)
                activity.dismissLoading()
                activity.onJoinStopped()
                return
            }
            activity.presenter.auditState(sessionId.toLongOrNull() ?: return, activity.homeId)
        }
    }
}
