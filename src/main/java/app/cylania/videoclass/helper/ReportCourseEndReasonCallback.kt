/*
 * Report result handler: both outcomes clear AccountManager's mIsReporting flag, and only success
 * also clears the stored course end reason.
 */
package app.cylania.videoclass.helper

import app.cylania.account.AccountManager
import app.cylania.report.OnReportResultCallback

class ReportCourseEndReasonCallback : OnReportResultCallback {
    override fun onSuccess() {
        AccountManager.getInstance().mIsReporting = false
        AccountManager.getInstance().clearCourseEndReason()
    }

    override fun onFail() {
        AccountManager.getInstance().mIsReporting = false
    }
}
