/*
 * Row holder that finds its title and action views once at creation, so later binding reads the
 * cached fields.
 */
package unnamed

import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.media3.common.util.Util
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R

/**
 * A [RecyclerView.ViewHolder] holding a title text view and an action view.
 */
class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(R.id.title)
    val actionView: View = itemView.findViewById(R.id.action)

    init {
        // Focusability is forced only below Android O.
        if (Util.SDK_INT < Build.VERSION_CODES.O) {
            itemView.isFocusable = true
        }
    }
}
