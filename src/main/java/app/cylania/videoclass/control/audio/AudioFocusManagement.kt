/*
 * Routes call audio between the speaker, a wired headset and a Bluetooth headset, and requests and
 * releases audio focus. Construction gets the audio manager and the Bluetooth adapter, registers
 * an AudioDeviceCallback, and reads the voice-call maximum volume once. Two sources feed into
 * checkDeviceSet: headset-plug and SCO broadcasts, received after startDeviceDetection, and device
 * add or remove callbacks for the listed device types. checkDeviceSet compares the detected
 * outputs with currentFocus and reroutes only when the target changes, then notifies the
 * OnAudioFocusCallback. closeSpeaker sets speakerOff, which decides whether a later fallback to
 * the speaker actually turns it on.
 */
package app.cylania.videoclass.control.audio

import ai.velmerel.sdk.utils.ExceptionUtils

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.view.KeyEvent

import app.cylania.utils.LogUtils
import app.cylania.utils.PermissionUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.videoclass.helper.ReportHandler

import unnamed.AudioFocusCompat

class AudioFocusManagement(private val context: Context): AudioManager.OnAudioFocusChangeListener {
    private var audioManager: AudioManager? = null
    private var focusCallback: OnAudioFocusCallback? = null

    /**
     * Kept so abandonAudioFocus can release this same request on API 26+. It stays null until
     * createAudioFocusRequest runs there.
     */
    private var focusRequest: AudioFocusRequest? = null

    /**
     * Read once in init from STREAM_VOICE_CALL, and 0 when no audio manager was obtained. It is
     * the ceiling for volume steps and the base for curVolume percentages.
     */
    private val maxVolume: Int
    private val bluetoothAdapter: BluetoothAdapter?
    private var speakerOff = false
    /**
     * True only between startDeviceDetection and stopDeviceDetection, so the receiver is
     * unregistered at most once per registration.
     */
    private var deviceDetectionActive = false

    //已连接的设备列表
    private val connectedDevices = ArrayList<String>()

    // 当前焦点
    private var currentFocus = -1

