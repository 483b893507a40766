/*
 * Drives the microphone test's two five-second countdowns on the device detection screen, with one
 * tip update per timer tick. Mode 0 counts down the recording phase. On its last tick it cancels
 * the timer, stops recording, calls recordAudio on the temp file, switches the tip text, starts a
 * detection task and restarts the same timer with a mode 1 action. Mode 1 counts down again and
 * resets the mic test UI when it ends.
 */
package unnamed

import ai.velmerel.kit.inspection.InspectionManager
import app.cylania.R
import app.cylania.utils.LogUtils
import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.activity.DeviceDetectionActivity
import app.cylania.videoclass.activity.DeviceDetectionObserverViewHeightChange
import app.cylania.videoclass.view.timer.RxTimer
import java.util.concurrent.TimeUnit

class MicTestCountdownAction(
    private val activity: DeviceDetectionActivity,
    private val text: String,
    private val mode: Int,
) : RxTimer.RxAction {
    override fun action(number: Long) {
        when (mode) {
            0 -> {
                // Ticks start at 0, so number 0 shows 4s and number 4, the fifth tick, shows 0s
                // before the phase ends.
                activity.binding.testMicTipTv.text = "$text(${5 - number - 1}s)"

                if (number + 1 == 5L) {
                    val rxTimer = activity.rxTimer
                    // The running timer is cancelled here before the same rxTimer is restarted
                    // below with a mode 1 action.
                    rxTimer.cancel()
                    LogUtils.i(activity.tag, "stopRecordAudio E")
                    InspectionManager.stopRecordAudio()
                    // Without a temp file the recordAudio step is skipped, but the countdown still
                    // moves on to mode 1.
                    activity.testMicTmpFile?.let {
                        InspectionManager.recordAudio(it, RecordAudioCallback(activity, 0))
                    }
                    val listString = activity.getString(R.string.test_play_recoder)
                    activity.binding.testMicTipTv.text = "$listString(5s)"
                    activity.binding.deviceSettingLayout.viewTreeObserver.addOnGlobalLayoutListener(
                        DeviceDetectionObserverViewHeightChange(activity)
                    )
                    ThreadUtil.runOnThread(
                        DeviceDetectionTask(
                            activity,
                            3
                        )
                    )
                    rxTimer.interval(
                        1,
                        TimeUnit.SECONDS,
                        MicTestCountdownAction(activity, listString, 1)
                    )
                }
            }

            else -> {
                activity.binding.testMicTipTv.text = "$text(${5 - number - 1}s)"

                if (number + 1 == 5L) {
                    // On the fifth tick (number 4) the mic test UI is reset.
                    activity.resetMicTestUi()
                }
            }
        }
    }
}
