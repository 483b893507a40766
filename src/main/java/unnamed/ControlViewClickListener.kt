/*
 * Handles clicks on NeuMedia3ControlView controls, with kind choosing the behaviour. Kinds 0 and 1
 * both forward to handleControlClick. Kind 2 rewrites the player's track-selection parameters for
 * type 1 and marks the settings entry at index 1 with the auto label, while any other kind
 * rewrites them for type 3. Both rewriting paths read the current parameters, build a changed
 * copy, set it back on the player and close the settings window.
 */
package unnamed

import android.view.View

import androidx.media3.common.Player
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Util

import app.cylania.R
import app.cylania.widget.exo.base.NeuMedia3ControlView

/**
 * Click handler for the media control view; [kind] selects which control was clicked.
 */
class ControlViewClickListener(val controlView: NeuMedia3ControlView, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> controlView.handleControlClick()
            1 -> controlView.handleControlClick()
            2 -> {
                if (controlView.player != null) {
                    val player = controlView.player
                    // The player was checked non-null just above, so in practice this branch
                    // proceeds only when command 29 is reported available.
                    if (player == null || player.isCommandAvailable(29)) {
                        // Starts from the current parameters so the rebuilt copy keeps every
                        // setting except the ones changed below.
                        val trackSelectionParameters = Assertions.checkNotNull<Player>(controlView.player).trackSelectionParameters
                        // Drops overrides for type 1 and re-enables that track type, then writes
                        // the result back to the player.
                        Util.castNonNull<Player>(controlView.player).setTrackSelectionParameters(
                            trackSelectionParameters.buildUpon().clearOverridesOfType(1).setTrackTypeDisabled(1, false).build()
                        )
                        // Sets the subtitle of the second settings row to the auto label, so the
                        // menu reflects the change when it is next shown.
                        controlView.settingsAdapter.subTexts[1] = controlView.resources.getString(R.string.exo_track_selection_auto)
                        controlView.settingsWindow.dismiss()
                    }
                }
            }
            else -> {
                if (controlView.player != null) {
                    val player = controlView.player
                    // This is the same command gate as kind 2, but the steps after it re-read the
                    // player and the parameters with null checks.
                    if (player != null && player.isCommandAvailable(29)) {
                        val currentPlayer = controlView.player
                        if (currentPlayer != null) {
                            val trackSelectionParameters = currentPlayer.trackSelectionParameters
                            if (trackSelectionParameters != null) {
                                // Clears overrides for type 3 and sets the ignored text selection
                                // flags to -3. Unlike kind 2, this path leaves the settings
                                // adapter's subtitles unchanged.
                                controlView.player?.setTrackSelectionParameters(
                                    trackSelectionParameters.buildUpon().clearOverridesOfType(3).setIgnoredTextSelectionFlags(-3).build()
                                )
                                controlView.settingsWindow.dismiss()
                            }
                        }
                    }
                }
            }
        }
    }
}
