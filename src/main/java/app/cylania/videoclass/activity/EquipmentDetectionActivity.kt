/*
 * Runs a step-by-step device check screen. A header view reports option switches, and a container
 * holds one view per step: device, network, camera, speaker, mic and courseware. On each switch
 * the previous step's view is hidden. The selected view is reused if it is already in the
 * container; otherwise it is created, added and, for most steps, given the header and tied to the
 * activity lifecycle. Volume keys, network changes and orientation are forwarded to whichever
 * matching views exist in the container. When the header asks for results, a result view gathers
 * what the existing views recorded plus the externally set headphone and Bluetooth flags, then
 * either finishes or restarts at step 0.
 */
package app.cylania.videoclass.activity

import ai.velmerel.sdk.utils.ExceptionUtils
import ai.velmerel.sdk.utils.concurrentHashMap

import android.Manifest
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.BaseActivity
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.base.eventbus.RxBus
import app.cylania.databinding.ActivityEquipmentDetectionBinding
import app.cylania.orientation.DeviceOrientationManager
import app.cylania.orientation.IOrientationListener
import app.cylania.utils.FindOptionViewUtil
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.UIUtils
import app.cylania.utils.permissionRequest
import app.cylania.videoclass.control.audio.AudioFocusManagement
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.module.RefreshMainPageEvent
import app.cylania.videoclass.view.equipmentdetection.CameraOptionView
import app.cylania.videoclass.view.equipmentdetection.CoursewareOptionView
import app.cylania.videoclass.view.equipmentdetection.DetectResultView
import app.cylania.videoclass.view.equipmentdetection.DeviceOptionView
import app.cylania.videoclass.view.equipmentdetection.IDetectResultListener
import app.cylania.videoclass.view.equipmentdetection.IOptionSelectedListener
import app.cylania.videoclass.view.equipmentdetection.MicOptionView
import app.cylania.videoclass.view.equipmentdetection.NetOptionView
import app.cylania.videoclass.view.equipmentdetection.SpeakerOptionView
import app.cylania.videoclass.view.timer.TimeUtils

import unnamed.ActionDispatcher

/**
 * 设备检测页
 */
