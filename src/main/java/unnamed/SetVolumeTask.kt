/*
 * When run, sets the activity's audio view to volume converted to a float. Both mode branches make
 * the same call.
 */
package unnamed

import app.cylania.videoclass.activity.DeviceDetectionActivity

class SetVolumeTask(val mActivity: DeviceDetectionActivity, val volume: Int, val mode: Int) :
    Runnable {
    override fun run() {
        when (mode) {
            0 -> mActivity.binding.mAudioView.setVolume(volume.toFloat())
            else -> mActivity.binding.mAudioView.setVolume(volume.toFloat())
        }
    }
}
