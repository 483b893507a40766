package unnamed

import android.graphics.Bitmap
import app.cylania.utils.BitmapUtils
import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.activity.CommonDataGroupReceiver

/**
 * A thumbnail of the classroom was taken for a group preview request: it is compressed and sent
 * to the member who asked (uid) off the main thread.
 */
class ThumbnailCallback(private val receiver: CommonDataGroupReceiver, private val uid: Long) : BitmapUtils.IBitmapCallback {
    override fun callback(bitmap: Bitmap?) {
        if (bitmap != null) {
            ThreadUtil.runOnThread(DeferredActionRunnable(receiver, uid, bitmap, 6))
        }
    }
}
