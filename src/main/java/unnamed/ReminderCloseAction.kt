/*
 * Timer action that sends the class end close reminder for one class. Variant 0 also handles a
 * reminder event that was held back during delayed loading.
 */
package unnamed

import app.cylania.utils.LogUtils
import app.cylania.videoclass.view.reminder.ObservableReminder
import app.cylania.videoclass.view.timer.RxTimer

import java.util.concurrent.TimeUnit

class ReminderCloseAction(private val reminder: ObservableReminder, private val classId: Int, private val variant: Int) : RxTimer.RxAction {
    override fun action(elapsed: Long) {
        val currentClassId = classId
        val currentReminder = reminder
        when (variant) {
            // Variant 0 clears the delay flag, shows any pending event, and then schedules a
            // variant 2 action timerDelay seconds later, so that event is also followed by a close
            // reminder. With no pending event, nothing more is scheduled.
            0 -> {
                currentReminder.sendClassEndCloseReminder(currentClassId)
                currentReminder.mIsDelayLoading = false
                val pending = currentReminder.mReminderEvent
                if (pending != null) {
                    LogUtils.i(currentReminder.logTag, "deyLoad")
                    currentReminder.notifyReminder(pending)
                    RxTimer().timer(
                        currentReminder.timerDelay, TimeUnit.SECONDS,
                        ReminderCloseAction(currentReminder, currentClassId, 2),
                    )
                }
            }
            1 -> {
                currentReminder.sendClassEndCloseReminder(currentClassId)
            }
            else -> {
                currentReminder.sendClassEndCloseReminder(currentClassId)
            }
        }
    }
}