    /**
     * Both handled actions end in checkDeviceSet. The extras read here are only logged and do not
     * affect routing.
     */
    private val deviceConnectionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Intent.ACTION_HEADSET_PLUG == action) {
                val state = intent.getIntExtra("state", 0)
                val name = intent.getStringExtra("name")
                val microphone = intent.getIntExtra("microphone", 0)
                val isWiredHeadset = audioManager?.isWiredHeadsetOn ?: false
                LogUtils.i(
                    TAG,
                    "deviceConnectionReceiver onReceive action: $action" +
                            ", state: $state, name: $name, microphone: $microphone, isWiredHeadset: $isWiredHeadset"
                )

                // 处理耳机插入或拔出事件
                checkDeviceSet()
            } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED == action) {
                val state = intent.getIntExtra(
                    AudioManager.EXTRA_SCO_AUDIO_STATE,
                    0
                )
                val isBluetooth = isBluetoothHeadsetConnected
                LogUtils.i(
                    TAG,
                    "deviceConnectionReceiver onReceive action: $action" +
                            ", state: $state, isBluetoothA2dp: $isBluetooth"
                )

                checkDeviceSet()
            }
        }
    }

    /**
     * On API 26+ this builds the request through AudioFocusCompat, using media and music
     * attributes on pads and voice-communication and speech attributes elsewhere, stores it and
     * requests focus. On older APIs it requests gain on STREAM_VOICE_CALL directly.
     */
    fun createAudioFocusRequest() {
        val result: Any
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioAttributes: AudioAttributes = if (PhoneDataManager.isPad(context)) {
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            } else {
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            }
            val request = AudioFocusCompat.newAudioFocusRequestBuilder()
                .setAudioAttributes(audioAttributes)
                .setOnAudioFocusChangeListener(this)
                .build()
            focusRequest = request
            val manager = audioManager
            if (request != null && manager != null) {
                AudioFocusCompat.requestAudioFocus(manager, request)
            }
            // On this path result is Unit, so the GRANTED and FAILED checks below can only match
            // the Int returned on the pre-26 path.
            result = Unit
        } else {
            // With no audio manager this falls back to 0, which equals AUDIOFOCUS_REQUEST_FAILED,
            // so the FAILED branch logs.
            result = audioManager?.requestAudioFocus(
                this, AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN
            ) ?: 0
        }
        LogUtils.i(TAG, "createAudioFocusRequest result:%s", result)

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            LogUtils.i(TAG, "createAudioFocusRequest GRANTED")
        } else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            LogUtils.i(TAG, "createAudioFocusRequest FAILED")
        }
    }

    /**
     * Focus changes are only logged. Neither routing nor volume reacts to them.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> LogUtils.i(TAG, "onAudioFocusChange gain ")
            AudioManager.AUDIOFOCUS_LOSS -> LogUtils.w(TAG, "onAudioFocusChange audio focus loss")
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> LogUtils.i(TAG, "onAudioFocusChange loss transient")
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> LogUtils.i(
                TAG,
                "onAudioFocusChange loss transient can duck"
            )

            else -> {}
        }
    }


    /**
     * Reads the wired and Bluetooth state and mirrors it into connectedDevices, keeping at most
     * one entry per device. It then picks a route; currentFocus makes a repeated call with the
     * same devices return early instead of reapplying settings.
     */
    fun checkDeviceSet() {
        val isHeadset = audioManager?.isWiredHeadsetOn ?: false
        val isBluetoothA2dp = isBluetoothHeadsetConnected
        LogUtils.i(
            TAG,
            "checkDeviceSet isHead:%s,isBluetooth:%s, mCurrentFocus: $currentFocus",
            isHeadset,
            isBluetoothA2dp
        )


        // 监听耳机插入或拔出
        if (isHeadset) {
            if (!connectedDevices.contains(HEADSET)) {
                connectedDevices.add(HEADSET)
            }
        } else {
            connectedDevices.remove(HEADSET)
        }

        // 监听蓝牙耳机连接
        if (isBluetoothA2dp) {
            if (!connectedDevices.contains(BLUETOOTH_EARPHONES)) {
                connectedDevices.add(BLUETOOTH_EARPHONES)
            }
        } else {
            connectedDevices.remove(BLUETOOTH_EARPHONES)
        }

        // With no headset of either kind, audio falls back to the speaker. Speakerphone is set to
        // !speakerOff, so a speaker the user closed through closeSpeaker stays off.
        if (!isHeadset && !isBluetoothA2dp) {
            if (currentFocus == VOLUME_IN_SPEAKER) {
                return
            }
            try {
                LogUtils.i(TAG, "switchSoundToSpeakers")
                // 切换音频到扬声器
                audioManager?.run {
                    isMicrophoneMute = false
                    isSpeakerphoneOn = !speakerOff
                }
                focusCallback?.onSwitchSoundToSpeakers()
                // This is set only after the switch succeeds. After an exception, currentFocus
                // keeps its old value and the next call retries.
                currentFocus = VOLUME_IN_SPEAKER
            } catch (e: Exception) {
                LogUtils.w(TAG, "speaker change state:" + ExceptionUtils.getStackTrace(e))
                ReportHandler.getInstance().reportSwitchSpeakerCrash()
            }
        } else {// 监听耳机插入或拔出
            // The wired check runs first. With both devices connected and currentFocus at
            // VOLUME_IN_HEADSET, the method returns here and Bluetooth is not considered.
            if (isHeadset) {
                if (currentFocus == VOLUME_IN_HEADSET) {
                    return
                }
            }
            // 监听蓝牙耳机连接
            if (isBluetoothA2dp) {
                if (currentFocus == VOLUME_IN__BLUETOOTH) {
                    return
                }
            }
            // Each switch to headphones resets the call volume to half the stream maximum,
            // truncated. For example, a maximum of 7 gives 3.
            audioManager?.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)?.let { maxVolume ->
                audioManager?.setStreamVolume(
                    AudioManager.STREAM_VOICE_CALL,
                    (maxVolume * 0.5f).toInt(),
                    0
                )
            }
            // Wired path: communication mode is set only on API 30+, and the speaker is turned off
            // and the microphone unmuted.
            if (isHeadset) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    audioManager?.mode = AudioManager.MODE_IN_COMMUNICATION
                }
                audioManager?.isSpeakerphoneOn = false
                audioManager?.isMicrophoneMute = false
            }
            // Bluetooth path: communication mode, speaker off and SCO started. When both kinds of
            // headset are present, both blocks run.
            if (isBluetoothA2dp) {
                audioManager?.mode = AudioManager.MODE_IN_COMMUNICATION
                audioManager?.isSpeakerphoneOn = false
                audioManager?.isBluetoothScoOn = true
                audioManager?.startBluetoothSco()
            }
            focusCallback?.onSwitchSoundToHeadphones(isHeadset, isBluetoothA2dp)
            // Without a callback, currentFocus is reset to -1 so the next check reroutes again.
            // With both devices present, the Bluetooth value wins because it is assigned last.
            if (focusCallback == null) {
                currentFocus = -1
            } else {
                if (isHeadset) {
                    currentFocus = VOLUME_IN_HEADSET
                }
                if (isBluetoothA2dp) {
                    currentFocus = VOLUME_IN__BLUETOOTH
                }
            }
        }
    }

    // 检测蓝牙耳机是否已连接
    val isBluetoothHeadsetConnected: Boolean
        /**
         * Returns false when the adapter is missing or disabled, or when checking it throws.
         * Otherwise it needs the audio manager to report SCO or A2DP on, the Bluetooth-connect
         * permission, and at least one of the A2DP, HEADSET or HEALTH profiles connected.
         * profileSet serves only as a connected-or-not flag.
         */
        @SuppressLint("MissingPermission")
        get() {
            try {
                if (bluetoothAdapter?.isEnabled != true) {
                    return false
                }
            } catch (e: Throwable) {
                return false
            }
            return if (audioManager?.isBluetoothScoOn == true
                || audioManager?.isBluetoothA2dpOn == true
            ) {
                if (PermissionUtils.checkBluetoothConnectPermission(context)) {
                    // The !! cannot fail here, because a null adapter already returned false at
                    // the isEnabled check.
                    val profileA2dp =
                        bluetoothAdapter!!.getProfileConnectionState(BluetoothProfile.A2DP)
                    val profileHeadset =
                        bluetoothAdapter!!.getProfileConnectionState(BluetoothProfile.HEADSET)
                    val profileHealth =
                        bluetoothAdapter!!.getProfileConnectionState(BluetoothProfile.HEALTH)
                    val profileSet =
                        if (profileA2dp == BluetoothProfile.STATE_CONNECTED) {
                            profileA2dp
                        } else if (profileHeadset == BluetoothProfile.STATE_CONNECTED) {
                            profileHeadset
                        } else if (profileHealth == BluetoothProfile.STATE_CONNECTED) {
                            profileHealth
                        } else {
                            -1
                        }
                    profileSet != -1
                } else {
                    false
                }
            } else false
        }

    /**
     * Muting with a wired headset plugged in also turns the speakerphone off. Unmuting does not
     * restore the speaker.
     */
    fun setMicrophoneMute(isMute: Boolean) { // 静音
        LogUtils.i(TAG, "setMicrophoneMute isMute:%s", isMute)
        audioManager?.isMicrophoneMute = isMute
        val isHeadset = audioManager?.isWiredHeadsetOn ?: false// 是否插了有线耳机
        if (isMute && isHeadset) {// 连着有线耳机，静音了切到机身
            audioManager?.isSpeakerphoneOn = false
        }
    }

    /**
     * Acts only when the voice-call volume is exactly 0, raising it to half of the maxVolume
     * cached at init. Without an audio manager it does nothing.
     */
    fun setDefaultVolume() {
        val volume = audioManager?.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
        if (volume != null) {
            if (volume == 0) {
                audioManager?.setStreamVolume(
                    AudioManager.STREAM_VOICE_CALL,
                    (maxVolume * 0.5f).toInt(),
                    0
                )
            }
        }
    }

    /**
     * free=true turns the speaker on and clears speakerOff. free=false turns it off and sets
     * speakerOff, so checkDeviceSet's later speaker fallback keeps it off.
     */
    fun closeSpeaker(free: Boolean) { // 扬声器
        speakerOff = !free
        LogUtils.i(TAG, "closeSpeaker click loudSpeaker:%s", free)
        audioManager?.isSpeakerphoneOn = free
    }

    /**
     * Gives the voice-call volume as a truncated percentage of maxVolume, for example 5 of 15
     * gives 33. It is 0 when there is no audio manager.
     */
    val curVolume: Int
        get() {
            val volume = audioManager?.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
            return if (volume != null) {
                (volume * 100f / maxVolume).toInt()
            } else {
                0
            }
        }

    fun startDeviceDetection() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG)
        intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
        // The immediate checkDeviceSet below applies the current device state without waiting for
        // the first broadcast.
        context.registerReceiver(deviceConnectionReceiver, intentFilter)
        deviceDetectionActive = true
        checkDeviceSet()
    }

    /**
     * The flag prevents unregistering a receiver that was never registered. Any exception is
     * printed rather than rethrown.
     */
    fun stopDeviceDetection() {
        try {
            if (deviceDetectionActive) {
                context.unregisterReceiver(deviceConnectionReceiver)
                deviceDetectionActive = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The current level is always read from STREAM_VOICE_CALL, then written to streamType.
     * KEYCODE_VOLUME_DOWN subtracts one and any other key adds one, and the result is clamped to
     * 0..maxVolume. For example, 0 going down stays 0, and maxVolume going up stays maxVolume.
     */
    fun setAdjustStreamVolume(streamType: Int, keyCode: Int, flags: Int) {
        val currentVolume = audioManager?.getStreamVolume(AudioManager.STREAM_VOICE_CALL) ?: 0
        LogUtils.i(
            TAG, "setAdjustStreamVolume currentVolume:%s,mMaxVolume:%s,keyCode:%s",
            currentVolume, maxVolume, keyCode
        )
        val calculateVolume = if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            currentVolume - 1
        } else {
            currentVolume + 1
        }
        var finalVolume = calculateVolume
        if (calculateVolume < 0) {
            finalVolume = 0
        }
        if (calculateVolume > maxVolume) {
            finalVolume = maxVolume
        }
        LogUtils.debugI(TAG, "setAdjustStreamVolume  currentVolume:%s", finalVolume)
        audioManager?.setStreamVolume(streamType, finalVolume, flags)
    }

    /**
     * Passing null stops route notifications and makes checkDeviceSet reset currentFocus to -1
     * after each headphone switch.
     */
    fun setOnAudioFocusCallback(callback: OnAudioFocusCallback?) {
        focusCallback = callback
    }

    /**
     * On API 26+ this returns silently when createAudioFocusRequest never stored a request or
     * there is no audio manager.
     */
    fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val request = focusRequest ?: return
            val manager = audioManager ?: return
            AudioFocusCompat.abandonAudioFocusRequest(manager, request)
        } else {
            audioManager?.abandonAudioFocus(this)
        }
    }

    /**
     * Only devices whose type is in audioDeviceTypes count. Events without such devices are
     * ignored; otherwise the devices are logged and routing is re-checked.
     */
    private val audioDeviceCallback: AudioDeviceCallback = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) {
            if (addedDevices.isNullOrEmpty()) return
            val deviceList = addedDevices.filter { audioDeviceTypes.contains(it.type) }

            if (deviceList.isEmpty()) {
                return
            }

            val logDeviceList = deviceList.map { "{id:${it.id}  name:${it.productName} type: ${it.type}}" }
            LogUtils.i(TAG, "onAudioDevicesAdded: ${logDeviceList.toTypedArray().contentToString()}")

            checkDeviceSet()
        }

        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) {
            if (removedDevices.isNullOrEmpty()) return
            val deviceList = removedDevices.filter { audioDeviceTypes.contains(it.type) }

            if (deviceList.isEmpty()) {
                return
            }

            val logDeviceList = deviceList.map { "{id:${it.id}  name:${it.productName} type: ${it.type}}" }
            LogUtils.i(TAG, "onAudioDevicesRemoved: ${logDeviceList.toTypedArray().contentToString()}")

            checkDeviceSet()
        }
    }

    /**
     * Removes the device callback and the route callback. The broadcast receiver is left for
     * stopDeviceDetection to unregister.
     */
    fun onDestroy() {
        audioManager?.unregisterAudioDeviceCallback(audioDeviceCallback)
        focusCallback = null
    }

    /**
     * onSwitchSoundToHeadphones has an empty default body, so implementers must supply only
     * onSwitchSoundToSpeakers.
     */
    interface OnAudioFocusCallback {
        fun onSwitchSoundToHeadphones(isHead:Boolean,isBluetooth:Boolean) {}
        fun onSwitchSoundToSpeakers()
    }

    fun restoreToPreviousVolume() {
    }

    /**
     * The order matters: the audio manager must exist before the device callback is registered and
     * before maxVolume is read. The Bluetooth adapter comes from BluetoothManager on API 31+ and
     * from the default adapter on older APIs.
     */
    init {
        bluetoothAdapter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        } else {
            BluetoothAdapter.getDefaultAdapter()
        }
        if (audioManager == null) {
            audioManager = context.applicationContext?.getSystemService(Context.AUDIO_SERVICE)
                    as AudioManager
        }
        audioManager?.registerAudioDeviceCallback(audioDeviceCallback, null)
        maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) ?: 0
        LogUtils.i(TAG, "init mMaxVolume:%s", maxVolume)
    }

    /**
     * The VOLUME_IN_* codes are the values currentFocus takes once a route is applied. -1 means no
     * route is applied yet.
     */
    private companion object {

        const val VOLUME_IN_SPEAKER = 1

        const val VOLUME_IN_HEADSET = 2

        const val VOLUME_IN__BLUETOOTH = 3

        const val TAG = "AudioFocusManagement"

        const val HEADSET = "Headset"

        const val BLUETOOTH_EARPHONES = "BluetoothEarphones"

        const val BLUETOOTH_AUDIO = "BluetoothAudio"

        /**
         * These are the device types whose addition or removal triggers checkDeviceSet. The
         * companion init below adds USB headsets on API 26+.
         */
        val audioDeviceTypes: MutableList<Int> = mutableListOf(
            AudioDeviceInfo.TYPE_WIRED_HEADSET,
            AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
            AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
            AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
        )

        init {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                audioDeviceTypes.add(AudioDeviceInfo.TYPE_USB_HEADSET)
            }
        }
    }
}
