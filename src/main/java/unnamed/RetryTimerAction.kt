/*
 * Calls the activity's waitConnection whenever the RxTimer invokes this action. The tick number is
 * ignored, and kind does not change which call is made.
 */
package unnamed

import app.cylania.videoclass.activity.RetryActivity
import app.cylania.videoclass.view.timer.RxTimer

class RetryTimerAction(private val activity: RetryActivity, private val kind: Int) : RxTimer.RxAction {

    override fun action(number: Long) {
        when(kind) {
            0 -> {
                activity.waitConnection()
            }
            else -> {
                activity.waitConnection()
            }
        }
    }

}
