/*
 * Runs a floating audio player in which one ExoPlayer per instance drives observable fields
 * (title, playing flag, progress and duration text, speed, repeat icon) that the data-bound
 * layouts read. A full window and a draggable minimized window take turns on screen. Player events
 * pass through exoPlayerListener, which derives the playing flag and duration and calls
 * updateProgress; that method re-posts itself on the main-looper handler while playback is active.
 * The time bar's scrub listener holds back label updates during a drag and seeks when it ends.
 * Once release has run, the show and start methods return early.
 */
package app.cylania.widget

import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.TimeBar

import app.cylania.R
import app.cylania.databinding.FloatWindowAudioPlayerMinimizeBinding
import app.cylania.databinding.FloatWindowAudioPlayerNormalBinding
import app.cylania.utils.LogUtils
import app.cylania.widget.easywindow.EasyWindow
import app.cylania.widget.easywindow.draggable.SpringBackDraggable
import unnamed.ClickDispatcher

import java.util.Formatter
import java.util.Locale

import kotlin.jvm.JvmStatic

@UnstableApi
class FloatAudioPlayerWindow(internal val activity: AppCompatActivity) {

    companion object {

        /**
         * Each constructed window is added in init and removed only by release.
         */
        private val instances = mutableListOf<FloatAudioPlayerWindow>()

        /**
         * Fallback for speedField when no entry in speeds is marked selected.
         */
        private val defaultSpeed = PlaybackSpeed(1f)

        @JvmStatic
        fun allWindowPausePlay() {
            instances.forEach { it.pausePlay() }
        }
    }

    /**
     * Null until normalWindow is first created; the listener and updateProgress use safe calls, so
     * before then they leave the time bar untouched.
     */
    private var normalBinding: FloatWindowAudioPlayerNormalBinding? = null

    /**
     * Assigned inside the minimizeWindow initializer before the spring-back callback is
     * registered, so that callback can read it.
     */
    internal lateinit var minimizeWindowBinding: FloatWindowAudioPlayerMinimizeBinding

    /**
     * Created on first access, which is the playingField initializer during construction; the
     * listener is attached exactly once here.
     */
    private val player: ExoPlayer by lazy {
        ExoPlayer.Builder(activity).build().apply {
            addListener(exoPlayerListener)
        }
    }

    internal val exoPlayerListener = object : Player.Listener {

        override fun onEvents(player: Player, events: Player.Events) {
            // Buffering while playWhenReady is set still counts as playing, unlike
            // player.isPlaying; ended and idle never do.
            if (events.containsAny(
                    Player.EVENT_PLAYBACK_STATE_CHANGED,
                    Player.EVENT_PLAY_WHEN_READY_CHANGED
                )
            ) {
                val state = this@FloatAudioPlayerWindow.player.playbackState
                playingField.set(
                    state != Player.STATE_ENDED && state != Player.STATE_IDLE &&
                            this@FloatAudioPlayerWindow.player.playWhenReady
                )
            }
            // Any change in state or play intent restarts the progress loop, which updateProgress
            // then reschedules or lets stop.
            if (events.containsAny(
                    Player.EVENT_PLAYBACK_STATE_CHANGED,
                    Player.EVENT_PLAY_WHEN_READY_CHANGED,
                    Player.EVENT_IS_PLAYING_CHANGED
                )
            ) {
                updateProgress()
            }
            if (events.containsAny(
                    Player.EVENT_POSITION_DISCONTINUITY,
                    Player.EVENT_TIMELINE_CHANGED
                )
            ) {
                // An empty timeline gives 0; otherwise the current item's window supplies the
                // duration, e.g. 185 000 000 us becomes 185 000 ms and the label "03:05".
                val timeline = this@FloatAudioPlayerWindow.player.currentTimeline
                val durationUs = if (timeline.isEmpty) 0L else {
                    timeline.getWindow(
                        this@FloatAudioPlayerWindow.player.currentMediaItemIndex,
                        timelineWindow.value
                    ).durationUs
                }
                val durationMs = Util.usToMs(durationUs)
                durationField.set(Util.getStringForTime(timeBuilder, timeFormatter, durationMs))
                normalBinding?.timeBar?.setDuration(durationMs)
                updateProgress()
            }
        }

        // The remaining callbacks only log; all UI state is derived in onEvents.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            LogUtils.i("FloatAudioPlayerWindow", "onIsPlayingChanged: isPlaying: $isPlaying")
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            LogUtils.i(
                "FloatAudioPlayerWindow",
                "onPlayWhenReadyChanged: playWhenReady: $playWhenReady, reason: $reason"
            )
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            LogUtils.i(
                "FloatAudioPlayerWindow",
                "onPlaybackStateChanged: playbackState: $playbackState"
            )
        }

