/*
 * Deferred action that sets a view's background from a string. A string that AndroidHelper accepts
 * as a URL is loaded through ImageUtils into a target bound to the view, with a
 * ThemeBackgroundLoader given resistanceBm, the radius and the view. Any other string is parsed as
 * a color.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View

import app.cylania.ext.ThemeBackgroundSimpleTarget
import app.cylania.utils.AndroidHelper
import app.cylania.utils.ImageUtils

/** Sets the view's background from an image URL, or from a color with optional rounded corners. */
class ThemeBackgroundTask(
    private val view: View,
    private val background: String?,
    private val defaultColor: Int,
    private val resistanceBm: Drawable?,
    private val mRadiusDp: Int
) : () -> Unit {
    override fun invoke() {
        if (AndroidHelper.isUrl(background)) {
            val target = ThemeBackgroundSimpleTarget(view)
            ImageUtils.loadImage(
                view.context,
                background,
                target,
                ThemeBackgroundLoader(resistanceBm, mRadiusDp, view)
            )
        } else {
            // An unparseable or null string falls back to defaultColor. A resulting 0 is the fully
            // transparent color int, and it leaves the current background untouched.
            val intColor = AndroidHelper.toRgbColor(background) ?: defaultColor
            if (intColor == 0) return
            // A zero radius sets a plain color. Any other radius builds a rectangular
            // GradientDrawable with rounded corners.
            if (mRadiusDp == 0) {
                view.setBackgroundColor(intColor)
            } else {
                val colorDrawable = GradientDrawable()
                colorDrawable.shape = GradientDrawable.RECTANGLE
                colorDrawable.setColor(intColor)
                // The radius is treated as dp and converted to pixels through dp2px, so the
                // corners follow screen density.
                colorDrawable.cornerRadius = AndroidHelper.dp2px(view, mRadiusDp.toFloat()).toFloat()
                view.background = colorDrawable
            }
        }
    }
}
