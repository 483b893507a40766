package app.cylania.account.usercenter.ui.help

import app.cylania.account.usercenter.ui.help.bean.InitUserSupportBean

/**
 * Callbacks a help sub-page uses to report back to its host.
 */
interface UserHelpFragmentAction {
    fun onComplete()
    fun onSubmitReportSuccess()

    /**
     * "Contact us" on the submit-success page; a host without a contact page ignores it.
     */
    fun toCallService(bean: InitUserSupportBean) {}

    /**
     * "Done" on the submit-success page leaves the help screens, as onComplete does.
     */
    fun onBackClick() {
        onComplete()
    }
}
