package unnamed

import ai.velmerel.kit.data.doodle.DoodleInterface
import ai.velmerel.kit.data.doodle.DoodleView
import android.graphics.Rect
import android.hardware.camera2.CameraDevice
import android.view.TouchDelegate
import android.view.View
import android.widget.RadioGroup
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.profileinstaller.DeviceProfileWriter
import app.cylania.utils.LogPathUtils
import app.cylania.videoclass.view.cameracallback.CameraOperateManager
import app.cylania.widget.dialog.common.InviteDialog
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.AbstractFuture
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.s
import java.util.Objects
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Dispatches on `kind`. `index` and `payload` mean something different in each branch.
 */
class MultiRunnable(
    val target: Any,
    val index: Int,
    val payload: Any,
    val kind: Int
) : Runnable {

    /**
     * Same fields with payload and index given in the other order.
     */
    constructor(target: Any, payload: Any, index: Int, kind: Int) : this(
        target, index, payload, kind
    )

    override fun run() {
        when (kind) {
            0 -> {
                val future = payload as ListenableFuture<*>
                val future1 = target as s
                try {
                    // A cancelled input cancels the target without interrupting, after clearing l.
                    // m(null) always runs in finally, even if l throws.
                    if (future.isCancelled) {
                        future1.l = null
                        future1.cancel(false)
                    } else {
                        future1.l(index, future)
                    }
                } finally {
                    future1.m(null)
                }
            }
            1 -> {
                val manager = target as CameraOperateManager
                val device = payload as CameraDevice
                // Here `index` is the camera error code, passed on unchanged to the listener.
                LogPathUtils.setLogIsCamera_W(manager.TAG, "onError---camera:%s,error:%d", device.id, index)
                manager.setErrorDialog()
                manager.mCameraStatusListener?.let { listener ->
                    listener.onCameraError(device, index)
                }
            }
            2 -> {
                DeviceProfileWriter.a(target as DeviceProfileWriter, index, payload)
            }
            3 -> {
                DoodleView.notifyPdfProgress(
                    target as DoodleInterface.PDFSaveListener, index, payload as List<String>
                )
            }
            4 -> {
                DrmSessionEventListener.EventDispatcher.c(
                    target as DrmSessionEventListener.EventDispatcher, payload as DrmSessionEventListener, index
                )
            }
            5 -> {
                val rect = Rect()
                val t: View = target as View
                t.getHitRect(rect)
                // Grows the hit rect by `index` px on each side. For example, 20 on a 100×40 view
                // gives 140×80. TouchDelegate expects parent coordinates, which getHitRect
                // returns, so `payload` should be `target`'s parent.
                rect.top -= index
                rect.bottom += index
                rect.left -= index
                rect.right += index
                (payload as View).touchDelegate = TouchDelegate(rect, t)
            }
            6 -> {
                val future = payload as ImmutableList<*>
                val target = target as CompletionOrderState
                // The slot is cleared after taking the input. A second run for the same index
                // throws in requireNonNull.
                val future1 = Objects.requireNonNull(target.inputFutures[index])
                target.inputFutures[index] = null
                var i = target.delegateIndex
                // Starts from delegateIndex and hands the input to the first output whose
                // setFuture accepts it. Outputs that refuse it are skipped. If none accepts,
                // delegateIndex moves to the end.
                while (i < future.size) {
                    if ((future[i] as AbstractFuture<Any?>).setFuture(future1)) {
                        target.recordCompletion()
                        target.delegateIndex = i + 1
                        return
                    }
                    i++
                }
                target.delegateIndex = future.size
            }
            7 -> {
                (target as RadioGroup).check((payload as InviteDialog).mPageButtonIds[index])
            }
            else -> {
                ListenerSet.a(
                    target as CopyOnWriteArraySet<*>,
                    index,
                    payload as ListenerSet.Event<Any>
                )
            }
        }
    }
}
