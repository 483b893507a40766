package unnamed

import android.graphics.Bitmap
import app.cylania.videoclass.activity.VideoClassFragment

/**
 * The classroom screenshot taken after the media permission was granted: saved to the gallery
 * (manual) or stored and uploaded (automatic).
 */
class ScreenshotCallback(private val fragment: VideoClassFragment, private val isManual: Boolean) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        fragment.saveScreenshotToGallery(isManual, bitmap)
    }
}
