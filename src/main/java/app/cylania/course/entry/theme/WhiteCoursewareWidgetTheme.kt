/*
 * Gives the white courseware theme as a singleton whose getters return fixed drawable ids for the
 * page-turn buttons and the current-page background.
 */
package app.cylania.course.entry.theme

import app.cylania.R

data object WhiteCoursewareWidgetTheme : CoursewareWidgetTheme() {
    override val prevPageIcon: Int
        get() = R.drawable.ic_btn_prev_white
    override val nextPageIcon: Int
        get() = R.drawable.ic_btn_next_white

    override val currentPageBg: Int
        get() = R.drawable.vclass_page_bg_white
}
