package unnamed

import android.view.Gravity

import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory

import app.cylania.R
import app.cylania.databinding.FloatWindowAudioPlayerMinimizeBinding
import app.cylania.databinding.FloatWindowAudioPlayerNormalBinding
import app.cylania.widget.FloatAudioPlayerWindow
import app.cylania.widget.MinimizeSpringBackCallback
import app.cylania.widget.PlaybackSpeedAdapter
import app.cylania.widget.easywindow.EasyWindow
import app.cylania.widget.easywindow.WindowLayout
import app.cylania.widget.easywindow.draggable.SpringBackDraggable

import kotlin.jvm.functions.Function0

/**
 * Kind 0 builds the player, kind 1 the normal float window, and any other kind the minimized
 * window.
 */
class FloatWindowFactory(private val window: FloatAudioPlayerWindow, private val kind: Int) : Function0<Any> {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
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
                        // The listener is attached before the player is returned, so it sees every
                        // event from the first prepare onward.
                        addListener(window.exoPlayerListener)
                    }
            }

            1 -> {
                EasyWindow.with(window.activity).apply {
                    // The tag tells the normal window apart from the minimized one.
                    setTag("TAG_NORMAL_AUDIO_PLAYER_WINDOW")
                    // 使用可拖拽的事件处理器
                    setDraggable()
                    // 设置浮窗的布局
                    setContentView(R.layout.float_window_audio_player_normal)
                    // 设置重心
                    setGravity(Gravity.CENTER)
                }.also {
                    // Parent touch priority is turned off only when the decor view is a
                    // WindowLayout; other decor views keep their default.
                    if (it.decorView is WindowLayout) {
                        ((it.decorView as WindowLayout)).setPriorityParentConsumptionTouchEvent(false)
                    }
                }.also {
                    FloatWindowAudioPlayerNormalBinding.bind(it.contentView).apply {
                        // The binding is stored on the window, and the window on the binding,
                        // before the click listeners that use them are set.
                        this@FloatWindowFactory.window.normalWindowBinding = this
                        this.window = this@FloatWindowFactory.window
                        ibClose.setOnClickListener(
                            AudioPlayerClickListener(this@FloatWindowFactory.window, 0),
                        )
                        timeBar.addListener(this@FloatWindowFactory.window.scrubListener)
                        tvSpeed.setOnClickListener(
                            AudioPlayerClickListener(this, 1),
                        )
                        // The speed adapter is built from the window's speeds, and its selection
                        // callback gets both the binding and the window.
                        rvSelectSpeed.adapter = PlaybackSpeedAdapter(this@FloatWindowFactory.window.speeds).also { adapter ->
                            adapter.onSelectListener = SelectionCallback(23, this, this@FloatWindowFactory.window)
                        }
                    }
                }
            }

            else -> {
                EasyWindow.with(window.activity).apply {
                    setTag("TAG_MINIMIZE_AUDIO_PLAYER_WINDOW")
                    // The minimized window springs back after a drag, and
                    // MinimizeSpringBackCallback is told when that happens.
                    setDraggable(SpringBackDraggable().apply { setSpringBackAnimCallback(MinimizeSpringBackCallback(window)) })
                    // 设置浮窗的布局
                    setContentView(R.layout.float_window_audio_player_minimize)
                    // 设置重心
                    setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
                }.also {
                    FloatWindowAudioPlayerMinimizeBinding.bind(it.contentView).apply {
                        this@FloatWindowFactory.window.minimizeWindowBinding = this
                        this.window = this@FloatWindowFactory.window
                    }
                }
            }
        }
    }
}
