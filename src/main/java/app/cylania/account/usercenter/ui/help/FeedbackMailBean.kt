/*
 * Mail item with key "contactMail" and type 5; legal starts true.
 */
package app.cylania.account.usercenter.ui.help

class FeedbackMailBean(required: Boolean = true) : FeedbackBaseBean(required, "contactMail") {
    var mail: String = ""
    var legal: Boolean = true

    override fun getItemType(): Int = 5
}
