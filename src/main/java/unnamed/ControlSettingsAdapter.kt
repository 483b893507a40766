/*
 * Backs a settings list for a media control view, with one row per entry of mainTexts. Each row
 * takes its subtext and icon from the same index of subTexts and icons. Each bind checks which
 * commands the control view's current player offers, and shows the row or collapses it to zero
 * size.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.widget.exo.base.NeuMedia3ControlView

class ControlSettingsAdapter(
    private val controlView: NeuMedia3ControlView,
    private val mainTexts: Array<String>,
    private val icons: Array<Drawable?>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts as all nulls, so no row shows a secondary line until a caller fills that row's slot.
     * It has the same length as mainTexts.
     */
    val subTexts: Array<String?> = arrayOfNulls(mainTexts.size)
    override fun getItemCount(): Int {
        return mainTexts.size
    }

    /**
     * The item ID is simply the row position, which works because rows never reorder.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(controlView.context).inflate(R.layout.exo_styled_settings_list_item, parent, false)
        return MediaControlItemHolder(controlView,view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val item = holder as MediaControlItemHolder
        // Hidden rows stay in the adapter with zero width and height rather than being removed, so
        // positions keep lining up with the array indices.
        if (shouldShowSetting(position)) {
            item.itemView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        } else {
            item.itemView.layoutParams = RecyclerView.LayoutParams(
                0,
                0
            )
        }
        item.textView1.text = mainTexts[position]

        val secondaryText: String? = subTexts[position]
        if (secondaryText == null) {
            item.textView2.visibility = View.GONE
        } else {
            item.textView2.text = secondaryText
            item.textView2.visibility = View.VISIBLE
        }

        // icons is indexed by position, so it needs at least as many entries as mainTexts.
        val iconId: Drawable? = icons[position]
        if (iconId == null) {
            item.imageView.visibility = View.GONE
        } else {
            item.imageView.setImageDrawable(iconId)
            item.imageView.visibility = View.VISIBLE
        }
    }

    /**
     * Position 0 needs speed/pitch control, and position 1 needs both track reading and track
     * selection. Every other row shows. With no player attached, every row is hidden, including
     * those other positions.
     */
    fun shouldShowSetting(position: Int): Boolean {
        val player = controlView.player ?: return false
        return when (position) {
            0 -> player.isCommandAvailable(Player.COMMAND_SET_SPEED_AND_PITCH)

            1 -> (player.isCommandAvailable(Player.COMMAND_GET_TRACKS)
                    && player.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS))

            else -> true
        }
    }

}
