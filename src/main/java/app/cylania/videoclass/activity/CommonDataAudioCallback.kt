/*
 * Reacts to audio session events and applies their effects to the class activity. Focus loss and
 * low volume switch base reminders on or off and send reports. Output-route changes set the
 * activity's isSpeakerOn and isCameraOn flags, show a toast and refresh its settings UI. All
 * shared state lives on the activity (isSuspended, lastDeviceId, isSpeakerOn, isCameraOn,
 * isAllowed, emitter); this callback keeps no fields of its own.
 */
package app.cylania.videoclass.activity

import ai.velmerel.kit.session.AudioStateCallback
import ai.velmerel.sdk.api.NeuApi
import ai.velmerel.sdk.utils.TAG

import app.cylania.R
import app.cylania.report.ReportServer
import app.cylania.utils.LogUtils
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.view.reminder.ObservableReminder

class CommonDataAudioCallback(private val activity: VideoAroundClassActivity) : AudioStateCallback {
    override fun onAudioFocusChanged(occupied: Boolean, isSilenced: Boolean) {
        val isMute = NeuApi.session().isMute
        // isSuspended is set before the mute check, so it follows isSilenced even while the
        // session is muted.
        activity.isSuspended = isSilenced
        LogUtils.i(
            activity.TAG,
            "AudioStateCallback onAudioFocusChanged occupied=$occupied, isSilenced=$isSilenced, isMute=$isMute",
        )
        // While muted, no focus reminder or report is sent, and a reminder raised earlier is not
        // cleared here.
        if (isMute) return
        if (occupied) {
            ObservableReminder.getInstance().sendBaseReminder(10, true)
            ReportHandler.getInstance().reportAudioLossFocus()
        } else ObservableReminder.getInstance().sendBaseReminder(10, false)
    }

    override fun onAudioOutputChanged(mode: Long) {
        LogUtils.i(
            activity.TAG, "AudioStateCallback onAudioOutputChanged mode = %d, lastMode = %d",
            mode, activity.lastDeviceId
        )
        // A repeat of the same route is ignored. lastDeviceId is updated before the branch, so the
        // next event is compared against this mode.
        if (mode != activity.lastDeviceId) {
            activity.lastDeviceId = mode
            when (mode) {
                // Bluetooth headset connected
                64L -> {
                    ToastUtils.show(activity.getString(R.string.device_bt_plugged))
                    ReportHandler.getInstance().reportGeneralEvent(10418)
                    activity.isSpeakerOn = true
                    activity.isCameraOn = false
                    activity.updateSetUi()
                }

                // Wired headset connected
                256L -> {
                    ToastUtils.show(activity.getString(R.string.device_wired_plugged))
                    ReportHandler.getInstance().reportGeneralEvent(10426)
                    activity.isSpeakerOn = false
                    activity.isCameraOn = true
                    activity.updateSetUi()
                }

                else -> {
                    // Any other mode counts as a disconnect. Only one flag is cleared per event,
                    // isSpeakerOn first, so if both were true isCameraOn stays set. If neither is
                    // set, no toast or report is sent, but the UI is still refreshed.
                    when {
                        activity.isSpeakerOn -> {
                            activity.isSpeakerOn = false
                            ToastUtils.show(activity.getString(R.string.device_bt_unplugged))
                            ReportHandler.getInstance().reportGeneralEvent(10419)
                        }

                        activity.isCameraOn -> {
                            activity.isCameraOn = false
                            ToastUtils.show(activity.getString(R.string.device_wired_unplugged))
                            ReportHandler.getInstance().reportGeneralEvent(10427)
                        }
                    }
                    activity.updateSetUi()
                }
            }
            // Runs for every new mode, including both connect cases, with the flags as just
            // updated.
            ReportHandler.getInstance().reportClassHeadset(activity.isCameraOn, activity.isSpeakerOn)
        }
    }

    override fun onAudioVolumeChanged(currentVolume: Int, maxVolume: Int) {
        LogUtils.i(
            activity.TAG,
            "AudioStateCallback onAudioVolumeChanged  current = %d,  max =%d",
            currentVolume,
            maxVolume,
        )
        // With no emitter attached, the volume is not forwarded, and the checks below still run.
        activity.emitter?.onNext(currentVolume)
        // Example: a volume of 15 raises reminder 7 and, if isAllowed is false, sends one report
        // and sets isAllowed. A later 12 sends no second report; only a value of 20 or more resets
        // isAllowed.
        if (currentVolume < 20) {
            ObservableReminder.getInstance().sendBaseReminder(7, true)
            if (!activity.isAllowed) {
                val map =
                    hashMapOf<String, Any>("timestamp" to System.currentTimeMillis(), "message" to "Speaker low volume = $currentVolume")
                ReportServer.reportHttp(map, 6020)
                activity.isAllowed = true
            }
        } else {
            activity.isAllowed = false
            ObservableReminder.getInstance().sendBaseReminder(7, false)
        }
    }
}
