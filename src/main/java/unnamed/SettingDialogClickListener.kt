/*
 * Handles clicks in the settings dialog, with type choosing the action: 0 dismisses, 1 checks mic
 * control, 2 checks camera control, 3 switches to the front camera, and any other value switches
 * to the rear. The camera-switch branches share a gate: a camera error blocks them, then
 * timerActive must be true and a settingCallback present. Passing the gate schedules
 * SettingDialogListener type 5 on the dialog's RxTimer after 500 ms and clears timerActive before
 * the callback runs.
 */
package unnamed

import android.view.View
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.widget.dialog.common.SettingDialog
import java.util.concurrent.TimeUnit

class SettingDialogClickListener(
    private val dialog: SettingDialog,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                dialog.dismiss(View.INVISIBLE)
            }
            1 -> {
                // Self user data is refreshed first so the mic check sees current values.
                dialog.refreshSelfUserData()
                dialog.checkMicControllable(dialog.selfUserData)
            }
            2 -> {
                dialog.refreshSelfUserData()
                val mSelfUserItem = dialog.selfUserData
                // Nothing happens when there is no self user or camera control is allowed;
                // otherwise the switch is forced off and a toast explains that the camera is
                // disabled.
                if (mSelfUserItem == null || mSelfUserItem.isControlCamera()) {
                    return
                }
                LogUtils.i("SettingDialog", "click cam is isControlCam=false")
                val camSwitch = dialog.camSwitch
                if (camSwitch != null) {
                    camSwitch.isChecked = false
                }
                ToastUtils.show(dialog.getString(R.string.encode_error_camera_disabled))
            }
            3 -> {
                // A camera error wins over the switch gate: it only shows a toast and returns.
                if (ClassConfigManager.isCameraError) {
                    LogUtils.i("SettingDialog", "initListener===isCameraError")
                    ToastUtils.show(dialog.getString(R.string.failed_to_start_the_camera))
                    return
                } else if (dialog.timerActive) {
                    if (dialog.settingCallback == null) {
                        LogUtils.i("SettingDialog", "OnSettingCallback is NUll")
                        return
                    } else {
                        dialog.refreshSelfUserData()
                        // The RxTimer is created lazily and reused by both switch branches.
                        if (dialog.timer == null) {
                            dialog.timer = RxTimer()
                        }
                        val rxTimer = dialog.timer
                        rxTimer?.timer(500, TimeUnit.MILLISECONDS, SettingDialogListener(dialog, 5))
                        // Clearing timerActive closes the gate for later clicks until the flag
                        // becomes true again.
                        dialog.timerActive = false
                        LogUtils.i("SettingDialog", "click setDeviceFront")
                        val onSettingCallback = dialog.settingCallback
                        if (onSettingCallback != null) {
                            // The last argument is 0 for the front camera; the rear branch passes
                            // 1 to setDeviceBack.
                            onSettingCallback.setDeviceFront(
                                NeuApiUtils.getInstance().getMySelfUId(),
                                dialog.selfUserData,
                                0
                            )
                        }
                    }
                } else {
                    LogUtils.i("SettingDialog", "mLlSetDeviceFront  mIsAllowSwitchFrontOrBack is false")
                }
            }
            else -> {
                if (ClassConfigManager.isCameraError) {
                    LogUtils.i("SettingDialog", "initListener===isCameraError")
                    ToastUtils.show(dialog.getString(R.string.failed_to_start_the_camera))
                    return
                } else if (dialog.timerActive) {
                    if (dialog.settingCallback == null) {
                        LogUtils.i("SettingDialog", "OnSettingCallback is NUll")
                        return
                    } else {
                        // This is the same flow as the front branch, except that the log comes
                        // before refreshing user data.
                        LogUtils.i("SettingDialog", "click setDeviceBacks")
                        dialog.refreshSelfUserData()
                        if (dialog.timer == null) {
                            dialog.timer = RxTimer()
                        }
                        val rxTimer = dialog.timer
                        rxTimer?.timer(500, TimeUnit.MILLISECONDS, SettingDialogListener(dialog, 5))
                        dialog.timerActive = false
                        val onSettingCallback = dialog.settingCallback
                        if (onSettingCallback != null) {
                            onSettingCallback.setDeviceBack(
                                NeuApiUtils.getInstance().getMySelfUId(),
                                dialog.selfUserData,
                                1
                            )
                        }
                    }
                } else {
                    LogUtils.i("SettingDialog", "mLlSetDeviceBack  mIsAllowSwitchFrontOrBack is false")
                }
            }
        }
    }

}
