/*
 * Implements the audio focus callback of the device check screen: on each switch of the output
 * route it sets the label of the speaker row and shows or hides the loudspeaker button through the
 * activity's binding.
 */
package app.cylania.videoclass.activity

import android.view.View
import app.cylania.R
import app.cylania.videoclass.control.audio.AudioFocusManagement

/**
 * Shows on the device check screen where the sound goes: headphones hide the speaker switch.
 */
class SetAudioFocusManagementCallback(
    private val activity: DeviceDetectionActivity,
) : AudioFocusManagement.OnAudioFocusCallback {
    /**
     * isHead is not read; only isBluetooth chooses the label, so a wired and a bluetooth headset
     * differ only in text.
     */
    override fun onSwitchSoundToHeadphones(isHead: Boolean, isBluetooth: Boolean) {
        activity.binding.tvSpeakerName.setText(
            if (isBluetooth) R.string.device_detection_bluetooth_headset else R.string.device_detection_item_headset
        )
        activity.binding.deviceLoudspeakerBtn.visibility = View.GONE
    }

    /**
     * Shows again the loudspeaker button that the headphone branch hid.
     */
    override fun onSwitchSoundToSpeakers() {
        activity.binding.tvSpeakerName.setText(R.string.equipment_detection_speaker)
        activity.binding.deviceLoudspeakerBtn.visibility = View.VISIBLE
    }
}
