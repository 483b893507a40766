/*
 * Routes call audio for a recording session between speaker, earpiece, wired headset and Bluetooth
 * SCO, and reports output and volume changes to a callback. The singleton must get init before
 * anything else, because init fills the lateinit AudioManager, Bluetooth adapter and volume helper
 * and registers the receivers and device callback. onSessionStart stores the recorder, which is
 * what isRunning tests, and picks a route. While that recorder is set, plug and unplug events, SCO
 * state broadcasts and volume broadcasts re-run autoChoiceAudioModel or adjust volume. The
 * changeTo methods set the AudioManager mode, the helper's stream type and curOutputMode, then
 * post callbacks to the UI thread.
 */
package ai.velmerel.kit.audio

import ai.velmerel.kit.session.AudioStateCallback
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.thread.ThreadPool
import ai.velmerel.sdk.utils.AppUtils
import ai.velmerel.sdk.utils.logI
import ai.velmerel.sdk.utils.logW

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager

import androidx.annotation.Keep

@Keep
object NYCKAudioManagerWrap {
    /**
     * Output modes are separate bits so getMode can OR the mute flag in: hands-free with a muted
     * mic gives 0x8 or 0x1 = 0x9. MODE_EARPHONE is zero, so an earpiece route with a muted mic
     * reads as 0x1 alone.
     */
    @Keep
    const val MODE_EARPHONE = 0x0L

    @Keep
    const val MODE_MUTE_MIC_ONLY = 0x1L

    @Keep
    const val MODE_HANDS_FREE = 0x8L

    @Keep
    const val MODE_BLUETOOTH = 0x40L

    @Keep
    const val MODE_WIRED_HEADSET = 0x100L

    private const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"

    private const val EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE"

    /**
     * Only these device types trigger a reroute in the AudioDeviceCallback; adding or removing any
     * other type is ignored.
     */
    internal val registerTypes = arrayOf(
        AudioDeviceInfo.TYPE_WIRED_HEADSET,
        AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
        AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
        AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
    )

    /**
     * Counts SCO disconnects handled by checkBTScoStatus. Once it passes 3, checkBTScoStatus stops
     * acting and isBluetoothA2dpOn reports false, so routing falls back to speaker or earpiece. It
     * returns to 0 when SCO connects or a listed device is added.
     */
    private var retryConnectSco: Int = 0

    /**
     * Guards route selection in autoChoiceAudioModel, onSessionStart and getMode; the changeTo
     * methods take no lock when they are called directly.
     */
    private val mLock = Any()

    private lateinit var mAudioManager: AudioManager

    private lateinit var mApplicationCtx: Context
    private lateinit var mBluetoothAdapter: BluetoothAdapter
    private var mRecorder: AudioRecorder? = null

    private lateinit var audioMngHelper: AudioMngHelper
    /**
     * Once init has created audioMngHelper, setting a callback pushes the current 0–100 volume to
     * it at once, on the caller's thread. Before init only the field is stored.
     */
    var mStateCallback: AudioStateCallback? = null
        set(value) {
            field = value
            if (::audioMngHelper.isInitialized) {
                value?.onAudioVolumeChanged(
                    audioMngHelper.get100CurrentVolume(),
                    100
                )
            }
        }

    // Volume changes broadcast receiver.
    private val mVolumeBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        val DEFAULT_VALUE = 0

        override fun onReceive(context: Context?, intent: Intent?) {
            if (null == intent) {
                return
            }

            if (!isRunning()) {
                return
            }

            val streamType = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1)
            val volume = mAudioManager.getStreamVolume(streamType)
            val maxVolume = mAudioManager.getStreamMaxVolume(streamType)
            // Integer scaling to 0–100: a volume of 7 out of a maximum of 15 gives 700 / 15 = 46.
            val volume_100scale = volume * 100 / maxVolume

