/*
 * Supplies the white seat-area theme as a singleton `data object` that overrides every abstract
 * drawable in `SeatAreaWidgetTheme`, returning a constant resource id from each getter. The
 * overrides are listed in a different order from the base class, which has no effect because each
 * one is matched by name. Most ids come from the `seat_*_selected_white` set.
 */
package app.cylania.course.entry.theme

import app.cylania.R

data object WhiteSeatAreaWidgetTheme : SeatAreaWidgetTheme() {
    override val seatMoreIcon: Int
        get() = R.drawable.seat_more_selected_white
    override val autoRotateOffIcon: Int
        get() = R.drawable.seat_auto_rotate_off_selected_white
    /**
     * Auto-rotate has separate off and on drawables, and manual rotation has its own icon.
     */
    override val autoRotateOnIcon: Int
        get() = R.drawable.seat_auto_rotate_on_selected_white
    override val manualRotateIcon: Int
        get() = R.drawable.seat_manual_rotate_selected_white
    override val closeSeatIcon: Int
        get() = R.drawable.seat_close_selected_white
    override val seatSwitchModeIcon: Int
        get() = R.drawable.seat_switch_mode_selected_white
    /**
     * The column and row mode icons come from the `sb_` resource set rather than the `seat_` set
     * used by the general switch-mode icon above.
     */
    override val seatSwitchColumnModeIcon: Int
        get() = R.drawable.sb_switch_mode_column_selected_white
    override val seatSwitchRowModeIcon: Int
        get() = R.drawable.sb_switch_mode_row_selected_white
    /**
     * Fixed and floating layouts each have a drawable, so the caller shows the one for the layout
     * it would switch to or is in.
     */
    override val switchFixedSeatIcon: Int
        get() = R.drawable.seat_switch_fixed_selected_white
    override val switchFloatSeatIcon: Int
        get() = R.drawable.seat_switch_float_selected_white
    override val showSpeakerOffIcon: Int
        get() = R.drawable.seat_show_speaker_off_selected_white
    override val showSpeakerOnIcon: Int
        get() = R.drawable.seat_show_speaker_on_selected_white
    /**
     * The close-arrow icon is the one `primary_white` drawable here, taken from the `sbl_`
     * resource set.
     */
    override val closeSeatArrowIcon: Int
        get() = R.drawable.sbl_seat_close_primary_white
}
