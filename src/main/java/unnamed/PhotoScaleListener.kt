/*
 * Keeps one preview item's zoom state in OutClassCourseAdapter's itemList in step with its
 * PhotoView, and updates that item's reset icon as the user zooms. The constructor values are
 * untyped and are cast on every scale change, so first, second and third must be an
 * OutClassCourseAdapter, a PhotoView and an ImageView.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import app.cylania.R
import app.cylania.cloudstorage.outclass.OutClassCourseAdapter
import com.github.chrisbanes.photoview.OnScaleChangedListener
import com.github.chrisbanes.photoview.PhotoView

/**
 * Scale listener of a photo in the preview list: it holds the adapter, the photo view, the item
 * position and the reset icon.
 */
class PhotoScaleListener(val first: Any?, val second: Any?, val index: Int, val third: Any?) :
    OnScaleChangedListener {

    override fun onScaleChange(scaleFactor: Float, focusX: Float, focusY: Float) {
        val adapter = first as OutClassCourseAdapter
        val photoView = second as PhotoView
        val resetIv = third as ImageView
        // Stores the view's resulting scale rather than scaleFactor, together with this event's
        // focus point.
        adapter.itemList[index].currentScale = photoView.scale
        adapter.itemList[index].focusX = focusX
        adapter.itemList[index].focusY = focusY
        // Above the item's initial scale the icon shows restore; at or below it, the icon shows
        // restore_max.
        if (photoView.scale > adapter.itemList[index].initialScale) {
            resetIv.setImageResource(R.drawable.svg_task_panel_restore)
        } else {
            resetIv.setImageResource(R.drawable.svg_task_panel_restore_max)
        }

        // The 0.01 tolerance hides the icon near the initial scale: with initialScale 1.0, a scale
        // of 1.005 hides it and 1.5 shows it.
        if (Math.abs(adapter.itemList[index].initialScale - photoView.scale) > 0.01f) {
            resetIv.visibility = View.VISIBLE
        } else {
            resetIv.visibility = View.INVISIBLE
        }
    }
}
