/*
 * Keeps the WindowData of a main-room audio/video course view in step with its player, looked up
 * by groupId and the view's wid. Pause, end, start and progress events set isPlaying and progress,
 * with the Long position narrowed to Int. Speed changes are stored as an integer percent. Missing
 * group or window data makes each update a no-op.
 */
package app.cylania.videoclass.activity

import app.cylania.videoclass.module.signal.SignalMultiMediaData
import app.cylania.videoclass.view.AudioVideoCourseView
import app.cylania.widget.exo.iml.IPlayerEventListener

/**
 * 恢复主房间音视频播放监听
 */
internal class RestoreMainRoomPlayerListener(
    private val fragment: VideoClassFragment,
    private val groupId: Long,
    private val videoView: AudioVideoCourseView,
    private val multiMediaData: SignalMultiMediaData,
) : IPlayerEventListener {
    override fun onPause(currentPosition: Long) {
        var dataTransformWindowData =
            fragment.getDataTransformWindowDataByGroupId(groupId)
        var windowData = dataTransformWindowData?.getWindowDataByWId(videoView.wid)
        windowData?.run {
            this.isPlaying = false
            // progress is an Int here, so toInt() keeps only the low 32 bits of the Long position.
            this.progress = currentPosition.toInt()
        }
    }

    override fun onPlaying(progress: Long, isPlaying: Boolean) {
        var dataTransformWindowData =
            fragment.getDataTransformWindowDataByGroupId(groupId)
        var windowData = dataTransformWindowData?.getWindowDataByWId(videoView.wid)
        windowData?.run {
            this.isPlaying = isPlaying
            this.progress = progress.toInt()
        }
    }

    override fun onPlayEnd(position: Long) {
        var dataTransformWindowData =
            fragment.getDataTransformWindowDataByGroupId(groupId)
        var windowData = dataTransformWindowData?.getWindowDataByWId(videoView.wid)
        windowData?.run {
            this.isPlaying = false
            progress = position.toInt()
        }
    }

    override fun onStartPlay(currentPosition: Long) {
        var dataTransformWindowData =
            fragment.getDataTransformWindowDataByGroupId(groupId)
        var windowData = dataTransformWindowData?.getWindowDataByWId(videoView.wid)
        windowData?.run {
            this.isPlaying = true
            progress = currentPosition.toInt()
        }
    }

    override fun changeMediaSpeed(speed: Float) {
        var dataTransformWindowData =
            fragment.getDataTransformWindowDataByGroupId(groupId)
        // This lookup uses the signal data's wid instead of the view's wid; a speed of 1.25 is
        // stored as 125.
        var windowData = dataTransformWindowData?.getWindowDataByWId(multiMediaData.wid)
        windowData?.run {
            speedRate = (speed * 100).toInt()
        }
    }

}
