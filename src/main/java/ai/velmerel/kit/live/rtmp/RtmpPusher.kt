/*
 * Drives an RTMP stream through a native pusher handle. The constructor creates the handle and
 * registers for network callbacks. The push, parameter, start and stop methods record state on the
 * instance and enqueue task objects on one EventPipeline instead of calling the native functions
 * themselves. The codec headers and video dimensions stay on the instance so copyOf can seed a
 * pusher for another room. Network loss clears isRunning and both header flags, and reConnect
 * reaches the native reconnect only while isRunning is false.
 */
package ai.velmerel.kit.live.rtmp

import ai.velmerel.sdk.pipline.impl.EventPipeline
import ai.velmerel.sdk.utils.NetworkManager
import ai.velmerel.sdk.utils.logD
import androidx.annotation.Keep
import java.io.IOException
import unnamed.AudioPushTask
import unnamed.PushDataLambda
import unnamed.RtmpPusherTask
import unnamed.VideoParameterSetter

@Keep
class RtmpPusher(val url: String, room: String) : RtmpClient(room),
    NetworkManager.Callback {

    companion object {
        init {
            // The companion initializer runs before any instance is built, so the library is
            // loaded by the time the init block calls initNativePusher.
            System.loadLibrary("native-lib")
        }
    }


    /**
     * 视频宽度
     */
    var videoWidth = 0
    var videoHeight = 0
    var videoCodecId = 0
    var bitrate = 0

    private external fun setCacheDuration(p: Long, duration: Long, timeoutPolicy: Int)

    /**
     * setVideoParameter assigns sps and pps, and pushAudioESDS assigns esds. copyOf reads all
     * three unguarded, so it throws UninitializedPropertyAccessException unless both methods have
     * run first.
     */
    internal lateinit var sps: ByteArray
    internal lateinit var pps: ByteArray
    private lateinit var esds: ByteArray


    private var isAudioConfigured = false
    private var isVideoConfigured = false

    /**
     * Every task created in this class is enqueued on this single pipeline.
     */
    internal val mPipeline = EventPipeline("rtmp")

    /**
     * onNetworkLost resets both flags to false.
     */
    internal var hasPushSeqHeader = false
    internal var hasPushAudioHeader = false

    private var isStarted = false

    /**
     * 作用于native推流的MetaData中
     */
    @Keep
    data class MetaInfo(
        /**
         * 视频宽度
         */
        var videoWidth: Int = 0,

        /**
         * 视频高度
         */
        var videoHeight: Int = 0,

        /**
         * 视频帧率
         */
        var videoFrameRate: Int = 0,

        /**
         * 视频码率
         */
        var videoBitrate: Int = 0,

        /**
         * 视频编码器id
         */
        var videoCodecId: Int = 0,

        /**
         * 音频采样率
         */
        var audioSampleRate: Int = 0,
        /**
         * 音频采样点大小
         */
        var audioSampleSize: Int = 0,
        /**
         * 音频通道数（单声道/立体声）
         */
        var audioChannels: Int = 0,

        /**
         *音频码率
         */
        var audioBitrate: Int = 0,

        /**
         * 音频编码器id
         */
        var audioCodecId: Int = 10
    )

    interface Callback {
        fun adjustBitrate(bitrate: Int)
        fun onPushFailed(reason: Int)
        fun onPushSuccess(duration: Long)
    }

    interface VideoCallback {
        fun getVideoInfo(): VideoInfo
    }

    interface AudioCallback {
        fun getAudioInfo(): AudioInfo
    }

    @Keep
    data class VideoInfo(
        var width: Int = 0,
        var height: Int = 0,
        var frameRate: Int = 0,
        var bitrate: Int = 0,
        var codecId: Int = 7
    )

    @Keep
    data class AudioInfo(
        var sampleRate: Int = 0,
        var sampleSize: Int = 0,
        var bitrate: Int = 0,
        var channels: Int = 1, // 单通道
        var codecId: Int = 10
    )


    /**
     * configureAudio and configureVideo fill this field by field. configureVideo copies codecId,
     * but configureAudio does not, so audioCodecId keeps its default of 10.
     */
    var metaData = MetaInfo()
    /**
     * initNativePusher returns this handle, and it is passed as the first argument to each native
     * call. It is zero until the init block runs.
     */
    internal var nativePusher: Long = 0


    var videoEnabled = true
    var audioEnabled = true
    var callback: Callback? = null

    init {
        nativePusher = initNativePusher()
        logD("native pusher = %s", nativePusher)
        NetworkManager.register(this)
    }

    private fun pushFlvHeader() {

    }


    private fun pushMetaData() {
        mPipeline.enqueue(RtmpPusherTask(this, 0))
    }


    /**
     * Only copies fields into metaData and sets isAudioConfigured; it enqueues nothing.
     */
    fun configureAudio(info: AudioInfo) {
        metaData.audioSampleRate = info.sampleRate
        metaData.audioSampleSize = info.sampleSize
        metaData.audioChannels = info.channels
        metaData.audioBitrate = info.bitrate
        isAudioConfigured = true
    }

    fun configureVideo(info: VideoInfo) {
        metaData.videoWidth = info.width
        metaData.videoHeight = info.height
        metaData.videoFrameRate = info.frameRate
        metaData.videoBitrate = info.bitrate
        metaData.videoCodecId = info.codecId
        isVideoConfigured = true
    }


    external fun setVideoParameter(
        pusher: Long, width: Int, height: Int, bitrate: Int, videoCodecId: Int,
        sps: ByteArray?,
        pps: ByteArray?
    ): Int


    external fun pushVideo(pusher: Long, data: ByteArray, keyFrame: Boolean): Int

    external fun pushAudio(pusher: Long, data: ByteArray, isHeader: Boolean): Int

    private external fun reconnect(p: Long)

    external fun connect(pusher: Long, url: String)


    external fun nativePushMetaData(pusher: Long, data: MetaInfo): Int

    external fun nativeStop(pusher: Long): Int

    private external fun closeConnection(p: Long)

    override fun onNetworkAvailable() {
        logD("onNetworkAvailable")
        if (!isRunning)
        return

    }

    override fun onNetworkLost() {
        logD("onNetworkLost")
        // Clearing isRunning lets a later reConnect call reach the native reconnect.
        isRunning = false
        hasPushSeqHeader = false
        hasPushAudioHeader = false
    }

    fun onNetworkJitter(level: Int) {
        // Only level 1 has an effect and asks for a bitrate of 1000. Other levels, or a null
        // callback, do nothing.
        if (level == 1) {
            callback?.adjustBitrate(1000)
        }
    }

    @Throws(IOException::class, InterruptedException::class)
    override fun onConnected() {
        super.onConnected()
    }

    private external fun initNativePusher(): Long

    external fun setAudioParameter(p: Long, esds: ByteArray)


    fun pushAudio(data: ByteArray) {
        // Uses the same task type as pushAudioESDS, with 0 in place of 1 as the last argument.
        mPipeline.enqueue(AudioPushTask(this, data, 0))
    }

    fun pushAudioESDS(esds: ByteArray) {
        // Keeps the header so copyOf can duplicate it.
        this.esds = esds
        mPipeline.enqueue(AudioPushTask(this, esds, 1))
    }

    fun pushVideo(isIFrame: Boolean, data: ByteArray) {

        mPipeline.enqueue(
            PushDataLambda(
                1,
                this,
                data,
                isIFrame
            )
        )
    }

    fun setVideoParameter(
        width: Int,
        height: Int,
        bitrate: Int,
        videoCodecId: Int,
        sps: ByteArray,
        pps: ByteArray
    ) {
        // Dimensions and headers are stored before enqueueing, so copyOf sees them even before the
        // task has run. The bitrate is passed to the task but not stored in the bitrate field.
        this.sps = sps
        this.pps = pps
        videoWidth = width
        videoHeight = height
        this.videoCodecId = videoCodecId
        mPipeline.enqueue(
            VideoParameterSetter(
                this,
                width,
                height,
                bitrate,
                videoCodecId,
                sps,
                pps
            )
        )
    }

    fun copyOf(room: String): RtmpPusher {
        // The new pusher gets its own native handle and network registration from its constructor.
        // The byte arrays are copied so the two pushers share no header buffers. metaData, the
        // enabled flags and the callback are not carried over.
        return RtmpPusher(url, room).apply {
            sps = this@RtmpPusher.sps.copyOf(this@RtmpPusher.sps.size)
            pps = this@RtmpPusher.pps.copyOf(this@RtmpPusher.pps.size)
            esds = this@RtmpPusher.esds.copyOf(this@RtmpPusher.esds.size)
            videoWidth = this@RtmpPusher.videoWidth
            videoHeight = this@RtmpPusher.videoHeight
            bitrate = this@RtmpPusher.bitrate
            videoCodecId = this@RtmpPusher.videoCodecId
        }
    }

    override fun start() {
        // Setting isStarted is what lets the next stop call get past its early return.
        isStarted = true
        mPipeline.enqueue(RtmpPusherTask(this, 1))
    }


    /**
     * isStarted is cleared before enqueueing, so a second stop returns early and queues no second
     * stop task.
     */
    override fun stop() {
        if (!isStarted) {
            return
        }
        isStarted = false
        isRunning = false
        mPipeline.enqueue(RtmpPusherTask(this, 2))

    }

    fun reConnect() {
        // The native reconnect runs only while isRunning is false, for example after onNetworkLost
        // or stop.
        if (!isRunning) {
            reconnect(nativePusher)
        }
    }


}
