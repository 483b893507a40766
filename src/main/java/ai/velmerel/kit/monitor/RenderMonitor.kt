package ai.velmerel.kit.monitor

import ai.velmerel.kit.call.CallManager
import ai.velmerel.kit.monitor.state.RenderState
import ai.velmerel.kit.video.VideoEngine
import ai.velmerel.sdk.utils.logD

internal object RenderMonitor : Monitor(RenderState()) {
    private var lastFrameRatio = 1.0f

    private var frameRatioScore = 0

    private var lastAudioDropTime = 0L

    private var lastUpdateTime = 0L

    private var overloadCount = 0

    private var overloadThreshold = 5

    override fun adjustPolicy(level: Int) {
        // audio dropped and frames rendered recently while the network is good
        val overloaded = System.currentTimeMillis() - lastAudioDropTime < 5000 &&
            System.currentTimeMillis() - lastUpdateTime < 3000 &&
            CallManager.instance.curNetworkQuality > 30
        if (overloaded) {
            overloadCount++
        } else if (overloadCount > 0) {
            overloadCount--
        }
        // Preview is disabled only when this check is overloaded and the count has reached 5.
        // Every non-overloaded check lowers the count by one, but not below zero.
        if (overloaded && overloadCount >= overloadThreshold) {
            VideoEngine.getInstance().disablePreview()
        }
    }

    fun notifyAudioDropped() {
        // No interval is logged for the first drop.
        if (0L != lastAudioDropTime) {
            logD("audio frame dropped,interval time = %d", System.currentTimeMillis() - lastAudioDropTime)
        }
        lastAudioDropTime = System.currentTimeMillis()
    }

    fun updateState(should: Int, actual: Int) {
        lastUpdateTime = System.currentTimeMillis()
        // A zero actual count is skipped, which also leaves lastFrameRatio unchanged.
        if (actual != 0) {
            // For example, 30 frames expected and 15 rendered gives a ratio of 2.0.
            val ratio = should.toFloat() / actual
            if (lastFrameRatio > 0f) {
                // change of the ratio against the previous update
                val change = ratio / lastFrameRatio
                // For example, a previous ratio of 2.0 and a new one of 1.5 gives a change of
                // 0.75, so the score drops by 1.
                frameRatioScore += if (change > 0.8) 1 else -1
                when {
                    ratio > 1.0f && ratio < 1.5 -> {
                    }
                    ratio >= 1.5f && ratio < 3.0f -> frameRatioScore += if (change > 1.0f) 1 else -1
                    ratio >= 3.0f && ratio < 5.0f -> frameRatioScore += if (change > 1.0f) 1 else -1
                }
            }
            lastFrameRatio = ratio
        }
    }

    override fun start() {}

    override fun stop() {}
}
