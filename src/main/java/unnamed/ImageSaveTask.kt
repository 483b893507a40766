/*
 * Runnable carrying one of two UI jobs picked by kind: kind 0 attaches button, bottom-layout and
 * hand-up listeners to a class bottom layout, and kind 2 saves a bitmap and reports the outcome.
 * Any other kind, including 1, does nothing.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import app.cylania.utils.BitmapUtils
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.activity.BottomLayoutListener
import app.cylania.videoclass.activity.BtnClickListener
import app.cylania.videoclass.activity.HandupCallback
import app.cylania.videoclass.view.bottomlayout.ClassBottomLayout
import app.cylania.widget.ViewLargerImageLayout

/**
 * kind selects one of two jobs, and first, second and third are cast to the types that job
 * expects, so mismatched arguments throw ClassCastException.
 */
class ImageSaveTask(val first: Any?, val second: Any?, val kind: Int, val third: Any?) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val takePhotoMenuItem = first as ClassBottomLayout
                val activity = second as VideoAroundClassActivity
                val hideButton = third as ImageView
                // Both listeners get the same activity and layout; BottomLayoutListener also
                // receives the hide button.
                takePhotoMenuItem.setBtnListener(
                    BtnClickListener(activity, takePhotoMenuItem),
                    BottomLayoutListener(hideButton, activity, takePhotoMenuItem)
                )
                takePhotoMenuItem.setHandupListener(HandupCallback(activity))
            }
            2 -> {
                val context = second as Context
                val largerImageView = third as ViewLargerImageLayout
                // Saving runs on whichever thread runs this task; the result is posted to the view
                // so the toast shows on the UI thread.
                val saved = BitmapUtils.savePic(first as Bitmap, context)
                largerImageView.post(SaveImageResultToast(context, 1, saved))
            }
        }
    }
}
