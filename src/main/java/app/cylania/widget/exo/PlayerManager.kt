/*
 * Owns at most one ExoPlayer 2 instance at a time and hands it to a NeuPlayerLayout; most calls
 * forward to the player or the view and do nothing while it is null. onCreatePlayer has to come
 * first: it releases any earlier player, then builds one whose audio sink runs every decoded
 * buffer through a TeeAudioProcessor into audioBufferSink. That sink opens an external audio track
 * at each flush, in the format it is given, and mixes buffers into it while mTrackId is
 * non-negative. onDestroyPlayer releases the player and closes the track, and playback reaching
 * its end is reported to the registered listeners as onPause.
 */
package app.cylania.widget.exo

import android.content.Context
import android.media.AudioFormat
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.module.signal.SignalMultiMediaData
import app.cylania.widget.exo.base.NeuExoPlayerControlView
import app.cylania.widget.exo.iml.ExoScenario
import app.cylania.widget.exo.iml.PlayerEventListener
import app.cylania.widget.exo.iml.VideoClassCallback
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioSink
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.audio.TeeAudioProcessor
import com.google.android.exoplayer2.source.MediaSource
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Plays a shared class media with ExoPlayer 2 in a [NeuPlayerLayout]. The decoded audio is mixed
 * into an external audio track of the class session ([mTrackId]); the caller keeps the player's
 * own output silent.
 */
class PlayerManager {
    /**
     * -1 means no track is open; the result of createExternalAudioTrack is stored as is, so a
     * negative return also leaves mixing off.
     */
    var mTrackId: Int = -1

    private var player: ExoPlayer? = null
    private var playerView: NeuPlayerLayout? = null
    private var signalMultiMediaData: SignalMultiMediaData? = null
    /**
     * Copy-on-write, so the forEach in playerListener can run while listeners are added;
     * addPlayerEventListener refuses nulls and duplicates.
     */
    private val eventListeners = CopyOnWriteArrayList<PlayerEventListener>()

