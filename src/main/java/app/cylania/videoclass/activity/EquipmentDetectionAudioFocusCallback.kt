/*
 * Keeps the detection activity's headphone and Bluetooth flags in step with audio output switches
 * reported by AudioFocusManagement.
 */
package app.cylania.videoclass.activity

import app.cylania.videoclass.control.audio.AudioFocusManagement

/**
 * 声音输出切换时记录设备检测页的耳机与蓝牙状态
 */
class EquipmentDetectionAudioFocusCallback(
    private val activity: EquipmentDetectionActivity,
) : AudioFocusManagement.OnAudioFocusCallback {
    /**
     * isHead is ignored, so any headphone switch sets the flag; Bluetooth is only ever set and is
     * never cleared here.
     */
    override fun onSwitchSoundToHeadphones(isHead: Boolean, isBluetooth: Boolean) {
        if (isBluetooth) {
            activity.bluetoothConnected = true
        }
        activity.headphonesConnected = true
    }

    override fun onSwitchSoundToSpeakers() {
        activity.headphonesConnected = false
    }
}