            // SCO and voice-call changes are checked against the active route. A change on the
            // stream the route does not use is written back through setVoice100. Only the active
            // route's stream reaches the callback, and it is posted to the UI thread.
            if (streamType == AudioManager.STREAM_BLUETOOTH_SCO) {
                if (curOutputMode != MODE_BLUETOOTH) {
                    audioMngHelper.setVoice100(volume_100scale)
                    return
                }
                ThreadPool.runOnUi { mStateCallback?.onAudioVolumeChanged(volume_100scale, 100) }
                logI("蓝牙音量修改为%d", volume)
            } else if (streamType == AudioManager.STREAM_VOICE_CALL) {
                if (curOutputMode == MODE_BLUETOOTH) {
                    audioMngHelper.setVoice100(volume_100scale)
                    return
                }
                ThreadPool.runOnUi { mStateCallback?.onAudioVolumeChanged(volume_100scale, 100) }
                logI("通话音量修改为%d", volume)
            } else if (streamType == AudioManager.STREAM_DTMF || streamType == AudioManager.STREAM_ACCESSIBILITY) {
                //do nothing
            } else if (!AppUtils.isAppInBackground(mApplicationCtx)) {
                // Other streams are mirrored into the helper's stream only while the app is in the
                // foreground.
                audioMngHelper.setVoice100(volume_100scale)
            }
        }
    }

    /**
     * Volatile because receivers and getMode read it without a shared lock while the changeTo
     * methods write it. After onSessionStop it is -1, which matches no mode constant, so the next
     * autoChoiceAudioModel never skips.
     */
    @Volatile
    private var curOutputMode: Long = 0

    /**
     * The setter sends the flag to the current recorder as 1 or 0 through setConfig.
     * onSessionStart assigns the property to itself so that a value set before the session reaches
     * the new recorder.
     */
    var isMicMuted: Boolean = false
        set(value) {
            field = value
            mRecorder?.setConfig(0x00010001, if (field) 1 else 0)
        }

    val isSpeakerOn: Boolean
        get() = isAudioSpeakerOn

    /**
     * The user's speaker choice. setAudioSpeakerOn is the only writer and also applies the value
     * to the recorder and the AudioManager.
     */
    private var isAudioSpeakerOn = true

    /**
     * Picks a route in priority order: wired headset, then Bluetooth, then speaker or earpiece
     * from isAudioSpeakerOn. Example: with no headset, Bluetooth off and the speaker chosen,
     * newMode is MODE_HANDS_FREE, and nothing runs if curOutputMode already holds it.
     */
    internal fun autoChoiceAudioModel() {
        synchronized(mLock) {
            if (!isRunning()) {
                return
            }
            //有耳机的时候不管什么情况只使用耳机
            val newMode = if (isWiredHeadsetOn()) {
                MODE_WIRED_HEADSET
            } else if (isBluetoothA2dpOn()) {
                MODE_BLUETOOTH
            } else {
                if (isAudioSpeakerOn)
                    MODE_HANDS_FREE
                else
                    MODE_EARPHONE
            }
            //最终发现什么都没有改变，那么直接return就行，
            //如果之前是蓝牙，那么耳机切换到听筒 listener 也是要执行的
            if (newMode == curOutputMode && newMode != MODE_BLUETOOTH) {
                return
            }
            // Headset and Bluetooth are queried again instead of reusing newMode, so the applied
            // route follows device state at this moment.
            if (isWiredHeadsetOn()) {
                changeToReceiver()
            } else {
                if (isBluetoothA2dpOn()) {
                    changeToHeadset()
                } else {
                    changeToSpeaker(isAudioSpeakerOn)
                }
            }
        }
    }

    // Re-enables SCO when it dropped while Bluetooth output is selected, limited by the retry counter.
    private fun checkBTScoStatus() {
        // Only disconnects seen while the count is 0 to 3 act. Each call that gets past this check
        // raises the count, whether it restarts SCO or only logs.
        if (retryConnectSco > 3) {
            return
        }

        val isA2dpOn = isBluetoothA2dpOn()

        // SCO is restarted only when Bluetooth is still detected and the Bluetooth route is
        // selected. SCO is switched off and stopped first, then mode, stream type and SCO are set
        // again and the speaker is turned off, the same steps changeToHeadset takes.
        if ((isA2dpOn && curOutputMode == MODE_BLUETOOTH)) {
            if (!isRunning()) {
                return
            }
            mAudioManager.setBluetoothScoOn(false)
            mAudioManager.stopBluetoothSco()
            mAudioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            audioMngHelper.setAudioType(AudioManager.STREAM_BLUETOOTH_SCO)
            mAudioManager.setBluetoothScoOn(true)
            mAudioManager.startBluetoothSco()
            setAudioSpeakerOn(false)
            NeuLog.iTag(
                this,
                "蓝牙耳机SCO连接异常关闭,尝试重新启用 ,scoOn: %b",
                mAudioManager.isBluetoothScoOn
            )
        } else {
            NeuLog.iTag(
                this,
                "蓝牙耳机SCO连接关闭 ,scoOn:%b count:%d",
                mAudioManager.isBluetoothScoOn,
                retryConnectSco
            )
        }
        retryConnectSco += 1
    }

    /**
     * Bluetooth counts as available when A2DP, HEADSET or HEALTH reports STATE_CONNECTED, and only
     * while the retry counter is 3 or less. Any exception yields false.
     */
    private fun isBluetoothA2dpOn(): Boolean {
        return try {
            if (!mBluetoothAdapter.isEnabled) {
                return false
            }

            try {
                var profileType = mBluetoothAdapter.getProfileConnectionState(
                    BluetoothProfile.A2DP
                )
                val headsetState = mBluetoothAdapter.getProfileConnectionState(
                    BluetoothProfile.HEADSET
                )
                val healthState = mBluetoothAdapter.getProfileConnectionState(
                    BluetoothProfile.HEALTH
                )
                if (profileType != BluetoothProfile.STATE_CONNECTED) {
                    // The when compares STATE_CONNECTED with each state, so profileType ends as
                    // STATE_CONNECTED or -1. The result is true exactly when at least one of the
                    // three profiles is connected.
                    profileType = when (BluetoothProfile.STATE_CONNECTED) {
                        headsetState -> {
                            headsetState
                        }
                        healthState -> {
                            healthState
                        }
                        else -> -1
                    }
                }
                profileType != -1 && retryConnectSco <= 3
            } catch (e: Exception) {
                false
            }
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Synchronized on the object monitor, which is separate from mLock. Storing mRecorder first
     * makes isRunning true, so the calls that follow act. Unlike autoChoiceAudioModel, it applies
     * a route even if curOutputMode already matches.
     */
    @Synchronized
    fun onSessionStart(recorder: AudioRecorder) {
        this.mRecorder = recorder
        isMicMuted = this.isMicMuted
        setAudioSpeakerOn(isAudioSpeakerOn)
        synchronized(mLock) {
            //有耳机的时候不管什么情况只使用耳机
            if (isWiredHeadsetOn()) {
                changeToReceiver()
            } else if (isBluetoothA2dpOn()) {
                changeToHeadset()
            } else {
                changeToSpeaker(isAudioSpeakerOn)
            }
        }
    }

    /**
     * Clearing the recorder first makes receivers and autoChoiceAudioModel ignore later events.
     * The speaker flag goes back to true, so the next session starts hands-free unless
     * setSpeakerOn changes it before then.
     */
    @Synchronized
    fun onSessionStop() {
        this.mRecorder = null
        this.mStateCallback = null
        mAudioManager.mode = AudioManager.MODE_NORMAL
        if (mAudioManager.isBluetoothScoOn) {
            mAudioManager.setBluetoothScoOn(false)
            mAudioManager.stopBluetoothSco()
        }
        mAudioManager.unloadSoundEffects()

        isMicMuted = false
        setAudioSpeakerOn(true)
        setCurOutputMode(-1)
    }

    /**
     * Handles headset plugs and, once grantBluetooth has registered for them, SCO audio state
     * updates. The two headset profile actions only log.
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val action = intent?.action ?: return
            when (action) {
                "android.media.ACTION_SCO_AUDIO_STATE_UPDATED" -> {
                    val state =
                        intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)
                    logI("当前蓝牙sco state = %d", state)
                    when (state) {
                        AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                            NeuLog.iTag(this, "蓝牙耳机SCO连接成功,音源已经切换到蓝牙")
                            // A successful connect restores the retry budget and re-runs routing;
                            // routing proceeds even when Bluetooth is already the current mode.
                            retryConnectSco = 0
                            autoChoiceAudioModel()
                        }
                        AudioManager.SCO_AUDIO_STATE_CONNECTING -> {}
                        AudioManager.SCO_AUDIO_STATE_DISCONNECTED -> {
                            // Each disconnect uses up part of the retry budget inside
                            // checkBTScoStatus.
                            checkBTScoStatus()
                        }
                        AudioManager.SCO_AUDIO_STATE_ERROR -> NeuLog.iTag(
                            this,
                            "蓝牙耳机SCO连接错误"
                        )
                    }
                }
                "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED" -> {
                    logI(action)
                }
                "android.intent.action.HEADSET_PLUG" -> {
                    // Plug and unplug both reroute; the state extra only chooses the log line.
                    if (intent.getIntExtra("state", 0) == 1) {
                        NeuLog.iTag(this, "收到系统回调,有线耳机或音响已插入")
                        autoChoiceAudioModel()
                    } else {
                        NeuLog.iTag(this, "收到系统回调,有线耳机或音响已拔出")
                        autoChoiceAudioModel()
                    }
                }
                "android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED" -> {
                    logI(action)
                }
            }
        }
    }

    /**
     * True when a wired headset is reported or a Bluetooth profile is connected within the retry
     * budget.
     */
    fun hasExternalDevice(): Boolean {
        return isWiredHeadsetOn() || isBluetoothA2dpOn()
    }

    /**
     * Only the headset-plug action is registered here; grantBluetooth adds SCO updates. The helper
     * starts on the voice-call stream. The device callback gets a null handler, so AudioManager
     * runs it on the main looper.
     */
    fun init(context: Context) {
        mAudioManager =
            context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mApplicationCtx = context.applicationContext
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

        val filter = IntentFilter()
        filter.addAction("android.intent.action.HEADSET_PLUG")
        mApplicationCtx.registerReceiver(mReceiver, filter)

        audioMngHelper = AudioMngHelper(mApplicationCtx)
        audioMngHelper.setAudioType(AudioManager.STREAM_VOICE_CALL)
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION")
        this.mApplicationCtx.registerReceiver(this.mVolumeBroadcastReceiver, intentFilter)

        mAudioManager.registerAudioDeviceCallback(object : AudioDeviceCallback() {
            override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) {
                val filter = addedDevices
                    ?.filter { it.type in registerTypes } ?: emptyList()

                if (filter.isNotEmpty()) {
                    logI(
                        "检测到有新的音频设备加入(3=带麦耳机 4=无麦耳机 7=sco 8=a2dp ):[%s]",
                        filter.map { "id:${it.id}  name:${it.productName} type: ${it.type}" }
                    )
                    // Adding a listed device gives SCO a fresh retry budget before rerouting.
                    retryConnectSco = 0
                    autoChoiceAudioModel()
                }
            }

            override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) {
                val filter = removedDevices
                    ?.filter { it.type in registerTypes } ?: emptyList()
                if (filter.isNotEmpty()) {
                    logI(
                        "检测到有音频设备被移除(3=带麦耳机 4=无麦耳机 7=sco 8=a2dp ):[%s]",
                        filter.map { "id:${it.id}  name:${it.productName} type: ${it.type}" }
                    )
                    autoChoiceAudioModel()
                }
            }
        }, null)
    }

    /**
     * Outside a session, only the flag is stored and applied, and the route follows at
     * onSessionStart. Inside a session, turning the speaker off prefers a wired headset, then
     * Bluetooth, then the earpiece.
     */
    fun setSpeakerOn(isSpeakerOn: Boolean) {
        if (!isRunning()) {
            setAudioSpeakerOn(isSpeakerOn)
            return
        }
        if (isSpeakerOn) {
            logI("setSpeakerOn: true")
            changeToSpeaker(true)
        } else if (isWiredHeadsetOn()) {
            logI("setSpeakerOn: false, changeToReceiver 有线耳机")
            changeToReceiver()
        } else if (isBluetoothA2dpOn()) {
            logI("setSpeakerOn: false, changeToHeadset 蓝牙耳机")
            changeToHeadset()
        } else {
            logI("setSpeakerOn: false")
            changeToSpeaker(false)
        }
    }

    private fun isWiredHeadsetOn(): Boolean {
        return mAudioManager.isWiredHeadsetOn
    }

    /**
     * Writes the flag, the recorder's hands-free setting and the AudioManager speakerphone
     * together so the three stay in step.
     */
    private fun setAudioSpeakerOn(on: Boolean) {
        this.isAudioSpeakerOn = on
        mRecorder?.setHandsFree(on)
        mAudioManager.isSpeakerphoneOn = on
    }

    /**
     * The callback is read when the posted block runs on the UI thread, not when it is posted.
     */
    private fun setCurOutputMode(mode: Long) {
        curOutputMode = mode
        ThreadPool.runOnUi { mStateCallback?.onAudioOutputChanged(mode) }
    }

    /**
     * Sets communication mode and the SCO stream before starting SCO. If Bluetooth is not yet the
     * current mode, it turns SCO on and records MODE_BLUETOOTH first; if that throws, it returns
     * without starting SCO. startBluetoothSco runs on every call that gets this far.
     */
    fun changeToHeadset() {
        mAudioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioMngHelper.setAudioType(AudioManager.STREAM_BLUETOOTH_SCO)
        if (MODE_BLUETOOTH != this.curOutputMode) {
            try {
                mAudioManager.setBluetoothScoOn(true)
                setCurOutputMode(MODE_BLUETOOTH)
                logI("开始连接sco...")
            } catch (e: Throwable) {
                logW("连接sco失败, 之后重试 %s", e)
                return
            }
        }
        mAudioManager.startBluetoothSco()
        this.setAudioSpeakerOn(false)
        ThreadPool.runOnUi {
            mStateCallback?.onAudioVolumeChanged(audioMngHelper.get100CurrentVolume(), 100)
        }
    }

    /**
     * Serves both the wired headset and the earpiece. The reported mode depends on whether a wired
     * headset is reported at this moment.
     */
    fun changeToReceiver() {
        this.setAudioSpeakerOn(false)
        mAudioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioMngHelper.setAudioType(AudioManager.STREAM_VOICE_CALL)
        if (isWiredHeadsetOn()) {
            logI("当前已经切换到有线耳机")
            setCurOutputMode(MODE_WIRED_HEADSET)
        } else {
            setCurOutputMode(MODE_EARPHONE)
            logI("当前已经切换到听筒")
        }
        ThreadPool.runOnUi {
            mStateCallback?.onAudioVolumeChanged(audioMngHelper.get100CurrentVolume(), 100)
        }
    }

    /**
     * Stops SCO before applying the speaker flag, so a call with false routes to the earpiece even
     * while Bluetooth is connected.
     */
    fun changeToSpeaker(isSpeakerOn: Boolean = true) {
        val a2dpOn = isBluetoothA2dpOn()
        // MODE_IN_COMMUNICATION whether or not a Bluetooth device is connected. SCO
        // is stopped either way.
        if (a2dpOn) {
            mAudioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        } else {
            mAudioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        }
        audioMngHelper.setAudioType(AudioManager.STREAM_VOICE_CALL)
        mAudioManager.setBluetoothScoOn(false)
        mAudioManager.stopBluetoothSco()
        setAudioSpeakerOn(isSpeakerOn)
        if (isSpeakerOn) {
            logI("当前已经切换到扬声器")
            setCurOutputMode(MODE_HANDS_FREE)
        } else {
            logI("当前已经切换到听筒")
            setCurOutputMode(MODE_EARPHONE)
        }
        ThreadPool.runOnUi {
            mStateCallback?.onAudioVolumeChanged(audioMngHelper.get100CurrentVolume(), 100)
        }
    }

    /**
     * Outside a session it returns 0 whatever the mute state. Inside one, Bluetooth with a muted
     * mic gives 0x40 or 0x1 = 0x41.
     */
    fun getMode(): Long {
        synchronized(mLock) {
            if (isRunning()) {
                return curOutputMode or if (isMicMuted) MODE_MUTE_MIC_ONLY else 0
            }
        }
        return 0L
    }

    private var isGrantBluetoothConnect = false

    /**
     * Needs init to have run first, because it uses mApplicationCtx. It registers the shared
     * receiver again for SCO updates and then re-runs routing.
     */
    fun grantBluetooth() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.media.ACTION_SCO_AUDIO_STATE_UPDATED")
        mApplicationCtx.registerReceiver(mReceiver, intentFilter)
        autoChoiceAudioModel()
    }

    /**
     * A session counts as running exactly while a recorder is held between onSessionStart and
     * onSessionStop.
     */
    private fun isRunning(): Boolean {
        return mRecorder != null
    }
}
