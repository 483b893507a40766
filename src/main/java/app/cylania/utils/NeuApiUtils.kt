/*
 * Wraps the calling SDK's session, account, audio and video managers behind one process-wide
 * singleton, so app code reaches them through a single object. Many methods log their arguments
 * and forward to SessionManager, NeuApi or an engine singleton, and several wrap the call in
 * try/catch so SDK exceptions are logged rather than thrown. setDeviceConfig is the main path: it
 * parses a JSON device configuration and pushes frame rates, CPU level, denoise level, mic gain,
 * resolution, echo-cancellation mode, rotation and decoder choice into the SDK in a fixed order.
 * State shared between calls is the cached own uid, the echo-cancellation mode and the microphone
 * refresh fields; isRefreshMic makes the next mute reapply the stored mode once.
 */
package app.cylania.utils

import ai.velmerel.kit.audio.AudioEngine
import ai.velmerel.kit.audio.NYCKAudioManagerWrap
import ai.velmerel.kit.call.CallManager
import ai.velmerel.kit.orientation.DeviceOrientationManager
import ai.velmerel.kit.session.SessionManager
import ai.velmerel.kit.video.Resolution
import ai.velmerel.kit.video.VideoCallback
import ai.velmerel.kit.video.VideoEngine
import ai.velmerel.kit.video.VideoType
import ai.velmerel.sdk.api.NeuApi
import ai.velmerel.sdk.debug.tracker.TrackerConfig
import ai.velmerel.sdk.sdwan.metrix.MetrixDataNetworkInfo
import ai.velmerel.sdk.utils.DeviceManager
import ai.velmerel.sdk.utils.ExceptionUtils

import android.media.AudioFormat

import app.cylania.ConstantUtils
import app.cylania.account.AccountManager
import app.cylania.account.entry.ConfigData
import app.cylania.base.NeukoEnvironment
import app.cylania.course.entry.ClassConfigManager
import app.cylania.course.util.transform.VideoParamTransform
import app.cylania.log.LogUploader
import app.cylania.report.ReportServer
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.module.ConfigDeviceData

import com.velmerel.account.interf.ILoginStatus
import com.velmerel.account.interf.ILogoutStatus

import java.nio.ByteBuffer

class NeuApiUtils {


    /**
     * Last non-zero uid seen by the mySelfUId getter; it is 0 until the getter first resolves one,
     * and is updated only when a non-zero uid differs from it.
     */
    private var mySelfUid: Long = 0         //自己的uid
    /**
     * Wall-clock millis of the last time setMute reapplied the echo-cancellation mode; it stays 0
     * until that first happens.
     */
    var mLastRefreshMicTime: Long = 0 //上次刷新麦克风的时间戳
    /**
     * Copied from the parsed device configuration in setDeviceConfig; it stays -1 until a
     * configuration parses.
     */
    var refreshMicTime: Long = -1 //设备配置下发的刷新麦克风时间
    /**
     * When true, the next setMute(true) reapplies mAecMode and clears this flag, so each setting
     * of the flag causes one refresh.
     */
    var isRefreshMic: Boolean = false  //是否需要刷新麦克风
    /**
     * Current echo-cancellation mode, written only by setAecMode and read by setMute and as a
     * fallback in setDeviceConfig; volatile so a write on one thread is seen on others.
     */
    @Volatile
    var mAecMode = 0

    companion object {
        const val TAG = "NeuApiUtils"
        /**
         * Levels handed to SessionManager.setCpuLevel; setCameraPreviewFpsAndCpuLevel maps a
         * preview rate of 20 to HIGHER, 15 to MEDIUM and every other rate to LOWER.
         */
        const val CPU_LEVEL_HIGHER = 200    //CPU使用率设置等级
        const val CPU_LEVEL_MEDIUM = 100    //CPU使用率设置等级
        const val CPU_LEVEL_LOWER = 0       //CPU使用率设置等级

        @JvmStatic
        val instance: NeuApiUtils by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            NeuApiUtils()
        }

        /**
         * Renamed for the JVM so this function does not clash with the getInstance getter that the
         * instance property already generates.
         */
        @JvmName("obtainInstance")
        fun getInstance(): NeuApiUtils = instance

