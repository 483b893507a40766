/*
 * Holds the title, icons and colours of one bottom-bar tab, together with mutable selection and
 * unread flags.
 */
package app.cylania.widget.view

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.cylania.R

data class BottomBarBean(
    val title: String,
    @DrawableRes val iconSelected: Int,
    @DrawableRes val iconUnselected: Int,
    @ColorRes val textColorSelected: Int = R.color.bottom_tab_text_select,
    @ColorRes val textColorUnselected: Int = R.color.bottom_tab_text_unselect,
) {
    /**
     * Declared in the body, so equals, hashCode, copy and the custom toString all ignore both
     * flags.
     */
    internal var isSelected: Boolean = false
    internal var showUnread: Boolean = false

    override fun toString(): String {
        return "BottomBarBean(title=$title, iconSelected=$iconSelected, iconUnselected=$iconUnselected, textColorSelected=$textColorSelected, textColorUnselected=$textColorUnselected)"
    }
}
