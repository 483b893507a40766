/*
 * Runs the native record-and-play call on a new thread, refusing to start while the native layer
 * reports it running.
 */
package ai.velmerel.sdk

import kotlin.concurrent.thread

class OpenSLAudio {

    val nativeOpenSL = NativeOpenSL()
    /**
     * returns whether successfully started recording or not
     */
    fun startRecordAndPlay(): Boolean {
        return if (nativeOpenSL.isRecordingAndPlaying()) false else {
            // A new thread is made on each successful start, so this method returns without
            // waiting.
            thread(start = true) {
                nativeOpenSL.recordAndPlay()
            }
            true
        }

    }

    fun stopRecordAndPlay() {
        nativeOpenSL.stopRecordingAndPlaying()
    }
}
