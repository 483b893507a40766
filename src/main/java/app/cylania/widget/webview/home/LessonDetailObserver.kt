/*
 * Receives the lesson-detail response for the web view's lessionDetail action and opens the class
 * details with the web view's context and the stored bean; a null response or payload shows
 * nothing.
 */
package app.cylania.widget.webview.home

import app.cylania.account.usercenter.ui.view.calendar.CalendarListLayout
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.course.entry.OTActionBean
import app.cylania.videoclass.module.ClassDetails

class LessonDetailObserver(
    private val homeWebView: HomeBridgeWebView,
    private val otBean: OTActionBean
) : BaseObserver<BaseDataEntity<ClassDetails>>() {
    override fun onSuccess(response: BaseDataEntity<ClassDetails>?) {
        response?.response?.let {
            CalendarListLayout.showClassDetails(homeWebView.context, it, otBean)
        }
    }
}
