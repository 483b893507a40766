/*
 * Declares the seat-area icons a theme must supply, each as a drawable resource id returned by an
 * abstract getter. Each concrete theme is a singleton object subclass that returns fixed ids.
 * Because the class is sealed, its subclasses must sit in this module and package, so a `when`
 * over the themes can be exhaustive.
 */
package app.cylania.course.entry.theme

import androidx.annotation.DrawableRes

sealed class SeatAreaWidgetTheme {
    /**
     * The annotation targets the getter, so lint checks that each override returns a drawable id
     * and not a color or a plain number.
     */
    @get:DrawableRes
    abstract val autoRotateOffIcon: Int

    @get:DrawableRes
    abstract val autoRotateOnIcon: Int

    @get:DrawableRes
    abstract val closeSeatArrowIcon: Int

    @get:DrawableRes
    abstract val closeSeatIcon: Int

    @get:DrawableRes
    abstract val manualRotateIcon: Int

    @get:DrawableRes
    abstract val seatMoreIcon: Int

    @get:DrawableRes
    abstract val seatSwitchColumnModeIcon: Int

    @get:DrawableRes
    abstract val seatSwitchModeIcon: Int

    @get:DrawableRes
    abstract val seatSwitchRowModeIcon: Int

    @get:DrawableRes
    abstract val showSpeakerOffIcon: Int

    @get:DrawableRes
    abstract val showSpeakerOnIcon: Int

    @get:DrawableRes
    abstract val switchFixedSeatIcon: Int

    @get:DrawableRes
    abstract val switchFloatSeatIcon: Int
}
