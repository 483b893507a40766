/*
 * Runs one device-detection step on DeviceDetectionActivity, chosen by kind. The steps are
 * refreshing the rotation, refreshing the close background (kinds 1 and 2), playing the microphone
 * test PCM file, or finishing the activity.
 */
package unnamed

import app.cylania.vga.audio.play.AudioPlayUtils
import app.cylania.videoclass.activity.DeviceDetectionActivity

class DeviceDetectionTask(
    private val activity: DeviceDetectionActivity,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // The manager is read once into a local, so the null check and the call use the
                // same instance.
                val vm = activity.rotateViewManager
                if (vm != null) {
                    vm.refreshRotate()
                }
            }
            1 -> {
                val vm = activity.rotateViewManager
                if (vm != null) {
                    vm.refreshCloseBg()
                }
            }
            2 -> {
                val vm = activity.rotateViewManager
                if (vm != null) {
                    vm.refreshCloseBg()
                }
            }
            3 -> AudioPlayUtils.playPCMFile(activity.testMicSrcFile)
            else -> activity.finish()
        }
    }
}
