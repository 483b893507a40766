/*
 * Click handler for ViewLargerImageLayout with the action chosen by type: 0 and 1 clear the photo,
 * 2 turns the image 90 degrees counter-clockwise, and others ask the layout callback to save the
 * image.
 */
package unnamed

import android.view.View
import app.cylania.utils.LogUtils
import app.cylania.widget.ViewLargerImageLayout

class LargerImageClickListener(
  private val layout: ViewLargerImageLayout,
  private val type: Int
) : View.OnClickListener {
  public override fun onClick(v: View?) {
    when (type) {
      0 -> layout.clearPhoto()
      1 -> layout.clearPhoto()
      2 -> layout.imageView.setRotationBy(-90.0f)
      else -> {
        // With an empty id only a warning is logged.
        if (layout.imageId == "") {
          LogUtils.w("ViewLargerImageLayout", "id is null")
        } else {
          val callback: ViewLargerImageLayout.IImageLayoutCallBack? = layout.callback
          if (callback != null) {
            callback.onSave(layout.imageId)
          }
        }
      }
    }
  }
}
