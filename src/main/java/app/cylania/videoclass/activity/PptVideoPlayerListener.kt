/*
 * Mirrors playback events of a video embedded in a PPT window into that window's pptMedia, found
 * through the fragment by groupId and then windowId. Pause, end, start and progress callbacks
 * update isPlaying and progress. Speed changes are stored as an integer percent. Max/min screen
 * toggles update isWindowMax, send a signal and resync the player with its window. Each lookup is
 * null-safe, so events for a missing group or window change nothing, while onMinOrMaxScreen
 * asserts windowId is non-null.
 */
package app.cylania.videoclass.activity

import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.view.AudioVideoPlayer

/**
 * Ppt视频播放监听
 */
internal class PptVideoPlayerListener(
    private val groupId: Long,
    private val fragment: VideoClassFragment,
    private val windowId: Long?,
) : AudioVideoPlayer.IAudioVideoPlayerListener {
    /**
     * Idle, error, buffering and position-adjustment events fall through to the interface defaults
     * and leave pptMedia untouched.
     */
    override fun onIdle() {
        super.onIdle()
    }

    override fun onPlayerError(error: Int) {
        super.onPlayerError(error)
    }

    override fun onBuffering() {
        super.onBuffering()
    }

    override fun onPause(currentPosition: Long) {
        var dataTransformWindowData =
            fragment.getDataTransformWindowDataByGroupId(groupId)
        var pptMedia = dataTransformWindowData?.getWindowDataByWId(windowId)?.pptMedia
        pptMedia?.run {
            this.isPlaying = false
            progress = currentPosition
        }
    }

    override fun onPlaying(progress: Long, isPlaying: Boolean) {
        var dataTransformWindowData =
            fragment.getDataTransformWindowDataByGroupId(groupId)
        var pptMedia = dataTransformWindowData?.getWindowDataByWId(windowId)?.pptMedia
        pptMedia?.run {
            this.isPlaying = isPlaying
            this.progress = progress
        }
    }

    override fun onPlayEnd(position: Long) {
        var dataTransformWindowData =
            fragment.getDataTransformWindowDataByGroupId(groupId)
        var pptMedia = dataTransformWindowData?.getWindowDataByWId(windowId)?.pptMedia
        pptMedia?.run {
            this.isPlaying = false
            progress = position
        }
    }

    override fun onPlayRead() {
        val dataTransformWindowData =
            fragment.getDataTransformWindowDataByGroupId(groupId)
        // Marks the media as playing without touching progress.
        dataTransformWindowData?.getWindowDataByWId(windowId)?.pptMedia?.run {
            this.isPlaying = true
        }
    }

    override fun onStartPlay(currentPosition: Long) {
        var dataTransformWindowData =
            fragment.getDataTransformWindowDataByGroupId(groupId)
        var pptMedia = dataTransformWindowData?.getWindowDataByWId(windowId)?.pptMedia
        pptMedia?.run {
            this.isPlaying = true
            progress = currentPosition
        }
    }

    override fun changeMediaSpeed(speed: Float) {
        var dataTransformWindowData =
            fragment.getDataTransformWindowDataByGroupId(groupId)
        val pptMedia = dataTransformWindowData?.getWindowDataByWId(windowId)?.pptMedia
        pptMedia?.run {
            // Speed is stored as an integer percentage: 1.5 becomes 150 and 0.75 becomes 75.
            speedRate = (speed * 100).toInt()
        }
    }

    override fun onPlayPositionAdjustment() {
        super.onPlayPositionAdjustment()
    }

    override fun onMinOrMaxScreen(
        player: AudioVideoPlayer,
        isMaxScreen: Boolean,
    ) {
        var dataTransformWindowData =
            fragment.getDataTransformWindowDataByGroupId(groupId)
        dataTransformWindowData?.getWindowDataByWId(windowId)?.pptMedia?.run {
            this.isWindowMax = isMaxScreen
        }
        // The max state is recorded locally first, then signalled, then the player is resynced
        // with its window.
        SingnalSendHandler.getInstance().maxOrMinPPTPlayer(windowId!!, isMaxScreen)
        fragment.syncPlayerWithWindow(windowId!!, player, isMaxScreen, false)
    }
}
