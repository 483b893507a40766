/*
 * Records microphone audio into a raw PCM file while reporting a coarse volume level through a
 * callback. Start and stop both synchronize on this object and check the recording flag, so a
 * start while recording only logs a warning and a stop while idle does nothing. A start opens a
 * PCMWriter, builds an AudioRecorder fed by a silent playback source, and installs a callback that
 * computes the volume and appends each frame to the writer. A stop stops and destroys the recorder
 * before closing the writer.
 */
package ai.velmerel.kit.inspection

import ai.velmerel.kit.audio.AudioFrameShort
import ai.velmerel.kit.audio.AudioRecorder
import ai.velmerel.kit.audio.IRecorderCallback
import ai.velmerel.kit.audio.YCKPlaybackSourceProvider
import ai.velmerel.kit.utils.AudioFocusHelper
import ai.velmerel.sdk.debug.NeuLog
import android.content.Context
import android.media.AudioManager
import android.media.AudioRecordingConfiguration
import com.velmerel.base.App
import java.io.File
import kotlin.math.abs

object InspectionManager {
    /**
     * True only between a successful startRecording and the next stopRecordAudio; a failed start
     * leaves it false.
     */
    private var recording = false
    private var audioRecorder: AudioRecorder? = null
    /**
     * Reassigned on every start and uninitialized until the first open, which is why the failure
     * path checks pcmOpened before closing.
     */
    private lateinit var pcmWriter: PCMWriter

    fun recordAudio(pcmFile: File, volumeCallback: ((volume: Int) -> Unit)) {
        recordAudio(pcmFile, -2, volumeCallback)
    }

    fun stopRecordAudio() {
        synchronized(this) {
            NeuLog.iTag(TAG, "stop record audio,flag = $recording")
            if (recording) {
                recording = false
                audioRecorder!!.stopRecording()
                audioRecorder!!.destroy()
                audioRecorder = null
                pcmWriter.close()
                // Resetting here makes the next session's first volume callback come after exactly
                // five frames.
                frameCounter = 0
            }
        }
    }

    /**
     * 录音并回调音量大小，每5帧数回调一次。
     */
    fun recordAudio(
        pcmFile: File,
        ansLevel: Int,
        volumeCallback: ((volume: Int) -> Unit)
    ) {
        synchronized(this) {
            if (!recording) {
                // Checked before anything is opened, so this early return has nothing to release.
                if (ansLevel !in -2..3) {
                    NeuLog.wTag(TAG, "ansLevel must in [-2,3]");
                    return;
                }
                var pcmOpened = false
                try {
                    // If any step from here on throws, the exception is logged and whatever was
                    // opened or created is released. recording stays false.
                    pcmWriter = PCMWriter(pcmFile)
                    pcmOpened = true
                    val audioManager =
                        App.getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val audioFocusHelper =
                        AudioFocusHelper(
                            audioManager,
                            object : AudioFocusHelper.OnAudioFocusChangeListener {
                                // Every focus and recording-configuration callback is a no-op
                                // here.
                                override fun onGain(
                                    transient: Boolean,
                                    canDuck: Boolean
                                ) {
                                }

                                override fun onLoss() {
                                }

                                override fun onLossTransient() {
                                }

                                override fun onLossTransientCanDuck() {
                                }

                                override fun onRecordingConfigChanged(configs: MutableList<AudioRecordingConfiguration>?) {
                                }

                            })
                    audioRecorder = AudioRecorder.create(
                        audioManager,
                        audioFocusHelper,
                        48000,
                        0,
                        4,
                        0,
                        0,
                        intArrayOf(
                            ansLevel,
                            0,
                            0,
                            0,
                            0,
                            0,
                            0
                        )
                    )
                    audioRecorder!!.prepareRecording(
                        object : YCKPlaybackSourceProvider {
                            override fun forceGetAFrame(): AudioFrameShort =
                                AudioFrameShort.getSilentFrame(48000, 20)

                            override fun tryGetAFrame(): AudioFrameShort =
                                AudioFrameShort.getSilentFrame(48000, 20)

                            override fun isAvailable(): Boolean = true
                        },
                        object : IRecorderCallback {

                            override fun notifyEvent(event: Int, arg: Int): Boolean  = false

                            override fun notifyRecordDataAvailable(
                                seq: Int,
                                data: ShortArray,
                                dataLen: Int
                            ) {
                                // Uses every 20th sample from index 0, e.g. a 960-sample frame
                                // gives indices 0, 20, ..., 940, that is 48 samples; their
                                // absolute values are averaged and divided by 11, both in integer
                                // arithmetic, so an average of 1000 reports 90. A frame shorter
                                // than 20 samples makes sampleCount zero and the division throws
                                // ArithmeticException.
                                val sum = (0 until (data.size) step 20).sumOf {
                                    abs(data[it].toInt())
                                }
                                val sampleCount = data.size / 20
                                val averageAmplitude = sum / sampleCount
                                val normalizedAverageAmplitude = averageAmplitude / 11
                                // The callback fires on every fifth frame with that frame's level
                                // only; all frames are still written to the file.
                                frameCounter++;
                                if (frameCounter >= 5) {
                                    frameCounter = 0
                                    volumeCallback.invoke(normalizedAverageAmplitude)
                                }
                                pcmWriter.append(data, dataLen)
                            }
                        }
                    )
                    audioRecorder!!.setConfig(
                        (1 shl 16) or (1),
                        0
                    )
                    audioRecorder!!.startRecording()
                    // Set only after startRecording returns, so an exception in any earlier step
                    // leaves the manager idle.
                    recording = true
                    NeuLog.iTag(TAG, "start record audio")
                } catch (e: Exception) {
                    NeuLog.eTag(TAG, "start record audio failed.", e)
                    // If the PCMWriter constructor threw, pcmWriter is uninitialized or still the
                    // previous session's closed writer, so it is closed only when this attempt
                    // opened it.
                    if (pcmOpened) pcmWriter.close()
                    // The ?. covers failures that happen before audioRecorder is assigned.
                    audioRecorder?.destroy()
                    audioRecorder = null
                }
            } else {
                NeuLog.wTag(TAG, "already in recording")
            }
        }
    }

    /**
     * Frames seen since the last volume callback; advanced in the recorder callback and reset in
     * stopRecordAudio.
     */
    private var frameCounter = 0
    private const val TAG = "InspectionManager"
}
