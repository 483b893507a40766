package app.cylania.widget.exo.iml

/**
 * <pre>
 *     desc  : 播放器(ExoPlayer 2)事件回调
 * </pre>
 */
interface PlayerEventListener {
    /**
     * Every callback has an empty default, so an implementer overrides only the events it needs.
     */
    fun onPlay() {
    }

    fun onPause() {
    }

    fun onDrag() {
    }

    /**
     * 播放进度
     */
    fun onPlaying(position: Long) {
    }
}
