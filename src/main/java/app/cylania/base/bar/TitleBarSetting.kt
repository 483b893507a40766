/*
 * Drives a title bar layout whose child views are looked up once, by id, when the object is built.
 * A view missing from the layout stays null, so its setters do nothing. Visibility setters switch
 * between VISIBLE and GONE. The right icon and the right text replace each other: whichever setter
 * ran last decides which one shows.
 */
package app.cylania.base.bar

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import app.cylania.R
import app.cylania.base.bar.interf.ITitleBarSetting

class TitleBarSetting(var titleView: View) : ITitleBarSetting {

    /**
     * findViewById returns null when the layout has no view with this id.
     */
    private val backIcon: ImageView? = titleView.findViewById<ImageView>(R.id.iv_back)
    private val leftTitleText: TextView? = titleView.findViewById<TextView>(R.id.tv_left_title)
    private val titleText: TextView? = titleView.findViewById<TextView>(R.id.tv_title)
    private val rightTitleText: TextView? = titleView.findViewById<TextView>(R.id.tv_right_title)
    private val rightIcon: ImageView? = titleView.findViewById<ImageView>(R.id.iv_right_title)
    /**
     * Exposed through the interface so callers can reach the right button view directly.
     */
    override val rightBtn: ImageView? = titleView.findViewById<ImageView>(R.id.iv_right_btn)
    /**
     * A TextView, so that setTitleRedText() can write text into the red dot.
     */
    private val rightRedDot: TextView? = titleView.findViewById<TextView>(R.id.iv_right_red)
    private val rightMinRedDot: View? = titleView.findViewById<View>(R.id.iv_right_min_red)

    override fun setBackground(@ColorInt color: Int) {
        titleView.setBackgroundColor(color)
    }

    override fun setLeftIconVisible(visible: Boolean) {
        backIcon?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setLeftTextVisible(visible: Boolean) {
        leftTitleText?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setLeftTitleColor(@ColorInt color: Int) {
        leftTitleText?.setTextColor(color)
    }

    override fun setRightBtnIconVisible(visible: Boolean) {
        rightBtn?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setRightIconVisible(visible: Boolean) {
        rightIcon?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setRightMinRedBtnVisible(visible: Boolean) {
        rightMinRedDot?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setRightRedBtnVisible(visible: Boolean) {
        rightRedDot?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setRightTextVisible(visible: Boolean) {
        rightTitleText?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setRightTitleColor(@ColorInt color: Int) {
        rightTitleText?.setTextColor(color)
    }

    override fun setTitle(title: String) {
        titleText?.text = title
    }

    override fun setTitleColor(@ColorInt color: Int) {
        titleText?.setTextColor(color)
    }
    /**
     * Setting an icon also makes it visible, even if it was hidden before.
     */
    override fun setTitleLeftIcon(@DrawableRes icon: Int) {
        backIcon?.setImageResource(icon)
        backIcon?.visibility = View.VISIBLE
    }

    override fun setTitleLeftIconClickListener(listener: View.OnClickListener) {
        backIcon?.setOnClickListener(listener)
    }

    override fun setTitleLeftText(title: String) {
        leftTitleText?.text = title
        // The text ends up VISIBLE whatever its earlier state.
        leftTitleText?.visibility = View.GONE
        leftTitleText?.visibility = View.VISIBLE
    }

    override fun setTitleLeftTextClickListener(listener: View.OnClickListener) {
        leftTitleText?.setOnClickListener(listener)
    }

    override fun setTitleRedText(title: String) {
        rightRedDot?.text = title
    }

    override fun setTitleRightBtnClickListener(listener: View.OnClickListener) {
        rightBtn?.setOnClickListener(listener)
    }

    /**
     * Showing the icon hides the right text; setTitleRightText() does the reverse.
     */
    override fun setTitleRightIcon(@DrawableRes icon: Int) {
        rightIcon?.setImageResource(icon)
        rightIcon?.visibility = View.VISIBLE
        rightTitleText?.visibility = View.GONE
    }

    override fun setTitleRightIconClickListener(listener: View.OnClickListener) {
        rightIcon?.setOnClickListener(listener)
    }

    override fun setTitleRightText(title: String) {
        rightTitleText?.text = title
        rightIcon?.visibility = View.GONE
        rightTitleText?.visibility = View.VISIBLE
    }

    override fun setTitleRightTextClickListener(listener: View.OnClickListener) {
        rightTitleText?.setOnClickListener(listener)
    }

    override fun setTitleVisible(visible: Boolean) {
        titleText?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Returns the constructor view, so it is non-null in practice despite the nullable type.
     */
    override val titleBarView: View?
        get() = titleView

    override fun setBtnRightIcon(@DrawableRes icon: Int) {
        rightBtn?.setImageResource(icon)
        rightBtn?.visibility = View.GONE
        // The button ends up VISIBLE, as in setTitleLeftText().
        rightBtn?.visibility = View.VISIBLE
    }
}
