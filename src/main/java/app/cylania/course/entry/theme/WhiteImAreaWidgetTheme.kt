/*
 * Provides white window-control drawables for the IM area as a singleton object. Each getter
 * returns a constant resource id, and the caller shows whichever control applies.
 */
package app.cylania.course.entry.theme

import app.cylania.R

data object WhiteImAreaWidgetTheme : ImAreaWidgetTheme() {
    override val minimizeIcon: Int
        get() = R.drawable.vclass_window_minimized_selected_white
    override val maximizeIcon: Int
        get() = R.drawable.vclass_window_amplification_selected_white
    override val refreshIcon: Int
        get() = R.drawable.vclass_window_refresh_selected_white
    override val moreIcon: Int
        get() = R.drawable.ic_class_window_more_white
    override val closeIcon: Int
        get() = R.drawable.vclass_window_close_selected_white
    /**
     * Unlike the other window icons, this one comes from the `ic_vclass_window` set.
     */
    override val toFixedIcon: Int
        get() = R.drawable.ic_vclass_window_switch_to_fixed_white
}
