/*
 * Declares the drawables a tools theme must provide for the blackboard and courseware buttons and
 * for each doodle tool. Every entry is a drawable resource id read through an abstract getter, and
 * concrete themes return one fixed id per tool.
 */
package app.cylania.course.entry.theme

import androidx.annotation.DrawableRes

sealed class ToolsWidgetTheme {
    @get:DrawableRes
    abstract val blackboardIcon: Int

    @get:DrawableRes
    abstract val coursewareIcon: Int

    /**
     * The doodle entries run from pointer and selection through drawing, erasing and images to
     * clear, undo and restore, so a theme must map every one of them.
     */
    @get:DrawableRes
    abstract val doodleMouseIcon: Int

    @get:DrawableRes
    abstract val doodleSelectorIcon: Int

    @get:DrawableRes
    abstract val doodleLaserIcon: Int

    @get:DrawableRes
    abstract val doodleBrushIcon: Int

    @get:DrawableRes
    abstract val doodleTextIcon: Int

    @get:DrawableRes
    abstract val doodleEraserIcon: Int

    @get:DrawableRes
    abstract val doodleBitmapIcon: Int

    @get:DrawableRes
    abstract val doodleClearIcon: Int

    @get:DrawableRes
    abstract val doodleUndoIcon: Int

    @get:DrawableRes
    abstract val doodleRestoreIcon: Int
}
