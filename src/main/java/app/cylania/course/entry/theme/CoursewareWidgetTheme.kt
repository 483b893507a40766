/*
 * Lists the drawable IDs a courseware page control needs: a current-page background and next and
 * previous page icons.
 */
package app.cylania.course.entry.theme

import androidx.annotation.DrawableRes

sealed class CoursewareWidgetTheme {
    @get:DrawableRes
    abstract val currentPageBg: Int

    @get:DrawableRes
    abstract val nextPageIcon: Int

    @get:DrawableRes
    abstract val prevPageIcon: Int
}