    private val audioBufferSink = object : TeeAudioProcessor.AudioBufferSink {
        override fun flush(sampleRateHz: Int, channelCount: Int, encoding: Int) {
            // Every flush closes the old track and opens a new one, even when the format is
            // unchanged, so the track matches the format of the buffers that follow.
            destroyAudioTrack()
            // Any channel count other than 1 gets the stereo mask, so 6 channels still map to
            // CHANNEL_OUT_STEREO.
            val mask = if (channelCount == 1) AudioFormat.CHANNEL_OUT_MONO else AudioFormat.CHANNEL_OUT_STEREO
            mTrackId = NeuApiUtils.getInstance().createExternalAudioTrack(sampleRateHz, encoding, mask, 1.0f)
        }

        override fun handleBuffer(buffer: ByteBuffer) {
            if (mTrackId >= 0 && buffer.hasRemaining()) {
                // duplicate() gives the mixer its own position and limit, so its reads do not move
                // the position of the buffer received here.
                NeuApiUtils.getInstance().mixExternalAudio(buffer.duplicate(), mTrackId)
            }
        }
    }

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) {
                eventListeners.forEach { it.onPause() }
            }
        }
    }

    fun onCreatePlayer(context: Context?, playerView: NeuPlayerLayout?, url: String, exoScenario: ExoScenario) {
        // A null context leaves any existing player and view untouched.
        context ?: return
        LogUtils.i(TAG, "onCreatePlayer scenario:$exoScenario, url:$url")
        // Releases any earlier player and its audio track first, so a manager holds one player and
        // one track at most.
        onDestroyPlayer()
        val renderersFactory = object : DefaultRenderersFactory(context) {
            // The parameters are ignored: the sink is built with the tee as the only processor
            // given, so float output, playback params and offload are not set here.
            override fun buildAudioSink(
                context: Context,
                enableFloatOutput: Boolean,
                enableAudioTrackPlaybackParams: Boolean,
                enableOffload: Boolean
            ): AudioSink? = DefaultAudioSink.Builder(context).setAudioProcessors(arrayOf(TeeAudioProcessor(audioBufferSink))).build()
        }
        val exoPlayer = ExoPlayer.Builder(context, renderersFactory).build()
        exoPlayer.addListener(playerListener)
        player = exoPlayer
        this.playerView = playerView
        playerView?.setPlayer(exoPlayer)
        playerView?.setScene(exoScenario)
    }

    fun setSignalMultiMediaData(data: SignalMultiMediaData) {
        signalMultiMediaData = data
    }

    fun addPlayerEventListener(listener: PlayerEventListener?) {
        if (listener != null && !eventListeners.contains(listener)) {
            eventListeners.add(listener)
        }
    }

    fun setProgressUpdateListener(listener: NeuExoPlayerControlView.ProgressUpdateListener?) {
        playerView?.setProgressUpdateListener(listener)
    }

    fun setVideoClassCallback(callback: VideoClassCallback?) {
        playerView?.setVideoClassCallback(callback)
    }

    /** Plays [mediaSource] at the speed of the shared media data. */
    fun prepare(mediaSource: MediaSource) {
        // Without onCreatePlayer first, nothing is prepared.
        val exoPlayer = player ?: return
        exoPlayer.setMediaSource(mediaSource)
        exoPlayer.prepare()
        // speedRate is divided by 100, so 150 plays at 1.5x; no speed is set when no data was
        // given.
        signalMultiMediaData?.let { exoPlayer.setPlaybackSpeed(it.speedRate / 100f) }
    }

    fun playWhenReady(isPlayWhenReady: Boolean) {
        player?.playWhenReady = isPlayWhenReady
    }

    fun setVolume(volume: Float) {
        player?.volume = volume
    }

    /**
     * Milliseconds as Int; 0 when no player exists.
     */
    fun currentPosition(): Int = player?.currentPosition?.toInt() ?: 0

    fun seekTo(positionMs: Long) {
        player?.seekTo(positionMs)
    }

    fun seekTo(positionMs: Int) {
        seekTo(positionMs.toLong())
    }

    fun onPlayer() {
        player?.play()
    }

    fun onPausePlayer() {
        player?.pause()
    }

    fun isPlaying(): Boolean = player?.isPlaying ?: false

    /**
     * 停止播放视频流即断流
     * @param reset true 回到开头
     */
    fun onStopPlayer(reset: Boolean) {
        val exoPlayer = player ?: return
        // Unlike onDestroyPlayer, the player is not released and the external audio track stays
        // open.
        exoPlayer.stop()
        if (reset) {
            exoPlayer.seekTo(0)
        }
    }

    fun onDestroyPlayer() {
        player?.let {
            it.removeListener(playerListener)
            it.release()
        }
        // Cleared even when no player existed, and the view is unbound, so later calls do nothing
        // until onCreatePlayer runs again.
        player = null
        playerView?.setPlayer(null)
        // Closes the external track, which would otherwise only be replaced at the next flush.
        destroyAudioTrack()
    }

    private fun destroyAudioTrack() {
        if (mTrackId >= 0) {
            NeuApiUtils.getInstance().destroyExternalAudioTrack(mTrackId)
            mTrackId = -1
        }
    }

    fun auth() {
        playerView?.auth()
    }

    /**
     * False without a view, so a click then counts as outside the player.
     */
    fun isClickEventInPlayView(x: Int, y: Int, parentViewHeight: Int): Boolean =
        playerView?.isClickEventInPlayView(x, y, parentViewHeight) ?: false

    fun isClickEventInMaxOrMinScreenView(x: Int, y: Int, parentViewHeight: Int): Boolean =
        playerView?.isClickEventInMaxOrMinScreenView(x, y, parentViewHeight) ?: false

    fun isFullScreen(): Boolean = playerView?.isFullScreen ?: false

    fun maxOrMinScreen(maxScreen: Boolean) {
        playerView?.maxOrMinScreen(maxScreen)
    }

    fun setCurTeacherRole(isTeacher: Boolean) {
        playerView?.setCurTeacherRole(isTeacher)
    }

    fun setVideoInPPT(videoInPPT: Boolean) {
        playerView?.setVideoInPPT(videoInPPT)
    }

    companion object {
        private const val TAG = "PlayerManager"
    }
}
