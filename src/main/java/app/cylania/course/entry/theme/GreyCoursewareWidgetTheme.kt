/*
 * Grey preset of the courseware theme; each getter returns a fixed R.drawable ID on every read.
 */
package app.cylania.course.entry.theme

import app.cylania.R

data object GreyCoursewareWidgetTheme : CoursewareWidgetTheme() {
    override val currentPageBg: Int
        get() = R.drawable.vclass_page_bg
    override val nextPageIcon: Int
        get() = R.drawable.ic_btn_next
    override val prevPageIcon: Int
        get() = R.drawable.ic_btn_prev
}
