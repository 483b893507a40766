/*
 * Declares two callbacks: one for when the work is complete and one for a successful report.
 */
package app.cylania.account.usercenter.ui.help

interface UserHelpFragmentAction {
    fun onComplete()
    fun onSubmitReportSuccess()
}
