/*
 * Phone item with key "contactPhone" and type 4; country code and number are kept apart, and legal
 * starts true.
 */
package app.cylania.account.usercenter.ui.help

class FeedbackPhoneBean(required: Boolean = true) : FeedbackBaseBean(required, "contactPhone") {
    var countryCode: String = ""
    var phone: String = ""
    var legal: Boolean = true

    override fun getItemType(): Int = 4
}
