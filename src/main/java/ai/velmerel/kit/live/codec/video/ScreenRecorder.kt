/*
 * Captures the screen through a MediaProjection into a virtual display, redraws each captured
 * texture into an H.264 encoder's input surface, and passes the encoded units to the listener
 * without their leading start code. checkPermission records the screen metrics and launches the
 * consent screen, and onActivityResult stores the granted projection in the shared companion
 * field; start() needs both. start() builds the encoder, wrapper and virtual display, then queues
 * a draw loop on the monitor pipeline. onFrameAvailable hands that loop the newest texture,
 * syncEncode drains the encoder after every draw, and stop() clears isRunning to end the loop.
 */
package ai.velmerel.kit.live.codec.video

import ai.velmerel.kit.live.codec.encoder.PresentationTimer
import ai.velmerel.kit.live.constants.LiveStatus
import ai.velmerel.kit.live.context.VideoContext
import ai.velmerel.kit.live.rtmp.RtmpPusher
import ai.velmerel.kit.live.wrapper.EncodeTextureWrapper
import ai.velmerel.kit.live.wrapper.TextureWrapper
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.pipline.impl.EventPipeline
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logW

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.util.DisplayMetrics

import com.velmerel.base.App

/**
 * Receives captured textures as a TextureWrapper.Callback and reports the stream size to the
 * pusher through getVideoInfo.
 */
class ScreenRecorder : AbsVideoRecorder(), TextureWrapper.Callback, RtmpPusher.VideoCallback {
    private var virtualDisplay: VirtualDisplay? = null
    private var encoder: MediaCodec? = null
    /**
     * Set by initEncoder; stop() reads this and presentationTimer, so stop() may only follow a
     * start().
     */
    internal lateinit var wrapper: EncodeTextureWrapper
    private lateinit var mVideoInfo: RtmpPusher.VideoInfo
    override fun getVideoInfo(): RtmpPusher.VideoInfo = mVideoInfo
    internal lateinit var presentationTimer: PresentationTimer
    @Volatile
    var isRunning = false
    private var screenWidth = 0
    private var screenHeight = 0
    private var screenDensity = 0
    private lateinit var bufferInfo: MediaCodec.BufferInfo
    /**
     * Newest texture from onFrameAvailable; the draw loop skips drawing while this is null.
     */
    internal var surfaceTexture: SurfaceTexture? = null
    private val projectionManager =
        App.getAppContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
    private var orientation = LiveStatus.Orientation.Portrait;

    internal val pipeline = EventPipeline("monitor")


