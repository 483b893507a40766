package app.cylania.videoclass.view

/**
 * Distinct codes so a receiver can tell close, hide and scale apart.
 */
const val CLOSE_COURSE_EVENT: Int = 1
const val HIDE_COURSE_EVENT: Int = 2
const val SCALE_COURSE_EVENT: Int = 3
