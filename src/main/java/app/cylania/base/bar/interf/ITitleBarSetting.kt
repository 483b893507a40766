/*
 * Declares what a custom title bar offers: its root and right-button views, title text, colour and
 * visibility, background, left and right icons and texts with visibility and click listeners, a
 * separate right button, and red text and button toggles.
 */
package app.cylania.base.bar.interf

import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

interface ITitleBarSetting {
    val titleBarView: View?

    val rightBtn: View?

    fun setTitle(title: String)

    fun setTitleColor(@ColorInt color: Int)

    fun setTitleVisible(visible: Boolean)

    fun setBackground(@ColorInt color: Int)
    fun setLeftIconVisible(visible: Boolean)
    fun setLeftTextVisible(visible: Boolean)
    fun setRightIconVisible(visible: Boolean)
    fun setRightTextVisible(visible: Boolean)
    fun setTitleLeftIcon(@DrawableRes icon: Int)
    fun setTitleRightIcon(@DrawableRes icon: Int)
    fun setTitleLeftText(title: String)
    fun setTitleRightText(title: String)

    fun setTitleLeftIconClickListener(listener: View.OnClickListener)
    fun setTitleLeftTextClickListener(listener: View.OnClickListener)
    fun setTitleRightIconClickListener(listener: View.OnClickListener)
    fun setTitleRightTextClickListener(listener: View.OnClickListener)

    fun setBtnRightIcon(@DrawableRes icon: Int)
    fun setRightBtnIconVisible(visible: Boolean)
    fun setTitleRightBtnClickListener(listener: View.OnClickListener)
    fun setLeftTitleColor(@ColorInt color: Int)
    
    fun setRightTitleColor(@ColorInt color: Int)
    fun setTitleRedText(title: String)

    fun setRightRedBtnVisible(visible: Boolean)

    fun setRightMinRedBtnVisible(visible: Boolean)
}
