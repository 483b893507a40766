/*
 * Receives the outcome of one client-log upload sent by ReportServer's reportHttp.
 */
package app.cylania.report

interface OnReportResultCallback {
    fun onSuccess()
    fun onFail()
}
