/*
 * Runs one of two jobs chosen by kind: reporting a camera device error, or widening a view's touch
 * area. Other kind values do nothing. The secondary constructor takes payload before index and
 * reorders them for the primary one.
 */
package unnamed

import android.graphics.Rect
import android.hardware.camera2.CameraDevice
import android.view.TouchDelegate
import android.view.View
import app.cylania.utils.LogPathUtils
import app.cylania.videoclass.view.cameracallback.CameraOperateManager

class MultiRunnable(
    val target: Any,
    val index: Int,
    val payload: Any,
    val kind: Int
) : Runnable {

    constructor(target: Any, payload: Any, index: Int, kind: Int) : this(
        target, index, payload, kind
    )

    override fun run() {
        when (kind) {
            1 -> {
                val manager = target as CameraOperateManager
                val device = payload as CameraDevice
                // For kind 1, index is the error code. It is logged, an error dialog is set, and
                // the status listener is told.
                LogPathUtils.setLogIsCamera_W("CameraOperateManager", "onError---camera:%s,error:%d", device.id, index)
                manager.setErrorDialog()
                manager.cameraStatusListener?.let { listener ->
                    listener.onCameraError(device, index)
                }
            }
            5 -> {
                val rect = Rect()
                val view: View = target as View
                view.getHitRect(rect)
                // index enlarges target's hit rect on every side. A 0,0,100,50 rect with index 10
                // becomes -10,-10,110,60, and payload then delegates touches inside it to target.
                rect.top -= index
                rect.bottom += index
                rect.left -= index
                rect.right += index
                (payload as View).touchDelegate = TouchDelegate(rect, view)
            }
        }
    }
}
