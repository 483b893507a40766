/*
 * Turns the configured audio and video source values into recorder objects and attaches the
 * caller's data listener to each. The factory holds the camera and custom recorders and hands them
 * out again on each call, while the mic and screen recorders are built fresh. Custom recorders
 * must be registered through the setters first. release drops the custom recorders and stops the
 * shared screen MediaProjection.
 */
package ai.velmerel.kit.live.codec

import ai.velmerel.kit.live.LiveAudioSource
import ai.velmerel.kit.live.LiveVideoSource
import ai.velmerel.kit.live.codec.audio.AbsAudioRecorder
import ai.velmerel.kit.live.codec.audio.AudioLiveRecorder
import ai.velmerel.kit.live.codec.audio.AudioMicRecorder
import ai.velmerel.kit.live.codec.audio.AudioMimeType
import ai.velmerel.kit.live.codec.audio.AudioRecorder
import ai.velmerel.kit.live.codec.audio.OnAudioDataAvailableListener
import ai.velmerel.kit.live.codec.video.AbsVideoRecorder
import ai.velmerel.kit.live.codec.video.OnVideoDataAvailableListener
import ai.velmerel.kit.live.codec.video.ScreenRecorder

import com.velmerel.base.App

class LiveRecorderFactory {

    /**
     * Created with the factory and reused by every camera request until recreateCamera replaces
     * it.
     */
    private var cameraRecorder = ai.velmerel.kit.live.codec.video.CameraRecorder(App.getAppContext())
    private var customVideoRecorder: AbsVideoRecorder? = null
    private var customAudioRecorder: AbsAudioRecorder? = null

    fun getAudioRecorder(
        sourceType: LiveAudioSource,
        listener: OnAudioDataAvailableListener
    ): AbsAudioRecorder {

        return when (sourceType) {
            LiveAudioSource.AUDIO_SOURCE_MIC_DEFAULT -> {
                AudioMicRecorder()
            }
            LiveAudioSource.AUDIO_SOURCE_MIC_44100 -> {
                AudioRecorder(
                    44100,
                    16,
                    2,
                    AudioMimeType.AAC
                )
            }

            LiveAudioSource.AUDIO_SOURCE_CLASS -> {
                // Shared instance from AudioLiveRecorder.instance(), reset before it is handed out
                // again.
                val recorder = AudioLiveRecorder.instance()
                recorder.reset()
                recorder
            }

            // start and stop do nothing, so callers can treat the no-audio case like any other
            // recorder.
            LiveAudioSource.AUDIO_SOURCE_NO -> {
                // 空实现，不采集音频
                object : AbsAudioRecorder() {
                    override fun start() {
                    }

                    override fun stop() {
                    }
                }
            }
            // Throws IllegalArgumentException unless setCustomAudioSource was called since the
            // last release.
            LiveAudioSource.AUDIO_SOURCE_CUSTOM -> {
                customAudioRecorder ?: throw IllegalArgumentException(
                    "have not set the custom audio Recorder, " +
                            "you muse call NeuApi.live().setCustomInput()"
                )
            }
            else -> {
                throw IllegalStateException(
                    "error audio live source value: $sourceType",
                )
            }
        }.apply {
            setAudioDataListener(listener)
        }
    }

    fun getVideoRecorder(
        sourceType: LiveVideoSource,
        listener: OnVideoDataAvailableListener,
        middle: (AbsVideoRecorder) -> Any?
    ): AbsVideoRecorder {
        return when (sourceType) {
            LiveVideoSource.VIDEO_SOURCE_SCREEN_CAPTURE -> {
                ScreenRecorder()
            }

            LiveVideoSource.VIDEO_SOURCE_CAMERA -> {
                cameraRecorder
            }

            LiveVideoSource.VIDEO_SOURCE_CUSTOM -> {
                customVideoRecorder ?: throw IllegalArgumentException("have not set the custom Video Recorder")
            }

            else -> {
                throw IllegalArgumentException("error video live source $sourceType")
            }
        }.apply {
            // middle runs before the data listener is set, letting the caller configure the
            // recorder first; its return value is ignored.
            middle.invoke(this)
            setVideoDataListener(listener)
        }
    }


    fun setCustomVideoSource(recorder: AbsVideoRecorder) {
        customVideoRecorder = recorder
    }

    fun setCustomAudioSource(recorder: AbsAudioRecorder) {
        customAudioRecorder = recorder
    }


    /**
     * Replaces the held camera recorder; the old one is not stopped here.
     */
    fun recreateCamera() {
        cameraRecorder = ai.velmerel.kit.live.codec.video.CameraRecorder(App.getAppContext())
    }



    /**
     * cameraRecorder stays in place; the MediaProjection lives in ScreenRecorder's companion, so
     * stopping it here affects every screen recorder.
     */
    fun release() {
        customAudioRecorder = null
        customVideoRecorder = null
        ScreenRecorder.Companion.mediaProjection?.stop()
        ScreenRecorder.Companion.mediaProjection = null

    }

}
