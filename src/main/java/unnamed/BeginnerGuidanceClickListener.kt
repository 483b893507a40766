/*
 * Sends a click to one of the layout's handlers by kind: 0 to skip, 1 to previous and any other
 * kind to next; the clicked view is ignored, and a null handler does nothing.
 */
package unnamed

import app.cylania.account.guide.widget.BeginnerGuidanceBasicLayout

class BeginnerGuidanceClickListener(
    private val layout: BeginnerGuidanceBasicLayout,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(view: Any?) {
        when (kind) {
            0 -> {
                layout.onSkipClick?.invoke()
            }

            1 -> {
                layout.onPrevClick?.invoke()
            }

            else -> {
                layout.onNextClick?.invoke()
            }
        }
    }
}
