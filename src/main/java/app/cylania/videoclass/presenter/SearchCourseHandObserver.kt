/*
 * Request start, end and success have empty bodies, so only failure and error reach BaseObserver.
 */
package app.cylania.videoclass.presenter

import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver

class SearchCourseHandObserver : BaseObserver<BaseDataEntity<String>>() {
    override fun onRequestStart() {
    }

    override fun onRequestEnd() {
    }

    override fun onSuccess(response: BaseDataEntity<String>?) {
    }
}
