package unnamed

import app.cylania.widget.CornerSeekBar

/** Callback that ignores all of its arguments. */
class CornerSeekBarNoOpAction :
    Function4<CornerSeekBar, Float, Float, List<*>, Unit> {
    /**
     * Stands in where a callback is required but nothing should happen.
     */
    override fun invoke(
        view: CornerSeekBar,
        value: Float,
        velocity: Float,
        distance: List<*>
    ) {
    }
}
