package unnamed

import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.control.ControlWindow

/**
 * Moves a control window back to where it was before screen sharing; any mode other than 0
 * does this on the UI thread.
 */
class ControlWindowTask(
    private val entry: Map.Entry<*, *>,
    private val mode: Int
) : Runnable {
    override fun run() {
        // Other modes post this entry as mode 0 to the UI thread, so the move itself runs there.
        when (mode) {
            0 -> (entry.value as ControlWindow).moveTo(
                (entry.value as ControlWindow).xBeforeGoingShareScreen.toFloat(),
                (entry.value as ControlWindow).yBeforeGoingShareScreen.toFloat(),
                false
            )
            else -> ThreadUtil.runOnUIThread(ControlWindowTask(entry, 0))
        }
    }
}
