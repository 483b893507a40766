/*
 * View holder for one item in a list inside the playback control view: it caches two text views
 * and an icon from the item layout and routes item clicks to a listener tied to the control view.
 */
package unnamed

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.common.util.Util
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.widget.exo.base.NeuMedia3ControlView

class MediaControlItemHolder(playbackControlView: NeuMedia3ControlView,itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    val textView1: TextView
    val textView2: TextView
    val imageView: ImageView

init {
    if (Util.SDK_INT < Build.VERSION_CODES.O) {
        // Below API 26 the item view is made focusable explicitly.
        itemView.setFocusable(true)
    }
    // The layout must contain textView1, textView2 and icon, because these fields are non-null.
    textView1= itemView.findViewById(R.id.textView1)
    textView2= itemView.findViewById(R.id.textView2)
    imageView= itemView.findViewById(R.id.icon)
    itemView.setOnClickListener(MultiClickListener(0, playbackControlView, this))
}
}
