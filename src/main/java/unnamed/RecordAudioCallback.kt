package unnamed

import app.cylania.videoclass.activity.DeviceDetectionActivity

/**
 * Microphone level of the device check's test recording (kind 0), handed to the screen's handler
 * for the level meter.
 */
class RecordAudioCallback(private val activity: DeviceDetectionActivity, private val kind: Int) : (Int) -> Unit {
    override fun invoke(volume: Int) {
        activity.mHandler.obtainMessage(DeviceDetectionActivity.MSG_VOLUME, volume, 0).sendToTarget()
    }
}
