package unnamed

import android.view.View
import android.widget.ImageView
import androidx.media3.common.Player
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import app.cylania.R
import app.cylania.cloudstorage.outclass.OutClassCourseAdapter
import com.github.chrisbanes.photoview.OnScaleChangedListener
import com.github.chrisbanes.photoview.PhotoView

/**
 * Serves two callbacks: as a scale listener it holds the adapter, the photo view,
 * the item position and the reset icon; as an analytics event it holds the event time,
 * the reason and the old and new positions.
 */
class PhotoScaleListener(val first: Any?, val second: Any?, val index: Int, val third: Any?) :
    ListenerSet.Event<AnalyticsListener>, OnScaleChangedListener {

    /**
     * Scale and focus are saved into the item at index, which must be inside adapter.itemList.
     */
    override fun onScaleChange(scaleFactor: Float, focusX: Float, focusY: Float) {
        val adapter = first as OutClassCourseAdapter
        val photoView = second as PhotoView
        val resetIv = third as ImageView
        adapter.itemList[index].currentScale = photoView.scale
        adapter.itemList[index].focusX = focusX
        adapter.itemList[index].focusY = focusY
        // Above the initial scale the restore icon is shown. At or below it, the maximise icon is
        // shown.
        if (photoView.scale > adapter.itemList[index].initialScale) {
            resetIv.setImageResource(R.drawable.svg_task_panel_restore)
        } else {
            resetIv.setImageResource(R.drawable.svg_task_panel_restore_max)
        }

        // The reset icon stays hidden for differences up to 0.01. For example, 1.005 against 1.0
        // stays hidden. INVISIBLE keeps the icon's space in the layout.
        if (Math.abs(adapter.itemList[index].initialScale - photoView.scale) > 0.01f) {
            resetIv.visibility = View.VISIBLE
        } else {
            resetIv.visibility = View.INVISIBLE
        }
    }

    /**
     * In this role, first is the event time, index is the reason, and second and third are the old
     * and new positions.
     */
    override fun invoke(listener: AnalyticsListener) {
        DefaultAnalyticsCollector.h(
            first as AnalyticsListener.EventTime,
            index,
            second as Player.PositionInfo,
            third as Player.PositionInfo,
            listener
        )
    }
}
