/*
 * Supplies the grey preset of the control-area theme: a text color parsed from a hex string, plus
 * drawable IDs from the app's R class. Each property is a custom getter without a backing field,
 * so its value is produced on every read. For the R.drawable entries that read just returns a
 * compile-time constant, while textColor calls Color.parseColor each time. As a data object it is
 * a single instance with a generated toString and equals, and GreyClassWidgetTheme passes it as
 * its control theme.
 */
package app.cylania.course.entry.theme

import android.graphics.Color
import app.cylania.R

data object GreyControlWidgetTheme : ControlWidgetTheme() {
    /**
     * Color.parseColor turns the #RRGGBB string into an ARGB int with alpha set to 0xFF, since
     * that form carries no alpha. It throws IllegalArgumentException on a malformed string, so an
     * edit here must keep the leading # and six or eight hex digits.
     */
    override val textColor: Int
        get() = Color.parseColor("#D3D3D3")
    override val cameraOnIcon: Int
        get() = R.drawable.tools_item_camera_on_selected
    override val cameraOffIcon: Int
        get() = R.drawable.tools_item_camera_off_selected
    override val micOnIcon: Int
        get() = R.drawable.tools_item_mic_no_selected
    override val micOffIcon: Int
        get() = R.drawable.tools_item_mic_off_selected
    override val allMicOnIcon: Int
        get() = R.drawable.tools_item_allmic_on_selected
    override val allMicOffIcon: Int
        get() = R.drawable.tools_item_allmic_off_selected
    override val groupDiscussionOnIcon: Int
        get() = R.drawable.tools_item_group_discussion_on_selected
    override val groupDiscussionOffIcon: Int
        get() = R.drawable.tools_item_group_discussion_off_selected
    override val handUpIcon: Int
        get() = R.drawable.tools_item_handup_on_selected
    /**
     * handUpOnIcon comes from a register_ drawable, unlike its tools_ neighbours, so renaming the
     * tools_ drawables leaves this entry untouched.
     */
    override val handUpOnIcon: Int
        get() = R.drawable.register_item_handup_on_primary
    override val cloudIcon: Int
        get() = R.drawable.tools_item_cloud_on_selected
    override val inviteIcon: Int
        get() = R.drawable.tools_item_invite_on_selected
    override val imIcon: Int
        get() = R.drawable.tools_item_im_on_selected
    override val imRedIcon: Int
        get() = R.drawable.tools_item_im_red_on_selected
    override val userListIcon: Int
        get() = R.drawable.tools_item_userlist_on_selected
    override val recordOffIcon: Int
        get() = R.drawable.tools_item_record_off_selected
    override val recordOnIcon: Int
        get() = R.drawable.tools_item_record_on_selected
    override val toolkitIcon: Int
        get() = R.drawable.tools_item_toolkit_on_selected
    override val screenshotIcon: Int
        get() = R.drawable.tools_item_screenshot_selected
    override val allControlIcon: Int
        get() = R.drawable.tools_item_allsetting_selected
    override val allControlDisabledIcon: Int
        get() = R.drawable.tools_item_allsetting_disabled
    override val allMicOnDisabledIcon: Int
        get() = R.drawable.tools_item_allmic_on_disabled
    override val allMicOffDisabledIcon: Int
        get() = R.drawable.tools_item_allmic_off_disabled
    override val groupDiscussionDisabledIcon: Int
        get() = R.drawable.tools_item_group_discussion_off_disabled
    override val moreIcon: Int
        get() = R.drawable.tools_item_more_on_selected
    override val itemBg: Int
        get() = R.drawable.tools_box_item_bg_selected
    override val micOffDisabledIcon: Int
        get() = R.drawable.tools_item_mic_off_disabled
    override val micSayingIcon: Int
        get() = R.drawable.tools_item_mic_say_primary
    override val hangUpIcon: Int
        get() = R.drawable.tools_item_leave_selected
    /**
     * phoneControlBg and phoneControlMinimizeBg are backgrounds rather than icons, but they are
     * held to the same DrawableRes check.
     */
    override val phoneControlBg: Int
        get() = R.drawable.bottom_layout_bg
    override val phoneControlMinimizeIcon: Int
        get() = R.drawable.tools_item_hide_selected
    override val phoneControlMinimizeBg: Int
        get() = R.drawable.tools_hide_btn_bg
}
