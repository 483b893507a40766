package app.cylania.videoclass.module

import android.view.MotionEvent

/**
 * Every method must be implemented, since none has a default body; onPlayer reports state per
 * window id, so callers can tell several players apart.
 */
interface IOperatePlayerListener {
    /**
     * 把事件传递给 ScaleGestureDetector
     * @param event MotionEvent
     */
    fun putEventToScaleGestureDetector(event: MotionEvent)

    /**
     * 播放器被点击
     */
    fun onPlayerViewClick()

    /**
     * 播放器状态回调
     * @param wid 窗口id
     * @param isPlaying 是否正在播放
     * @param progress 播放进度
     */
    fun onPlayer(wid: Long, isPlaying: Boolean, progress: Int)

    /**
     * 显示等待框
     */
    fun showLoadingProgressBar()

    /**
     * 隐藏等待框
     */
    fun hideLoadingProgressBar()

    /**
     * 设置视频标题View的显示状态
     * @param isVisible 是否显示
     */
    fun setTitleIconVisibility(isVisible: Boolean)

    /**
     * 设置view是否可见
     * @param visibility 可见性 View.VISIBLE / View.INVISIBLE / View.GONE
     */
    fun setVisibility(visibility: Int)
}
