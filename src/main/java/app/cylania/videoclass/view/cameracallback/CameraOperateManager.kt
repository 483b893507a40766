/*
 * Watches the session's camera state and turns failures into a refresh attempt or a prompt.
 * setCameraOperateCallback must run first: it stores the activity and the listener and registers a
 * CameraDevice.StateCallback with SessionManager that forwards disconnects and errors on the UI
 * thread. Errors also reach setErrorDialog, which canShowDialogNow gates and two timestamps
 * throttle. unBinder drops the activity and the listener, so later callbacks reach no listener.
 */
package app.cylania.videoclass.view.cameracallback

import ai.velmerel.kit.session.SessionManager
import ai.velmerel.sdk.utils.ExceptionUtils

import android.app.Activity
import android.hardware.camera2.CameraDevice

import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.helper.SingnalSendHandler

class CameraOperateManager {
    private val tag = "CameraOperateManager"
    private var activity: Activity? = null
    /**
     * Because these start at 0, the first error always takes the refresh branch.
     */
    private var lastRefreshTime: Long = 0
    private var lastDialogTime: Long = 0
    internal var cameraStatusListener: OnCameraStatusListener? = null
    /**
     * Stays false until canShowDialogNow(true) is called; while false, an error triggers neither a
     * refresh nor a dialog.
     */
    private var canShowDialog: Boolean = false
    fun canShowDialogNow(st: Boolean) {
        canShowDialog = st
    }

    /**
     * 摄像头出错：间隔超过5秒先尝试刷新摄像头，频繁出错时最多每3秒弹一次提示框
     */
    internal fun setErrorDialog() {
        if (!canShowDialog) {
            LogPathUtils.setLogIsCamera_I(tag, "onError---当前课堂不可见，不做错误弹窗处理")
        } else if (System.currentTimeMillis() - lastRefreshTime > 5000L) {
            LogPathUtils.setLogIsCamera_I(tag, "onError---refresh camera")
            lastRefreshTime = System.currentTimeMillis()
            cameraStatusListener?.refreshCameraInClass()
        } else {
            // Each error inside the 5 s window moves this timestamp forward. As long as errors
            // keep arriving less than 5 s apart, no new refresh happens.
            lastRefreshTime = System.currentTimeMillis()
            if (System.currentTimeMillis() - lastDialogTime > 3000L) {
                LogPathUtils.setLogIsCamera_I(tag, "onError--show Dialog")
                lastDialogTime = System.currentTimeMillis()
                try {
                    DialogUtils.showForbidInfoDialog(
                        AndroidApiAdapter.getString(R.string.dialog_tip), true, false,
                        true, AndroidApiAdapter.getString(R.string.vclass_camera_fail_info), true,
                        AndroidApiAdapter.getString(R.string.vclass_camera_fail_info_sub), true, "", false, "",
                        false, true, AndroidApiAdapter.getString(R.string.cancel), false,
                        AndroidApiAdapter.getString(R.string.sure), true, false, false, activity,
                        CameraErrorDialogListener()
                    )
                } catch (e: Exception) {
                    LogUtils.d(ExceptionUtils.getStackTrace(e))
                }
            } else {
                LogPathUtils.setLogIsCamera_I(tag, "onError--no show Dialog")
                // A suppressed error also resets the timer. For example, errors at 1 s (shown), 2
                // s and 4 s show nothing, and an error at 8 s shows the dialog again.
                lastDialogTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * 设置摄像头状态回调
     */
    fun setCameraOperateCallback(act: Activity, listener: OnCameraStatusListener) {
        activity = act
        cameraStatusListener = listener
        SessionManager.instance().setCameraStateCallback(object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) {
                // Only an open that follows a set isCameraInUse flag sends sendCameraCover(false)
                // and calls onCameraResume; every open clears the flag.
                if (ClassConfigManager.isCameraInUse) {
                    SingnalSendHandler.instance.sendCameraCover(false)
                    cameraStatusListener?.onCameraResume()
                }
                ClassConfigManager.isCameraInUse = false
                LogPathUtils.setLogIsCamera_I(tag, "onOpened")
            }

            override fun onDisconnected(camera: CameraDevice) {
                LogPathUtils.setLogIsCamera_W(tag, "onDisconnected")
                // A disconnect is reported as an open failure and shows no dialog.
                ThreadUtil.runOnUIThread { cameraStatusListener?.onCameraOpenFail() }
            }

            override fun onError(camera: CameraDevice, error: Int) {
                ThreadUtil.runOnUIThread {
                    cameraStatusListener?.onCameraError(camera, error)
                    setErrorDialog()
                }
            }

            override fun onClosed(camera: CameraDevice) {
                super.onClosed(camera)
                LogPathUtils.setLogIsCamera_I(tag, "onClosed")
            }
        })
    }

    fun unBinder() {
        activity = null
        cameraStatusListener = null
    }

    interface OnCameraStatusListener {
        fun refreshCameraInClass()
        fun onCameraResume()
        fun onCameraOpenFail()
        /**
         * The default empty body lets implementers ignore the error details.
         */
        fun onCameraError(camera: CameraDevice, error: Int) {}
    }
}
