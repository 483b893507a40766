/*
 * Grey preset of the seat-area theme, mapping each seat control to a drawable ID in R through
 * getters that hold no state. Paired states are kept as separate properties: row and column mode,
 * auto-rotate on and off, and show-speaker on and off. Choosing which of a pair to display is left
 * to the caller.
 */
package app.cylania.course.entry.theme

import app.cylania.R

data object GreySeatAreaWidgetTheme : SeatAreaWidgetTheme() {
    override val closeSeatArrowIcon: Int
        get() = R.drawable.sbl_seat_close_primary
    override val closeSeatIcon: Int
        get() = R.drawable.seat_close_selected
    override val seatMoreIcon: Int
        get() = R.drawable.seat_more_selected
    override val seatSwitchRowModeIcon: Int
        get() = R.drawable.sb_switch_mode_row_selected
    override val seatSwitchColumnModeIcon: Int
        get() = R.drawable.sb_switch_mode_column_selected
    override val seatSwitchModeIcon: Int
        get() = R.drawable.seat_switch_mode_selected
    override val switchFixedSeatIcon: Int
        get() = R.drawable.seat_switch_fixed_selected
    override val switchFloatSeatIcon: Int
        get() = R.drawable.seat_switch_float_selected
    /**
     * Auto-rotate off, auto-rotate on and manual rotate map to three distinct drawables.
     */
    override val autoRotateOffIcon: Int
        get() = R.drawable.seat_auto_rotate_off_selected
    override val autoRotateOnIcon: Int
        get() = R.drawable.seat_auto_rotate_on_selected
    override val manualRotateIcon: Int
        get() = R.drawable.seat_manual_rotate_selected
    override val showSpeakerOffIcon: Int
        get() = R.drawable.seat_show_speaker_off_selected
    override val showSpeakerOnIcon: Int
        get() = R.drawable.seat_show_speaker_on_selected
}
