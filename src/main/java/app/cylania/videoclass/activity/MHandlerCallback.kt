package app.cylania.videoclass.activity

import android.os.Handler
import android.os.Message

/**
 * Messages of the device check screen on the main thread: the microphone level for the meter.
 */
class MHandlerCallback(private val activity: DeviceDetectionActivity) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == DeviceDetectionActivity.MSG_VOLUME) {
            if (!activity.isFinishing && activity.micOpen) {
                activity.binding.mAudioView.setVolume(msg.arg1.toFloat())
            }
            return true
        }
        return false
    }
}
