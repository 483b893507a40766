/*
 * Lists the title-bar icons a theme supplies as drawable ids, plus `textColor`, which is a packed
 * ARGB color value applied directly rather than a resource to look up.
 */
package app.cylania.course.entry.theme

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

sealed class TitleWidgetTheme {
    @get:DrawableRes
    abstract val lowPerformanceModeIcon: Int

    @get:DrawableRes
    abstract val standardIcon: Int

    @get:DrawableRes
    abstract val refreshIcon: Int

    @get:DrawableRes
    abstract val settingIcon: Int

    @get:ColorInt
    abstract val textColor: Int

    @get:DrawableRes
    abstract val feedbackIcon: Int
}
