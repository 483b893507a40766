/*
 * Keeps camera and video state for a self-preview view: it remembers whether the camera is enabled
 * and which side faces, and turns open, close, pause, resume, switch and mirror requests into
 * calls on a CustomNeuVideoView. displaySelfVideo must run first so the instance is registered as
 * the NeuApiUtils video callback and the SessionManager camera state callback. onRelease clears
 * both registrations and hides the view. Camera or video errors reported through those callbacks
 * set mHasCamera to false.
 */
package app.cylania.videoclass.helper

import ai.velmerel.kit.VideoError
import ai.velmerel.kit.session.SessionManager
import ai.velmerel.kit.video.VideoCallback
import ai.velmerel.sdk.constants.CameraStatus

import android.app.Activity
import android.hardware.camera2.CameraDevice
import android.view.View

import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.view.CustomNeuVideoView

class NeuVideoHelper : CameraDevice.StateCallback(), VideoCallback {
    /**
     * Starts true and becomes false on onError or onVideoError; nothing in this class sets it back
     * to true.
     */
    var mHasCamera = true
    private var isFrontCamera = true
    /**
     * Survives onPause, which only turns the view's camera status off, so onResume can tell
     * whether to reopen.
     */
    private var isCameraEnabled = true

    /**
     * Register this helper as video callback and camera state callback
     */
    fun displaySelfVideo(activity: Activity, neuVideoView: CustomNeuVideoView) {
        NeuApiUtils.getInstance().setVideoCallback(this)
        SessionManager.instance().setCameraStateCallback(this)
    }

    override fun onAllDecoderError(errorCode: Long) {
        super.onAllDecoderError(errorCode)
    }

    /**
     * Back camera
     */
    fun onBackCamera(neuVideoView: CustomNeuVideoView) {
        isFrontCamera = false
        neuVideoView.switchCamera()
    }

    /**
     * Close the camera
     */
    fun onCloseCamera(neuVideoView: CustomNeuVideoView) {
        // Guarded so a second close changes nothing and the view gets setCameraStatus(false) only
        // once.
        if (isCameraEnabled) {
            isCameraEnabled = false
            neuVideoView.setCameraStatus(false)
        }
    }

    override fun onDisconnected(camera: CameraDevice) {

    }

    override fun onError(camera: CameraDevice, error: Int) {
        mHasCamera = false
        LogUtils.i(TAG, "onError  error:%s", error)
    }

    /**
     * Front camera
     */
    fun onFrontCamera(neuVideoView: CustomNeuVideoView) {
        isFrontCamera = true
        neuVideoView.switchCamera()
    }

    override fun onOpened(camera: CameraDevice) {

    }

    /**
     * Horizontally mirrored video image
     */
    fun onMirror(neuVideoView: CustomNeuVideoView) {
        // Flipping the current value means two calls restore the original orientation;
        // requestLayout makes the view lay out again with the new flag.
        neuVideoView.xMirrored = !neuVideoView.xMirrored
        neuVideoView.requestLayout()
    }

    /**
     * Open the camera
     */
    fun onOpenCamera(activity: Activity, neuVideoView: CustomNeuVideoView) {
        // Set before the attempt, so a failed open still leaves the camera marked enabled and a
        // later onResume tries again.
        isCameraEnabled = true
        val facing =
            if (isFrontCamera) CameraStatus.Facing.Front else CameraStatus.Facing.Back
        // A failure is logged and swallowed, so callers see no exception.
        runCatching {
            neuVideoView.displaySelfVideo(activity, facing)
        }.onFailure {
            LogUtils.e(
                TAG,
                "onOpenCamera displaySelfVideo open camera  error: ${it.message}"
            )
        }
    }

    fun onPause(neuVideoView: CustomNeuVideoView) {
        // isCameraEnabled is left untouched here, unlike in onCloseCamera.
        if (isCameraEnabled) {
            neuVideoView.setCameraStatus(false)
        }
    }

    fun onRelease(neuVideoView: CustomNeuVideoView) {
        neuVideoView.visibility = View.GONE
        NeuApiUtils.getInstance().setVideoCallback(null)
        SessionManager.instance().setCameraStateCallback(null)

    }

    /**
     * Reopen the camera if it is enabled
     */
    fun onResume(activity: Activity, neuVideoView: CustomNeuVideoView) {
        if (isCameraEnabled) {
            val facing =
                if (isFrontCamera) CameraStatus.Facing.Front else CameraStatus.Facing.Back
            runCatching {
                neuVideoView.displaySelfVideo(activity, facing)
            }.onFailure {
                LogUtils.e(
                    TAG,
                    "onResume displaySelfVideo open camera  error: ${it.message}"
                )
            }
        }

    }

    override fun onVideoError(error: VideoError) {
        mHasCamera = false
        super.onVideoError(error)
        LogUtils.i(TAG, "onVideoError  error:%s", error)
    }

    interface IOpenCameraFailListener {
        /**
         * Camera occupied
         */
        fun onCameraOccupied()

        /**
         * Open the camera successfully
         */
        fun onCameraOpenCompleted()

        /**
         * Open the camera exception
         */
        fun onCameraOpenException(error: String)
    }

    companion object {
        const val TAG = "NeuVideoHelper"
    }
}
