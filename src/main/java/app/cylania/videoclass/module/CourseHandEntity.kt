package app.cylania.videoclass.module

import androidx.annotation.Keep

/**
 * Body of the hand-raise reply; callers only pass the whole reply on.
 */
@Keep
class CourseHandEntity
