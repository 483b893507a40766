/*
 * Lists tracks under an automatic-selection header and marks which rows are selected. Position 0
 * is the header and position p shows tracks[p - 1]; the item and header marks both read each
 * track's selection from its group. init replaces the tracks, and it also switches the control
 * view's settings button icon and description between their on and off forms, depending on whether
 * any new track is selected.
 */
package unnamed

import android.view.View

import app.cylania.R
import app.cylania.widget.exo.base.NeuMedia3ControlView

class TrackAdapter(val controlView: NeuMedia3ControlView) : TrackListAdapter(
    controlView
) {
    override fun bindItem(holder: ItemViewHolder, position: Int) {
        super.bindItem(holder, position)
        // Position 3 reads tracks[2]; a null list or a null entry leaves the row as the base class
        // bound it.
        if (position > 0 && tracks != null) {
            val track = tracks!![position - 1]
            if (track != null) {
                // the check mark follows the selection state of this track
                if (track.group.isTrackSelected(track.trackIndex)) {
                    holder.actionView.visibility = View.VISIBLE
                } else {
                    holder.actionView.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun onTrackSelection(subtext: String?) {}
    override fun bindHeader(holder: ItemViewHolder?) {
        if (holder == null) return
        holder.titleView.setText(R.string.exo_track_selection_auto)
        // the header is checked only while no track is selected
        var hasSelected = false
        if (tracks != null) {
            for (track in tracks!!) {
                if (track != null && track.group.isTrackSelected(track.trackIndex)) {
                    hasSelected = true
                    break
                }
            }
        }
        // A null tracks list counts as nothing selected, so the header mark is shown.
        holder.actionView.visibility = if (hasSelected) View.INVISIBLE else View.VISIBLE
        holder.itemView.setOnClickListener(ControlViewClickListener(controlView, 3))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun init(newTracks: List<TrackGroupInfo?>?) {
        // Scans the new list, not the current one, so the button matches the tracks being
        // installed.
        var hasSelected = false
        if (newTracks != null) {
            for (track in newTracks) {
                if (track != null && track.group.isTrackSelected(track.trackIndex)) {
                    hasSelected = true
                    break
                }
            }
        }
        if (controlView.settingsButton != null) {
            controlView.settingsButton.setImageDrawable(if (hasSelected) controlView.settingsIcon else controlView.settingsOffIcon)
            controlView.settingsButton.setContentDescription(
                if (hasSelected) controlView.settingsOnContentDescription else controlView.settingsOffContentDescription
            )
        }
        tracks = newTracks
    }
}
