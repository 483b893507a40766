/*
 * Supplies the white tools theme as a singleton object whose getters return constant drawable ids.
 * The two panel buttons use `*_white_bg` drawables, while most doodle tools use
 * `video_tools_*_selector_white` drawables, apparently state selectors that swap the image when
 * the tool is chosen.
 */
package app.cylania.course.entry.theme

import app.cylania.R

data object WhiteToolsWidgetTheme : ToolsWidgetTheme() {
    override val blackboardIcon: Int
        get() = R.drawable.vclass_blackboardfun_white_bg
    override val coursewareIcon: Int
        get() = R.drawable.vclass_courseware_white_bg

    /**
     * The mouse tool reuses the `black_move` selector, and the selector tool uses the plain `move`
     * one.
     */
    override val doodleMouseIcon: Int
        get() = R.drawable.video_tools_black_move_selector_white
    override val doodleSelectorIcon: Int
        get() = R.drawable.video_tools_move_selector_white
    override val doodleLaserIcon: Int
        get() = R.drawable.video_tools_laser_selector_white
    override val doodleBrushIcon: Int
        get() = R.drawable.video_tools_pen_selector_white
    override val doodleTextIcon: Int
        get() = R.drawable.video_tools_text_selector_white
    override val doodleEraserIcon: Int
        get() = R.drawable.video_tools_rubber_selector_white
    override val doodleBitmapIcon: Int
        get() = R.drawable.video_tools_photo_selector_white
    override val doodleClearIcon: Int
        get() = R.drawable.video_tools_clear_screen_selector_white
    /**
     * Undo and restore use `tools_*_selected_white` drawables instead of the `video_tools`
     * selector set.
     */
    override val doodleUndoIcon: Int
        get() = R.drawable.tools_undo_selected_white
    override val doodleRestoreIcon: Int
        get() = R.drawable.tools_restore_selected_white
}
