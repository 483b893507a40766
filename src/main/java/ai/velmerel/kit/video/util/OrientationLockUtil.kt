package ai.velmerel.kit.video.util

import android.app.Activity
import android.view.Surface

/**
 * Rotation of the activity's window, which stays fixed while the screen orientation is locked.
 */
object OrientationLockUtil {

    /**
     * Clockwise rotation of the display the activity is shown on: 0, 90, 180 or 270.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getRotationDegree(activity: Activity): Int {
        return when (activity.windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
    }
}
