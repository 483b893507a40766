/*
 * Declares drawable IDs for the IM area's window buttons. Because the class is sealed, presets
 * such as GreyImAreaWidgetTheme must be declared in this package and module.
 */
package app.cylania.course.entry.theme

import androidx.annotation.DrawableRes

sealed class ImAreaWidgetTheme {
    @get:DrawableRes
    abstract val moreIcon: Int

    @get:DrawableRes
    abstract val closeIcon: Int

    @get:DrawableRes
    abstract val minimizeIcon: Int

    @get:DrawableRes
    abstract val maximizeIcon: Int

    @get:DrawableRes
    abstract val toFixedIcon: Int

    @get:DrawableRes
    abstract val refreshIcon: Int
}
