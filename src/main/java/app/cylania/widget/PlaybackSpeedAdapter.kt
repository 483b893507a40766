/*
 * Shows a list of playback speeds in a RecyclerView. The selected entry gets blue text and a
 * rounded translucent background, and every other entry gets grey text and no background. Each
 * row's click goes to a DispatchClickListener built with the code 20, the row's holder and this
 * adapter. selectCallback is the public hook for reporting a chosen speed.
 */
package app.cylania.widget

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.widget.floatview.utils.DisplayUtils
import unnamed.DispatchClickListener
import unnamed.SpeedViewHolder

class PlaybackSpeedAdapter(internal val speedList: List<FloatAudioPlayerWindow.PlaybackSpeed>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var selectCallback: OnSelectSpeedCallback? = null

    override fun getItemCount(): Int = speedList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates SpeedViewHolder instances; any
        // other holder type would throw ClassCastException here.
        holder as SpeedViewHolder
        val speedItem = speedList[position]
        holder.speedView.apply {
            text = speedItem.speedStr
            setTextColor(ContextCompat.getColor(context, if (speedItem.selected) R.color.color_3664EC else R.color.color_9CA0AA))
            // Unselected rows get a null background because recycled views may still carry the
            // highlight from an item that was selected before.
            background = if (speedItem.selected) {
                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    // The corner radius is 28dp, converted to pixels for the current display
                    // density.
                    cornerRadius = DisplayUtils.dp2px(context, 28f).toFloat()
                    setColor(Color.parseColor("#1A3664EC"))
                }
            } else null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_float_audio_play_speed, parent, false)
        val holder = SpeedViewHolder(view)
        holder.itemView.setOnClickListener(DispatchClickListener(20, holder, this))
        return holder
    }
}
