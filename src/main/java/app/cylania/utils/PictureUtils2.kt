/*
 * Captures screen or view content into bitmaps and posts the result to a callback on the UI
 * thread. On API 26 and up, takeScreenshot has PixelCopy copy the whole window. Below that, it
 * draws the decor view in software and then walks the tree to paint TextureView frames and request
 * SurfaceView copies, which a software draw leaves out. A shared AtomicInteger counts outstanding
 * copies so the crop runs after the last one.
 */
package app.cylania.utils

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
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import java.util.concurrent.atomic.AtomicInteger
import unnamed.PixelCopyCallback
import unnamed.SurfaceCopyCallback

object PictureUtils2 {
    val TAG: String
        get() = "PictureUtils2"

    /**
     * Throws IllegalStateException before drawing if the view is not laid out; a zero width or
     * height makes createBitmap throw.
     */
    fun View.drawViewToBitmap(): Bitmap {
        val config = Bitmap.Config.ARGB_8888
        check(ViewCompat.isLaidOut(this)) { "View needs to be laid out before calling drawToBitmap()" }
        val bitmap = Bitmap.createBitmap(width, height, config)
        val canvas = Canvas(bitmap)
        // Shifting by the scroll offset puts the visible part of scrolled content at the bitmap's
        // top-left corner.
        canvas.translate(-scrollX.toFloat(), -scrollY.toFloat())
        draw(canvas)
        return bitmap
    }

    /**
     * Walks the tree depth-first. Texture and surface pixels are placed at window coordinates, so
     * the canvas must start at the window origin. Each surface copy counts down pending, and the one
     * that brings it to 0 runs done.
     */
    fun drawChildrenToCanvas(canvas: Canvas, root: ViewGroup, handler: Handler, pending: AtomicInteger, done: () -> Unit) {
        val childCount = root.childCount
        for (i in 0 until childCount) {
            val child = root.getChildAt(i)
            logD("ScreenCapture", "child = %s", child)
            if (child is ViewGroup) {
                drawChildrenToCanvas(canvas, child, handler, pending, done)
            } else if (child is TextureView) {
                val location = IntArray(2)
                child.getLocationInWindow(location)
                // getBitmap gives null while the TextureView has no surface, and that view is then
                // left out.
                val bitmap = child.bitmap
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, location[0].toFloat(), location[1].toFloat(), null)
                }
            } else if (child is SurfaceView) {
                val build = Build.VERSION.SDK_INT
                logD("ScreenCapture sdk = %d", build)

                val surfaceView = child
                val w = surfaceView.width
                val h = surfaceView.height
                // A zero-size SurfaceView would make createBitmap throw, so it is skipped before
                // any copy is counted.
                if (w <= 0 || h <= 0) continue
                val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                // Copies are requested only on API 24 and up; pending rises before each request,
                // so the count already includes this copy when its callback runs.
                if (build >= Build.VERSION_CODES.N) {
                    pending.incrementAndGet()
                    PixelCopy.request(surfaceView, bitmap, SurfaceCopyCallback(surfaceView, canvas, bitmap, 1, pending, done), handler)
                }
            }
        }
    }

    /**
     * Logs every non-group view in the tree, depth-first, for debugging; it draws nothing.
     */
    fun printView(root: ViewGroup) {
        val childCount = root.childCount
        for (i in 0 until childCount) {
            val child = root.getChildAt(i)
            if (child is ViewGroup) {
                printView(child)
            } else {
                logD("ScreenCapture", child.toString())
            }
        }
    }

    /**
     * 截屏
     *
     * @param activity    activity
     * @param x           开始x坐标
     * @param y           开始y坐标
     * @param width       宽度（像素）
     * @param height      高度(像素)
     * @param callback    回调
     */
    fun takeScreenshot(activity: Activity, x: Int, y: Int, width: Int, height: Int, handler: Handler, callback: (bitmap: Bitmap) -> Unit) {
        // API 26 以上使用 PixelCopy.request
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val displayMetrics = activity.resources.displayMetrics
            // The bitmap is full display size in RGB_565, two bytes per pixel with no alpha; the
            // crop region and callback go to PixelCopyCallback, and PixelCopy reports on handler.
            val bmpScreen = Bitmap.createBitmap(displayMetrics.widthPixels, displayMetrics.heightPixels, Bitmap.Config.RGB_565)
            PixelCopy.request(activity.window, bmpScreen, PixelCopyCallback(bmpScreen, x, y, width, height, callback, 1), handler)
        } else {
            val resources = activity.resources
            val displayMetrics = resources.displayMetrics
            val bmpScreen = Bitmap.createBitmap(displayMetrics.widthPixels, displayMetrics.heightPixels, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmpScreen)
            // The decor view is drawn at 0,0, so canvas coordinates equal window coordinates,
            // which the texture and surface drawing relies on.
            canvas.drawBitmap(activity.window.decorView.drawViewToBitmap(), 0f, 0f, null)
            // The crop waits for the surface copies that drawChildrenToCanvas starts.
            val pending = AtomicInteger(1)
            val done: () -> Unit = {
                val bitmap = Bitmap.createBitmap(bmpScreen, x, y, width, height)
                bmpScreen.recycle()
                ThreadPool.getUiHandler().post { callback.invoke(bitmap) }
            }
            //找到需要重组合的surfaceView,遍历View并显示
            drawChildrenToCanvas(canvas, activity.window.decorView as ViewGroup, handler, pending, done)
            // Without this check, the crop in done would throw on an out-of-range region.
            require(!(x + width > bmpScreen.width || y + height > bmpScreen.height)) { "width + x must <= decorView's width or height + y must <= decorView's height" }
            // With two surface copies, pending goes 1, 2, 3; each finished copy and this line take
            // one off, and whichever reaches 0 runs done. Starting at 1 keeps a copy that finishes
            // during the walk from cropping early.
            if (pending.decrementAndGet() == 0) done()
        }
    }

    /**
     * The crop starts at 0,0 and spans the whole bitmap, so x and y reach only the log; a view
     * larger than width by height is clipped at the right and bottom.
     */
    fun takeScreenshot2(activity: Activity, view: View, x: Int, y: Int, width: Int, height: Int, handler: Handler, callback: (bitmap: Bitmap) -> Unit) {
        val bmpScreen = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        Canvas(bmpScreen).drawBitmap(view.drawViewToBitmap(), 0f, 0f, null)
        LogUtils.i("PictureUtils2", "takeScreenshot2 x=%d,y=%d,width=%d,height=%d,WW=%d,HH=%d", x, y, width, height, bmpScreen.width, bmpScreen.height)
        val bitmap = Bitmap.createBitmap(bmpScreen, 0, 0, width, height)
        bmpScreen.recycle()
        ThreadPool.getUiHandler().post { callback.invoke(bitmap) }
    }
}
