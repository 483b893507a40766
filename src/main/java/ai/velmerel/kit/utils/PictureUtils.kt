/*
 * Captures a region of an activity's screen as a Bitmap and posts it to the UI handler. On API 26
 * and up, takeScreenshot copies the whole window with PixelCopy and crops in the copy callback.
 * Below that, it draws the decor view into a display-sized bitmap and drawChildren overlays
 * TextureView and SurfaceView pixels on top. A shared AtomicInteger makes the crop wait for every
 * asynchronous surface copy. printView only logs the leaf views of a hierarchy.
 */
package ai.velmerel.kit.utils

import ai.velmerel.sdk.thread.ThreadPool
import ai.velmerel.sdk.utils.logD

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Handler
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.TextureView
import android.view.ViewGroup

import androidx.core.view.ViewCompat

import java.util.concurrent.atomic.AtomicInteger

object PictureUtils {

    /**
     * Recursively overlays TextureView and SurfaceView pixels at their window positions, since
     * View.draw does not render SurfaceView content. Each SurfaceView copy counts down pending, and
     * the one that brings it to 0 runs done.
     */
    private fun drawChildren(canvas: Canvas, group: ViewGroup, handler: Handler, pending: AtomicInteger, done: () -> Unit) {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            logD(this, "ScreenCapture", "child = %s", child)
            when (child) {
                is ViewGroup -> {
                    drawChildren(canvas, child, handler, pending, done)
                }

                is TextureView -> {
                    val location = IntArray(2)
                    child.getLocationInWindow(location)
                    // TextureView.bitmap is null when no content is available; that view is then
                    // skipped.
                    val bitmap = child.bitmap
                    if (bitmap != null) {
                        canvas.drawBitmap(
                            bitmap, location[0].toFloat(), location[1].toFloat(), null
                        )
                    }
                }

                is SurfaceView -> {
                    val sdk = Build.VERSION.SDK_INT
                    logD(this, "ScreenCapture sdk = %d", sdk)
                    val bitmap = Bitmap.createBitmap(
                        child.width, child.height, Bitmap.Config.ARGB_8888
                    )
                    // Reached only from takeScreenshot's pre-O branch, so only API 24 and 25 get
                    // surface copies; below 24 the SurfaceView is left as decorView.draw rendered
                    // it.
                    if (sdk >= Build.VERSION_CODES.N) {
                        // Incremented before the request, so the counter cannot reach zero while
                        // this copy is outstanding.
                        pending.incrementAndGet()
                        PixelCopy.request(
                            child,
                            bitmap,
                            { result ->
                                if (result == PixelCopy.SUCCESS) {
                                    val location = IntArray(2)
                                    child.getLocationInWindow(location)
                                    canvas.drawBitmap(
                                        bitmap, location[0].toFloat(), location[1].toFloat(), null
                                    )
                                }
                                // Counts down even when the copy fails, so one failed surface
                                // still lets the crop run.
                                if (pending.decrementAndGet() == 0) done()
                            }, handler
                        )
                    }
                }
            }
        }
    }

    /**
     * Recurses into groups and logs only the views that are not ViewGroups.
     */
    fun printView(group: ViewGroup) {
        for (i in 0 until group.childCount) {
            when (val child = group.getChildAt(i)) {
                is ViewGroup -> {
                    printView(child)
                }

                else -> {
                    logD(this, "ScreenCapture", child.toString())
                }
            }

        }
    }

    /**
     * x, y, width and height are pixels of the display-sized bitmap. On the O path, callback is
     * not called if PixelCopy fails.
     */
    fun takeScreenshot(
        activity: Activity,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        handler: Handler,
        callback: (Bitmap) -> Unit
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val metrics = activity.resources.displayMetrics
            val bitmap = Bitmap.createBitmap(
                metrics.widthPixels,
                metrics.heightPixels,
                Bitmap.Config.ARGB_8888
            )
            PixelCopy.request(
                activity.window,
                bitmap,
                { result ->
                    if (result == PixelCopy.SUCCESS) {
                        // Runs on handler's thread; a region outside the bitmap makes
                        // Bitmap.createBitmap throw there.
                        val copyShot = Bitmap.createBitmap(bitmap, x, y, width, height)
                        bitmap.recycle()
                        ThreadPool.getUiHandler().post { callback(copyShot) }
                    }
                },
                handler
            )
        } else {
            val bitmap = Bitmap.createBitmap(
                activity.resources.displayMetrics.widthPixels,
                activity.resources.displayMetrics.heightPixels,
                Bitmap.Config.ARGB_8888
            )
            //创建画布，相当于把屏幕截图绘制到了bitmap上
            val canvas = Canvas(bitmap)

            //获取decorView，就是铺满全屏的主控件
            val decorView = activity.window.decorView
            // Throws before any bitmap work if the decor view has not been laid out yet.
            if (!ViewCompat.isLaidOut(decorView)) {
                throw IllegalStateException("View needs to be laid out before calling drawToBitmap()")
            }
            //创建一个临时的bitmap，bitmap的宽高一定要decorView的宽高
            val tmpBitmap = Bitmap.createBitmap(
                decorView.width,
                decorView.height,
                Bitmap.Config.ARGB_8888
            )
            //创建临时画布，用于绘制decorView
            val tmpCanvas = Canvas(tmpBitmap)
            // Offsets the decor view's scroll so its visible area lands at the bitmap origin.
            tmpCanvas.translate(
                -decorView.scrollX.toFloat(), -decorView.scrollY.toFloat()
            )
            decorView.draw(tmpCanvas)
            canvas.drawBitmap(tmpBitmap, 0f, 0f, null)

            // The crop waits for the surface copies that drawChildren starts.
            val pending = AtomicInteger(1)
            val done: () -> Unit = {
                val copyShot = Bitmap.createBitmap(bitmap, x, y, width, height)
                //释放bitmap
                bitmap.recycle()

                ThreadPool.getUiHandler().post { callback(copyShot) }
            }
            drawChildren(canvas, activity.window.decorView as ViewGroup, handler, pending, done)

            // This method still holds its count here, so no copy callback can have run done yet,
            // and an oversized region throws before any crop.
            if (x + width > bitmap.width || y + height > bitmap.height) {
                throw IllegalArgumentException(
                    "width + x must <= decorView's width or height + y must <= decorView's height"
                )
            }

            // With no surface copies started, done runs here on the calling thread; otherwise the
            // last copy callback runs it on handler's thread.
            if (pending.decrementAndGet() == 0) done()
        }
    }

}
