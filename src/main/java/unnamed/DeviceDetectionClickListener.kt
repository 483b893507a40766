/*
 * Handles clicks on the device-detection screen, with the constructor's type picking the action: 0
 * delegates to the activity, 1 and 2 switch to front and rear camera, 3 leaves, 4 starts entering
 * the class, and any other value toggles the speaker test sound. Every branch reads and writes
 * state held on the activity and its binding, so the listener keeps no state of its own. All
 * branches except 0 and 3 first drop clicks flagged by the 1000 ms double-click check.
 */
package unnamed

import android.view.View
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.NewSpUtils
import app.cylania.videoclass.activity.DeviceDetectionActivity
import app.cylania.videoclass.helper.NeuVideoHelper
import app.cylania.videoclass.helper.ReportHandler

class DeviceDetectionClickListener(
    private val activity: DeviceDetectionActivity,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                DeviceDetectionActivity.onViewClick(activity, v)
            }
            3 -> {
                // The force-kill flag is set only when isThirdClass is true, before the quality
                // event is reported and the activity finishes.
                if (activity.isThirdClass) {
                    activity.isThirdClassForceKill = true
                }
                ReportHandler.getInstance().reportQualityEvent(10904)
                activity.finish()
            }
            1 -> {
                if (FastDoubleClickUtils.isFastDoubleClick(1000L)) {
                    return
                }
                // Skips everything when cameraId is already 0, the value this branch sets for the
                // front camera.
                if (activity.cameraId != 0) {
                    activity.cameraId = 0
                    if (activity.neuVideoHelper != null) {
                        val neuVideoHelper: NeuVideoHelper? = activity.neuVideoHelper
                        if (neuVideoHelper != null) {
                            val customNeuVideoView = activity.binding.neuVideoView
                            neuVideoHelper.onFrontCamera(customNeuVideoView)
                        }
                    }
                    // The selected button gets acc_bg_login and the other gets device_btn_bg_back;
                    // the mirror option is shown only for the front camera.
                    activity.binding.deviceFront.setBackgroundResource(R.drawable.acc_bg_login)
                    activity.binding.deviceRear.setBackgroundResource(R.drawable.device_btn_bg_back)
                    activity.binding.deviceCameraMirrorLayout.visibility = View.VISIBLE
                }
            }
            2 -> {
                // Returns when cameraId is already 1, so repeated rear clicks don't call
                // onBackCamera again.
                if (FastDoubleClickUtils.isFastDoubleClick(1000L) || activity.cameraId == 1) {
                    return
                }

                activity.cameraId = 1
                if (activity.neuVideoHelper != null) {
                    val neuVideoHelper: NeuVideoHelper? = activity.neuVideoHelper
                    if (neuVideoHelper != null) {
                        val customNeuVideoView = activity.binding.neuVideoView
                        neuVideoHelper.onBackCamera(customNeuVideoView)
                    }
                }
                activity.binding.deviceFront.setBackgroundResource(R.drawable.device_btn_bg_back)
                activity.binding.deviceRear.setBackgroundResource(R.drawable.acc_bg_login)
                // The mirror layout is hidden for the rear camera, the reverse of the front
                // branch.
                activity.binding.deviceCameraMirrorLayout.visibility = View.GONE
            }
            4 -> {
                if (FastDoubleClickUtils.isFastDoubleClick(1000L)) {
                    return
                }
                ReportHandler.getInstance().reportQualityEvent(10902)
                ClassConfigManager.errorCode = 0
                // Disabling the join button first keeps a second tap from starting another entry
                // while this one runs.
                activity.binding.rlJoin.isEnabled = false
                // The join animation is paused and then cancelled; each call is guarded, so a
                // missing animator is skipped.
                if (activity.joinAnimator != null) {
                    activity.joinAnimator?.pause()
                }
                if (activity.joinAnimator != null) {
                    activity.joinAnimator?.cancel()
                }
                activity.showLoading(false)
                // mTime2 stamps the moment of the join click and mTime3 is reset to 0 for this
                // attempt.
                ReportHandler.getInstance().mTime2 = System.currentTimeMillis()
                ReportHandler.getInstance().mTime3 = 0L
                activity.isAutoLoginSdk = false
                LogPathUtils.setLogIsAccount_I(activity.logTag, "enterClass mIsAutoLoginSdkResultSuccess:%b", false)
                // The current mic and camera on/off choices are saved under their keys before
                // checkInClassroom runs.
                NewSpUtils.saveData("sp_device_mic_isopen", activity.isMicOpen)
                NewSpUtils.saveData("sp_device_camera_isopen", activity.isCameraOpen)
                activity.checkInClassroom()
            }
            else -> {
                if (FastDoubleClickUtils.isFastDoubleClick(1000L)) {
                    return
                }
                // When isRunning is true, the player is released and reloaded with the
                // test_speaker raw sound; isRunning is then cleared, so this reload happens once
                // until something sets the flag again.
                if (activity.isRunning) {
                    if (activity.audioPlayerHelper != null) {
                        activity.audioPlayerHelper?.release()
                    }
                    if (activity.audioPlayerHelper != null) {
                        activity.audioPlayerHelper?.setRawPlay(activity, R.raw.test_speaker)
                    }
                }
                activity.isRunning = false
                // After any reload, the click toggles playback: it pauses if playing and otherwise
                // plays.
                if (activity.audioPlayerHelper != null && activity.audioPlayerHelper?.isPlaying() == true) {
                    if (activity.audioPlayerHelper != null) {
                        activity.audioPlayerHelper?.pause()
                    }
                } else {
                    if (activity.audioPlayerHelper != null) {
                        activity.audioPlayerHelper?.play()
                    }
                }
            }
        }
    }
}