        override fun onPlayerError(error: PlaybackException) {
            LogUtils.e(
                "FloatAudioPlayerWindow",
                "onPlayerError: errorCode: ${error.errorCode}, " +
                        "errorCodeName: ${error.errorCodeName}, " +
                        "errorMessage: ${error.message}",
            )
        }

        override fun onPlayerErrorChanged(error: PlaybackException?) {
            LogUtils.e(
                "FloatAudioPlayerWindow",
                "onPlayerErrorChanged: errorCode: ${error?.errorCode}, " +
                        "errorCodeName: ${error?.errorCodeName}, " +
                        "errorMessage: ${error?.message}",
            )
        }
    }

    /**
     * Created on first access; closeWindow and release read it too, so calling them inflates the
     * full window if it was never shown.
     */
    private val normalWindow by lazy {
        val binding = FloatWindowAudioPlayerNormalBinding.inflate(activity.layoutInflater)
        normalBinding = binding
        binding.window = this
        binding.timeBar.addListener(scrubListener)
        binding.ibClose.setOnClickListener(ClickDispatcher(this, 0))
        binding.tvSpeed.setOnClickListener(ClickDispatcher(binding, 1))
        // A chosen speed becomes the player's speed and the list closes again.
        binding.rvSelectSpeed.adapter = PlaybackSpeedAdapter(speeds).also {
            it.selectCallback = OnSelectSpeedCallback { speed ->
                speedField.set(speed)
                binding.tvSpeed.isSelected = false
                binding.rvSelectSpeed.visibility = View.GONE
            }
        }
        EasyWindow.with(activity).setContentView(binding.root)
    }

    /**
     * Created on first access; the draggable springs back to an edge and
     * MinimizeSpringBackCallback switches the side panels.
     */
    private val minimizeWindow by lazy {
        minimizeWindowBinding = FloatWindowAudioPlayerMinimizeBinding.inflate(activity.layoutInflater)
        minimizeWindowBinding.window = this
        EasyWindow.with(activity)
            .setContentView(minimizeWindowBinding.root)
            .setDraggable(SpringBackDraggable().apply {
                setSpringBackAnimCallback(MinimizeSpringBackCallback(this@FloatAudioPlayerWindow))
            })
    }

    /**
     * One Window object reused by every getWindow call.
     */
    private val timelineWindow = lazy { Timeline.Window() }

    /**
     * Shared buffer behind timeFormatter; every getStringForTime call in this class writes into
     * it, so those calls must not overlap.
     */
    private val timeBuilder = StringBuilder()

    private val timeFormatter = Formatter(timeBuilder, Locale.getDefault())

    private val handler = Handler(Looper.getMainLooper())

    /**
     * A single runnable instance lets removeCallbacks drop the pending update before a new one is
     * posted, so at most one is queued.
     */
    private val progressRunnable = Runnable { updateProgress() }

    internal val scrubListener = object : TimeBar.OnScrubListener {
        override fun onScrubMove(timeBar: TimeBar, position: Long) {
            // While dragging only the label follows the thumb; the player is not moved until the
            // scrub stops.
            progressField.set(Util.getStringForTime(timeBuilder, timeFormatter, position))
        }

        override fun onScrubStart(timeBar: TimeBar, position: Long) {
            scrubbing = true
            progressField.set(Util.getStringForTime(timeBuilder, timeFormatter, position))
        }

        override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
            scrubbing = false
            // Makes the next update rewrite the label with the player position.
            lastPosition = C.TIME_UNSET
            // A cancelled drag leaves the player where it was, and the forced update restores the
            // label to the real position.
            if (!canceled) {
                player.seekTo(player.currentMediaItemIndex, position)
            }
            updateProgress()
        }
    }

    /**
     * True between scrub start and stop; updateProgress leaves the progress label alone meanwhile.
     */
    private var scrubbing = false

    /**
     * updateProgress rewrites the label only when the position differs from this value.
     */
    private var lastPosition = 0L

    /**
     * Set by the first startPlay and cleared by closeWindow, so the next startPlay after a close
     * shows the full window again.
     */
    private var started = false

    /**
     * Set only by release and never reset.
     */
    private var released = false

    val titleField = ObservableField("")

    /**
     * Reading player here creates it, which needs exoPlayerListener to be initialized already.
     */
    val playingField = ObservableBoolean(player.isPlaying)

    val progressField = ObservableField("00:00")

    val durationField = ObservableField("00:00")

    /**
     * The 1x entry starts selected and becomes speedField's initial value.
     */
    internal val speeds = buildList {
        add(PlaybackSpeed(0.5f))
        add(PlaybackSpeed(0.75f))
        add(PlaybackSpeed(1f).apply { selected = true })
        add(PlaybackSpeed(1.25f))
        add(PlaybackSpeed(1.5f))
    }

    val speedField = object : ObservableField<PlaybackSpeed>(
        speeds.lastOrNull { it.selected } ?: defaultSpeed
    ) {
        override fun notifyChange() {
            super.notifyChange()
            // The non-null assertion holds because the field starts with a non-null speed and the
            // select callback passes a non-null one.
            player.setPlaybackSpeed(get()!!.speed)
        }
    }

    /**
     * Holds a drawable resource id, switched by refreshPlayerType.
     */
    val repeatModeSrc = ObservableInt(R.drawable.ic_audio_player_state_default)

    init {
        instances.add(this)
        player.repeatMode = Player.REPEAT_MODE_OFF
        repeatModeSrc.set(R.drawable.ic_audio_player_state_default)
    }

    /**
     * Hides both windows and empties the player but keeps it for a later startPlay; instances and
     * released are left unchanged.
     */
    internal fun closeWindow() {
        LogUtils.i("FloatAudioPlayerWindow", "closeWindow")
        normalWindow.cancel()
        minimizeWindow.cancel()
        started = false
        player.stop()
        player.clearMediaItems()
    }

    /**
     * After stop or before the first prepare the player is idle and needs prepare; after the end
     * it seeks to the current item's default position, then play sets playWhenReady.
     */
    private fun resumePlay() {
        val state = player.playbackState
        if (state == Player.STATE_IDLE) {
            player.prepare()
        } else if (state == Player.STATE_ENDED) {
            player.seekTo(
                player.currentMediaItemIndex, C.TIME_UNSET,
            )
        }
        LogUtils.i("FloatAudioPlayerWindow", "resumePlay")
        player.play()
    }

    /**
     * Refreshes the label and time bar from the player and schedules the next refresh.
     */
    internal fun updateProgress() {
        val position = player.currentPosition
        val bufferedPosition = player.bufferedPosition
        val currentPositionChanged = position != lastPosition
        lastPosition = position
        if (!scrubbing && currentPositionChanged) {
            progressField.set(Util.getStringForTime(timeBuilder, timeFormatter, position))
        }
        normalBinding?.timeBar?.apply {
            setPosition(position)
            setBufferedPosition(bufferedPosition)
        }
        handler.removeCallbacks(progressRunnable)
        val playbackState = player.playbackState
        if (player.isPlaying) {
            // Wake up at the next full second of media time, scaled by the playback speed.
            val mediaTimeUntilNextFullSecondMs = (1000 - position % 1000).coerceAtMost(1000L)
            val speed = player.playbackParameters.speed
            val delayMs =
                if (speed > 0f) (mediaTimeUntilNextFullSecondMs / speed).toLong() else 1000L
            handler.postDelayed(
                progressRunnable, Util.constrainValue(
                    delayMs,
                    200L,
                    1000L
                )
            )
        } else if (playbackState != Player.STATE_ENDED && playbackState != Player.STATE_IDLE) {
            handler.postDelayed(progressRunnable, 1000)
        }
    }

    fun pausePlay() {
        // No-op unless playback is requested, including while buffering.
        if (player.playWhenReady) {
            LogUtils.i("FloatAudioPlayerWindow", "pausePlay")
            player.pause()
        }
    }

    /**
     * Pauses only while play is requested and the player is neither ended nor idle; otherwise
     * resumes, so pressing play after the end restarts the item.
     */
    fun playPause() {
        val state = player.playbackState
        if (player.playWhenReady && state != Player.STATE_ENDED && state != Player.STATE_IDLE) {
            pausePlay()
        } else {
            resumePlay()
        }
    }

    fun refreshPlayerType() {
        // Toggles between off and repeat-one; any other mode set on the player also turns off.
        val repeatMode = if (player.repeatMode == Player.REPEAT_MODE_OFF) {
            Player.REPEAT_MODE_ONE
        } else {
            Player.REPEAT_MODE_OFF
        }
        val isDefault = repeatMode == Player.REPEAT_MODE_OFF
        player.repeatMode = repeatMode
        if (isDefault) {
            repeatModeSrc.set(R.drawable.ic_audio_player_state_default)
        } else {
            repeatModeSrc.set(R.drawable.ic_audio_player_state_loop)
        }
    }

    /**
     * Not reversible: it leaves instances, closes and recycles both windows (creating them first
     * if never shown) and frees the player.
     */
    fun release() {
        released = true
        instances.remove(this)
        closeWindow()
        LogUtils.i("FloatAudioPlayerWindow", "release")
        normalWindow.recycle()
        minimizeWindow.recycle()
        player.release()
    }

    fun showMinimizeWindow() {
        if (released) return
        LogUtils.i("FloatAudioPlayerWindow", "showMinimizeWindow")
        // Showing one window cancels the other, so these two methods leave at most one of them
        // visible.
        if (!minimizeWindow.isShowing) minimizeWindow.show()
        normalWindow.cancel()
    }

    fun showNormalWindow() {
        if (released) return
        LogUtils.i("FloatAudioPlayerWindow", "showNormalWindow")
        if (!normalWindow.isShowing) normalWindow.show()
        minimizeWindow.cancel()
    }

    fun startPlay(title: String, url: String) {
        if (released) {
            LogUtils.w("FloatAudioPlayerWindow", "startPlay had recycled.")
            return
        }
        LogUtils.i("FloatAudioPlayerWindow", "startPlay: title: $title, url: $url")
        titleField.set(title)
        if (!started) {
            started = true
            showNormalWindow()
        }
        // Any current item is dropped, so the player goes idle and resumePlay prepares the new one
        // at the speed in speedField.
        player.stop()
        player.clearMediaItems()
        val mediaItem = MediaItem.fromUri(url)
        player.setMediaItem(mediaItem)
        val rate = speedField.get()!!.speed
        player.setPlaybackSpeed(rate)
        resumePlay()
    }

    /**
     * speedStr uses Kotlin's float text, so 1f shows as "1.0X" and 1.25f as "1.25X".
     */
    class PlaybackSpeed(
        val speed: Float,
    ) {
        val speedStr: String
            get() = "${speed}X"

        var selected = false
    }
}
