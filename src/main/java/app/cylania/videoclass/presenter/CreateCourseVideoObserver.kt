/*
 * Receives the course video reply and ignores it, because start, end and success are empty;
 * failure and error keep the BaseObserver handling.
 */
package app.cylania.videoclass.presenter

import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.videoclass.module.CourseVideoEntity

class CreateCourseVideoObserver : BaseObserver<BaseDataEntity<CourseVideoEntity>>() {
    override fun onRequestStart() {
    }

    override fun onRequestEnd() {
    }

    override fun onSuccess(response: BaseDataEntity<CourseVideoEntity>?) {}
}
