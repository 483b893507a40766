package unnamed

import ai.velmerel.sdk.thread.ThreadPool
import android.graphics.Bitmap
import android.view.PixelCopy

/**
 * Crops the copied bitmap and hands the result to the callback on the UI thread.
 */
class PixelCopyCallback(
    private val bitmap: Bitmap,
    private val x: Int,
    private val y: Int,
    private val width: Int,
    private val height: Int,
    private val callback: (Bitmap) -> Unit,
    private val mode: Int
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(status: Int) {
        when (mode) {
            // screenshot taken by the kit's picture utils
            0 -> {
                // On any status other than SUCCESS nothing is posted, so the callback never runs
                // and the source bitmap is not recycled.
                if (status == PixelCopy.SUCCESS) {
                    val result = Bitmap.createBitmap(bitmap, x, y, width, height)
                    // The source is recycled only after the crop has been read from it.
                    bitmap.recycle()
                    // The callback always runs on the UI thread.
                    ThreadPool.getUiHandler().post { callback(result) }
                }
            }
            // screenshot taken by the app's picture utils
            else -> {
                if (status == PixelCopy.SUCCESS) {
                    val result = Bitmap.createBitmap(bitmap, x, y, width, height)
                    bitmap.recycle()
                    ThreadPool.getUiHandler().post { callback(result) }
                }
            }
        }
    }
}