        /**
         * 根据设备配置设置音频降噪等级
         *
         *@param voiceAdjustLevel 音频噪音抑制级别
         *@param isMusic 是否为音乐模式
         */
        fun setAudioRecordVolumeEnhancementLevel(voiceAdjustLevel: Int, isMusic: Boolean) {
            LogUtils.i(TAG, "setAudioRecordVolumeEnhancementLevel before denoiseLevel=${voiceAdjustLevel}&isMusic=${isMusic}")

            // In music mode any level but -2 becomes 0; otherwise levels below -2, above 4 or
            // equal to 0 become 3, 4 becomes 0, and the rest pass through. For example 7 gives 3,
            // 4 gives 0, -1 stays -1, and music mode with 2 gives 0 while -2 stays -2.
            val denoiseLevel = if (isMusic && voiceAdjustLevel != -2) {
                //音乐模式且不为-2时强制为0
                0
            } else {
                //低于-2、高于4或等于0时使用默认值3
                if (voiceAdjustLevel < -2 || voiceAdjustLevel > 4 || voiceAdjustLevel == 0) 3 else {
                    //如果恰好等于4改为0,否则保留原值
                    if (voiceAdjustLevel == 4) 0 else voiceAdjustLevel
                }
            }

            LogUtils.i(TAG, "setAudioRecordVolumeEnhancementLevel denoiseLevel = %d", denoiseLevel)
            // After the mapping above, the value sent to the session always lies in -2..3.
            SessionManager.instance().setDenoiseLevel(denoiseLevel)

        }

        /**
         *
         * 设置相机画面预览帧率和 CPU等级
         *@param frameRate  画面帧率
         *
         ***/
        fun setCameraPreviewFpsAndCpuLevel(frameRate: Int) {
            // Starts at the lowest level, which the low-consumption branch keeps.
            var cpuLevel = CPU_LEVEL_LOWER
            val isLowerDevice = NewSpUtils.getBoolean("is_lower_mode")
            // Low-consumption mode, from either the global grade flag or the saved preference,
            // pins preview to 10 fps and ignores frameRate, so the CPU level stays
            // CPU_LEVEL_LOWER.
            if (ConstantUtils.DEVICE_CHECK_GRADE_LOWER_MODE || isLowerDevice) {
                SessionManager.instance().setCameraPreviewFps(10)
            } else {
                LogPathUtils.setLogIsAccount_I(TAG, "cameraPreviewFps frameRate:%d", frameRate)
                SessionManager.instance().setCameraPreviewFps(frameRate)
                // Only 20 and 15 raise the level; 10 and any other rate, such as 25 or 30, fall to
                // CPU_LEVEL_LOWER.
                cpuLevel = when (frameRate) {
                    20 -> {
                        CPU_LEVEL_HIGHER
                    }

                    15 -> {
                        CPU_LEVEL_MEDIUM
                    }

                    10 -> {
                        CPU_LEVEL_LOWER
                    }

                    else -> {
                        CPU_LEVEL_LOWER
                    }
                }
            }
            LogUtils.i(TAG, "setCpuLevel level = %d", cpuLevel)
            SessionManager.instance().setCpuLevel(cpuLevel)
            // Reports low mode whenever the level ended at CPU_LEVEL_LOWER, so a normal device
            // previewing at 10 fps is reported the same way as one in low-consumption mode.
            ReportHandler.getInstance().reportRealLowMode(cpuLevel == CPU_LEVEL_LOWER)
        }

        /**
         * 设置旋转
         *@param degree 角度
         ***/
        fun setLocalDegree(degree: Int) {
            LogUtils.i(TAG, "setLocalDegree =%d", degree)
            // The degree is passed through unchanged; no normalisation to 0..359 happens here.
            DeviceOrientationManager.instance().setExtraScreenDegree(degree)
        }

        /**
         * 设置视频编码帧率
         * @param frameRate 帧率
         */
        fun setVideoEncodeFrameRate(frameRate: Int) {
            val isLowerDevice = NewSpUtils.getBoolean("is_lower_mode")
            // Uses the same low-consumption test as the preview path, so encode and preview both
            // drop to 10 fps together; the encode rate is set for VideoType.Clear only.
            if (ConstantUtils.DEVICE_CHECK_GRADE_LOWER_MODE || isLowerDevice) { //低消耗模式
                LogPathUtils.setLogIsAccount_I(TAG, "setVideoFrameRate 低消耗")
                SessionManager.instance().setVideoEncodeFps(10, VideoType.Clear)
            } else {
                LogPathUtils.setLogIsAccount_I(TAG, "setVideoFrameRate frameRate:%d", frameRate)
                SessionManager.instance().setVideoEncodeFps(frameRate, VideoType.Clear)
            }
        }

