/*
 * Callbacks for player state changes and user actions, each with an empty default body, so a
 * listener overrides only the events it handles.
 */
package app.cylania.widget.exo.iml

/**
 * <pre>
 *     desc  : 播放事件回调
 * </pre>
 */
interface IPlayerEventListener {
    fun onPlayRead() {
    }

    fun onIdle() {
    }

    fun onStartPlay(currentPosition: Long) {
    }

    fun onPause(currentPosition: Long) {
    }

    /**
     * 视频缓存中
     */
    fun onBuffering() {
    }

    /**
     * 视频播放结束
     */
    fun onPlayEnd(position: Long) {
    }

    /**
     * 正在播放
     */
    fun onPlaying(progress: Long, isPlaying: Boolean) {
    }

    /**
     * 改变播放速度
     */
    fun changeMediaSpeed(speed: Float) {
    }

    /**
     * 播放最大，或者缩小
     */
    fun onMinOrMaxScreen(isMaxScreen: Boolean) {
    }

    fun onPlayPositionAdjustment() {
    }

    /**
     * type is a custom error type code, the same kind of code VideoClassCallback.onPlayerError
     * receives.
     */
    fun onPlayerError(type: Int) {
    }
}
