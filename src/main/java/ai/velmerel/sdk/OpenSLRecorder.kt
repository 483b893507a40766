/*
 * Records to a file through the native layer by queuing a recording job on its own single worker
 * thread. The job is queued only when this instance's native object reports no recording running.
 */
package ai.velmerel.sdk

import java.util.concurrent.Executors

import unnamed.DispatchRunnable6

class OpenSLRecorder {

    val executor = Executors.newSingleThreadExecutor()
    val nativeOpenSL = NativeOpenSL()

    /**
     * returns whether successfully started recorder
     */
    fun startToRecord(
        sampleRate: Int,
        period: Int,
        channels: Int,
        path: String
    ): Boolean {
        // Queues nothing and returns false while isRecording is true.
        return if (nativeOpenSL.isRecording()) false else {
            executor.execute(
                DispatchRunnable6(path, sampleRate,
                    channels, period, 2 /* record */, this@OpenSLRecorder)
            )
            true
        }

    }

    /**
     * Calls the native object directly, so the stop does not wait behind queued jobs.
     */
    fun stopRecording() {
        nativeOpenSL.stopRecording()
    }
}
