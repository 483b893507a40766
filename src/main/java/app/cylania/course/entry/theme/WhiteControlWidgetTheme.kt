/*
 * Supplies the white variant of the control-bar theme as a singleton `data object` that overrides
 * the members of `ControlWidgetTheme`. All of them are resource ids except `textColor`, and each
 * getter returns a constant. Callers reach the theme through the singleton and read whichever icon
 * fits the current state. Being a `data object`, it also gets a readable `toString` and an
 * `equals` that matches its single instance.
 */
package app.cylania.course.entry.theme

import android.graphics.Color
import app.cylania.R

data object WhiteControlWidgetTheme : ControlWidgetTheme() {
    /**
     * `#AARRGGBB` form: an alpha of CC is 204/255, about 80% opaque white. Since this is a `get()`
     * and not a stored value, the string is parsed again on every access.
     */
    override val textColor: Int
        get() = Color.parseColor("#CCFFFFFF")

    /**
     * The two background drawables carry no white suffix, unlike the item icons below them.
     */
    override val phoneControlBg: Int
        get() = R.drawable.bottom_layout_bg
    override val phoneControlMinimizeBg: Int
        get() = R.drawable.tools_hide_btn_bg
    override val itemBg: Int
        get() = R.drawable.tools_box_item_bg_selected_white
    override val phoneControlMinimizeIcon: Int
        get() = R.drawable.tools_item_hide_selected_white
    /**
     * The speaking-mic icon comes from the `primary_white` set, while the plain on and off states
     * use `selected_white`.
     */
    override val micSayingIcon: Int
        get() = R.drawable.tools_item_mic_say_primary_white
    override val micOnIcon: Int
        get() = R.drawable.tools_item_mic_no_selected_white
    override val micOffIcon: Int
        get() = R.drawable.tools_item_mic_off_selected_white
    /**
     * Mic and all-mic icons come in pairs, one normal and one disabled, so the caller picks the
     * disabled id when the control cannot be used.
     */
    override val micOffDisabledIcon: Int
        get() = R.drawable.tools_item_mic_off_disabled_white
    override val allMicOnDisabledIcon: Int
        get() = R.drawable.tools_item_allmic_on_disabled_white
    override val allMicOnIcon: Int
        get() = R.drawable.tools_item_allmic_on_selected_white
    override val allMicOffDisabledIcon: Int
        get() = R.drawable.tools_item_allmic_off_disabled_white
    override val allMicOffIcon: Int
        get() = R.drawable.tools_item_allmic_off_selected_white

    override val cameraOnIcon: Int
        get() = R.drawable.tools_item_camera_on_selected_white
    override val cameraOffIcon: Int
        get() = R.drawable.tools_item_camera_off_selected_white
    override val groupDiscussionDisabledIcon: Int
        get() = R.drawable.tools_item_group_discussion_off_disabled_white
    override val groupDiscussionOnIcon: Int
        get() = R.drawable.tools_item_group_discussion_on_selected_white
    override val groupDiscussionOffIcon: Int
        get() = R.drawable.tools_item_group_discussion_off_selected_white
    /**
     * The raised-hand state draws from the `register_item` resource set instead of the
     * `tools_item` white set that the neighbouring icons use.
     */
    override val handUpOnIcon: Int
        get() = R.drawable.register_item_handup_on_primary
    override val handUpIcon: Int
        get() = R.drawable.tools_item_handup_on_selected_white
    /**
     * Like the mic icons, the all-control entry has a disabled variant next to its normal icon.
     */
    override val allControlDisabledIcon: Int
        get() = R.drawable.tools_item_allsetting_disabled_white
    override val allControlIcon: Int
        get() = R.drawable.tools_item_allsetting_selected_white

    /**
     * Recording has separate on and off drawables rather than a single selector.
     */
    override val recordOnIcon: Int
        get() = R.drawable.tools_item_record_on_selected_white
    override val recordOffIcon: Int
        get() = R.drawable.tools_item_record_off_selected_white

    override val inviteIcon: Int
        get() = R.drawable.tools_item_invite_on_selected_white
    override val moreIcon: Int
        get() = R.drawable.tools_item_more_on_selected_white
    override val toolkitIcon: Int
        get() = R.drawable.tools_item_toolkit_on_selected_white
    override val userListIcon: Int
        get() = R.drawable.tools_item_userlist_on_selected_white
    override val imIcon: Int
        get() = R.drawable.tools_item_im_on_selected_white
    /**
     * The unread-message variant is the only IM drawable here without the white suffix.
     */
    override val imRedIcon: Int
        get() = R.drawable.tools_item_im_red_on_selected
    override val cloudIcon: Int
        get() = R.drawable.tools_item_cloud_on_selected_white
    override val screenshotIcon: Int
        get() = R.drawable.tools_item_screenshot_selected_white
    /**
     * Leaving the session uses the `leave` drawable under the `hangUpIcon` name.
     */
    override val hangUpIcon: Int
        get() = R.drawable.tools_item_leave_selected_white
}
