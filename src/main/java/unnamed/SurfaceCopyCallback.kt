package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.PixelCopy
import android.view.SurfaceView
import java.util.concurrent.atomic.AtomicInteger

/**
 * A SurfaceView's pixels were copied (kind 1, drawing a view tree into a bitmap): on success the
 * copy is drawn onto the canvas where the surface sits in the window. The copy that brings pending
 * to 0 then runs done.
 */
class SurfaceCopyCallback(
    private val surfaceView: SurfaceView,
    private val canvas: Canvas,
    private val bitmap: Bitmap,
    private val kind: Int,
    private val pending: AtomicInteger,
    private val done: () -> Unit
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        if (copyResult == PixelCopy.SUCCESS) {
            val location = IntArray(2)
            surfaceView.getLocationInWindow(location)
            canvas.drawBitmap(bitmap, location[0].toFloat(), location[1].toFloat(), null)
        }
        if (pending.decrementAndGet() == 0) done()
    }
}
