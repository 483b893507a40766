package unnamed

import android.view.View
import android.widget.Button
import app.cylania.videoclass.activity.VideoAroundClassActivity

/**
 * The debug tracing button of the classroom (kind 2): starts method tracing into a new folder, or
 * stops the running trace.
 */
class TracingClickListener(private val activity: VideoAroundClassActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!activity.isTracing) {
            activity.setStartTracing()
            activity.isTracing = true
            (v as? Button)?.alpha = 1f
        } else {
            activity.trackThread?.stopTrack()
            activity.trackThread = null
            activity.isTracing = false
            (v as? Button)?.let {
                it.text = "Tracing info"
                it.alpha = 0.5f
            }
        }
    }
}
