/*
 * Receives a stream through a native puller handle and routes its media to local playback. Audio
 * headers build an AudioPlayer, and later audio data is fed to it. Video headers set up
 * DecoderImpl, which then gets each video frame along with its key-frame flag. The handle comes
 * from initNativePuller when the object is built; start enqueues connect on the event pipeline,
 * and stop closes players and codecs, stops the native side and quits the pipeline. A second
 * decode path configures a MediaCodec directly onto a TextureView's surface, using the format
 * saved from the last video header.
 */
package ai.velmerel.kit.live.rtmp

import ai.velmerel.kit.live.codec.audio.AudioMimeType
import ai.velmerel.kit.live.codec.audio.AudioPlayer
import ai.velmerel.kit.live.codec.decoder.impl.DecoderImpl
import ai.velmerel.kit.live.context.VideoContext
import ai.velmerel.kit.live.view.BaseTextureView
import ai.velmerel.sdk.pipline.impl.EventPipeline
import ai.velmerel.sdk.utils.logD

import android.media.AudioFormat
import android.media.AudioManager
import android.media.MediaCodec
import android.media.MediaFormat
import android.view.Surface
import android.view.TextureView

import java.io.IOException
import java.nio.ByteBuffer

class RtmpPuller(
    room: String,
    private val audioManager: AudioManager
) : RtmpClient(room) {

    companion object {
        /**
         * Loads the native library when the companion is first initialized, which happens before
         * the init block calls initNativePuller.
         */
        init {
            System.loadLibrary("native-lib")
        }
    }

    private lateinit var mediaFormat: MediaFormat
    private lateinit var surface: Surface
    private lateinit var audioPlayer: AudioPlayer
    /**
     * -1 means there is no native puller: start does nothing while it holds this value, and stop
     * sets it back after a successful native stop.
     */
    internal var nativePuller = -1L
    private val eventPipeline = EventPipeline("rtmp-pull")
    private lateinit var mediaCodec: MediaCodec
    private val bufferInfo = MediaCodec.BufferInfo()
    private var stopped = false

    init {
        nativePuller = initNativePuller()
        logD(this, "native puller = %s", nativePuller)
    }

    private val decoder = DecoderImpl(room)

    @Throws(IOException::class, InterruptedException::class)
    override fun onConnected() {
        super.onConnected()
    }

    fun onReceiveAudioData(data: ByteArray) {
        // Audio that arrives before the first header is dropped, because the player exists only
        // after onReceiveAudioHeader.
        if (!this::audioPlayer.isInitialized) return
        audioPlayer.play(data)
    }

    @Throws(IOException::class)
    fun onReceiveAudioHeader(
        codecId: Int,
        sampleRate: Int,
        channel: Int,
        format: Int,
        esds: ByteArray
    ) {
        logD(
            this,
            "codecId = %d,sampleRate = %d,format = %d,channel = %d,esds = %s",
            codecId,
            sampleRate,
            format,
            channel,
            esds.contentToString()
        )
        // Maps the header's rate code: 1 gives 11025 and 2 gives 22050, while any other code,
        // including 0 and 3, gives 44100.
        val sRate = when (sampleRate) {
            1 -> 11025
            2 -> 22050
            else -> 44100
        }
        val cc = if (channel != 0)
            AudioFormat.CHANNEL_OUT_STEREO
        else
            AudioFormat.CHANNEL_OUT_MONO
        // This local shadows the parameter: 0 selects 8-bit PCM and any other value selects
        // 16-bit.
        val format = if (format == 0)
            AudioFormat.ENCODING_PCM_8BIT
        else
            AudioFormat.ENCODING_PCM_16BIT
        // A repeated header closes the old player before replacing it, so only one player is open
        // at a time.
        if (this::audioPlayer.isInitialized) {
            audioPlayer.close()
        }
        audioPlayer = AudioPlayer(audioManager, sRate, cc, format, AudioMimeType.AAC)
        audioPlayer.init(esds)
        audioPlayer.start()
    }

    fun onReceiveVideoData(isIFrame: Boolean, data: ByteArray) {
        // wrap shares the caller's array rather than copying it.
        val buffer = ByteBuffer.wrap(data)
        decoder.addData(isIFrame, buffer)
    }

    fun onMetaData() {
    }

    fun onReceiveVideoHeader(sps: ByteArray, pps: ByteArray) {
        val mimeFormat = MediaFormat.createVideoFormat("video/avc", 1080, 1920)
        // Prefix each parameter set with the Annex-B start code 00 00 00 01
        val sps = ByteArray(sps.size + 4).apply {
            this[0] = 0
            this[1] = 0
            this[2] = 0
            this[3] = 1
            // Copies every source byte after the 4-byte prefix; for example, a 3-byte SPS becomes
            // 7 bytes, 00 00 00 01 followed by those three bytes.
            var index = 0
            sps.forEach {
                this[4 + index++] = it
            }
        }
        val pps = ByteArray(pps.size + 4).apply {
            this[0] = 0
            this[1] = 0
            this[2] = 0
            this[3] = 1
            var index = 0
            pps.forEach {
                this[4 + index++] = it
            }
        }

        mimeFormat.apply {
            // For AVC, MediaCodec reads the SPS from csd-0 and the PPS from csd-1.
            setByteBuffer("csd-0", ByteBuffer.wrap(sps))
            setByteBuffer("csd-1", ByteBuffer.wrap(pps))
        }
        // Kept for setRenderView(TextureView), which configures its own MediaCodec from this
        // format.
        mediaFormat = mimeFormat
        decoder.initCodec(mimeFormat)
    }

    fun setRenderView(view: BaseTextureView) {
        view.update(VideoContext().apply {
            video.width = 1280
            video.height = 720
        }, 0)
        decoder.renderView = view
    }

    override fun start() {
        if (-1L == nativePuller) {
            return
        }
        // Connect on the pipeline thread
        eventPipeline.enqueue {
            // The room string is passed as the url argument.
            connect(nativePuller, room)
        }
    }

    override fun stop() {
        // A second call returns at once because stopped is already set.
        if (stopped) {
            return
        }
        stopped = true
        // Clears isRunning directly instead of calling onConnectFailed, so the listener is not
        // notified.
        isRunning = false
        if (this::audioPlayer.isInitialized) {
            audioPlayer.close()
        }
        decoder.close()
        if (this::mediaCodec.isInitialized) {
            // Released only if setRenderView(TextureView) created it.
            mediaCodec.release()
        }
        // The handle is reset to -1 only when nativeStop returns 0; with any other code it keeps
        // its value.
        val code = nativeStop(nativePuller)
        eventPipeline.quit()
        if (0 == code) {
            logD(this, "close puller:%s", room)
            nativePuller = -1L
        }

    }

    fun setRenderView(view: TextureView) {
        // Requires onReceiveVideoHeader to have run first, because mediaFormat is lateinit and
        // reading it earlier throws.
        surface = Surface(view.surfaceTexture)
        // The codec is created only on the first call and kept for later ones.
        if (!this::mediaCodec.isInitialized) {
            mediaCodec = MediaCodec.createDecoderByType("video/avc")
        }
        mediaCodec.configure(mediaFormat, surface, null, 0)
    }

    private external fun initNativePuller(): Long

    external fun connect(puller: Long, url: String)

    private external fun nativeStop(puller: Long): Int


}
