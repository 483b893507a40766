/*
 * One seat-arrangement option; equality and hash use only mode, so beans with different text, icon
 * or flags still match.
 */
package app.cylania.videoclass.view.calssVideo

import androidx.annotation.DrawableRes

data class SeatSwitchBean(
    val title: String,
    val prompt: String,
    @DrawableRes
    val iconDrawable: Int,
    val mode: SeatArrangeMode
) {
    /**
     * Body properties, so copy() resets them to defaults.
     */
    var isChecked = false
    var isEnable = true
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (SeatSwitchBean::class.java != other?.javaClass) return false
        other as SeatSwitchBean
        return mode == other.mode
    }

    override fun hashCode(): Int {
        return mode.hashCode()
    }
}
