/*
 * With k 0 it sets up Bluetooth through the SDK, ensures the activity has an AudioFocusManagement,
 * then starts device detection, sets the focus callback and applies the default volume, in that
 * order, returning Unit. Any other k only builds and returns an MHandlerCallback for the activity.
 */
package unnamed

import app.cylania.utils.SdkUtils
import app.cylania.videoclass.activity.DeviceDetectionActivity
import app.cylania.videoclass.activity.MHandlerCallback
import app.cylania.videoclass.activity.SetAudioFocusManagementCallback
import app.cylania.videoclass.control.audio.AudioFocusManagement

internal class DeviceDetectionInitializer(private val activity: DeviceDetectionActivity, private val k: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (k) {
            0 -> {
                SdkUtils.initSdkInitBluetooth()
                // An existing manager is reused, so repeated runs keep one instance on the
                // activity.
                if (activity.audioFocusManagement == null) {
                    activity.audioFocusManagement = AudioFocusManagement(activity)
                }
                activity.audioFocusManagement?.startDeviceDetection()
                activity.audioFocusManagement?.setOnAudioFocusCallback(SetAudioFocusManagementCallback(activity))
                activity.audioFocusManagement?.setDefaultVolume()
                return Unit
            }

            else -> {
                return MHandlerCallback(activity)
            }
        }
    }
}
