/*
 * Plays a file through the native layer by queuing a playback job on its own single worker thread.
 * The job is queued only when this instance's native object reports nothing playing.
 */
package ai.velmerel.sdk

import java.util.concurrent.Executors

import unnamed.DispatchRunnable6

class OpenSLPlayer {
    val nativeOpenSL = NativeOpenSL()
    val executor = Executors.newSingleThreadExecutor()
    /**
     * returns whether successfully started player
     */
    fun startToPlay(
        sampleRate: Int,
        period: Int,
        channels: Int,
        path: String
    ): Boolean {
        // Queues nothing and returns false while isPlaying is true.
        return if (nativeOpenSL.isPlaying()) false else {
            executor.execute(
                DispatchRunnable6(
                    path, sampleRate,
                    channels, period, 1 /* play */, this@OpenSLPlayer
                )
            )
            true
        }

    }

    /**
     * Calls the native object directly, so the stop does not wait behind queued jobs.
     */
    fun stopPlaying() {
        nativeOpenSL.stopPlaying()
    }
}
