/*
 * Runs the camera step of equipment detection: it shows a preview, lets the user switch between
 * front and rear cameras, and records the outcome in a CameraDetectResultBean. onResume checks the
 * CAMERA permission and, if the preview view is not laid out yet, waits for layout before calling
 * openCamera. openCamera builds one CameraHelper and posts message 0, which
 * CameraOptionMessageHandler turns into openCam(cameraId) after 1000 ms. Helper callbacks and the
 * user's verdict buttons call finishDetect, which stamps endTime and clears isDetecting. While
 * isDetecting is true, camera switching is ignored and switchToNext records no result. onPause
 * destroys the helper so the next onResume builds a fresh one.
 */
package app.cylania.videoclass.view.equipmentdetection

import ai.velmerel.sdk.thread.ThreadPool

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import app.cylania.R
import app.cylania.databinding.ViewCameraOptionBinding
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.PermissionUtils
import app.cylania.videoclass.helper.CameraHelper
import app.cylania.videoclass.view.timer.TimeUtils

/**
 * 相机检测组件
 */
class CameraOptionView(context: Context) : BaseOptionView<ViewCameraOptionBinding>(context) {

    /** 0 为前置预览，1 为后置 */
    internal var cameraId = 0
    /**
     * Last orientation from onResume or onOrientationChange, reused when the camera is opened from
     * the permission grant or the restart button.
     */
    var mOrientation = 0
    /**
     * Null until openCamera creates it and again after onPause, so the next openCamera rebuilds it
     * and resets startTime.
     */
    internal var cameraHelper: CameraHelper? = null
    /**
     * Lazy, so it is created on the first openCamera call and bound to the looper of that thread.
     */
    private val mHandler by lazy {
        CameraOptionMessageHandler(this)
    }
    /**
     * Starts true, so the front/rear switches do nothing until the first open attempt succeeds or
     * fails.
     */
    private var isDetecting: Boolean = true

    override fun getLayoutResId(): Int {
        return R.layout.view_camera_option
    }

    override fun optionSelected() {
    }

