/*
 * Grey preset of the title bar theme: drawable IDs for feedback, the two performance modes,
 * refresh and settings, plus a text color.
 */
package app.cylania.course.entry.theme

import android.graphics.Color
import app.cylania.R

data object GreyTitleWidgetTheme : TitleWidgetTheme() {
    override val feedbackIcon: Int
        get() = R.drawable.ic_class_feedback_bg
    override val lowPerformanceModeIcon: Int
        get() = R.drawable.svg_low_performance_mode
    override val standardIcon: Int
        get() = R.drawable.svg_standard_mode
    override val refreshIcon: Int
        get() = R.drawable.ic_title_refresh_btn_bg
    override val settingIcon: Int
        get() = R.drawable.title_item_setting_bg

    /**
     * With no backing field, the hex string is parsed again on each read.
     */
    override val textColor: Int
        get() = Color.parseColor("#D3D3D3")
}
