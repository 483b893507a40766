package unnamed

import ai.velmerel.sdk.AudioUtils

/**
 * Runs the native record-and-play loop of AudioUtils on its worker thread.
 */
class RecordAndPlayTask(
    private val audioUtils: AudioUtils,
    private val enableProcess: Boolean,
    private val enablePlay: Boolean
) : Runnable {
    override fun run() {
        audioUtils.nativeOpenSL.recordAndPlayPCM(enableProcess, enablePlay)
    }
}
