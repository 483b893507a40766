/*
 * Runs a single live-push session: startPushStream checks the config, records the screen size,
 * checks permissions and queues the remaining work on a lazily created EventPipeline.
 * prepareDataSource builds audio and video recorders through the factory. startRtmp creates an
 * RtmpPusher once both prepared flags are true, starts it, then starts the recorders. The two
 * listener objects forward encoded format headers and frames to whichever pusher is current. The
 * integer liveState is shared by every path and is broadcast to registered listeners on each
 * change. Pause, stop, errors and network loss all end in releaseRecorders, and a later network
 * reconnect schedules a resume.
 */
package ai.velmerel.kit.live

import ai.velmerel.kit.live.codec.LiveRecorderFactory
import ai.velmerel.kit.live.codec.audio.AbsAudioRecorder
import ai.velmerel.kit.live.codec.audio.OnAudioDataAvailableListener
import ai.velmerel.kit.live.codec.video.AbsVideoRecorder
import ai.velmerel.kit.live.codec.video.CameraRecorder
import ai.velmerel.kit.live.codec.video.OnVideoDataAvailableListener
import ai.velmerel.kit.live.codec.video.ScreenRecorder
import ai.velmerel.kit.live.constants.LiveStatus
import ai.velmerel.kit.live.context.VideoContext
import ai.velmerel.kit.live.entry.LiveEntry
import ai.velmerel.kit.live.entry.ResolutionType
import ai.velmerel.kit.live.http.HttpLive
import ai.velmerel.kit.live.rtmp.RtmpPusher
import ai.velmerel.kit.live.wrapper.CameraWrapper
import ai.velmerel.kit.orientation.DeviceOrientationManager
import ai.velmerel.kit.orientation.IOrientationListener
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.pipline.impl.EventPipeline
import ai.velmerel.sdk.thread.ThreadPool
import ai.velmerel.sdk.utils.concurrentHashMap

import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.media.MediaFormat

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.velmerel.base.App
import com.velmerel.utils.NetworkUtils

import java.util.concurrent.CopyOnWriteArraySet

import unnamed.DispatchLambda
import unnamed.Factories
import unnamed.LiveObserverTask
import unnamed.MaintenanceTask
import unnamed.NeuLambda
import unnamed.TaskDispatcher

/**
 * 直播推流主入口，单例单引擎。
 * 串联 Camera/Screen 录制器 → 编码 → RTMP 推流的完整流程。
 */
