/*
 * Scores playback conditions over time and turns off the video preview once they stay favorable.
 * notifyAudioDropped and updateState only store timestamps. adjustPolicy compares those timestamps
 * with the current time and the call's network quality, and each call moves the score by exactly
 * one.
 */
package ai.velmerel.kit

import ai.velmerel.kit.call.CallManager
import ai.velmerel.kit.video.VideoEngine
import ai.velmerel.sdk.utils.logD
import com.velmerel.monitor.Monitor
import com.velmerel.monitor.state.RenderState

object RenderMonitor : Monitor(RenderState()) {
    override fun start() {
    }

    override fun stop() {
    }

    private var lastUpdateTime: Long = 0
    private var lastAudioDropTime: Long = 0
    /**
     * Unbounded: it can go negative, and it must climb back to scoreThreshold before the preview
     * is disabled.
     */
    private var qualityScore = 0
    private val scoreThreshold = 5
    private var latencyRatio = 1f

    override fun adjustPolicy(level: Int) {
        // recent audio drop, recent render update and a good network
        val good =
            System.currentTimeMillis() - lastAudioDropTime < 5000
                    && System.currentTimeMillis() - lastUpdateTime < 3000
                    && CallManager.instance.curNetworkQuality > 30

        if (good) {
            qualityScore++
        } else {
            qualityScore--
        }

        // From a score of 4, one more favorable call reaches 5 and disables preview; each later
        // favorable call disables it again.
        if (isHighQuality(good)) {
            disablePreview()
        }
    }

    private fun isHighQuality(online: Boolean): Boolean = online && qualityScore >= scoreThreshold


    private fun disablePreview() {
        VideoEngine.getInstance().disablePreview()
    }

    fun notifyAudioDropped() {
        if (0L != lastAudioDropTime) {
            logD(
                "audio frame dropped,interval time = %d",
                System.currentTimeMillis() - lastAudioDropTime
            )
        }
        lastAudioDropTime = System.currentTimeMillis()
    }

    fun updateState(should: Int, actual: Int) {
        lastUpdateTime = System.currentTimeMillis()
        // lastUpdateTime is refreshed even on this early return, so a zero actual still counts as
        // a recent update.
        if (0 == actual) {
            return
        }

        val latencyRatio = should.toFloat() / actual
        var latencyIncrease = 0
        if (this.latencyRatio > 0 && latencyRatio >= 1.5f) {
            latencyIncrease = latencyRatio.compareTo(3.0F)
        }
        this.latencyRatio = latencyRatio
    }

}
