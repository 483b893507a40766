/*
 * Builds a running presentation time from System.nanoTime gaps between record calls; reset zeroes
 * the total and the timestamp, while start clears only the timestamp.
 */
package ai.velmerel.sdk.utils

class PresentationTimer(
        var fps: Int,
        var presentationTimeUs: Long = 0,
        private var timestamp: Long = 0) {

    fun reset() {
        presentationTimeUs = 0
        timestamp = 0
    }

    fun record() {
        val now = System.nanoTime()
        // The first record after reset or start adds one frame, e.g. 33,333,333 for fps 30; an fps
        // of 0 throws ArithmeticException.
        presentationTimeUs += if (0L != timestamp) now - timestamp else 1000L * 1000 * 1000 / fps
        timestamp = now
    }

    fun start() {
        timestamp = 0
    }
}
