package app.cylania.videoclass.activity

import android.view.ViewTreeObserver

/**
 * After the microphone switch changed the settings panel, the camera preview and its closed
 * background are laid out again once.
 */
class DeviceDetectionInitListener41(private val activity: DeviceDetectionActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        activity.binding.deviceSettingLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.rotateViewManager?.refreshRotate()
        activity.rotateViewManager?.refreshCloseBg()
    }
}
