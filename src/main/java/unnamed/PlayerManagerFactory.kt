/*
 * Deferred factory for helpers of a NeuMedia3PlayerManager, each built around that manager: mode 0
 * gives a TeeAudioProcessor fed by a TeeAudioProcessorListener, 1 a PlayerEventListener, 2 a
 * PlayerProgressListener, and any other value a PlaybackListener.
 */
package unnamed

import androidx.media3.exoplayer.audio.TeeAudioProcessor
import app.cylania.widget.exo.NeuMedia3PlayerManager
import app.cylania.widget.exo.PlayerEventListener
import app.cylania.widget.exo.PlaybackListener
import app.cylania.widget.exo.TeeAudioProcessorListener

/**
 * Lazy initializer for [NeuMedia3PlayerManager]; [mode] selects which object is created.
 */
class PlayerManagerFactory(
    private val manager: NeuMedia3PlayerManager,
    private val mode: Int
) : () -> Any? {
    /**
     * Every call builds a new object, and the result is typed Any?, so the caller must cast it to
     * the type its mode yields.
     */
    override fun invoke(): Any? {
        return when (mode) {
            0 -> TeeAudioProcessor(TeeAudioProcessorListener(manager))
            1 -> PlayerEventListener(manager)
            2 -> PlayerProgressListener(manager)
            else -> PlaybackListener(manager)
        }
    }
}
