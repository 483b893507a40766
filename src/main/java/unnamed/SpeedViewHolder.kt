/*
 * Recycler holder that looks up the speed text view once, at construction, so it can be reused on
 * each bind.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R

class SpeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val speedView: TextView = itemView.findViewById(R.id.tvSpeed)
}
