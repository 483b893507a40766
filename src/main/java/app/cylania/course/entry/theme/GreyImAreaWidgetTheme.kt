/*
 * Grey preset of the IM area's window controls. Its getters return fixed drawable IDs from R for
 * the more, close, minimize, maximize, switch-to-fixed and refresh buttons, and store nothing.
 */
package app.cylania.course.entry.theme

import app.cylania.R

data object GreyImAreaWidgetTheme : ImAreaWidgetTheme() {
    override val moreIcon: Int
        get() = R.drawable.ic_class_window_more
    override val closeIcon: Int
        get() = R.drawable.vclass_window_close_selected
    override val minimizeIcon: Int
        get() = R.drawable.vclass_window_minimized_selected
    override val maximizeIcon: Int
        get() = R.drawable.vclass_window_amplification_selected
    override val toFixedIcon: Int
        get() = R.drawable.ic_vclass_window_switch_to_fixed
    override val refreshIcon: Int
        get() = R.drawable.vclass_window_refresh_selected
}