    override fun initData() {
        super.initData()

        // Both verdict buttons stay dimmed at 0.4 until finishDetect raises them to full alpha.
        binding.cameraOpenExceptionTv.alpha = 0.4f
        binding.cameraOpenNormalTv.alpha = 0.4f
        if (ContextCompat.checkSelfPermission(
                context, android.Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            binding.cameraExceptionLl.visibility = VISIBLE
            binding.cameraNotOpenRb.setText(R.string.camera_not_open)
            binding.cameraNotOpenTipsTv.setText(R.string.open_permission_in_setting)
            // Without permission, detection ends at once with an empty detail, so no detail is
            // recorded.
            finishDetect("")
        }
    }

    /**
     * Returns silently if permission is already granted or the context is not a FragmentActivity;
     * the default false keeps a denial silent for the restart button.
     */
    fun requestCameraPermission(showToast: Boolean = false) {
        if (ContextCompat.checkSelfPermission(
                context, android.Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        if (context !is FragmentActivity) {
            return
        }
        val activity = context as FragmentActivity
        val permissionFail = context.getString(R.string.permission_not_detect_device)
        PermissionUtils.permissionRequest(activity, permissionFail, android.Manifest.permission.CAMERA, {
            // On grant the camera opens with the stored orientation, since no orientation is
            // passed in.
            openCamera(activity, mOrientation)
        }, {
            if (showToast) {
                Toast.makeText(context, R.string.permission_not_detect_device, Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun initListener() {
        binding.run {
            showCameraExceptionTipsLl.setOnClickListener {
                if (cameraExceptionTipsLl.visibility == VISIBLE) {
                    cameraExceptionTipsLl.visibility = GONE
                    cameraSeeMoreIv.setImageResource(R.drawable.svg_see_more_unretract)
                } else {
                    cameraExceptionTipsLl.visibility = VISIBLE
                    cameraSeeMoreIv.setImageResource(R.drawable.svg_see_more_retract)
                }
            }
            cameraOptionPreviewLl.setOnClickListener {
                // Taps within 1000 ms of the last one, or during an open attempt, are dropped; the
                // choice is recorded even when the front camera is already selected.
                if (FastDoubleClickUtils.isFastDoubleClick(1000) || isDetecting) return@setOnClickListener
                recordCameraChoice(0, false)
                if (cameraId != 0) {
                    cameraId = 0
                    cameraHelper?.closeCam()
                    isDetecting = true
                    // Reopens immediately, unlike openCamera, which waits 1000 ms through
                    // mHandler.
                    cameraHelper?.openCam(cameraId)
                    cameraOptionPreviewIv.setImageResource(R.drawable.svg_camera_on)
                    cameraOptionRearIv.setImageResource(R.drawable.svg_camera_off)
                }
            }

            cameraOptionRearLl.setOnClickListener {
                if (FastDoubleClickUtils.isFastDoubleClick(1000) || isDetecting) return@setOnClickListener
                // Passing true sets switch to 1, and recordCameraChoice never sets it back, so a
                // later return to the front camera still reports 1.
                recordCameraChoice(1, true)
                if (cameraId != 1) {
                    cameraId = 1
                    cameraHelper?.closeCam()
                    isDetecting = true
                    cameraHelper?.openCam(cameraId)
                    cameraOptionPreviewIv.setImageResource(R.drawable.svg_camera_off)
                    cameraOptionRearIv.setImageResource(R.drawable.svg_camera_on)
                }
            }

            cameraOpenExceptionTv.setOnClickListener {
                // This non-empty detail replaces any detail stored earlier, such as one from a
                // failed open.
                finishDetect(DETAIL_CAMERA_NOT_OPEN)
                headerView?.detectComplete()
                switchToNext(false)
            }

            cameraOpenNormalTv.setOnClickListener {
                // An empty detail keeps any earlier detail, so "onCameraOccupied" survives a later
                // tap on this button.
                finishDetect("")
                headerView?.detectComplete()
                switchToNext(true)
            }

            restartCameraRb.setOnClickListener {
                if (ContextCompat.checkSelfPermission(
                        context, android.Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    if (context !is Activity) {
                        return@setOnClickListener
                    }
                    // An existing helper is reused and only a new delayed open is scheduled; a new
                    // helper is built only after onPause cleared it.
                    openCamera((context as Activity?)!!, mOrientation)
                } else {
                    // No toast here, because showToast keeps its default of false.
                    requestCameraPermission()
                }
            }
        }
    }

    fun onOrientationChange(orientation: Int) {
        this.mOrientation = orientation
        // The stored value is kept even when no helper exists, so later opens use it.
        cameraHelper?.onOrientationChange(orientation)
    }

    fun onResume(activity: Activity, orientation: Int) {
        LogUtils.i(TAG, "onResume")
        this.mOrientation = orientation
        if (ContextCompat.checkSelfPermission(
                context, android.Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            binding.cameraExceptionLl.visibility = GONE
            // A measured height of 0 means the preview has not been laid out, so the open waits
            // for the first layout pass.
            if (binding.cameraOptionViewTv.measuredHeight == 0) {
                val observer = binding.cameraOptionViewTv.viewTreeObserver
                observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself first so the camera opens once, not on every
                        // later layout pass.
                        binding.cameraOptionViewTv.viewTreeObserver.removeGlobalOnLayoutListener(
                            this
                        )
                        openCamera(activity, orientation)
                    }
                })
            } else {
                openCamera(activity, orientation)
            }
        } else {
            // The error panel set in initData stays visible; only the detecting state and the
            // header are updated.
            isDetecting = false
            headerView?.detectComplete()
        }
    }

    /**
     * Only the first call after creation or onPause sets startTime and builds the helper; every
     * call schedules an open of the current cameraId 1000 ms later.
     */
    private fun openCamera(activity: Activity, orientation: Int) {
        if (cameraHelper == null) {
            (detectResult as CameraDetectResultBean).startTime =
                TimeUtils.getCurrentTime(System.currentTimeMillis())
            cameraHelper = CameraHelper(activity, orientation, binding.cameraOptionViewTv)
            cameraHelper?.mOpenCameraListener = object : CameraHelper.IOpenCameraFailListener {
                // Each callback posts its work to the UI handler before touching views.
                override fun onCameraOccupied() {
                    ThreadPool.getUiHandler().post {
                        binding.cameraExceptionLl.visibility = VISIBLE
                        binding.cameraNotOpenRb.setText(R.string.camera_occupied_by_other_app)
                        binding.cameraNotOpenTipsTv.setText(R.string.close_other_app_or_restart_device)
                        finishDetect("onCameraOccupied")
                        headerView?.detectComplete()
                    }
                }

                override fun onCameraOpenException(error: String) {
                    ThreadPool.getUiHandler().post {
                        binding.cameraExceptionLl.visibility = VISIBLE
                        binding.cameraNotOpenRb.setText(R.string.camera_opened_exception)
                        binding.cameraNotOpenTipsTv.setText(R.string.restart_app_or_device)
                        finishDetect(error)
                        headerView?.detectComplete()
                    }
                }

                override fun onCameraOpenCompleted() {
                    ThreadPool.getUiHandler().post {
                        // An empty detail keeps any earlier failure detail from being overwritten.
                        finishDetect("")
                        binding.cameraExceptionLl.visibility = GONE
                        headerView?.detectComplete()
                    }
                }
            }
        }
        mHandler.sendEmptyMessageDelayed(0, 1000)
    }

    /**
     * endTime is overwritten on every call; an empty detail leaves the stored detail unchanged,
     * e.g. "cameraNotOpen" then "" keeps "cameraNotOpen".
     */
    private fun finishDetect(detail: String) {
        isDetecting = false
        if (detectResult is CameraDetectResultBean) {
            (detectResult as CameraDetectResultBean).endTime =
                TimeUtils.getCurrentTime(System.currentTimeMillis())
            if (!TextUtils.isEmpty(detail)) {
                (detectResult as CameraDetectResultBean).detail = detail
            }
        }
        binding.cameraOpenExceptionTv.alpha = 1f
        binding.cameraOpenNormalTv.alpha = 1f
    }

    /**
     * Initial bean: not_detect text, grey color, type 2, startTime now; openCamera overwrites
     * startTime when it first builds a helper.
     */
    override fun setDetectResultBean(): CameraDetectResultBean {
        return CameraDetectResultBean(
            R.string.not_detect,
            R.color.color_676D7D,
            2,
            TimeUtils.getCurrentTime(System.currentTimeMillis())
        )
    }

    private fun recordCameraChoice(cameraId: Int, cameraStatus: Boolean) {
        if (detectResult is CameraDetectResultBean) {
            (detectResult as CameraDetectResultBean).cameraID = cameraId
            if (cameraStatus) {
                (detectResult as CameraDetectResultBean).switch = 1
            }
        }
    }

    /**
     * The base step always runs first; if an open attempt is still running, no result is set and
     * the header is not advanced.
     */
    override fun switchToNext(isNormal: Boolean) {
        super.switchToNext(isNormal)
        if (isDetecting) return
        setResult(isNormal)
        // Reports the result for index 2 and moves the header to option 3.
        headerView?.setDetectResult(isNormal, 2)
        headerView?.switchOption(3)
    }

    /**
     * The see-more arrow is the icon the base class rotates.
     */
    override fun getRotateIvRes(): ImageView? {
        return binding.cameraSeeMoreIv
    }

    override fun onPause() {
        super.onPause()
        // A delayed open message handled after this finds cameraHelper null and does nothing.
        cameraHelper?.onDestroy()
        cameraHelper = null
    }

    companion object {
        private const val TAG = "CameraOptionView"

        /** Detail reported when the user says the camera did not open. */
        private const val DETAIL_CAMERA_NOT_OPEN = "cameraNotOpen"
    }
}
