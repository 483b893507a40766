/*
 * Track-list adapter whose header shows the action view only while no track group of this list has
 * a selection override in the player's parameters, and whose chosen option becomes the settings
 * adapter's second subtext.
 */
package unnamed

import android.view.View

import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.util.Assertions

import app.cylania.widget.exo.base.NeuMedia3ControlView

class TrackOverrideViewHolder(val playerView: NeuMedia3ControlView) : TrackListAdapter(playerView)
{
    override fun bindHeader(h: ViewHolder?)
    {

        if (h == null) return
        h.titleView.setText(2131821168)
        val parameters = Assertions.checkNotNull(playerView.player).trackSelectionParameters
        val actionView = if (hasSelectionOverride(parameters)) View.INVISIBLE else View.VISIBLE
        h.actionView.visibility = actionView
        h.itemView.setOnClickListener(ControlViewClickListener(playerView, 2))
    }

    fun hasSelectionOverride(parameters: TrackSelectionParameters): Boolean
    {
        // A null tracks list counts as no override; otherwise the first group found among the
        // override keys returns true.
        for (info in tracks?: return false)
        {
            val mediaTrackGroup = info?.group?.mediaTrackGroup
            if (parameters.overrides.containsKey(mediaTrackGroup)) return true
        }
        return false
    }

    override fun onTrackSelection(option: String)
    {
        playerView.settingsAdapter.subTexts[1] = option
    }
}