        //DT15PA>3版本
        private fun isDT15PAMoreThanV3(): Boolean {
            // Takes the text after the last "_V" in the display ID and treats the part before the
            // first dot as the major version, so an ID ending "DT15PA_V3.1" returns true and one
            // ending "DT15PA_V2.9" returns false.
            val displayId = Rom.getDisplayID()
            LogUtils.i(TAG, "isDT15PAMoreThanV3 E displayId = %s", displayId)

            var isUpV3 = false
            if (displayId != null) {
                if (displayId.contains("DT15PA")) {
                    try {
                        val start = displayId.lastIndexOf("_V")
                        // Requires at least one character after "_V" before taking the substring.
                        if (start != -1 && start + 2 < displayId.length) {
                            val versionStr = displayId.substring(start + 2)
                            // A version with no dot, such as "_V3", fails either this length check
                            // or the size > 1 check below and returns false.
                            if (versionStr != null && versionStr.length > 1) {
                                val versionList = versionStr.split(".")
                                if (versionList != null && versionList.size > 1 && StringUtils.isNumeric(
                                        versionList[0]
                                    )
                                ) {
                                    // Any exception while parsing is caught below, logged, and
                                    // leaves the result false.
                                    if (versionList[0].toInt() >= 3) {
                                        isUpV3 = true
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        LogUtils.e("Error: isDT15PAMoreThanV3 can't use the degree from config")
                    }
                }
            }

            return isUpV3
        }
    }

    /**
     * 创建扩展音频轨道
     *
     * @param sampleRateHz       音频采样率
     * @param channelCount       传入AudioFormat.Builder.setEncoding的值
     * @param mask               声道掩码
     * @param audioDefaultVolume 音频默认音量
     * @return 轨道id，异常时返回-1
     */
    fun createExternalAudioTrack(
        sampleRateHz: Int,
        channelCount: Int,
        mask: Int,
        audioDefaultVolume: Float
    ): Int {
        // Stays -1 if building the format or creating the track throws, and that -1 is what the
        // caller gets back on failure.
        var trackId = -1
        try {
            // AudioFormat.Builder throws IllegalArgumentException for an encoding or channel mask
            // it does not accept, which the catch turns into the -1 result.
            var builder = AudioFormat.Builder().setSampleRate(sampleRateHz)
                .setEncoding(channelCount)
                .setChannelMask(mask)
            val audioFormat = builder.build()
            // setExternalAudioVolume catches its own exceptions, so a failure to set the default
            // volume still returns the new track id.
            trackId = SessionManager.instance().createExternalAudioTrack(audioFormat)
            //设置默认音量
            setExternalAudioVolume(trackId, audioDefaultVolume)
        } catch (e: Exception) {
            LogUtils.w(TAG, "createExternalAudioTrack fail:" + ExceptionUtils.getStackTrace(e))
        }
        return trackId
    }

    /**
     * 销毁扩展音频轨道
     *
     * @param trackId 轨道id
     */
    fun destroyExternalAudioTrack(trackId: Int) {
        LogUtils.i(TAG, "destroyExternalAudioTrack:$trackId")
        try {
            // Any exception the SDK throws is logged and swallowed, so this method never reports a
            // failure to its caller.
            SessionManager.instance().destroyExternalAudioTrack(trackId)
        } catch (e: Exception) {
            LogUtils.w(TAG, "destroyExternalAudioTrack fail:" + ExceptionUtils.getStackTrace(e))
        }
    }

    //对应设备的cpu级别
    /**
     * 获取cpu等级
     *
     * @return cpu等级
     */
    fun getCpuLevel(): Int {
        return DeviceManager.getCpuLevel()
    }

    //获取跟学生视频的房间成员
    val inCallUidList: ArrayList<Long>
        /**
         *
         * 获取跟学生视频的房间成员
         */
        get() = NeuApi.session().getInCallUidList()


    /**
     * Kotlin and Java callers both use this function; the property getter is renamed to
     * readMySelfUId so the two do not share one JVM signature.
     */
    fun getMySelfUId(): Long = mySelfUId

    //获取自己的uid
    @get:JvmName("readMySelfUId")
    val mySelfUId: Long
        /**
         * 获取自己的uid
         *
         * @return Long
         */
        get() {
            // Prefers the SDK account uid and falls back to AccountManager when that is not
            // positive; for example SDK 0 with AccountManager 42 returns 42 and caches 42 in
            // mySelfUid.
            var selfUId: Long = 0
            if (NeuApi.account() != null) {
                selfUId = NeuApi.account().selfUid
                // Any non-zero SDK uid, negative ones included, is cached before the positivity
                // check below.
                if (selfUId != 0L && mySelfUid != selfUId) {
                    mySelfUid = selfUId
                }
            }
            // A zero or negative SDK uid is replaced by the AccountManager uid, even when that is
            // also 0.
            if (selfUId <= 0) {
                selfUId = AccountManager.instance.uid
                if (selfUId != 0L && mySelfUid != selfUId) {
                    mySelfUid = selfUId
                }
            }
            // Since any non-zero result was already cached above, this logs only when the resolved
            // uid is 0 while an earlier uid is still cached.
            if (mySelfUid != selfUId) {
                LogUtils.i(TAG, "getMySelfUId selfUId:%s", selfUId)
            }
            // Only positive uids are returned; 0 means neither source had a positive uid.
            if (selfUId > 0) {
                return selfUId
            }
            LogUtils.i(TAG, "getMySelfUId:%s", selfUId)
            return 0
        }

    /**
     * 获取带宽状态
     *
     * @param uId uid
     * @return MetrixDataNetworkInfo
     */
    fun getNetworkInfo(uId: Long): MetrixDataNetworkInfo? {
        // The session's info for that uid is returned as is, or null when it has none.
        val networkInfo = SessionManager.instance().getNetworkInfo(uId)
        if (networkInfo != null) {
            return networkInfo
        }
        return null
    }

    //SDK的uid
    val onlySDKUid: Long
        get() {
            // Unlike mySelfUId this reads only the SDK account, never falls back to AccountManager
            // and never touches mySelfUid, so it returns 0 until the SDK account has a positive
            // uid.
            if (NeuApi.account() != null) {
                val selfUid = NeuApi.account().selfUid
                if (selfUid > 0) return selfUid
            }
            return 0
        }

    /**
     * 判断连接了外部音频输出设备
     * @return true表示连接了外部音频设备
     */
    fun hasExternalDevice(): Boolean {
        return NYCKAudioManagerWrap.hasExternalDevice()
    }

    /**
     *
     * 判断是否已经登录
     */
    fun hasLogin(): Boolean {
        LogPathUtils.setLogIsAccount_I(TAG, "hasLogin ")
        return NeuApi.account().hasLogin()
    }

    /**
     * 推送指定轨道的音频数据进行混流
     *
     * @param buffer  数据buffer
     * @param trackId 轨道id
     */
    fun mixExternalAudio(buffer: ByteBuffer?, trackId: Int) {
        try {
            // The buffer and track id go to the SDK unchanged; a thrown exception is logged with
            // its stack trace and the call returns normally.
            SessionManager.instance().mixExternalAudio(buffer, trackId)
        } catch (e: Exception) {
            LogUtils.w(TAG, "mixExternalAudio fail:" + ExceptionUtils.getStackTrace(e))
        }
    }

    /**
     * 重设音源格式
     *
     * @param trackId 轨道id
     */
    fun resetAudioFormat(trackId: Int) {
        LogUtils.i(TAG, "resetAudioFormat:$trackId")
        try {
            SessionManager.instance().resetAudioFormat(trackId)
        } catch (e: Exception) {
            LogUtils.w(TAG, "resetAudioFormat fail:" + ExceptionUtils.getStackTrace(e))
        }
    }

    /**
     * 音频焦点重新获取后重启音频引擎
     */
    fun restartEngineWhenFocusReget() {
        LogPathUtils.setLogIsAccount_I(TAG, "restartEngineWhenFocusReget")
        try {
            // Runs on the audio engine singleton rather than the session; errors are logged and
            // swallowed.
            AudioEngine.getInstance().restartEngineWhenFocusReget()
        } catch (e: Exception) {
            LogUtils.w(TAG, "restartEngineWhenFocusReget fail:" + ExceptionUtils.getStackTrace(e))
        }
    }

    /**
     * 设置音频接收列表
     *
     */
    fun setAudioAcceptList(list: HashSet<Long>?) {
        LogPathUtils.setLogIsAccount_I(
            TAG,
            "setAudioAcceptList set to sdk,list:%s",
            list
        )
        try {
            SessionManager.instance().setAudioAcceptList(list)
        } catch (e: Exception) {
            LogUtils.w(TAG, "setAudioAcceptList fail:" + ExceptionUtils.getStackTrace(e))
        }
    }

    /**
     * 设置优先监听的uid列表
     *
     * @param uId uid
     */
    fun setCallMonitorPreferredUsers(uId: Long) {
        LogUtils.i(TAG, "setCallMonitorPreferredUsers uId:%s", uId)
        // The single uid is wrapped in a one-element list, so each call passes exactly one
        // preferred user.
        SessionManager.instance().setCallMonitorPreferredUsers(arrayListOf(uId))
    }

    /**
     * 取消通话
     */
    fun setCancel() {
        LogUtils.i(TAG, "setCancel")
        // Not wrapped in try/catch, unlike the audio-track calls, so SDK exceptions reach the
        // caller; setHangup behaves the same way.
        NeuApi.session().cancel()
    }

    /**
     * 设置设备配置
     *
     * @param classResolution  课堂分辨率
     * @param deviceConfigText 设备配置
     * @param isMusic          是否为音乐模式
     */
    fun setDeviceConfig(
        classResolution: Resolution,
        deviceConfigText: String,
        isMusic: Boolean
    ) {
        LogPathUtils.setLogIsAccount_I(
            TAG,
            "setDeviceConfig classResolution:%s,deviceConfigText:%s,isMusic:%b",
            classResolution,
            deviceConfigText,
            isMusic
        )
        // Starts as the class resolution and is later narrowed to whichever of class and device
        // resolution is narrower.
        var optimalResolution: Resolution? = classResolution
        try {
            var resolution: Resolution? = null
            // Default used when the config does not parse into an object; it maps to 3 outside
            // music mode and 0 in music mode.
            var voiceAdjustLevel = 3
            // If parsing yields null, the default denoise level, the class resolution and the AEC
            // mode are still applied, then 8 mixing slots are set and the method returns; any
            // exception jumps to the catch and skips every later step.
            val configDeviceData = GsonUtils.toBean(deviceConfigText, ConfigDeviceData::class.java)
            // Encode fps is applied before preview fps and CPU level, and each helper runs its own
            // low-consumption check.
            if (configDeviceData != null) {
                //设置预览分辨率大小
                resolution =
                    VideoParamTransform.instance?.transformResolution(configDeviceData.cameraPreviewResolution)
                //视频编码帧率
                setVideoEncodeFrameRate(configDeviceData.encodeFps)

                //画面预览帧率及CPU等级
                setCameraPreviewFpsAndCpuLevel(configDeviceData.cameraPreviewFps)
                //音频降噪等级
                voiceAdjustLevel = configDeviceData.audioNoiseReductionLevel
                // Stored on the instance; nothing in this method reads it back.
                refreshMicTime = configDeviceData.refreshMicTime
            }
            //是否打开麦克风增益
            if (configDeviceData != null) ClassConfigManager.isOpenMicGain = configDeviceData.isOpenMicGain

            //是否使用系统自带的WebView
            if (configDeviceData != null) ClassConfigManager.isUseSystemWebView = configDeviceData.isUseSystemWeb

            // A micGain of -1000 leaves the saved gain untouched; any other value is saved for
            // setRecordGainLevel, which this method does not call.
            if (configDeviceData != null && configDeviceData.micGain != -1000) NewSpUtils.saveData(
                "cur_record_gain",
                configDeviceData.micGain
            ) //保存麦克风增益

            //设置降噪等级
            setAudioRecordVolumeEnhancementLevel(voiceAdjustLevel, isMusic)


            //取课堂分辨率与设备分辨率中较小的
            if (optimalResolution != null || resolution != null) {
                // Keeps the narrower width: with a class width of 1280 and a device width of 640
                // the device resolution wins, and on equal widths the device resolution is used
                // too.
                if (optimalResolution != null) {
                    if (resolution != null) {
                        LogUtils.i(
                            TAG,
                            "getBestResolution classWidth = %d, deviceWidth = %d",
                            optimalResolution.size.width,
                            resolution.size.width
                        )
                        if (optimalResolution.size.width >= resolution.size.width) {

                            optimalResolution = resolution
                        }
                    }
                } else {
                    optimalResolution = resolution
                }
            }
            if (optimalResolution != null) {

                var preferredResolution: Resolution?
                //设备等级为2或低消耗模式时使用480P，等级为3、4时使用180P
                val isLowerDevice = NewSpUtils.getBoolean("is_lower_mode")
                // Grade 2 or the saved low-mode flag gives 480P, then grades 3 and 4 override to
                // 180P, so grade 3 with low mode still ends at 180P.
                preferredResolution =
                    if (ConstantUtils.DEVICE_CHECK_GRADE == 2 || isLowerDevice)
                        Resolution.R480P else optimalResolution
                preferredResolution =
                    if (ConstantUtils.DEVICE_CHECK_GRADE == 3 || ConstantUtils.DEVICE_CHECK_GRADE == 4) Resolution.R180P else preferredResolution

                //设置分辨率
                LogPathUtils.setLogIsAccount_I(
                    TAG,
                    "setVideoPreferredSize resolution:%s",
                    optimalResolution
                )
                // 16:9 is passed as the aspect ratio with whichever resolution was chosen.
                if (preferredResolution != null) {
                    SessionManager.instance()
                        .setVideoPreferredSize(preferredResolution, (16f / 9f))
                } else {
                    SessionManager.instance()
                        .setVideoPreferredSize(optimalResolution, (16f / 9f))
                }
            }

            //回声消除模式，本地手动设置优先
            var tempAecMode = NewSpUtils.getInt("sp_manual_switch_aec_mode", -1)
            // A manual mode saved in preferences (anything but -1) wins over the server value;
            // without one, the config's aecMode is used, or the current mAecMode when the config
            // did not parse.
            if (tempAecMode == -1) {
                tempAecMode = configDeviceData?.aecMode ?: mAecMode
            }else{
                LogUtils.i(TAG, "setAecMode 优先使用本地配置：" + tempAecMode + "，不使用服务端配置："+configDeviceData?.aecMode)
            }
            // Called with isManual and isFromSdk both false, so the mode is pushed to the SDK and
            // no switch report is sent.
            setAecMode(tempAecMode)
            // Without a parsed config, orientation, local and peer degree, ConstantUtils.degree
            // and decoder choice are left as they were.
            if (configDeviceData == null) {
                //最大音乐同播路数（同时能播放的音频路数）
                setMaxAudioMixingNumber(8)
                return
            }

            //设备方向配置
            if (configDeviceData.orientation != -1) {
                val classConfigData = ConfigData()
                classConfigData.orientation = configDeviceData.orientation
                classConfigData.rotation = configDeviceData.rotation
                ClassConfigManager.mClassConfigData = classConfigData
            }
            //本机在配置的uid列表中或列表为空时设置旋转角度
            val uIds = configDeviceData.uids
            // The degree is applied when this device's uid is listed or the list is empty; a
            // non-empty list without it applies the degree only when isDT15PAMoreThanV3 returns
            // true. ConstantUtils.degree is set afterwards whatever this branch decides.
            if (uIds.contains(instance.mySelfUId)) {
                setLocalDegree(configDeviceData.degree)
            } else if (uIds.size == 0) { //uId为空
                setLocalDegree(configDeviceData.degree)
            } else {//uId不为空，主要针对 DT15PA>3版本 做兼容处理
                if (isDT15PAMoreThanV3()) {
                    setLocalDegree(configDeviceData.degree)
                }
            }
            //最大音乐同播路数（同时能播放的音频路数）
            setMaxAudioMixingNumber(8)
            //摄像头角度
            ConstantUtils.degree = configDeviceData.degree

            //对方角度
            val peerDegree = configDeviceData.peerDegree
            LogUtils.i(TAG, "setPeerDegree =%d", peerDegree)
            SessionManager.instance().setPeerExtraVideoDegree(peerDegree)

            // 设置硬解或软解，false硬解，true软解
            val type = configDeviceData.decoderType
            LogUtils.i(TAG, "setDecoderType type = %d", type)
            // A decoderType above 0 asks for software decoding first; 0 or a negative value keeps
            // hardware decoding first.
            SessionManager.instance().setSoftDecoderFirst(type > 0)
        } catch (e: Exception) {
            // Steps that ran before the exception stay applied; only the remaining ones are
            // skipped.
            LogUtils.e(
                TAG,
                "Error: 解析异常 setDeviceConfig = " + ExceptionUtils.getStackTrace(e)
            )
        }
    }

    /**
     * 设置外部音频采集的音量(大小)
     *
     * @param trackId 轨道id
     * @param audioDefaultVolume 音量
     */
    fun setExternalAudioVolume(trackId: Int, audioDefaultVolume: Float) {
        try {
            // The SDK call takes the volume first and the track id second, the reverse of this
            // method's parameters.
            SessionManager.instance().setExternalAudioVolume(audioDefaultVolume, trackId)
        } catch (e: Exception) {
            LogUtils.w(TAG, "setExternalAudioVolume fail:" + ExceptionUtils.getStackTrace(e))
        }
    }

    /**
     * 挂断电话
     */
    fun setHangup() {
        LogUtils.i(TAG, "setHangup")
        NeuApi.session().hangup()
    }

    /**
     * 设置日志是否二进制写入
     *
     * @param isByteWrite 是否二进制写入
     */
    fun setLogIsByteWrite(isByteWrite: Boolean) {
        LogUtils.i(TAG, "setLogIsByteWrite isByteWrite:%b", isByteWrite)
        TrackerConfig.getConfig().setByteWrite(isByteWrite)
        TrackerConfig.getConfig().update()
    }

    /**
     * 设置日志打印等级
     *
     * @param printLevel 打印等级
     * @param writeLevel 写入文件等级
     */
    fun setLogPrintLevel(printLevel: Int, writeLevel: Int) {
        //设置日志打印等级
        val trackerConfig = LogUploader.trackerConfig
        // Both levels are set on the config read from LogUploader, which is then passed back
        // through setTrackerConfig.
        trackerConfig.logPrintLevel = printLevel //日志文件打印等级
        trackerConfig.logWriteLevel = writeLevel //写入文件等级
        LogUtils.i(
            TAG,
            "setLogPrintLevel logPrintLevel:%s ,logWriteLevel:%s",
            printLevel,
            writeLevel
        )
        LogUploader.setTrackerConfig(trackerConfig)
    }

    /**
     * 设置最大混流路数
     * 默认为 5
     *
     * @param maxMixing mixing
     */
    fun setMaxAudioMixingNumber(maxMixing: Int = 5) {
        // The default of 5 applies only when the argument is omitted; setDeviceConfig always
        // passes 8.
        LogPathUtils.setLogIsAccount_I(TAG, "setMaxAudioMixingNumber maxMixing:%d", maxMixing)
        CallManager.instance.setMaxAudioMixingNumber(maxMixing)
    }


    /**
     * 静音操作
     *
     * @param state 是否静音
     */
    fun setMute(state: Boolean) {
        LogPathUtils.setLogIsMic_I(TAG, "setMute isMute = %b", state)
        NeuApi.session().setMute(state)
        // Only a mute, never an unmute, uses up a pending refresh: the stored mode is reapplied,
        // the flag is cleared and the time is recorded.
        if (state == true) {
            if (isRefreshMic) {
                LogPathUtils.setLogIsMic_I(TAG, "setMute refresh Mic")
                isRefreshMic = false
                // Reapplies with isManual and isFromSdk false, so the SDK receives the mode again
                // and no switch report is sent.
                setAecMode(mAecMode)
                mLastRefreshMicTime = System.currentTimeMillis()
            }
        }
    }


    /**
     * 设置p2p比例
     *
     * @param ratio 比率
     */
    fun setP2pEnabledRatio(ratio: Int) {
        LogPathUtils.setLogIsAccount_I(TAG, "setP2pEnabledRatio ratio:%d", ratio)
        try {
            SessionManager.instance().setP2pEnabledRatio(ratio)
        } catch (e: Exception) {
            LogUtils.w(TAG, "setP2pEnabledRatio fail:" + ExceptionUtils.getStackTrace(e))
        }
    }

    /**
     * 设置通话模式
     * @param isCallMode 是否
     */
    fun setPhoneCallMode(isCallMode: Boolean) {
        SessionManager.instance().setPhoneCallMode(isCallMode)
    }

    /**
     * 设置是否转发
     * @param enabled 是否
     */
    fun setRelayBridgeEnabled(enabled: Boolean) {
        try {
            // SDK exceptions are logged rather than rethrown, as in setP2pEnabledRatio.
            SessionManager.instance().setRelayBridgeEnabled(enabled)
        } catch (e: Exception) {
            LogUtils.w(TAG, "setP2pEnabledRatio fail:" + ExceptionUtils.getStackTrace(e))
        }
    }

    /**
     * 登出sdk
     */
    fun setSdkLogOut() {
        LogPathUtils.setLogIsAccount_I(TAG, "setSdkLogOut")
        // The outcome reaches this class only through this callback, which just logs it; the
        // cached mySelfUid is not cleared on logout.
        NeuApi.account().logout(object : ILogoutStatus {
            override fun onLogoutFailed(errCode: Int, errMsg: String?) {
                LogPathUtils.setLogIsAccount_W(
                    TAG,
                    "setSdkLogOut onLogoutFailed errorCode = %d, reason = %s",
                    errCode,
                    errMsg
                )
            }

            override fun onLogoutSuccess() {
                LogPathUtils.setLogIsAccount_I(TAG, "setSdkLogOut  onLogoutSuccess")
            }
        })
    }

    /**
     * 设置登陆SDK
     *
     * @param uid           uid
     * @param secret        登录密钥
     * @param rid           rid
     * @param iLoginStatus  登录回调
     */
    fun setSdkLogin(
        uid: Long,
        secret: String,
        rid: String,
        iLoginStatus: ILoginStatus
    ) {
        // The secret is masked as *** in the log, and the rid shown is the value saved in
        // preferences.
        LogPathUtils.setLogIsAccount_I(
            TAG,
            "setSdkLogin,set to uid=%d,secret=%s,rid=%d",
            uid,
            "***",
            NewSpUtils.getLong("rid")
        )
        // App id and app secret come from NeukoEnvironment; the caller's uid, secret and rid are
        // passed alongside them, and the result goes to iLoginStatus.
        NeuApi.account().login(
            NeukoEnvironment.instance().appId,
            NeukoEnvironment.instance().appSecret,
            uid,
            secret,
            rid,
            iLoginStatus
        )
    }

    /**
     * 上传uId
     *
     * @param uId uId
     */
    fun setUploadUid(uId: Long) {
        LogPathUtils.setLogIsAccount_I(TAG, "setUploadUid uid:%d", uId)
        // A zero uid is skipped, so upload info is set only for a non-zero user.
        if (uId != 0L) {
            NeuApi.log().setUploadInfo(NeukoEnvironment.instance().appId, uId)
        }
    }

    /**
     * 设置视频回调
     *
     * @param callback videoCallback
     */
    fun setVideoCallback(callback: VideoCallback?) {
        SessionManager.instance().setVideoCallback(callback)
    }

    /**
     * 更新预览方向角度
     *
     */
    fun updateTransform(orientation: Int, rotation: Int) {
        LogUtils.i(
            TAG,
            "updateTransform into sdk orientation:%s,rotation:%s",
            orientation,
            rotation
        )
        // Specified rotation is enabled first on every call and then given the orientation and
        // rotation.
        VideoEngine.getInstance().videoCapture.enableSpecifiedRotationDegree(true)
        VideoEngine.getInstance().videoCapture.updateSpecifiedTransform(orientation, rotation)
    }

    /*设置麦克风增益*/
    @JvmOverloads
    fun setRecordGainLevel(isFromSdk: Boolean = false) {
        // -1000 is the marker for no saved gain, the same value setDeviceConfig declines to save,
        // so without a saved gain nothing is reported or applied.
        val level = NewSpUtils.getInt("cur_record_gain", -1000)

        if (level == -1000) {
            LogUtils.i(TAG, "setRecordGainLevel return")
            return
        } else {
            //限制在[-30, 30]范围内
            val micGainLevel = if (level > 30) {
                30
            } else if (level < -30) {
                -30
            } else {
                level
            }

            LogUtils.i(TAG, "setRecordGainLevel level: $micGainLevel, isFromSdk: $isFromSdk")
            //增益非0或来自SDK时上报
            if (micGainLevel != 0 || isFromSdk) {
                val eventMap = HashMap<String, Any>()
                eventMap["timestamp"] = System.currentTimeMillis()
                eventMap["message"] = "Mic gain level = $micGainLevel, isFromSdk: $isFromSdk"
                ReportServer.reportHttp(eventMap, 6019)
            }

            // When isFromSdk is true the gain is only reported and not passed to the session.
            if (!isFromSdk) {
                SessionManager.instance().setRecordGainLevel(micGainLevel)
            }
        }
    }

    /*设置麦克风回声消除模式*/
    @JvmOverloads
    fun setAecMode(mode: Int, isManual: Boolean = false, isFromSdk: Boolean = false) {
        LogUtils.i(
            TAG,
            "setAecMode mode: $mode, isManual: $isManual, isFromSdk: $isFromSdk"
        )
        // Stored before reporting and applying, so setMute and setDeviceConfig see the mode even
        // when the SDK call below is skipped.
        this.mAecMode = mode

        // 上报本地真正尝试了切换回声模式
        if (isManual) {
            // isManual only adds the report; it does not write the manual preference that
            // setDeviceConfig reads.
            ReportHandler.getInstance().reportSwitchAecMode(mode)
        }

        //非SDK触发时才设置到SDK
        if (!isFromSdk) {
            // When isFromSdk is true the SDK is not called, so only the stored mode changes.
            SessionManager.instance().setAecMode(mode)
        }
    }
}
