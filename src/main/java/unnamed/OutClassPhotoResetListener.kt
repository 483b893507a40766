package unnamed

import android.view.View
import android.widget.ImageView
import app.cylania.cloudstorage.outclass.OutClassCourseAdapter
import com.github.chrisbanes.photoview.PhotoView

internal class OutClassPhotoResetListener(private val position: Int, private val reset: ImageView, private val adapter: OutClassCourseAdapter, private val photoView: PhotoView) : View.OnClickListener {
    override fun onClick(v: View?) {
        reset.visibility = View.INVISIBLE
        photoView.setRotationTo(0.0f)
        // Hides the reset button, clears rotation and restores the initial scale. currentScale is
        // then set to match, and position must still index an OutClassItemBean.
        OutClassCourseAdapter.applyScale(photoView, (adapter.items.get(position) as OutClassCourseAdapter.OutClassItemBean).initialScale, 0.0f, 0.0f)
        (adapter.items.get(position) as OutClassCourseAdapter.OutClassItemBean).currentScale = (adapter.items.get(position) as OutClassCourseAdapter.OutClassItemBean).initialScale
    }
}
