package unnamed

import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.module.StudentExchangeItemData

/**
 * A student was picked in the exchange dialog: the student the dialog was opened for (uid)
 * changes seats with the picked one.
 */
class ExchangeStudentCallback(private val activity: VideoAroundClassActivity) : (Long, StudentExchangeItemData) -> Unit {
    override fun invoke(uid: Long, item: StudentExchangeItemData) {
        activity.exchangeSeatingUser(item, uid)
    }
}
