/*
 * Turns the media3 player's state changes and errors into calls on each listener in the manager's
 * eventListeners, which is read anew on every event. Ended and error both clear mIsCurrentPlaying
 * before any listener runs, so listeners already see it as false.
 */
package app.cylania.widget.exo

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import app.cylania.utils.LogUtils

/**
 * Tells [manager]'s event listeners of the player's state: ready, idle, buffering, ended and
 * errors (with the media3 error code).
 */
class PlayerEventListener(private val manager: NeuMedia3PlayerManager) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE -> manager.eventListeners.forEach { it.onIdle() }
            Player.STATE_BUFFERING -> manager.eventListeners.forEach { it.onBuffering() }
            Player.STATE_READY -> manager.eventListeners.forEach { it.onPlayRead() }
            Player.STATE_ENDED -> {
                manager.mIsCurrentPlaying = false
                // Read once before the loop, so every listener gets the same end position.
                val position = manager.currentPosition()
                manager.eventListeners.forEach { it.onPlayEnd(position) }
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Listeners get only the integer code; the message goes to the log alone.
        LogUtils.e(NeuMedia3PlayerManager.TAG, "onPlayerError code:${error.errorCode}, ${error.message}")
        manager.mIsCurrentPlaying = false
        manager.eventListeners.forEach { it.onPlayerError(error.errorCode) }
    }
}
