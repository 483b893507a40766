/*
 * Plays audio through two process-wide players kept in this singleton: a raw 16-bit mono 44100 Hz
 * PCM file streamed into an AudioTrack on the calling thread, or a URL handed to a media player
 * manager. Each play call releases the previous player of its kind first, so at most one
 * AudioTrack and one manager exist at a time. The PCM read loop runs until the file ends or
 * isPlaying is cleared, which releaseAudioTrack does. The single listener hears start, per-chunk
 * progress, failure and finish.
 */
package app.cylania.vga.audio.play

import ai.velmerel.sdk.utils.ExceptionUtils

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack

import app.cylania.utils.LogUtils
import app.cylania.widget.exo.NeuMedia3PlayerManager
import app.cylania.widget.exo.iml.ExoScenario

import java.io.File
import java.io.FileInputStream

object AudioPlayUtils {
    private val logTag = "AudioPlayUtils"
    private var audioTrack: AudioTrack? = null
    /**
     * Volatile because playPCMFile's loop reads it while releaseAudioTrack may clear it from
     * another thread.
     */
    @Volatile
    private var isPlaying: Boolean = false
    private var bufferSize: Int = 0
    /**
     * Sized from getMinBufferSize in playPCMFile and reused for every read of the file.
     */
    private var buffer: ByteArray = ByteArray(0)
    private var listener: AudioPlayListener? = null
    private var exoPlayerManager: NeuMedia3PlayerManager? = null

    /**
     * Touches only the AudioTrack, not the URL player, and does nothing when no track exists.
     */
    fun onResume() {
        audioTrack?.play()
    }

    fun onPause() {
        audioTrack?.pause()
    }

    fun releaseExoPlayer() {
        exoPlayerManager?.onDestroyPlayer()
        exoPlayerManager = null
    }

    fun playExoUrl(url: String,context: Context) {
        // Like the AudioTrack, one player at a time: the previous one is released first.
        releaseExoPlayer()
        val exoPlayerManager = NeuMedia3PlayerManager(context, ExoScenario.CLASS_IN_EXO_AUDIO_UI, true)
        this.exoPlayerManager = exoPlayerManager
        exoPlayerManager.initPlayerManager(null, url, false)
        exoPlayerManager.seekTo(0)
        exoPlayerManager.onStartPlayer()
    }

    /**
     * Blocks the caller until the file is fully written or playback is stopped. A null or missing
     * file returns before any release or listener call.
     */
    fun playPCMFile(scrFile: File?) {
        scrFile ?: return
        if (!scrFile.exists()) return
        // 清除 audioTrack
        releaseAudioTrack()
        val channelConfig = AudioFormat.CHANNEL_OUT_MONO
            // The same minimum size serves as both the track's buffer and the read chunk.
            bufferSize = AudioTrack.getMinBufferSize(
                44100,
                channelConfig,
                AudioFormat.ENCODING_PCM_16BIT,
            )
        buffer = ByteArray(bufferSize)
                val track = AudioTrack(
                    AudioAttributes.Builder().setLegacyStreamType(0).setContentType(
                        AudioAttributes.CONTENT_TYPE_SPEECH,
                    ).build(),
                    AudioFormat.Builder().setChannelMask(channelConfig).setEncoding(
                        AudioFormat.ENCODING_PCM_16BIT,
                    ).setSampleRate(44100).build(),
                    bufferSize,
                    AudioTrack.MODE_STREAM,
                    0,
                )
        audioTrack = track
        isPlaying = true
        listener?.onPlayStart()
        track.play()
        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(scrFile)
            var len: Int
            do {
                len = inputStream.read(buffer, 0, bufferSize)
                // Progress fires once per read, including the final read that returns -1, so a
                // file of three full chunks gives four progress calls.
                listener?.onPlayProgress()
                if (len < 0) break
                track.write(buffer, 0, len)
            } while (isPlaying)
        } catch (e: Exception) {
            listener?.onPlayFail(e)
            val stackTrace = ExceptionUtils.getStackTrace(e)
            LogUtils.w(logTag, "playPCMFile:%s", stackTrace)
        } finally {
            inputStream?.close()
            // Only a call whose track is still current releases it, so a track started by a newer
            // call is left playing. onPlayFinish fires either way, after a failure too.
            if (audioTrack === track) {
                isPlaying = false
                releaseAudioTrack()
            }
            listener?.onPlayFinish()
        }
    }

    fun releaseAudioTrack() {
        // Cleared first so a running playPCMFile loop stops after its current write; with no track
        // the method returns right after this.
        isPlaying = false
        val state: Int
        if (audioTrack == null) return
        state = audioTrack?.state ?: 0
        // Stop and flush run only for an initialized, playing or paused track; release runs and the
        // reference is dropped in every case.
        if (state != AudioTrack.STATE_UNINITIALIZED && (audioTrack?.playState == AudioTrack.PLAYSTATE_PLAYING || audioTrack?.playState == AudioTrack.PLAYSTATE_PAUSED)) {
            audioTrack?.stop()
            audioTrack?.flush()
        }
        audioTrack?.release()
        audioTrack = null
    }

    fun setListener(listener: AudioPlayListener) {
        this.listener = listener

    }

    /**
     * Callbacks from playPCMFile run on the thread that called it.
     */
    interface AudioPlayListener {
        fun onPlayProgress()

        fun onPlayStart()

        fun onPlayFinish()

        fun onPlayFail(error: Exception)
    }
}
