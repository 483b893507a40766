/*
 * Forwards each progress update to every registered event listener along with whether the player
 * is playing; the buffered position is ignored.
 */
package unnamed

import androidx.media3.ui.PlayerControlView

import app.cylania.widget.exo.NeuMedia3PlayerManager

class PlayerProgressListener(val manager: NeuMedia3PlayerManager) : PlayerControlView.ProgressUpdateListener {

    override fun onProgressUpdate(position: Long, bufferedPosition: Long) {
        // A null exoPlayer counts as not playing.
        val isPlaying = manager.exoPlayer?.isPlaying == true
        manager.eventListeners.forEach {
            it.onPlaying(
                position, isPlaying
            )
        }
    }
}
