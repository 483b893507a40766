/*
 * Builds one of two objects for a FloatAudioPlayerWindow on demand: with kind 0 an ExoPlayer that
 * reports to the window's player listener, and otherwise a draggable floating window for the
 * minimized player. Both are returned as Any, so callers must cast the result. The minimized
 * window is also linked both ways with its view binding, so the floating window and the binding
 * can reach each other.
 */
package unnamed

import android.view.Gravity

import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory

import app.cylania.R
import app.cylania.databinding.FloatWindowAudioPlayerMinimizeBinding
import app.cylania.widget.FloatAudioPlayerWindow
import app.cylania.widget.MinimizeSpringBackCallback
import app.cylania.widget.easywindow.EasyWindow
import app.cylania.widget.easywindow.draggable.SpringBackDraggable


/**
 * Kind 0 builds the player, and any other kind the minimized window.
 */
class FloatWindowFactory(private val window: FloatAudioPlayerWindow, private val kind: Int) : Function0<Any> {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                // Constant-bitrate seeking lets streams without a seek index still be seeked by
                // estimating the position from the bitrate, and extension renderers are allowed
                // next to the built-in ones.
                ExoPlayer.Builder(window.activity)
                    .setMediaSourceFactory(
                        DefaultMediaSourceFactory(
                            window.activity,
                            DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true),
                        ),
                    )
                    .setRenderersFactory(
                        DefaultRenderersFactory(window.activity).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON),
                    )
                    .build()
                    .apply {
                        // The listener is attached before the player is returned, so no event is
                        // missed after the first use.
                        addListener(window.exoPlayerListener)
                    }
            }


            else -> {
                EasyWindow.with(window.activity).apply {
                    // The tag gives callers a fixed key for finding this window.
                    setTag("TAG_MINIMIZE_AUDIO_PLAYER_WINDOW")
                    // When dragged, the window springs back, and the callback receives the owning
                    // window.
                    setDraggable(SpringBackDraggable().apply { setSpringBackAnimCallback(MinimizeSpringBackCallback(window)) })
                    // 设置浮窗的布局
                    setContentView(R.layout.float_window_audio_player_minimize)
                    // 设置重心
                    setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
                }.also {
                    // Binding needs the content view that setContentView created above, so it runs
                    // in also, after the apply block.
                    FloatWindowAudioPlayerMinimizeBinding.bind(it.contentView).apply {
                        this@FloatWindowFactory.window.minimizeWindowBinding = this
                        // The label points back to the factory's window, because the plain
                        // `window` here is the binding's property.
                        this.window = this@FloatWindowFactory.window
                    }
                }
            }
        }
    }
}
