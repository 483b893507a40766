package app.cylania.widget.exo.iml

/**
 * <pre>
 *     desc  : 视频点击事件
 * </pre>
 */
interface VideoClassCallback {
    /**
     * Only onStateReady has a default body; these must be implemented.
     */
    fun onPlay()
    fun onPause()
    fun onDrag()
    fun onMaxOrMinScreen(isMaxScreen: Boolean)

    /**
     * @param type 自定义的错误类型码
     */
    fun onPlayerError(type: Int)

    /**
     * 播放准备就绪
     */
    fun onStateReady() {}
}
