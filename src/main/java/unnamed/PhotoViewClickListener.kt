/*
 * Handles photo viewer clicks: actions 0 and 1 both clear the photo, and any other action rotates
 * it by -90 degrees.
 */
package unnamed

import android.view.View
import app.cylania.im.view.ShowPhotoView

class PhotoViewClickListener(
    val view: ShowPhotoView,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) { when (action) {
        0 -> {
            view.clearPhoto()
        }
        1 -> {
            view.clearPhoto()
        }
        else -> {
            view.photoView.setRotationBy(-90f)
        }
    } }
}
