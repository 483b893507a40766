/*
 * Opens the camera for a CameraOptionView when message 0 arrives; other message codes are ignored,
 * and a missing helper makes it a no-op.
 */
package app.cylania.videoclass.view.equipmentdetection

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message

@SuppressLint("HandlerLeak")
internal class CameraOptionMessageHandler(private val view: CameraOptionView) : Handler() {

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            // cameraHelper and cameraId are read when the message is handled, not when it was
            // sent, so the camera opened is whichever one is selected at that moment.
            0 -> view.cameraHelper?.openCam(view.cameraId)
            else -> {}
        }
    }
}
