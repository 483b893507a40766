/*
 * Starts and stops a combined record-and-play session, refusing a new start while the native layer
 * reports one running. Starting queues a task on a background thread; stopping calls the native
 * layer on the caller's thread.
 */
package ai.velmerel.sdk

import java.util.concurrent.Executors

import unnamed.RecordAndPlayTask

class AudioUtils {

    /**
     * One worker thread, so queued tasks run one after another in the order submitted.
     */
    val executor = Executors.newSingleThreadExecutor()
    val nativeOpenSL = NativeOpenSL()
    /**
     * returns whether successfully started recording or not
     */
    fun recordAndPlayPCM(
        enable1: Boolean,
        enable2: Boolean
    ): Boolean {
        return if (nativeOpenSL.isRecordingAndPlaying()) false else {
            val task = RecordAndPlayTask(
                this@AudioUtils,
                enable1,
                enable2
            )
            // True means the task was queued, not that it has run yet.
            executor.execute(task)
            true
        }

    }

    /**
     * returns whether successfully ended recording or not
     */
    fun stopRecordAndPlay(): Boolean {
        return if (!nativeOpenSL.isRecordingAndPlaying()) {
            false
        } else {
            nativeOpenSL.stopRecordingAndPlaying()
            true
        }

    }

}
