/*
 * Handles a click on one track entry: it overrides the player's selection for that track's group,
 * re-enables the track type, reports the track name to the adapter and closes the popup.
 */
package unnamed

import android.view.View

import androidx.media3.common.Player
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.TrackSelectionParameters

import app.cylania.widget.exo.base.NeuMedia3ControlView

import com.google.common.collect.ImmutableList

class TrackSelectClickListener(
    val player: Player,
    val trackGroup: TrackGroup,
    val track: TrackGroupInfo,
    val listener: TrackListAdapter,
    val controlView: NeuMedia3ControlView
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // When the player reports this command as unavailable, the click does nothing and the
        // popup stays open.
        if (player.isCommandAvailable(29)) {
            val trackSelectionParameters: TrackSelectionParameters = player.getTrackSelectionParameters()
            // The override selects just track.trackIndex in trackGroup, and
            // setTrackTypeDisabled(false) turns the type back on if it was off.
            player.setTrackSelectionParameters(trackSelectionParameters.buildUpon().setOverrideForType(TrackSelectionOverride(trackGroup, ImmutableList.of(track.trackIndex))).setTrackTypeDisabled(track.group.getType(), false).build())
            listener.onTrackSelection(track.trackName)
            controlView.popupWindow.dismiss()
        }
    }
}
