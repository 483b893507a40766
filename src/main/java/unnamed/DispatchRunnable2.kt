package unnamed

import app.cylania.videoclass.view.equipmentdetection.DeviceOptionView
import app.cylania.videoclass.view.handup.HandupView

/**
 * Deferred steps: 8 checks the device grade again after the device list was reloaded, 21 tells
 * the hand-up callback where the button is once a restored countdown has been laid out.
 */
class DispatchRunnable2(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            8 -> (target as DeviceOptionView).checkGrade()
            else -> {
                val view = target as HandupView
                view.callback?.onUpdateLocation(view)
            }
        }
    }
}
