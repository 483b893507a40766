/*
 * Takes a captured Bitmap and calls VideoClassFragment.saveAndUploadScreenshot2 with it and both
 * fixed flags on a ThreadUtil thread.
 */
package unnamed

import android.graphics.Bitmap
import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.activity.VideoClassFragment

class BitmapThreadCallback(private val fragment: VideoClassFragment, private val showOverlay: Boolean, private val keepAspect: Boolean) :
    (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        ThreadUtil.runOnThread { VideoClassFragment.saveAndUploadScreenshot2(fragment, bitmap, showOverlay, keepAspect) }
    }
}
