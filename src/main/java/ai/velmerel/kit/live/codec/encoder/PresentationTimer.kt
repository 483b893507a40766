/*
 * Keeps a presentation timestamp that grows by the System.nanoTime gap between consecutive record
 * calls.
 */
package ai.velmerel.kit.live.codec.encoder

/**
 * 编码时间戳绝对偏移
 */
class PresentationTimer(
    var fps: Int,
    var presentationTimeUs: Long = 0L,
    private var lastRecordTimeNs: Long = 0L,
) {
    fun record() {
        val nowNs = System.nanoTime()
        // The first call after start or reset adds one frame period instead, 40000000 at fps 25,
        // so fps must be nonzero.
        presentationTimeUs += if (0L == lastRecordTimeNs) {
            1000000000L / fps
        } else {
            nowNs - lastRecordTimeNs
        }
        lastRecordTimeNs = nowNs
    }

    fun start() {
        lastRecordTimeNs = 0L
    }

    fun reset() {
        presentationTimeUs = 0L
        lastRecordTimeNs = 0L
    }

}
