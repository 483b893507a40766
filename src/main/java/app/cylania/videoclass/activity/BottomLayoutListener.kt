/*
 * When the bottom layout reports hiding, this listener puts the image view in its place.
 */
package app.cylania.videoclass.activity

import android.view.View
import android.widget.ImageView

import app.cylania.R
import app.cylania.videoclass.view.bottomlayout.ClassBottomLayout

class BottomLayoutListener(
    private val view: ImageView,
    private val activity: VideoAroundClassActivity,
    private val layout: ClassBottomLayout
): ClassBottomLayout.IBottomLayoutListener {
    override fun onHide() {
        val height = layout.height.toFloat()
        // Puts the image's top dp_32 above the layout's bottom edge. For example, y=1000,
        // height=200 and dp_32=32px give 1168.
        view.y = layout.y + height - activity.resources.getDimension(R.dimen.dp_32)
        layout.visibility = View.GONE
        view.visibility = View.VISIBLE
    }
}