    /**
     * The encoder takes its input from a Surface, so no input buffers are queued by hand; pointing
     * the wrapper at that surface turns each draw into encoder input. The bit rate is one bit per
     * pixel per second, so 1080x1920 gives 2,073,600 bps, with a key frame every 3 seconds.
     */
    private fun initEncoder(width: Int, height: Int) {
        NeuLog.dTag(this@ScreenRecorder, "init ScreenRecorder width:%s ,height:%s", width, height)
        bufferInfo = MediaCodec.BufferInfo()
        encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height)
        format.setInteger(
            MediaFormat.KEY_COLOR_FORMAT,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
        )
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height)
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 25)
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3)
        // MediaCodec requires configure, then createInputSurface, then start, in that order.
        encoder?.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        val inputSurface = encoder!!.createInputSurface()
        encoder!!.start()
        wrapper = EncodeTextureWrapper("screenRecord")
        wrapper.callback = this
        wrapper.updateTexture(inputSurface)
    }

    /**
     * About 33.3 ms, so the loop draws at most about 30 frames per second.
     */
    private val frameIntervalMs = 1000f / 30
    internal var lastFrameTime = System.currentTimeMillis()


    /**
     * Runs until isRunning is false, polling the clock; once more than frameIntervalMs has passed
     * it latches the newest captured image, draws it with its transform into the encoder surface,
     * then drains the encoder. If no new image arrived, the last one is drawn again.
     */
    fun checkFrameRate() {
        while (isRunning) {
            if (System.currentTimeMillis() - lastFrameTime > frameIntervalMs) {
                lastFrameTime = System.currentTimeMillis()
                wrapper.run {
                    surfaceTexture?.let {
                        it.updateTexImage()
                        // Fills the shared matrix, which draw then uses.
                        it.getTransformMatrix(matrix)
                        wrapper.draw(matrix)
                        syncEncode()
                    }
                }
            }
        }
    }

    /**
     * Drains the encoder output and forwards each frame without its Annex-B start code.
     * On failure the recorder is restarted while it is still running.
     */
    internal fun syncEncode() {
        if (encoder != null) {
            try {
                // A timeout of 0 makes the dequeue return at once, with a negative code when no
                // output is ready, so the loop below is skipped.
                var outputIndex = encoder!!.dequeueOutputBuffer(bufferInfo, 0)
                // A format change returns no data, so nothing is drained on this call; output
                // waits for the next draw.
                if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    val outputFormat = encoder!!.outputFormat
                    listener?.onFormatChanged(outputFormat)
                } else {
                    while (outputIndex >= 0) {
                        val outputBuffer = encoder!!.getOutputBuffer(outputIndex) ?: return
                        // Restricts the buffer to the valid region given by bufferInfo before
                        // copying.
                        outputBuffer.position(bufferInfo.offset)
                        outputBuffer.limit(bufferInfo.offset + bufferInfo.size)
                        val size = outputBuffer.remaining()
                        var data = ByteArray(size)
                        outputBuffer.get(data, 0, size)
                        // For example, 00 00 00 01 65 ... loses four bytes and 00 00 01 41 ...
                        // loses three; buffers of 4 bytes or fewer, or without a start code, pass
                        // unchanged. Only the first start code is removed.
                        if (size > 4 && data[0].toInt() == 0x00 && data[1].toInt() == 0x00) {
                            val third = data[2].toInt()
                            if (third == 0x01) {
                                data = data.copyOfRange(3, size) // 3-byte format
                            } else if (third == 0x00 && data[3].toInt() == 0x01) {
                                data = data.copyOfRange(4, size) // 4-byte format
                            }
                        }
                        sendData(data, (bufferInfo.flags and MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0)
                        // The buffer must go back to the codec before the next dequeue; otherwise
                        // the codec can run out of output buffers.
                        encoder!!.releaseOutputBuffer(outputIndex, false)
                        outputIndex = encoder!!.dequeueOutputBuffer(bufferInfo, 0)
                    }
                }
            } catch (e: Throwable) {
                logW(this, e)
                // Restarts with the default portrait size only while still running; after stop()
                // the error is just logged.
                if (isRunning) {
                    close()
                    start()
                }
            }
        }
    }

    /**
     * Stores the real display size and density for start(). If no projection is held, it launches
     * the consent screen and returns false, and the result arrives through onActivityResult.
     */
    fun checkPermission(activity: Activity): Boolean {
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getRealMetrics(metrics)
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
        screenDensity = metrics.densityDpi

        if (mediaProjection == null) {
            val captureIntent = projectionManager.createScreenCaptureIntent()
            // request code of the screen capture permission
            activity.startActivityForResult(captureIntent, 20481)
        }
        return mediaProjection != null
    }

    fun isAvailable(): Boolean {
        return mediaProjection != null
    }

    /**
     * Must be called from the activity's onActivityResult; other request codes are ignored. On
     * approval the projection is stored before the callback gets REQUEST_SUCCESS.
     */
    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        callback: ((Int) -> Unit)? = null
    ) {
        if (requestCode == 20481) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                mediaProjection = projectionManager.getMediaProjection(resultCode, data)
                callback?.invoke(REQUEST_SUCCESS)
            } else {
                callback?.invoke(REQUEST_FAILED)
            }
        }
    }

    internal val matrix = FloatArray(16)

    /**
     * Queued on the monitor pipeline once the virtual display exists: draws and encodes the
     * captured frames until stop().
     */
    private fun addVideoCallback() {
        checkFrameRate()
    }

    /**
     * Queued by stop(): drops the last captured texture, so nothing of this run is drawn again.
     */
    private fun removeVideoCallback() {
        surfaceTexture = null
    }

    /**
     * Keeps only the newest texture; the draw loop consumes it at its own rate.
     */
    override fun onFrameAvailable(surfaceTexture: SurfaceTexture): Boolean {
        this.surfaceTexture = surfaceTexture
        return true
    }


    /**
     * Restarts with the orientation last passed to start, using the screen size and not any
     * VideoContext; stop() clears isRunning first, so start() is not skipped.
     */
    fun onScreenOrientationChanged(activity: Activity) {
        stop()
        start(orientation)
        logD(this@ScreenRecorder, "onScreenOrientationChanged screen recorder ")

    }

    /**
     * Portrait at the size stored by checkPermission; syncEncode also uses this path to restart.
     */
    override fun start() {
        start(LiveStatus.Orientation.Portrait, null)
    }

    override fun stop() {
        // Clearing this first lets the draw loop exit; the codec, wrapper and virtual display are
        // released after it.
        isRunning = false
        encoder?.stop()
        encoder?.release()
        wrapper.release()
        presentationTimer.reset()
        virtualDisplay?.release()
        pipeline.enqueue(task = ::removeVideoCallback, front = true)
        surfaceTexture = null
        // Nulling these makes the next start() build a new encoder and display.
        virtualDisplay = null
        encoder = null
    }


    /**
     * Does nothing while running. The size comes from checkPermission's metrics, swapped for
     * Landscape so that 1080x2400 becomes 2400x1080, unless a VideoContext supplies its own width
     * and height. Without a granted projection, virtualDisplay stays null and no frames are
     * captured.
     */
    fun start(
        orientation: LiveStatus.Orientation = LiveStatus.Orientation.Portrait,
        context: VideoContext? = null
    ) {
        if (isRunning)
            return
        isRunning = true
        logD(this@ScreenRecorder, "ScreenRecorder->start: %s", mediaProjection)
        this.orientation = orientation
        var screenWidth = this@ScreenRecorder.screenWidth;
        var screenHeight = this@ScreenRecorder.screenHeight;

        if (orientation == LiveStatus.Orientation.Landscape) {
            val temp = screenWidth
            screenWidth = screenHeight
            screenHeight = temp
        }
        if (context != null) {
            context.video.resolution
            screenWidth = context.video.width
            screenHeight = context.video.height
            initEncoder(screenWidth, screenHeight)
        } else {
            initEncoder(screenWidth, screenHeight)
        }

        // Uses 30 fps, matching the draw interval, and the same width*height bit rate as the
        // encoder.
        mVideoInfo = RtmpPusher.VideoInfo(
            screenWidth,
            screenHeight,
            30,
            screenWidth * screenHeight,
            0
        )
        presentationTimer =
            PresentationTimer(60)
        wrapper.run {
            logD(
                this@ScreenRecorder,
                "ScreenRecorder->createVirtualDisplay: %s, %s",
                screenWidth,
                screenHeight
            )
            // Mirrors the screen into the wrapper's surface at the chosen size; display callbacks
            // are posted to the pipeline handler.
            virtualDisplay = mediaProjection?.createVirtualDisplay(
                "display",
                screenWidth,
                screenHeight,
                screenDensity,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                wrapper.getSurface(),
                object : VirtualDisplay.Callback() {
                    override fun onPaused() {
                        logD(this, "onPaused")
                    }

                    override fun onStopped() {
                        logD(this, "onStopped")
                    }

                    override fun onResumed() {
                        logD(this, "onResumed")
                    }
                }, pipeline.handler
            )
            wrapper.bindTexture(true)
            // The queued task returns only after stop() clears isRunning.
            pipeline.enqueue(task = ::addVideoCallback, front = true)
        }
    }

    companion object {

        const val REQUEST_SUCCESS = 4097;
        const val REQUEST_FAILED = 4098;
        /**
         * Shared by all instances and kept after stop() and close(), so a later start reuses the
         * granted projection.
         */
        var mediaProjection: MediaProjection? = null

        /**
         * Strips the same leading start codes as syncEncode. It returns the input array when
         * nothing is stripped and a shorter copy otherwise.
         */
        fun removeNaluHeader(data: ByteArray): ByteArray {
            if (data.size <= 4) return data
            return when {
                data[0].toInt() == 0x00 && data[1].toInt() == 0x00 &&
                        data[2].toInt() == 0x01 -> data.copyOfRange(3, data.size) // 3-byte format
                data[0].toInt() == 0x00 && data[1].toInt() == 0x00 &&
                        data[2].toInt() == 0x00 && data[3].toInt() == 0x01 -> data.copyOfRange(
                    4,
                    data.size
                ) // 4-byte format
                else -> data
            }
        }


    }


}
