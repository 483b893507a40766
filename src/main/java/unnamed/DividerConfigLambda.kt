/*
 * Applies a drawable resource and an orientation to a DefaultDecoration, choosing the setter by
 * mode.
 */
package unnamed

import com.drake.brv.DefaultDecoration
import com.drake.brv.annotaion.DividerOrientation

/**
 * 分割线
 *
 * @property drawable Int
 * @property orientation DividerOrientation
 * @property mode Int
 */
internal class DividerConfigLambda(private val drawable: Int, private val orientation: DividerOrientation, private val mode: Int): (DefaultDecoration) -> Unit {
    override fun invoke(decoration: DefaultDecoration) {
        // Mode 0 uses setDrawable; any other value, such as 1 or -1, uses setDivider, and both
        // branches set the same orientation.
        when (mode) {
            0 -> {
                decoration.setDrawable(drawable)
                decoration.orientation = orientation
            }

            else -> {
                decoration.setDivider(drawable)
                decoration.orientation = orientation
            }
        }
    }
}
