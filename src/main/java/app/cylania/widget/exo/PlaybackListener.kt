package app.cylania.widget.exo

import androidx.media3.common.Player

/**
 * Keeps [manager]'s playing flag in step with the player.
 */
class PlaybackListener(private val manager: NeuMedia3PlayerManager) : Player.Listener {

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        manager.mIsPlaying = isPlaying
    }
}
