package unnamed

import ai.velmerel.sdk.OpenSLPlayer
import ai.velmerel.sdk.OpenSLRecorder

/**
 * Runs a native OpenSL job on the owner's single-thread executor: mode 1 plays the file at [path],
 * mode 2 records into it.
 */
class AudioFileTask(
    private val path: String,
    private val sampleRate: Int,
    private val period: Int,
    private val channels: Int,
    private val mode: Int,
    private val owner: Any
) : Runnable {
    override fun run() {
        when (mode) {
            1 -> (owner as OpenSLPlayer).nativeOpenSL.playRecording(sampleRate, channels, period, path)
            2 -> (owner as OpenSLRecorder).nativeOpenSL.startRecording(sampleRate, channels, period, path)
        }
    }
}
