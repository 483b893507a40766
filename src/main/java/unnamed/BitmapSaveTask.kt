package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import app.cylania.utils.BitmapUtils

/**
 * Worker-thread save of a shown photo to the gallery (kind 24: the class chat's large photo); the
 * result toast is posted to the view, so it shows on the UI thread.
 */
class BitmapSaveTask(
    private val bitmap: Bitmap,
    private val context: Context,
    private val kind: Int,
    private val view: View,
) : Runnable {
    override fun run() {
        val saved = BitmapUtils.savePic(bitmap, context)
        view.post(SaveImageResultToast(context, 1, saved))
    }
}
