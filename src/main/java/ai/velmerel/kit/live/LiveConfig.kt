/*
 * Holds the settings for one live session. Because the constructor is private, it is filled only
 * through the nested Builder. Builder writes into a single LiveConfig it creates up front, and
 * build returns that same object, so builder calls made after build still change it. The fields
 * are internal and checkParams checks only the room id.
 */
package ai.velmerel.kit.live

import ai.velmerel.kit.live.codec.audio.AbsAudioRecorder
import ai.velmerel.kit.live.codec.video.AbsVideoRecorder
import ai.velmerel.kit.live.constants.LiveStatus
import ai.velmerel.kit.live.entry.ResolutionType
import ai.velmerel.kit.live.view.BaseTextureView

class LiveConfig private constructor() {

    internal var displayView: BaseTextureView? = null
    internal var videoRecorder: AbsVideoRecorder? = null
    internal var audioRecorder: AbsAudioRecorder? = null

    /**
     * Left unset until roomId is called; reading it before then throws, which is why checkParams
     * tests isInitialized first.
     */
    internal lateinit var roomID: String

    internal var liveVideoSource: LiveVideoSource = LiveVideoSource.VIDEO_SOURCE_CAMERA
    internal var liveAudioSource = LiveAudioSource.AUDIO_SOURCE_MIC_DEFAULT
    internal var resolute = ResolutionType.RESOLUTION_480P
    internal var screenOrientation = LiveStatus.Orientation.Portrait
    internal var timeoutRetryTimes = -1
    internal var timeoutCheckIntervalTime: Long = 2000

    /**
     * True only when roomId was called with a non-empty string; the other fields keep their
     * defaults and are not checked.
     */
    internal fun checkParams(): Boolean {
        if (::roomID.isInitialized && roomID.isNotEmpty()) {
            return true
        }
        return false
    }


    class Builder {

        private val config = LiveConfig()

        /**
         * [view] 显示视频视图
         */
        fun displayView(view: BaseTextureView): Builder {
            config.displayView = view
            return this
        }

        fun videoSource(source: LiveVideoSource): Builder {
            config.liveVideoSource = source
            return this
        }

        /**
         * Also switches the video source to VIDEO_SOURCE_CUSTOM; a later videoSource call
         * overrides that, so call order matters.
         */
        fun videoRecorder(recorder: AbsVideoRecorder): Builder {

            config.liveVideoSource = LiveVideoSource.VIDEO_SOURCE_CUSTOM
            config.videoRecorder = recorder

            return this
        }

        fun audioSource(source: LiveAudioSource): Builder {
            config.liveAudioSource = source
            return this
        }


        /**
         * Same pattern as videoRecorder: it forces AUDIO_SOURCE_CUSTOM, which a later audioSource
         * call can undo.
         */
        fun audioRecord(recorder: AbsAudioRecorder): Builder {

            config.liveAudioSource = LiveAudioSource.AUDIO_SOURCE_CUSTOM
            config.audioRecorder = recorder

            return this
        }

        fun roomId(id: String): Builder {
            config.roomID = id
            return this
        }

        /**
         * 设置分辨率
         * [resolutionType] 分辨率类型
         */
        fun resolute(resolutionType: ResolutionType): Builder {
            config.resolute = resolutionType
            return this
        }

        /**
         * 设置竖屏还是横屏推流，默认是竖屏
         */
        fun orientation(type: LiveStatus.Orientation): Builder {
            config.screenOrientation = type
            return this
        }

        /**
         * 设置表示连接超时的重试次数和连接间隔时间。
         * [maxTryCnt] 连接超时的最大重试次数
         * [intervalTime] 连接间隔时间
         */
        fun timeout(maxTryCnt: Int, intervalTime: Long): Builder {
            config.let {
                it.timeoutRetryTimes = maxTryCnt
                it.timeoutCheckIntervalTime = intervalTime
            }

            return this
        }

        fun build(): LiveConfig {
            return config
        }

    }

}