object NeuLive : ILive, LifecycleObserver, IOrientationListener,
    NetworkUtils.OnNetworkStatusChangedListener {

    /**
     * Both factories are resolved on first use rather than when the object initialises.
     */
    private val recorderFactory: LiveRecorderFactory by lazy(Factories.liveRecorderFactoryProvider)
    private val audioManager: AudioManager by lazy(Factories.audioManagerFactory)

    /**
     * Every entry point that needs this reports error 108 when it is null, and release sets it
     * back to null, so setLiveConfig must run again after a release.
     */
    internal var liveConfig: LiveConfig? = null

    var currentActivity: AppCompatActivity? = null
    var videoContext: VideoContext? = null
    /**
     * startRtmp passes this unchanged to each new RtmpPusher, so it has to be assigned from
     * outside before the connect step.
     */
    var rtmpUrl: String = ""
    /**
     * Volatile so the unlocked null check in getPipeline sees a pipeline published by another
     * thread.
     */
    @Volatile private var pipeline: EventPipeline? = null
    /**
     * A copy-on-write set lets the notify loops iterate a snapshot, so a listener may register or
     * unregister from inside its own callback.
     */
    private val statusListeners: MutableSet<ILiveStatusListener> = CopyOnWriteArraySet()

    /**
     * 若当前处于连接中/推流中/重连/初始化中，禁止新的 startPushStream。
     */
    fun isLiveActive(): Boolean = liveState == 2
            || liveState == 3
            || liveState == 4
            || liveState == 1
    /**
     * Runs once, when the singleton is first touched, so the network callbacks below are live from
     * then on.
     */
    init {
        NetworkUtils.registerNetworkStatusChangedListener(this)
    }

    /**
     * The same listener instance is attached to each pusher that startRtmp creates.
     */
    private val rtmpConnectionListener by lazy(Factories.rtmpListenerFactory)

    /**
     * 上报错误并停止推流。
     */
    fun reportError(impl: NeuLive, code: Int, message: String) {
        // Listeners first receive state 5 with the error code, and then, through stopPushStream,
        // state 0 with code 0.
        impl.liveState = 5
        for (listener in impl.statusListeners) {
            listener.onPushStreamStatus(5, code, message)
        }
        impl.stopPushStream()
    }

    /**
     * The same report for this (only) instance, as the recorder and HTTP callbacks make it.
     */
    fun reportError(code: Int, message: String) = reportError(this, code, message)

    /** 重新创建音视频录制器。liveConfig 非 null 才使用。 */
    fun prepareDataSource() {
        // Releasing first closes the old recorders, stops the old pusher and clears both prepared
        // flags before anything new is built.
        releaseRecorders()
        val config = liveConfig
        if (config == null) {
            // Reporting the error also stops the stream, which releases the recorders a second
            // time; those calls are no-ops on null fields.
            reportError(NeuLive, 108, "liveConfig is null")
            return
        }
        // The same lock guards releaseRecorders, so creating recorders never interleaves with
        // closing them.
        synchronized(lock) {
            // Recorders given in the config are the factory's custom sources.
            config.audioRecorder?.let(recorderFactory::setCustomAudioSource)
            config.videoRecorder?.let(recorderFactory::setCustomVideoSource)
            audioRecorder = recorderFactory.getAudioRecorder(
                config.liveAudioSource,
                audioDataListener
            )
            // Only the audio flag is set here; startRtmp also needs videoPrepared, which this
            // method does not set.
            audioPrepared = true
            videoRecorder = recorderFactory.getVideoRecorder(
                config.liveVideoSource,
                videoDataListener,
                DispatchLambda(config, 13)
            )
        }
    }

    /** 释放录制器与推流器。 */
    fun releaseRecorders() {
        synchronized(lock) {
            try {
                // Each resource is closed in its own try block, so a failure closing one still
                // lets the others close; those exceptions are swallowed.
                videoPrepared = false
                videoRecorder?.close()
                // The type check runs on the field after close, and the field is not cleared, so
                // the closed recorder stays referenced until replaced.
                if (videoRecorder is CameraRecorder) {
                    recorderFactory.recreateCamera()
                }
            } catch (_: Exception) {
            }
            try {
                audioPrepared = false
                audioRecorder?.close()
            } catch (_: Exception) {
            }
            try {
                // The stopped pusher is detached from the shared connect listener before the field
                // is cleared, so its later connect events no longer reach that listener.
                rtmpPusher?.stop()
                rtmpPusher?.onConnectListener = null
                rtmpPusher = null
            } catch (e: Exception) {
                NeuLog.wTag(tagOf(NeuLive.javaClass.name), "stopPushStream failed: %s", e)
            }
        }
    }

    /**
     * Filled from displayMetrics in startPushStream; initLiveByWH only skips its sizing when
     * either value is negative, so the default of 0 still takes the sizing branch.
     */
    var screenWidth = 0
    var screenHeight = 0

    /** 音频录制器 */
    var audioRecorder: AbsAudioRecorder? = null

    /** 音频数据监听器 */
    private val audioDataListener = object : OnAudioDataAvailableListener {

        // When no pusher exists, for example between a pause and a resume, the frame is dropped
        // and only logged.
        override fun onAudioData(data: ByteArray) {
            rtmpPusher?.pushAudio(data) ?: run {
                NeuLog.eTag(tagOf(javaClass.name), "audio recorder onFormatChanged rtmpPusher is null")
            }
        }

        // getByteBuffer returns null for a missing key, so a format without csd-0 throws here.
        override fun onFormatChange(format: MediaFormat) {
            // AudioSpecificConfig (ESDS) 推送
            val buffer = format.getByteBuffer("csd-0")!!
            // Reading the remaining bytes advances the buffer's position, so the same buffer
            // cannot be read again.
            val data = ByteArray(buffer.remaining())
            buffer.get(data)
            rtmpPusher?.pushAudioESDS(data) ?: run {
                NeuLog.eTag(tagOf(javaClass.name), "audio recorder onFormatChanged rtmpPusher is null")
            }
            NeuLog.iTag(tagOf(javaClass.name), "%d [LiveSyncDebug] audio recorder onSpsPps ", System.nanoTime())
        }
    }

    // ========== 录制器 ==========

    /** 视频录制器（Screen 或 Camera） */
    var videoRecorder: AbsVideoRecorder? = null

    /** 视频数据监听器 */
    private val videoDataListener = object : OnVideoDataAvailableListener {

        override fun onFormatChanged(format: MediaFormat) {
            // csd-0 and csd-1 are the codec-specific buffers that MediaCodec reports, read here as
            // SPS and PPS; a missing one throws.
            val sps = format.getByteBuffer("csd-0")!!
            val pps = format.getByteBuffer("csd-1")!!
            val width = format.getInteger("width")
            val height = format.getInteger("height")
            val bitrate = format.getInteger("bitrate")

            val spsBytes = ByteArray(sps.remaining()).also { sps.get(it) }
            val ppsBytes = ByteArray(pps.remaining()).also { pps.get(it) }

            // Both camera and screen sources go through the ScreenRecorder helper before the
            // parameters reach the pusher.
            val cleanSps = ScreenRecorder.removeNaluHeader(spsBytes)
            val cleanPps = ScreenRecorder.removeNaluHeader(ppsBytes)

            rtmpPusher?.setVideoParameter(width, height, bitrate, 7, cleanSps, cleanPps) ?: run {
                NeuLog.eTag(tagOf(javaClass.name), "camera recorder onSpsPps rtmpPusher is null")
            }
            NeuLog.iTag(tagOf(javaClass.name), "%d [LiveSyncDebug] video recorder onSpsPps ", System.nanoTime())
        }

        // Each encoded frame keeps its key-frame flag so the pusher can tell key frames apart;
        // frames are dropped when no pusher exists.
        override fun onFrame(keyFrame: Boolean, buffer: ByteArray) {
            rtmpPusher?.pushVideo(keyFrame, buffer)  ?: run {
                NeuLog.eTag(tagOf(javaClass.name), "video recorder onSpsPps rtmpPusher is null")
            }
        }
    }

    // ========== RtmpPusher ==========
    var rtmpPusher: RtmpPusher? = null

    // ========== 异步状态跟踪 ==========

    /** 视频录制器是否就绪 */
    var videoPrepared = false

    /** 音频录制器创建后置为 true */
    var audioPrepared = false

    /** 录制器创建与释放之间的同步锁 */
    val lock = Any()

    /** 推流状态：0 空闲, 1 准备中, 2 连接中, 3 推流中, 4 重连中, 5 错误, 6 暂停 */
    private var liveState = 0

    /**
     * Reset to 0 on both pause and stop.
     */
    var pausePushCount = 0

    /** 网络恢复后是否已安排恢复推流 */
    @Volatile var resumeScheduled = false

    /** 按屏幕宽高与分辨率计算推流尺寸并初始化直播 */
    internal fun initLiveByWH() {
        // Both dimensions are 0 by default, which passes this check, so sizing runs even before
        // startPushStream has set them.
        if (screenWidth >= 0 && screenHeight >= 0) {
            val config = liveConfig
            if (config == null) {
                reportError(this, 108, "liveConfig is null")
                return
            }
            var width = screenWidth
            var height = screenHeight
            // 4 means portrait and 3 means any other orientation; the same code is sent to
            // httpLiveInit and chooses the long-side layout below.
            val orientation = if (config.screenOrientation == LiveStatus.Orientation.Portrait) 4 else 3
            // The camera uses fixed portrait sizes; an unlisted resolution keeps the raw screen
            // size.
            if (config.liveVideoSource == LiveVideoSource.VIDEO_SOURCE_CAMERA) {
                when (config.resolute) {
                    ResolutionType.RESOLUTION_480P -> {
                        width = 480
                        height = 720
                    }
                    ResolutionType.RESOLUTION_720P -> {
                        height = 1280
                        width = 720
                    }
                    ResolutionType.RESOLUTION_1080P -> {
                        height = 1920
                        width = 1080
                    }
                    else -> {
                    }
                }
            } else if (config.liveVideoSource == LiveVideoSource.VIDEO_SOURCE_SCREEN_CAPTURE) {
                // The longer screen side becomes the width in landscape and the height in
                // portrait, whatever way the device currently reports them.
                if (orientation == 3) {
                    width = Math.max(screenWidth, screenHeight)
                    height = Math.min(screenWidth, screenHeight)
                } else if (orientation == 4) {
                    width = Math.min(screenWidth, screenHeight)
                    height = Math.max(screenWidth, screenHeight)
                }
                // An unlisted resolution gives a target of 0. The divisor then becomes Infinity,
                // and both scaled sides come out as 0.
                val target = when (config.resolute) {
                    ResolutionType.RESOLUTION_480P -> 480
                    ResolutionType.RESOLUTION_720P -> 720
                    ResolutionType.RESOLUTION_1080P -> 1080
                    else -> 0
                }
                // 短边取目标分辨率，长边按比例缩放
                var scaledWidth = target
                val scaledHeight: Int
                // Example: portrait 1080x2400 at 480P gives width 480 and height 2400 / 2.25 =
                // 1066. Aligning down to a multiple of 4 gives 480x1064. Landscape 2400x1080 at
                // 720P gives 1600x720. A square screen takes the else branch.
                if (width > height) {
                    scaledHeight = target
                    scaledWidth = (width / (height.toFloat() / target)).toInt()
                } else {
                    scaledHeight = (height / (width.toFloat() / target)).toInt()
                }
                width = scaledWidth - scaledWidth % 4
                height = scaledHeight - scaledHeight % 4
            }
            // The server's response is only logged here; nothing in this method reads its values.
            val response = HttpLive.httpLiveInit(config.roomID, width, height, orientation)
            NeuLog.dTag(tagOf(NeuLive::class.java.name), "init live by width and height, response: %s", response.response)
        } else {
            NeuLog.dTag(tagOf(NeuLive::class.java.name), "initLive-> screenWH is -1, needn't to init live, use default config")
        }
    }

    /** 推流出错：通知监听者，按需停止或暂停推流 */
    private fun onLiveError(code: Int, message: String, stopPush: Boolean) {
        // Listeners see state 5, then state 0 from stopPushStream or state 6 from pauseStream.
        liveState = 5
        for (listener in statusListeners) {
            listener.onPushStreamStatus(5, code, message)
        }
        if (stopPush) {
            stopPushStream()
        } else {
            pauseStream(message)
        }
    }

    /** 按直播信息重新生成视频参数（宽高 4 对齐，码率按像素数估算） */
    internal fun reGenerateVideoContext(entry: LiveEntry) {
        // Each call replaces the previous VideoContext rather than updating it.
        videoContext = VideoContext()
        var width = entry.width
        var height = entry.height
        // The fallback applies when either side is not positive; an unlisted resolution type
        // leaves 0x0 and a bitrate of 0.
        if (width <= 0 || height <= 0) {
            when (entry.resolutionType) {
                ResolutionType.RESOLUTION_480P -> {
                    height = 720
                    width = 480
                }
                ResolutionType.RESOLUTION_720P -> {
                    width = 720
                    height = 1280
                }
                ResolutionType.RESOLUTION_1080P -> {
                    width = 1080
                    height = 1920
                }
                else -> {
                    width = 0
                    height = 0
                }
            }
        }
        // Example: 722x1282 aligns down to 720x1280, and the bitrate is 921600 / 1000 = 921, using
        // integer division.
        val alignedHeight = height - height % 4
        val alignedWidth = width - width % 4
        val bitrate = alignedWidth * alignedHeight / 1000
        videoContext!!.video.width = alignedWidth
        videoContext!!.video.height = alignedHeight
        videoContext!!.video.bitrate = bitrate
        NeuLog.dTag(
            tagOf(NeuLive::class.java.name),
            "reGenerateVideoContext, width:%d   height:%d   bitrate:%d",
            alignedWidth, alignedHeight, bitrate
        )
    }

    /** 更新推流状态并通知监听者 */
    fun updateLiveState(state: Int, message: String) {
        // State changes made here always carry code 0; the error paths send their own codes.
        liveState = state
        for (listener in statusListeners) {
            listener.onPushStreamStatus(state, 0, message)
        }
    }

    /** 音视频都就绪后创建 RtmpPusher 并开始连接 */
    fun startRtmp(reconnect: Boolean) {
        // If either flag is still false, the call only logs. A later call, such as the one made
        // after a screen-capture grant, starts the connection.
        if (videoPrepared && audioPrepared) {
            // The old pusher is detached from the shared listener before the field points to the
            // new one.
            rtmpPusher?.onConnectListener = null
            val pusher = RtmpPusher(rtmpUrl, "")
            rtmpPusher = pusher
            pusher.onConnectListener = rtmpConnectionListener
            // A resume shows state 4 to listeners, and a first start shows state 2.
            if (reconnect) {
                updateLiveState(4, "re-connecting to rtmp server")
            } else {
                updateLiveState(2, "start connecting rtmp server")
            }
            rtmpPusher!!.start()
            // The recorders start behind the queued connect, so their headers and frames reach the
            // pusher's pipeline after it.
            (videoRecorder as? ScreenRecorder)?.start(liveConfig?.screenOrientation ?: LiveStatus.Orientation.Portrait, videoContext)
                ?: videoRecorder?.start()
            // The audio recorder starts last, after the pusher and the video recorder.
            audioRecorder?.start()
            return
        }
        NeuLog.dTag(tagOf(NeuLive::class.java.name), "video or audio has not prepare! wait...")
    }

    fun getPipeline(): EventPipeline {
        if (pipeline == null) {
            synchronized(this) {
                if (pipeline == null) {
                    pipeline = EventPipeline("NeuLive-pipeline")
                }
            }
        }
        return pipeline!!
    }

    /** 检查当前音视频源所需的权限与自定义录制器 */
    fun checkPermissions(): Boolean {
        val config = liveConfig
        if (config == null) {
            reportError(this, 108, "liveConfig is null")
            return false
        }
        if (config.liveVideoSource == LiveVideoSource.VIDEO_SOURCE_CAMERA) {
            // 0 is PackageManager.PERMISSION_GRANTED; any other result counts as denied.
            if (ContextCompat.checkSelfPermission(App.getAppContext(), "android.permission.CAMERA") != 0) {
                reportError(this, 107, "no camera permission")
                return false
            }
        } else if (config.liveVideoSource == LiveVideoSource.VIDEO_SOURCE_CUSTOM
            && config.videoRecorder == null
        ) {
            reportError(this, 108, "custom videoRecorder is null")
            return false
        }
        // Only the two microphone sources need RECORD_AUDIO. A custom source needs a recorder in
        // the config, and any other source passes unchecked.
        if (config.liveAudioSource != LiveAudioSource.AUDIO_SOURCE_MIC_DEFAULT
            && config.liveAudioSource != LiveAudioSource.AUDIO_SOURCE_MIC_44100
        ) {
            if (config.liveAudioSource == LiveAudioSource.AUDIO_SOURCE_CUSTOM
                && config.audioRecorder == null
            ) {
                reportError(this, 108, "custom audioRecorder is null")
                return false
            }
        } else if (ContextCompat.checkSelfPermission(App.getAppContext(), "android.permission.RECORD_AUDIO") != 0) {
            reportError(this, 104, "no record audio permission")
            return false
        }
        return true
    }

    /**
     * Exposes the 0–6 state value documented on liveState.
     */
    override fun getLiveState(): Int = liveState

    /** 拿房间 id */
    override fun getRoomId(): String = liveConfig?.roomID ?: ""

    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        // 转发 MediaProjection 结果给 ScreenRecorder，用于屏幕录制。A grant completes the waiting start.
        (videoRecorder as? ScreenRecorder)?.onActivityResult(requestCode, resultCode, data) {
            // Any result other than REQUEST_SUCCESS leaves videoPrepared false, so no connection
            // starts from here.
            if (it == ScreenRecorder.REQUEST_SUCCESS) getPipeline().enqueue { videoPrepared = true; startRtmp(false) }
        }
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType) {
        // Only a paused stream resumes. onDisconnected moves an active stream into state 6 through
        // pauseStream, which sets up this path.
        if (liveState != 6) {
            NeuLog.dTag(tagOf(NeuLive::class.java.name), "network avaiable again. but current state is not PAUSE, don't need resume live push")
            return
        }
        // 避免多次连续调用 onConnected 导致重复恢复
        if (resumeScheduled) return
        // Set before the 500 ms delayed task is queued, so repeated onConnected calls within that
        // window return early.
        resumeScheduled = true
        getPipeline().enqueueDelay(MaintenanceTask(11) , 500L)
    }

    override fun onDisconnected() {
        // Only states 1 to 4 react. Listeners get state 5 with code 105, and the pause then leaves
        // state 6.
        if (isLiveActive()) {
            liveState = 5
            for (item in statusListeners) {
                item.onPushStreamStatus(5, 105, "net work not connect, reconnecting when network connecting")
            }
            pauseStream("net work not connect, reconnecting when network connecting")
        }
    }

    /**
     * Orientation updates arrive here but change nothing.
     */
    override fun onOrientationChange(orientation: Int) {

    }

    /** 暂停推流 */
    override fun pausePushStream() {
        // A user pause goes through the same path as a network pause, so resumePushStream and
        // onConnected treat it the same way.
        pauseStream("pause push stream by user")
    }

    /** 注册录制/推流实时状态监听。 */
    override fun registerLiveStatusListener(listener: ILiveStatusListener) {
        // Adding the listener only when it is absent keeps each listener notified once per change.
        if (statusListeners.contains(listener).not()) {
            statusListeners.add(listener)
        }
    }

    /**
     * Also runs when the lifecycle this object observes reaches ON_DESTROY. Clearing liveConfig
     * makes later calls report 108 until a config is set again.
     */
    @Synchronized
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun release() {
        DeviceOrientationManager.instance().unRegisterOrientationListener(this)
        ThreadPool.runOnUi(LiveObserverTask(this, 1))
        liveConfig = null
    }

    @Synchronized
    fun pauseStream(reason: String) {
        // Synchronized on the singleton, so a pause cannot interleave with start, resume or
        // release.
        NeuLog.dTag(tagOf(NeuLive::class.java.name), "now pause the stream, reason:%s", reason)
        // State 6 is published before the recorders are released, so listeners hear about the
        // pause even while the release is still running.
        pausePushCount = 0
        updateLiveState(6, reason)
        releaseRecorders()
    }

    @Synchronized
    override fun resumePushStream(): Boolean {
        NeuLog.dTag(this, "resumePushStream")
        // Resuming rebuilds the recorders and calls startRtmp(true). It connects only if both
        // flags are set by then, and prepareDataSource sets only audioPrepared.
        return if (liveState == 6) {
            prepareDataSource()
            startRtmp(true)
            true
        } else {
            NeuLog.dTag(this, "cannot resume push, cause state is not pause")
            false
        }
    }

    /** 设置直播参数 */
    override fun setLiveConfig(config: LiveConfig) {
        // The config is kept by reference and read again at each later step.
        liveConfig = config
    }

    /** 设置麦克风静音 */
    override fun setMicMute(isMute: Boolean) {
        // Mutes the device microphone through AudioManager, so the effect is not limited to this
        // stream.
        audioManager.isMicrophoneMute = isMute
    }

    @Synchronized
    override fun startPushStream(activity: AppCompatActivity): Boolean {
        // A paused stream is resumed instead of being started again.
        if (liveState == 6) {
            return resumePushStream()
        }
        if (isLiveActive()) {
            return false
        }
        // State 1 is published before validation, so a failing check leaves listeners seeing 1,
        // then 5, then 0.
        updateLiveState(1, "prepare to push stream")
        // 步骤 1: 参数校验
        val config = liveConfig
        if (config == null) {
            reportError(NeuLive, 108, "liveConfig is null")
            return false
        }
        if (config.checkParams().not()) {
            // Any checkParams failure is reported with this same message.
            reportError(NeuLive, 108, "roomId is null")
            return false
        }

        // 步骤 2: 获取屏幕信息
        val metrics = activity.resources.displayMetrics
        // Stored for initLiveByWH, which sizes the stream from these values.
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
        // 步骤 3: 权限检查
        // checkPermissions reports 107, 104 or 108 and stops, so the state ends at 0.
        if (checkPermissions().not()) return false

        // 切换到新的 Activity 时先释放旧的
        if (currentActivity != null && activity != currentActivity) {
            // release clears liveConfig, so the local copy read above is put back.
            release()
            liveConfig = config
        }

        currentActivity = activity

        ThreadPool.runOnUi(LiveObserverTask(this, 0))

        // 监听设备方向（实现 IOrientationListener）
        DeviceOrientationManager.instance().registerOrientationListener(this)

        // 步骤 4: 在 pipeline 中异步继续推流流程
        getPipeline().enqueue(TaskDispatcher(this,17))
        // True means the start was accepted and queued; the connection outcome arrives later
        // through the status listeners.
        return true
    }

    /** 按原因停止推流。 */
    fun stopPushStream(reason: String) {
        // Stopping publishes state 0 before the release, the same order that pauseStream uses.
        pausePushCount = 0
        updateLiveState(0, reason)
        releaseRecorders()
    }

    /** 停止推流，释放推流相关资源 */
    @Synchronized
    override fun stopPushStream() {
        // reportError reaches stop through this synchronized overload.
        stopPushStream("stop push stream by user")
    }

    /** 切换前后摄像头 */
    override fun switchCamera(face: CameraWrapper.CameraFacing) {
        (videoRecorder as? CameraRecorder)?.switchCamera(face)
    }

    /** 切换前后摄像头 */
    override fun switchCamera() {
        (videoRecorder as? CameraRecorder)?.switchCamera()
    }

    /** 移除录制/推流实时状态监听。 */
    override fun unRegisterLiveStatusListener(listener: ILiveStatusListener) {
        // Removing the listener stops its notifications from the next state change on; a notify
        // loop already running still iterates its snapshot.
        if (statusListeners.contains(listener)) {
            statusListeners.remove(listener)
        }
    }

    /** 由类名得到日志 tag（去掉包名与内部类后缀），结果缓存在全局表中 */
    private fun tagOf(clazzName: String): String {
        // The shared cache is cleared all at once past 20000 entries, which keeps its size
        // bounded.
        if (concurrentHashMap.size > 20000) {
            concurrentHashMap.clear()
        }
        var tag = concurrentHashMap[clazzName]
        if (tag == null) {
            val dot = clazzName.lastIndexOf(".")
            // The "$" is searched only after the last dot, so a "$" inside a package name is
            // ignored.
            val dollar = clazzName.indexOf("\$", if (dot < 0) 0 else dot)
            // A plain name with no dot and no "$" after the start is returned unchanged, for
            // example "NeuLive".
            tag = if (dot <= 0 && dollar <= 0) {
                clazzName
            } else {
                // "ai.velmerel.kit.live.NeuLive$1" gives "NeuLive", and "C$D" with no dot gives
                // "C".
                clazzName.substring(if (dot < 0) 0 else dot + 1, if (dollar < 0) clazzName.length else dollar)
            }
            // Two threads may compute the same tag at once, and the second put writes the same
            // value again.
            concurrentHashMap[clazzName] = tag
        }
        return tag
    }
}
