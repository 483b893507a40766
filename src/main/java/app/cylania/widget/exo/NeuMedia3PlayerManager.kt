package app.cylania.widget.exo

import android.annotation.SuppressLint
import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.audio.TeeAudioProcessor
import androidx.media3.ui.PlayerControlView
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.widget.exo.base.NeuMedia3PlayerView
import app.cylania.widget.exo.iml.ExoScenario
import app.cylania.widget.exo.iml.IPlayerEventListener
import unnamed.DecoderInfoSelector
import unnamed.ObjectFactory
import unnamed.PlayerManagerFactory
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Plays one url with a media3 ExoPlayer, shown in an optional [NeuMedia3PlayerView]. With
 * [isMixAudio] the decoded audio is not played on the device: a [TeeAudioProcessor] hands each
 * buffer to an external audio track of the class session (see [TeeAudioProcessorListener]), so
 * everybody in the class hears it.
 */
@SuppressLint("UnsafeOptInUsageError")
class NeuMedia3PlayerManager(
    private val context: Context,
    private val exoScenario: ExoScenario,
    private val isMixAudio: Boolean
) {
    var exoPlayer: ExoPlayer? = null
    private var playerView: NeuMedia3PlayerView? = null
    private var currentPlayUrl: String = ""
    private var isPlayBack: Boolean = false

    val eventListeners = CopyOnWriteArrayList<IPlayerEventListener>()

    /** Id of the session's external audio track the audio is mixed into; -1 while there is none. */
    @Volatile
    var mTrackId: Int = -1

    /** Whether the player is playing now. */
    @Volatile
    var mIsPlaying: Boolean = false

    /** Whether playback was asked for and not paused since. */
    var mIsCurrentPlaying: Boolean = false

    /** Audio buffers are copied into [mByteBuffer] before they are mixed. */
    @Volatile
    var mIsUseByteBuffer: Boolean = true
    val mByteBuffer: ByteBuffer by lazy { ObjectFactory(25).invoke() as ByteBuffer }

    private val teeAudioProcessor: TeeAudioProcessor by lazy { PlayerManagerFactory(this, 0).invoke() as TeeAudioProcessor }
    private val playerEventListener: Player.Listener by lazy { PlayerManagerFactory(this, 1).invoke() as Player.Listener }
    private val progressUpdateListener: PlayerControlView.ProgressUpdateListener by lazy {
        PlayerManagerFactory(this, 2).invoke() as PlayerControlView.ProgressUpdateListener
    }
    private val playbackListener: Player.Listener by lazy { PlayerManagerFactory(this, 3).invoke() as Player.Listener }

    val duration: Long
        get() = exoPlayer?.duration?.takeIf { it != C.TIME_UNSET } ?: -1L

    fun initPlayerManager(playerView: NeuMedia3PlayerView?, url: String, isPlayBack: Boolean = false) {
        LogUtils.i(TAG, "initPlayerManager scenario:$exoScenario, mixAudio:$isMixAudio, playBack:$isPlayBack, url:$url")
        this.isPlayBack = isPlayBack
        this.currentPlayUrl = url
        val renderersFactory = object : DefaultRenderersFactory(context) {
            override fun buildAudioSink(context: Context, enableFloatOutput: Boolean, enableAudioTrackPlaybackParams: Boolean): AudioSink? {
                if (!isMixAudio) {
                    return super.buildAudioSink(context, enableFloatOutput, enableAudioTrackPlaybackParams)
                }
                return DefaultAudioSink.Builder(context).setAudioProcessors(arrayOf(teeAudioProcessor)).build()
            }
        }
        renderersFactory.setEnableDecoderFallback(true)
        renderersFactory.setMediaCodecSelector(DecoderInfoSelector(1))
        val player = ExoPlayer.Builder(context, renderersFactory).build()
        player.addListener(playerEventListener)
        player.addListener(playbackListener)
        // The mixed track carries the sound, so the device output of the player stays silent.
        if (isMixAudio) {
            player.volume = 0f
        }
        player.setMediaItem(MediaItem.fromUri(url))
        player.prepare()
        exoPlayer = player

        this.playerView = playerView
        playerView?.let {
            it.player = player
            it.controller.setEventListeners(eventListeners)
            it.controller.setProgressUpdateListener(progressUpdateListener)
            // Full screen is offered where the caller asks for it; speed outside the class.
            it.setWindowStateVisibility(false)
            it.setPlaybackSpeedButtonVisibility(
                exoScenario != ExoScenario.CLASS_IN_EXO_VIDEO_UI && exoScenario != ExoScenario.CLASS_IN_EXO_AUDIO_UI
                    && exoScenario != ExoScenario.CLASS_IN_EXO_NO_UI
            )
        }
    }

    /** Callers without a listener (CloudPlayingActivity opened without one) pass null: nothing is added. */
    fun addPlayerEventListener(listener: IPlayerEventListener?) {
        if (listener != null && !eventListeners.contains(listener)) {
            eventListeners.add(listener)
        }
    }

    fun getCurrentPlayUrl(): String = currentPlayUrl

    /** Plays [url] instead of the current one, from the same position and in the same state. */
    fun replayUrl(url: String) {
        val player = exoPlayer ?: return
        val position = player.currentPosition
        val playWhenReady = player.playWhenReady
        currentPlayUrl = url
        player.setMediaItem(MediaItem.fromUri(url), position)
        player.prepare()
        player.playWhenReady = playWhenReady
    }

    fun currentPosition(): Long = exoPlayer?.currentPosition ?: 0L

    fun seekTo(positionMs: Long) {
        exoPlayer?.seekTo(positionMs)
    }

    fun playWhenReady(isPlayWhenReady: Boolean) {
        mIsCurrentPlaying = isPlayWhenReady
        exoPlayer?.playWhenReady = isPlayWhenReady
    }

    fun onStartPlayer() {
        val player = exoPlayer ?: return
        if (player.playbackState == Player.STATE_IDLE) {
            player.prepare()
        } else if (player.playbackState == Player.STATE_ENDED) {
            player.seekTo(0)
        }
        mIsCurrentPlaying = true
        player.play()
    }

    fun onPausePlayer() {
        mIsCurrentPlaying = false
        exoPlayer?.pause()
    }

    /** Prepares the player again when it stopped, e.g. after an error; it does not start playing. */
    fun onResumePlayer() {
        val player = exoPlayer ?: return
        if (player.playbackState == Player.STATE_IDLE) {
            player.prepare()
        }
    }

    /** Stops at the start, ready to play again. */
    fun onResetPlayer() {
        val player = exoPlayer ?: return
        mIsCurrentPlaying = false
        player.pause()
        player.seekTo(0)
    }

    fun onDestroyPlayer() {
        LogUtils.i(TAG, "onDestroyPlayer trackId:$mTrackId")
        mIsCurrentPlaying = false
        mIsPlaying = false
        playerView?.player = null
        playerView = null
        exoPlayer?.let {
            it.removeListener(playerEventListener)
            it.removeListener(playbackListener)
            it.release()
        }
        exoPlayer = null
        destroyAudioTrack()
        eventListeners.clear()
    }

    /** Drops the session track the audio was mixed into. */
    fun destroyAudioTrack() {
        val trackId = mTrackId
        mTrackId = -1
        if (trackId >= 0) {
            NeuApiUtils.getInstance().destroyExternalAudioTrack(trackId)
        }
    }

    fun isFullScreen(): Boolean = playerView?.controller?.isFullScreen ?: false

    fun setFullScreenVisibility(visible: Boolean) {
        playerView?.setWindowStateVisibility(visible)
    }

    fun onHaveAuthorized() {
        playerView?.controller?.setControlEnabled(true)
    }

    fun unAuthorized() {
        playerView?.controller?.setControlEnabled(false)
    }

    companion object {
        const val TAG = "NeuMedia3PlayerManager"
    }
}
