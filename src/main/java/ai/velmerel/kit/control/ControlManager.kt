/*
 * Receives control signals from SignalManager, drops repeats and signals not aimed at android, and
 * then either reports the current audio settings or applies audio and video settings from the
 * payload. init must run first so that the object is registered as the handler for the CONTROL
 * category. After that, onReceivedSignalPacket parses each payload into a ControlSignal and
 * deduplicates it by id using a small shared queue. It then dispatches on info.command, replies
 * through sendFeedback and finally hands the raw payload to callback. Audio changes go to the
 * AudioEngine singleton and video changes go to the VideoEngine singleton.
 */
package ai.velmerel.kit.control

import ai.velmerel.kit.audio.AudioEngine
import ai.velmerel.kit.config.ConfigManager
import ai.velmerel.kit.config.Feedback
import ai.velmerel.kit.video.VideoEngine
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.sdwan.login.LoginManager
import ai.velmerel.sdk.sdwan.signal.CallOption
import ai.velmerel.sdk.sdwan.signal.SignalHandler
import ai.velmerel.sdk.sdwan.signal.SignalManager
import ai.velmerel.sdk.sdwan.signal.SignalPacket
import android.content.Context
import android.media.AudioManager
import android.util.Log
import com.velmerel.base.App
import com.velmerel.utils.GsonUtil

object ControlManager : SignalHandler {

    interface Callback {
        fun onReceiveSignal(signal: String)
    }

    /**
     * Ids of recently handled signals, oldest first, trimmed to the newest 30, so a repeated id
     * that arrives after 30 newer ids is handled again.
     */
    private val receivedIds = ArrayDeque<String>(32)
    /**
     * Gets the raw payload after a signal is dispatched; the early returns below (unparseable,
     * repeated, missing info, non-android platform, missing config) skip it.
     */
    var callback: Callback? = null

    fun init() {
        SignalManager.registerSignalHandler(this, SignalPacket.Category.CONTROL)
    }

    /**
     * Builds a CONTROL reply addressed to -1 that echoes the incoming signal's session id and id
     * and carries data as the option data; action is only logged.
     */
    private fun sendFeedback(signal: ControlSignal, action: Int, data: String?) {
        val feedback = SignalPacket()
        feedback.signal.category = SignalPacket.Category.CONTROL
        feedback.signal.type = 2
        feedback.signal.from = LoginManager.getInstance().uid
        feedback.signal.to = -1L
        feedback.signal.sessionId = signal.sessionId
        feedback.signal.option = CallOption(id = signal.id, data = data)

        NeuLog.iTag("ControlManager","feedback,action = %d,data = %s",action,data)
        SignalManager.sendSignal(feedback)
    }

    override fun onReceivedSignalPacket(packet: SignalPacket, payload: String) {

        // Payloads that do not parse and signals without an id are dropped silently, before the id
        // is recorded.
        val signal = ControlSignal.create(payload) ?: return
        val id = signal.id ?: return

        // 忽略重复信号，只记录最近30个信号id
        if (!receivedIds.contains(id)) {

            receivedIds.add(id)
            while (receivedIds.size > 30) {
                receivedIds.removeFirst()
            }
        } else {

            return
        }

        NeuLog.iTag("ControlManager","receive signal:%s", payload)
        val info = signal.info
        if (info == null) {
            NeuLog.wTag("ControlManager","control signal has no info")
            return
        }

        // Signals for any other platform get neither a reply nor the callback.
        if (info.platform != "android") {
            return
        }

        when (info.command) {
            // Reports the current state: the voice-call stream's maximum and current volume from
            // AudioManager, plus the engine's record gain, AEC mode and denoise level, serialized
            // to JSON as the reply data.
            ControlSignal.ACTION_CONFIG -> {
                val feedback = Feedback()

                val gainLevel = AudioEngine
                    .getInstance().recordGainLevel

                val am = App.getAppContext()
                    .getSystemService(Context.AUDIO_SERVICE) as AudioManager

                val maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                val currentVolume = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

                feedback.audio = Feedback.Audio(maxVolume, currentVolume, gainLevel,
                    AudioEngine.getInstance().aecMode.toString(), AudioEngine.getInstance().denoiseLevel.toString())

                val data = GsonUtil.toJson(feedback)
                sendFeedback(signal, info.command, data)
            }
            ControlSignal.CONFIG -> {
                // The reply is sent before config is checked, so the sender gets a reply even when
                // config is missing and handling stops below.
                sendFeedback(signal, info.command, null)
                val config = signal.info?.config
                if (config == null) {
                    NeuLog.wTag("ControlManager","control signal deserialize failed.payload = %s",payload)
                    return
                }

                if (config.audio != null) {
                    val audio = config.audio!!
                    val change = config.change
                    // Each field is applied only when present; aecMode and ansLevel arrive as
                    // strings and are skipped if they do not parse as integers.
                    audio.recordGain?.let {
                        AudioEngine.getInstance().setRecordGainLevel(it)
                    }
                    audio.playGain?.let {
                        AudioEngine.getInstance().setPlayGainLevel(it.toInt())
                    }
                    audio.playVolume?.let {
                        AudioEngine.getInstance().setPlayVolume(it.toInt())
                    }
                    audio.aecMode?.toIntOrNull()?.let {
                        AudioEngine.getInstance().setAecMode(it)
                    }
                    audio.ansLevel?.toIntOrNull()?.let {
                        AudioEngine.getInstance().setDenoiseLevel(it)
                    }

                    // 设置录音gain
                    if (1 == change && audio.recordGain != null) {
                        ConfigManager.setAudioRecordGainLevel(audio.recordGain!!)
                    }
                }

                if (config.video != null) {
                    val video = config.video!!
                    val change = config.change

                    video.transform?.let { trans->

                        val prevDegree = trans.previewDegree
                        // A value of -1 means leave unchanged, both for the two extra degrees and
                        // for needSwap below.
                        if (-1 != prevDegree) {
                            VideoEngine.getInstance().setPreviewExtraDegree(prevDegree)
                        }
                        val peerDegree = trans.peerDegree
                        if (-1 != peerDegree) {
                            VideoEngine.getInstance().setPeerVideoExtraDegree(peerDegree)
                        }

                        val of = trans.orientationFlag
                        if (of != null) {
                            // Maps flag 1, 2 and 3 to 8, 16 and 24, and any other value to 0; for
                            // example, orientationFlag 2 sets the engine flag to 16.
                            val ot = when (trans.orientationFlag) {
                                1 -> {
                                    8
                                }
                                2 -> {
                                    16
                                }
                                3 -> {
                                    24
                                }
                                else -> {
                                    0
                                }
                            }

                            VideoEngine.getInstance().setOrientationFlag(ot.toShort())
                        }

                        val swap = trans.needSwap
                        if (-1 != swap) {
                            VideoEngine.getInstance().setNeedSwap(swap)
                        }
                    }
                    val c = video.camera
                    Log.d("Control","camera = $c")
                    val m = c?.mode
                    Log.d("Control","mode = ${m?.toIntOrNull()}")

                    val engine = VideoEngine.getInstance()
                    // The camera mode arrives as a string; a missing or non-numeric mode leaves
                    // the encode mode unchanged.
                    m?.toIntOrNull()?.let {
                        engine.setEncodeMode(it)
                    }
                }
            }
            else -> {
                // Unknown commands send no reply but still reach the callback below.
                NeuLog.wTag("ControlManager","unknown action:%d", info.command)
            }
        }
        callback?.onReceiveSignal(payload)
    }
}
