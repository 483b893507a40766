/*
 * Supplies the white title-bar theme as a singleton object. The icon getters return constant
 * drawable ids and the text color is parsed on demand.
 */
package app.cylania.course.entry.theme

import android.graphics.Color
import app.cylania.R

data object WhiteTitleWidgetTheme : TitleWidgetTheme() {
    override val settingIcon: Int
        get() = R.drawable.title_item_setting_bg_white
    /**
     * An alpha of CC is 204/255, so this is white at about 80% opacity, and it is parsed again on
     * each read.
     */
    override val textColor: Int
        get() = Color.parseColor("#CCFFFFFF")
    override val standardIcon: Int
        get() = R.drawable.ic_title_standard_mode_bg_white
    override val refreshIcon: Int
        get() = R.drawable.ic_title_refresh_btn_bg_white
    override val lowPerformanceModeIcon: Int
        get() = R.drawable.ic_title_low_performance_mode_bg_white
    override val feedbackIcon: Int
        get() = R.drawable.ic_class_feedback_bg_white
}