class EquipmentDetectionActivity :
    BaseActivity<ActivityEquipmentDetectionBinding>(), IOrientationListener {
    companion object {
        /**
         * Used only as the debug log tag in handleOptionSelected.
         */
        private val TAG = "EquipmentDetectionActivity"
    }

    /**
     * Holds the last valid value from onOrientationChange and stays undefined until one arrives;
     * it is handed to the camera view in onResume and when step 2 is selected.
     */
    private var orientation = Configuration.ORIENTATION_UNDEFINED

    /**
     * Fetched in initView; onKeyDown fetches it again if it is still null.
     */
    private var audioManager: AudioManager? = null

    /**
     * Written from outside this class by the audio focus callback; read only in showResultView,
     * where true becomes 1 and false becomes 0.
     */
    var headphonesConnected = false

    /**
     * Only ever set to true in the shown code and never reset here, so one Bluetooth switch keeps
     * it true for the results.
     */
    var bluetoothConnected = false

    /**
     * Not assigned in this class. It is passed to the mic view at step 4 and stopped and destroyed
     * in onDestroy; the null-safe calls make a missing instance a no-op.
     */
    var audioFocusManagement: AudioFocusManagement? = null
    /**
     * Stays empty until initView formats the current time; it is passed to the result view as the
     * detection start.
     */
    private var startTime = ""
    override fun getContentLayoutRes(): Int {
        return R.layout.activity_equipment_detection
    }

    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        setting.setTitle(getString(R.string.acc_device_detection))
    }

    override fun initListener() {
        super.initListener()
        // Must stay paired with the unregister call in onDestroy.
        DeviceOrientationManager.instance().registerOrientationListener(this)
        binding.equipmentHeadView.mOptionSelectedListener = (object : IOptionSelectedListener {
            override fun onOptionSelected(lastOption: Int, option: Int) {
                handleOptionSelected(lastOption, option)
                // Runs after handleOptionSelected, so a view created there for a first-time option
                // is already in the container when this lookup runs.
                FindOptionViewUtil.selectOptionView(binding.deviceOptionsContainer, option)
            }

            override fun showDetectResult() {
                showResultView()
            }
        })
    }

    override fun initView() {
        super.initView()
        // Step 0's view is added eagerly, so it exists before any switch; unlike the fallback in
        // handleOptionSelected, it gets the header and a lifecycle observer.
        val optionView = DeviceOptionView(this)
        optionView.headerView = binding.equipmentHeadView
        binding.deviceOptionsContainer.addView(optionView)
        lifecycle.addObserver(optionView)
        audioManager = applicationContext.getSystemService(AUDIO_SERVICE) as AudioManager
        startTime = TimeUtils.getCurrentTime(System.currentTimeMillis())
        // On tablets the header gets 52dp left and right margins by changing its existing layout
        // params object.
        if (PhoneDataManager.isPad(this)) {
            val params = binding.equipmentHeadView.layoutParams as LinearLayout.LayoutParams
            val margin = UIUtils.dp2px(this, 52F)
            params.leftMargin = margin
            params.rightMargin = margin
        }
        // Requests Bluetooth connect permission with a rationale string; the lambda builds an
        // ActionDispatcher for this activity with 9 and invokes it.
        permissionRequest(
            getString(R.string.permission_not_play_sound_via_bluetooth),
            Manifest.permission.BLUETOOTH_CONNECT,
            { ActionDispatcher(this, 9).invoke() }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tablets are locked to landscape before super.onCreate runs.
        if (PhoneDataManager.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        DeviceOrientationManager.instance().unRegisterOrientationListener(this)
        // Device detection is stopped before the focus manager is destroyed.
        audioFocusManagement?.stopDeviceDetection()
        audioFocusManagement?.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // With the switch on, volume keys change the voice-call stream with the system UI shown;
        // onKeyUp consumes the same keys, so both halves of the press skip default handling.
        if (ConstantUtils.isGeneralVolumeSwitch) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (audioManager == null) {
                    audioManager = applicationContext.getSystemService(AUDIO_SERVICE) as AudioManager
                }
                // The speaker view is notified before the stream changes. If step 3 was never
                // opened, the lookup returns null and only the stream is adjusted.
                FindOptionViewUtil.speakerOptionView(
                    binding.deviceOptionsContainer
                )?.setVolume()
                audioManager?.adjustStreamVolume(
                    AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI
                )
                return true
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (audioManager == null) {
                    audioManager = applicationContext.getSystemService(AUDIO_SERVICE) as AudioManager
                }
                FindOptionViewUtil.speakerOptionView(
                    binding.deviceOptionsContainer
                )?.setVolume()
                audioManager?.adjustStreamVolume(
                    AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI
                )
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes the release only when onKeyDown consumed the press, keeping the key pair
        // consistent.
        return if (ConstantUtils.isGeneralVolumeSwitch && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            true
        } else {
            super.onKeyUp(keyCode, event)
        }
    }

    override fun onNetworkRestored() {
        try {
            // Only the courseware view reacts to network changes; before step 5 is opened this
            // does nothing.
            FindOptionViewUtil.findCoursewareView(
                binding.deviceOptionsContainer
            )?.onNetworkStateChange(true)
        } catch (e: Exception) {
            // 以简短类名作为日志标签，并缓存
            val clazzName = EquipmentDetectionActivity::class.java.name
            // The shared tag cache is cleared once it exceeds 20000 entries to bound its size.
            if (concurrentHashMap.size > 20000) {
                concurrentHashMap.clear()
            }
            val tag = concurrentHashMap[clazzName] ?: run {
                val dotIndex = clazzName.lastIndexOf(".")
                // The dollar search starts at the last dot, so only a nested-class suffix after
                // the simple name is cut off.
                val dollarIndex = clazzName.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
                // Example: "app.cylania.videoclass.activity.EquipmentDetectionActivity" has its
                // last dot before "Equipment" and no '$', so the substring runs from after that
                // dot to the end, giving "EquipmentDetectionActivity". For "a.B$C", the result is
                // "B".
                val newTag = if (dotIndex <= 0 && dollarIndex <= 0) {
                    clazzName
                } else {
                    clazzName.substring(
                        if (dotIndex < 0) 0 else dotIndex + 1,
                        if (dollarIndex < 0) clazzName.length else dollarIndex
                    )
                }
                concurrentHashMap[clazzName] = newTag
                newTag
            }
            LogUtils.e(tag, " onNetworkRestored error:%s", ExceptionUtils.getStackTrace(e))
            e.printStackTrace()
        }
    }

    override fun onNetworkUnavailable() {
        try {
            // Same as onNetworkRestored but passes false; the tag derivation is identical.
            FindOptionViewUtil.findCoursewareView(
                binding.deviceOptionsContainer
            )?.onNetworkStateChange(false)
        } catch (e: Exception) {
            // 以简短类名作为日志标签，并缓存
            val clazzName = EquipmentDetectionActivity::class.java.name
            if (concurrentHashMap.size > 20000) {
                concurrentHashMap.clear()
            }
            val tag = concurrentHashMap[clazzName] ?: run {
                val dotIndex = clazzName.lastIndexOf(".")
                val dollarIndex = clazzName.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
                val newTag = if (dotIndex <= 0 && dollarIndex <= 0) {
                    clazzName
                } else {
                    clazzName.substring(
                        if (dotIndex < 0) 0 else dotIndex + 1,
                        if (dollarIndex < 0) clazzName.length else dollarIndex
                    )
                }
                concurrentHashMap[clazzName] = newTag
                newTag
            }
            LogUtils.e(tag, " onNetworkUnavailable error:%s", ExceptionUtils.getStackTrace(e))
            e.printStackTrace()
        }
    }

    override fun onOrientationChange(currentOrientation: Int) {
        // -1 is ignored, so the field keeps the last valid orientation.
        if (currentOrientation == -1) {
            return
        }
        orientation = currentOrientation
        // The field is set before the callback fires; both calls do nothing until the step 2 view
        // exists.
        FindOptionViewUtil.cameraOptionView(binding.deviceOptionsContainer)
            ?.mOrientation = currentOrientation
        FindOptionViewUtil.cameraOptionView(binding.deviceOptionsContainer)
            ?.onOrientationChange(currentOrientation)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A camera view that already exists is resumed with the saved orientation.
        FindOptionViewUtil.cameraOptionView(binding.deviceOptionsContainer)
            ?.onResume(this, orientation)
    }

    override fun getSystemReceiverList(): ArrayList<String> {
        val receiverList = ArrayList<String>()
        // Only the connectivity change action is listed.
        receiverList.add(ConnectivityManager.CONNECTIVITY_ACTION)
        return receiverList
    }

    override fun registerSystem(): Boolean {
        return true
    }

    private fun handleOptionSelected(lastOption: Int, option: Int) {
        // Indexes 0 to 5 map to device, net, camera, speaker, mic and courseware. Any other value
        // yields no view to hide and no view to show.
        val lastView = when (lastOption) {
            0 -> {
                FindOptionViewUtil.findDeviceView(binding.deviceOptionsContainer)
            }

            1 -> {
                FindOptionViewUtil.findNetView(binding.deviceOptionsContainer)
            }

            2 -> {
                FindOptionViewUtil.findCameraView(binding.deviceOptionsContainer)
            }

            3 -> {
                FindOptionViewUtil.findSpeakerView(binding.deviceOptionsContainer)
            }

            4 -> {
                FindOptionViewUtil.findMicView(binding.deviceOptionsContainer)
            }

            5 -> {
                FindOptionViewUtil.findCoursewareView(binding.deviceOptionsContainer)
            }

            else -> null
        }
        LogUtils.debugI(TAG, "handleOptionSelected lastOption:%s, lastView:%s", lastOption, lastView)
        // The old view is hidden before the new one is shown. If lastOption equals option, the
        // same view is hidden and then shown again.
        lastView?.hide()
        when (option) {
            0 -> {
                FindOptionViewUtil.findDeviceView(binding.deviceOptionsContainer)?.let {
                    val state = binding.equipmentHeadView.getCurrentOptionState(option)
                    // checkGrade runs again only when the header reports state 2 or 3 for step 0.
                    if (state == 2 || state == 3) {
                        it.checkGrade()
                    }
                    it.optionSelected()
                    it.showing()
                } ?: let {
                    // This fallback view gets no headerView and no lifecycle observer, unlike the
                    // one built in initView.
                    DeviceOptionView(this).let {
                        binding.deviceOptionsContainer.addView(it)
                        it.showing()
                    }
                }
            }

            1 -> {
                FindOptionViewUtil.findNetView(binding.deviceOptionsContainer)?.let {
                    it.optionSelected()
                    it.showing()
                } ?: let {
                    NetOptionView(this).let {
                        it.headerView = binding.equipmentHeadView
                        binding.deviceOptionsContainer.addView(it)
                        lifecycle.addObserver(it)
                        it.showing()
                    }
                }
            }

            2 -> {
                val cameraView = FindOptionViewUtil.findCameraView(binding.deviceOptionsContainer)
                    ?: CameraOptionView(this).also {
                        it.headerView = binding.equipmentHeadView
                        binding.deviceOptionsContainer.addView(it)
                        lifecycle.addObserver(it)
                    }
                // Unlike the other steps, resume, permission request and showing run for both new
                // and reused camera views, and optionSelected is never called.
                cameraView.onResume(this, this.orientation)
                cameraView.requestCameraPermission()
                cameraView.showing()
            }

            3 -> {
                FindOptionViewUtil.findSpeakerView(binding.deviceOptionsContainer)?.let {
                    it.optionSelected()
                    it.showing()
                } ?: let {
                    SpeakerOptionView(this).let {
                        it.headerView = binding.equipmentHeadView
                        binding.deviceOptionsContainer.addView(it)
                        lifecycle.addObserver(it)
                        it.showing()
                    }
                }
            }

            4 -> {
                // Only a reused mic view is resumed and marked selected. Both new and reused views
                // then receive the focus manager, which may be null, request permission and are
                // shown.
                val micView = FindOptionViewUtil.findMicView(binding.deviceOptionsContainer)?.also {
                    it.onResume()
                    it.optionSelected()
                } ?: MicOptionView(this).also {
                    it.headerView = binding.equipmentHeadView
                    binding.deviceOptionsContainer.addView(it)
                    lifecycle.addObserver(it)
                }
                micView.setAudioFocusManagement(audioFocusManagement)
                micView.requestMicPermission()
                micView.showing()
            }

            5 -> {
                FindOptionViewUtil.findCoursewareView(binding.deviceOptionsContainer)
                    ?.let {
                        it.onResume()
                        it.optionSelected()
                        it.showing()
                    } ?: let {
                    CoursewareOptionView(this).let {
                        it.headerView = binding.equipmentHeadView
                        binding.deviceOptionsContainer.addView(it)
                        lifecycle.addObserver(it)
                        it.showing()
                    }
                }
            }
        }
    }

    private fun showResultView() {
        // The completion flag is saved and the main page notified before the result view is built,
        // so this happens even if the user later restarts.
        NewSpUtils.saveData("is_complete_device_detection", true)
        // 通知主页刷新
        RxBus.send(RefreshMainPageEvent())
        val result = DetectResultView(this)
        result.setResult(
            FindOptionViewUtil.getExistedDetectResult(binding.deviceOptionsContainer),
            if (headphonesConnected) 1 else 0,
            bluetoothConnected,
            startTime
        )
        result.mListener = (object : IDetectResultListener {

            override fun onFinishDetect(detectResult: String) {
                // The result string supplied by the result view is reported before the activity
                // closes.
                ReportHandler.getInstance().reportFinishDetect(detectResult)
                finish()
            }

            override fun onRestartDetect() {
                // Restarting removes this result view, shows the header again, resets its state
                // and switches back to option 0.
                binding.deviceOptionsContainer.removeView(result)
                binding.equipmentHeadView.visibility = View.VISIBLE
                binding.equipmentHeadView.initState()
                binding.equipmentHeadView.switchOption(0)
            }
        })
        // Only the courseware view and the header are hidden here; the result view is then
        // appended to the container.
        FindOptionViewUtil.coursewareOptionView(binding.deviceOptionsContainer)
            ?.visibility = View.GONE
        binding.equipmentHeadView.visibility = View.GONE
        binding.deviceOptionsContainer.addView(result)
    }

}
