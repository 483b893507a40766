package app.cylania.videoclass.activity

import android.view.ViewTreeObserver

/**
 * The settings panel changed height while the microphone test tip changed: the closed-camera
 * background follows once.
 */
class DeviceDetectionObserverViewHeightChange(private val activity: DeviceDetectionActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        activity.binding.deviceSettingLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.rotateViewManager?.refreshCloseBg()
    }
}
