package unnamed

import app.cylania.videoclass.view.AudioVideoCourseView

/**
 * Resizes and moves a shared audio/video window. -1 for x or y keeps that coordinate; full screen
 * places the window at (-1, -1) so its border sits outside the board.
 */
class ZoomViewRunnable2(
    private val view: AudioVideoCourseView,
    private val width: Int,
    private val height: Int,
    private val x: Float,
    private val y: Float,
    private val isMaxScreen: Boolean?
) : Runnable {
    override fun run() {
        val params = view.layoutParams ?: return
        params.width = width
        params.height = height
        view.layoutParams = params
        if (isMaxScreen == true) {
            view.x = -1.0f
            view.y = -1.0f
        } else {
            if (x != -1.0f) view.x = x
            if (y != -1.0f) view.y = y
        }
    }
}
