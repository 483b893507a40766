package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.widget.dialog.common.SpeedSelectorDialog

/**
 * Rows of the playback speed dialog, e.g. "1.5X"; the dialog's current speed is selected. A click
 * closes the dialog and hands the speed id (the first value of the pair) to [callback].
 */
class SpeedSelectorAdapter(
    private val dialog: SpeedSelectorDialog,
    private val context: Context,
    private val speeds: List<Pair<Int, Float>>
) : RecyclerView.Adapter<SpeedViewHolder>() {

    var callback: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedViewHolder {
        return SpeedViewHolder(LayoutInflater.from(context).inflate(R.layout.item_speed_selector_view, parent, false))
    }

    override fun onBindViewHolder(holder: SpeedViewHolder, position: Int) {
        val speed = speeds[position]
        holder.speedView.text = "${speed.second}X"
        holder.speedView.isSelected = speed.first == dialog.currentSpeed
        holder.itemView.setOnClickListener(ClickDispatcher2(dialog, this, speed.first, 7))
    }

    override fun getItemCount(): Int = speeds.size
}
