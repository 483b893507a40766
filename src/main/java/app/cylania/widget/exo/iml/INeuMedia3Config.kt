/*
 * Configuration hooks an external owner supplies to a media player wrapper; every member except
 * getDuration has a no-op, zero or false default, so implementers override only what they need.
 */
package app.cylania.widget.exo.iml

/**
 * <pre>
 *     desc  : 外部提供的配置
 * </pre>
 */
interface INeuMedia3Config {
    fun currentPosition(): Long {
        return 0L
    }

    /**
     * The one member every implementer must provide.
     */
    fun getDuration(): Long

    fun isFullScreen(): Boolean {
        return false
    }

    fun onResetPlayer() {
    }

    fun onPausePlayer() {
    }

    fun onStartPlayer() {
    }

    fun onResumePlayer() {
    }

    fun onStopPlayer() {
    }

    fun onDestroyPlayer() {
    }

    fun setVolume(volume: Float) {
    }

    fun seekTo(positionMs: Long) {
    }

    fun seekTo(positionMs: Int) {
    }

    fun playWhenReady(isPlayWhenReady: Boolean) {
    }
}
