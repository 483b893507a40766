/*
 * Problem-time item with key "submitTime" and type 2; it stores milliseconds and formats them only
 * when read.
 */
package app.cylania.account.usercenter.ui.help

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FeedbackProblemTimeBean(required: Boolean) : FeedbackBaseBean(required, "submitTime") {
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
    /**
     * Defaults to the moment this bean is built.
     */
    var timeMillis: Long = System.currentTimeMillis()
    /**
     * Formatted again on every read, so a changed timeMillis shows at once, in the default time
     * zone.
     */
    val time: String
        get() = dateFormat.format(Date(timeMillis))

    override fun getItemType(): Int = 2
}
