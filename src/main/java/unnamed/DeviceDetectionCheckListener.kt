/*
 * Reacts to a switch on the device detection screen, with kind choosing which: 0 mirror, 1 camera,
 * 2 microphone, any other value the speaker. Each branch first copies isChecked into an activity
 * field, then derives view visibility and helper calls from that field. The camera branch runs
 * only while activity.isFlag is true and sets it false, so later camera toggles do nothing until
 * isFlag becomes true again. The microphone branch stops an open mic test before it restarts or
 * stops recording.
 */
package unnamed

import ai.velmerel.kit.inspection.InspectionManager
import android.view.View
import android.widget.CompoundButton
import app.cylania.utils.LogUtils
import app.cylania.videoclass.activity.DeviceDetectionActivity
import app.cylania.videoclass.activity.DeviceDetectionInitListener41
import app.cylania.videoclass.view.timer.RxTimer
import java.util.concurrent.TimeUnit

class DeviceDetectionCheckListener(private val activity: DeviceDetectionActivity, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (kind) {
            0 -> {
                activity.mirror = isChecked
                activity.neuVideoHelper?.onMirror(activity.binding.neuVideoView)
            }

            1 -> {
                if (activity.isFlag) {
                    activity.cameraOpen = isChecked
                    activity.binding.llDeviceVideoCloseBg.visibility = if (isChecked) View.GONE else View.VISIBLE
                    // The mirror row is shown only when the camera is on and cameraId is 0; with
                    // cameraId 1 it stays hidden even with the camera open.
                    activity.binding.deviceCameraMirrorLayout.visibility = if (activity.cameraOpen && activity.cameraId == 0) View.VISIBLE else View.GONE
                    activity.binding.deviceCameraSwitchLayout.visibility = if (activity.cameraOpen) View.VISIBLE else View.GONE
                    if (activity.cameraOpen) {
                        activity.neuVideoHelper?.onOpenCamera(activity, activity.binding.neuVideoView)
                    } else {
                        activity.neuVideoHelper?.onCloseCamera(activity.binding.neuVideoView)
                        // The task is posted to the background view's queue, so it runs after this
                        // callback returns rather than inside it.
                        activity.binding.deviceVideoCloseBg.post(DeviceDetectionTask(activity, 2))
                    }
                    // initVideoView runs one second later on both the open and the close path.
                    RxTimer().timer(1, TimeUnit.SECONDS) {
                        activity.initVideoView()
                    }
                    // Cleared after the timer is set up, so a quick second toggle of the camera
                    // switch is ignored.
                    activity.isFlag = false
                }
            }

            2 -> {
                activity.micOpen = isChecked
                activity.binding.mAudioView.visibility = if (activity.micOpen) View.VISIBLE else View.GONE
                activity.binding.testMicBtn.visibility = if (activity.micOpen) View.VISIBLE else View.GONE
                // The tip being visible is taken to mean a mic test is running, so the cleanup
                // below applies only when the mic is turned off mid-test.
                if (!activity.micOpen && activity.binding.testMicTipTv.visibility == View.VISIBLE) {
                    activity.resetMicTestUi()
                    LogUtils.i(activity.TAG, "stopRecordAudio E")
                    InspectionManager.stopRecordAudio()
                    activity.testMicTmpFile?.let {
                        InspectionManager.recordAudio(it, RecordAudioCallback(activity, 0))
                    }
                    activity.audioPlayerHelper?.release()
                }
                // Hidden on every toggle, on and off, after the test cleanup has read it.
                activity.binding.testMicTipTv.visibility = View.GONE
                activity.binding.deviceSettingLayout.viewTreeObserver.addOnGlobalLayoutListener(
                    DeviceDetectionInitListener41(activity)
                )
                if (activity.micOpen) {
                    // The level meter restarts from zero before recording begins.
                    activity.binding.mAudioView.volumeLevel = 0
                    activity.testMicTmpFile?.let {
                        InspectionManager.recordAudio(it, RecordAudioCallback(activity, 0))
                    }
                } else {
                    activity.stopMicRecording()
                }
            }

            else -> {
                // Any kind other than 0, 1 and 2 lands here.
                activity.isClickSpeaker = isChecked
                activity.audioFocusManagement?.closeSpeaker(isChecked)
            }
        }
    }

}
