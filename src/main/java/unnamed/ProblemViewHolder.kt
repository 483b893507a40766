/*
 * Holds one problem row's name text and selection icon, each looked up once when the holder is
 * created.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R

class ProblemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameView: TextView = itemView.findViewById(R.id.tvProblemName)
    val selectedIcon: ImageView = itemView.findViewById(R.id.ivSelected)

    /**
     * A selected row gets the highlight text color and a shown icon; an unselected row gets the
     * plain color and GONE, which frees the icon's space.
     */
    fun updateSelection(isSelected: Boolean) {
        nameView.setTextColor(if (isSelected) Color.parseColor("#3664EC") else Color.parseColor("#36363A"))
        selectedIcon.visibility = if (isSelected) View.VISIBLE else View.GONE
    }
}
