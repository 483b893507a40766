package unnamed

import app.cylania.videoclass.view.BaseCourseView
import app.cylania.videoclass.view.title.NetManager

/**
 * Bandwidth limit changes for a course view: views that reload on their own (e.g. video) are told
 * the new state.
 */
class BandwidthRateLimitCallback(private val view: BaseCourseView) : NetManager.BandwidthRateLimitListener {
    override fun onBandwidthRateLimitChanged(isRateLimit: Boolean, currentBandwidth: Int, averageBandwidth: Int, rate: Int) {
        if (view.enableBandwidthRateLimitAutoReload()) {
            view.onBandwidthRateLimitChanged(isRateLimit, currentBandwidth, averageBandwidth, rate)
        }
    }
}
