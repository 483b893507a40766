package unnamed

import app.cylania.databinding.AccDeviceDetectionLayoutBinding
import app.cylania.videoclass.activity.DeviceDetectionActivity

/**
 * Both modes run the same update. The binding is fetched when the task runs, not when it is built.
 */
class SetVolumeTask(val mActivity: DeviceDetectionActivity, val volume: Int, val mode: Int) :
    Runnable {
    override fun run() {
        when (mode) {
            0 -> mActivity.getBinding<AccDeviceDetectionLayoutBinding>().mAudioView.setVolume(volume)
            else -> mActivity.getBinding<AccDeviceDetectionLayoutBinding>().mAudioView.setVolume(volume)
        }
    }
}
