/*
 * Wraps one no-UI NeuMedia3PlayerManager at a time for audio playback and mirrors play state and
 * position into a SignalMultiMediaData. open() must come first: it destroys any earlier player,
 * builds one for the url, adds listeners, then seeks and plays or pauses. play, pause, drag and
 * stop act on that player and do nothing while none exists. release() clears the player and the
 * context, so a later open() only logs a warning.
 */
package app.cylania.videoclass.module

import android.content.Context
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.LogUtils
import app.cylania.videoclass.module.signal.SignalMultiMediaData
import app.cylania.widget.exo.NeuMedia3PlayerManager
import app.cylania.widget.exo.iml.ExoScenario
import app.cylania.widget.exo.iml.IPlayerEventListener
import java.nio.Buffer

class AudioModule  constructor(private var mContext: Context?) {

    /**
     * identityHashCode makes the tag differ per instance, so logs from several modules can be told
     * apart.
     */
    private val TAG = "AudioModule${System.identityHashCode(this)}"

    private var mPlayerManager: NeuMedia3PlayerManager? = null
    private var mSignalMultiMediaData: SignalMultiMediaData = SignalMultiMediaData()

    private val INVALID_TRACK_ID = -1

    private var mCurVolume = 1.0f

    private fun releaseSource() {
        mPlayerManager?.onDestroyPlayer()
    }

    fun drag(progress: Long = -1L) {
        LogUtils.i(TAG, "drag:$progress")
        if (progress >= 0) {
            mPlayerManager?.seekTo(progress)
        }
    }

    val currentPosition: Long get() = mPlayerManager?.currentPosition() ?: 0L

    /**
     * With no player, duration reads -1 while currentPosition reads 0.
     */
    val duration: Long get() = mPlayerManager?.duration ?: -1L

    fun getIsPlaying() = mPlayerManager?.mIsPlaying ?: false

    var volume: Float
        get() = mCurVolume
        set(volume) {
        // The value is stored even without a track. For example, with trackId -1, setting 0.5
        // stores 0.5 but pushes nothing to the external audio track.
        val trackId =
            mPlayerManager?.mTrackId ?: INVALID_TRACK_ID
        LogUtils.i(TAG, "trackId:$trackId, volume:$volume")
        mCurVolume = volume
        if (trackId > INVALID_TRACK_ID) {
            NeuApiUtils.getInstance()
                .setExternalAudioVolume(trackId, mCurVolume)
        }
    }

    fun open(
        url: String,
        eventListener: IPlayerEventListener?,
        playWhenReady: Boolean,
        progress: Long = -1,
        isSilent: Boolean = false
    ) {
        LogUtils.i(TAG, "open playWhenReady:$playWhenReady, progress:$progress, isSilent:$isSilent, url:$url")
        val context = mContext
        if (context == null) {
            LogUtils.w(TAG, "Error: open() X failed, because mContext is null")
            return
        }

        // The earlier player is destroyed before a new one is built, so each module drives only
        // one playback.
        releaseSource()
        mPlayerManager = NeuMedia3PlayerManager(context, ExoScenario.CLASS_IN_EXO_NO_UI, true)
        mPlayerManager?.initPlayerManager(null, url)

        if (eventListener != null) mPlayerManager?.addPlayerEventListener(eventListener)

        mPlayerManager?.addPlayerEventListener(object :
            IPlayerEventListener {
            override fun onPlayEnd(position: Long) {
                mSignalMultiMediaData.progress = position.toInt()
                mSignalMultiMediaData.isPlaying = false
            }
        })
        // Only a positive progress seeks, so the default -1 and 0 both keep the player's start
        // position.
        if (progress > 0) {
            mPlayerManager?.seekTo(progress)
        }

        mSignalMultiMediaData.isPlaying = playWhenReady
        if (playWhenReady) {
            play()
        } else {
            pause()
        }
        // This writes mCurVolume directly instead of going through the volume setter, so no
        // external volume call happens here.
        mCurVolume = if (isSilent) 0f else 1f

        mPlayerManager?.mIsUseByteBuffer = false
        (mPlayerManager?.mByteBuffer as Buffer?)?.clear()
    }

    fun pause() {
        LogUtils.i(TAG, "pause")
        mPlayerManager?.onPausePlayer()
        mSignalMultiMediaData.isPlaying = false
        mSignalMultiMediaData.progress = (mPlayerManager?.currentPosition() ?: 0L).toInt()
    }

    fun play(progress: Long = -1L) {
        mSignalMultiMediaData.isPlaying = true
        mSignalMultiMediaData.isVisible = true
        mPlayerManager?.apply {
            // A seek on a playing player pauses first. For example, play(5000) pauses, seeks to
            // 5000 and restarts.
            if (mIsCurrentPlaying && progress >= 0) {
                onPausePlayer()
            }
            if (progress >= 0) seekTo(progress)
            onStartPlayer()
            mSignalMultiMediaData.progress = currentPosition().toInt()
        }
    }

    fun release() {
        LogUtils.i(TAG, "release")
        releaseSource()
        mPlayerManager = null
        mContext = null
    }

    fun reset() {
        LogUtils.i(TAG, "reset")

        mPlayerManager?.onResetPlayer()
    }

    fun stop(reset: Boolean = false) {
        LogUtils.i(TAG, "stop:$reset")

        if (reset) {
            mPlayerManager?.onResetPlayer()
        } else {
            mPlayerManager?.onPausePlayer()
        }
    }
}
