/*
 * Holds a contact-time item: whether contact should be immediate, and a contact time kept as a
 * string.
 */
package app.cylania.account.usercenter.ui.help

import java.text.SimpleDateFormat
import java.util.Locale

class FeedbackContactTimeBean(required: Boolean = true) : FeedbackBaseBean(required, "contactType") {
    var immediately: Boolean? = null
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    var contactTime: String = ""

    /**
     * Keeps only hour and minute in the default locale and time zone, so the date part is lost.
     */
    fun setContactTimeMillis(timeMillis: Long){
        contactTime = timeFormat.format(timeMillis)
    }

    override fun getItemType(): Int = 6
}
