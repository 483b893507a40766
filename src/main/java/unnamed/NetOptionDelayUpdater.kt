package unnamed

import app.cylania.videoclass.view.equipmentdetection.NetOptionView
import kotlin.jvm.internal.Ref

/**
 * Stores a measured delay and its URL on [NetOptionView] and applies both delays
 * once the other one is known.
 */
class NetOptionDelayUpdater(
    val updatedDelay: Ref.LongRef,
    val view: NetOptionView,
    val otherDelay: Ref.LongRef,
    val kind: Int,
) : Function2<Long, String, Unit> {
    override fun invoke(
        measuredDelay: Long,
        url: String,
    ) {
        // Whichever delay arrives second triggers applyDelay. The PPT delay always goes first in
        // the call and the H5 delay second, so the two branches swap the argument order.
        when (kind) {
            0 -> {
                updatedDelay.element = measuredDelay
                view.setPPTIndex(url)
                // -1 marks a delay that has not been measured yet
                if (-1L != otherDelay.element) {
                    view.applyDelay(updatedDelay.element, otherDelay.element)
                }
            }

            else -> {
                updatedDelay.element = measuredDelay
                view.setH5Index(url)
                // The other delay still being -1 means the H5 result arrived first, so applying
                // waits for the PPT one.
                if (-1L != otherDelay.element) {
                    view.applyDelay(otherDelay.element, updatedDelay.element)
                }
            }
        }
    }
}
