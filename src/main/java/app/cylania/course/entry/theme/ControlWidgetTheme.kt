/*
 * Declares the resources the control area's widgets draw with: one text color, plus drawable IDs
 * for camera, mic, hand-up, recording, group discussion, hang-up and phone-control states. Because
 * the class is sealed, subclasses can only be declared in this package and module. Each concrete
 * preset, such as GreyControlWidgetTheme, must override each abstract property.
 */
package app.cylania.course.entry.theme

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

sealed class ControlWidgetTheme {
    @get:ColorInt
    abstract val textColor: Int

    @get:DrawableRes
    abstract val cameraOnIcon: Int

    @get:DrawableRes
    abstract val cameraOffIcon: Int

    @get:DrawableRes
    abstract val micOnIcon: Int

    @get:DrawableRes
    abstract val micOffIcon: Int

    /**
     * Some actions have separate on, off and disabled entries, such as allMicOnIcon and
     * allMicOnDisabledIcon, so a preset sets each state's drawable independently.
     */
    @get:DrawableRes
    abstract val allMicOnIcon: Int

    @get:DrawableRes
    abstract val allMicOffIcon: Int

    @get:DrawableRes
    abstract val groupDiscussionOnIcon: Int

    @get:DrawableRes
    abstract val groupDiscussionOffIcon: Int

    @get:DrawableRes
    abstract val handUpIcon: Int

    @get:DrawableRes
    abstract val handUpOnIcon: Int

    @get:DrawableRes
    abstract val cloudIcon: Int

    @get:DrawableRes
    abstract val inviteIcon: Int

    @get:DrawableRes
    abstract val imIcon: Int

    @get:DrawableRes
    abstract val imRedIcon: Int

    @get:DrawableRes
    abstract val userListIcon: Int

    @get:DrawableRes
    abstract val recordOffIcon: Int

    @get:DrawableRes
    abstract val recordOnIcon: Int

    @get:DrawableRes
    abstract val toolkitIcon: Int

    @get:DrawableRes
    abstract val screenshotIcon: Int

    @get:DrawableRes
    abstract val allControlIcon: Int

    @get:DrawableRes
    abstract val allControlDisabledIcon: Int

    @get:DrawableRes
    abstract val allMicOnDisabledIcon: Int

    @get:DrawableRes
    abstract val allMicOffDisabledIcon: Int

    @get:DrawableRes
    abstract val groupDiscussionDisabledIcon: Int

    @get:DrawableRes
    abstract val moreIcon: Int

    @get:DrawableRes
    abstract val itemBg: Int

    @get:DrawableRes
    abstract val micOffDisabledIcon: Int

    @get:DrawableRes
    abstract val micSayingIcon: Int

    @get:DrawableRes
    abstract val hangUpIcon: Int

    @get:DrawableRes
    abstract val phoneControlBg: Int

    @get:DrawableRes
    abstract val phoneControlMinimizeIcon: Int

    @get:DrawableRes
    abstract val phoneControlMinimizeBg: Int
}
