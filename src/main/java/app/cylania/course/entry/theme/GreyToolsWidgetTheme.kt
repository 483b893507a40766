/*
 * Grey preset of the tools theme. It gives drawable IDs for the courseware and blackboard buttons
 * and for the doodle actions: restore, undo, clear, bitmap, laser, text, eraser, mouse, brush and
 * selector. The getters return R constants directly rather than storing them, so the object keeps
 * no state of its own.
 */
package app.cylania.course.entry.theme

import app.cylania.R

data object GreyToolsWidgetTheme : ToolsWidgetTheme() {
    override val coursewareIcon: Int
        get() = R.drawable.vclass_courseware_grey_bg
    override val blackboardIcon: Int
        get() = R.drawable.vclass_blackboardfun_grey_bg
    override val doodleRestoreIcon: Int
        get() = R.drawable.tools_restore_selected
    override val doodleUndoIcon: Int
        get() = R.drawable.tools_undo_selected
    override val doodleClearIcon: Int
        get() = R.drawable.video_tools_clear_screen_selector
    override val doodleBitmapIcon: Int
        get() = R.drawable.video_tools_photo_selector
    override val doodleLaserIcon: Int
        get() = R.drawable.video_tools_laser_selector
    override val doodleTextIcon: Int
        get() = R.drawable.video_tools_text_selector
    override val doodleEraserIcon: Int
        get() = R.drawable.video_tools_rubber_selector
    override val doodleMouseIcon: Int
        get() = R.drawable.video_tools_black_move_selector
    override val doodleBrushIcon: Int
        get() = R.drawable.video_tools_pen_selector
    override val doodleSelectorIcon: Int
        get() = R.drawable.video_tools_move_selector
}
