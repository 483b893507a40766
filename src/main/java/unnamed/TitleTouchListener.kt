package unnamed

import app.cylania.base.IBaseOnTouchListener
import app.cylania.videoclass.view.answer.AnswerLayout

/**
 * Dragging the answer board by its title: the board follows the finger and keeps the new place as
 * its local offset.
 */
class TitleTouchListener(private val layout: AnswerLayout) : IBaseOnTouchListener {
    override fun onMove(x: Float, y: Float) {
        layout.localMove = true
        layout.calculateLocalOffset(x, y)
    }

    override fun onUp(x: Float, y: Float) {
        layout.localMove = true
        layout.calculateLocalOffset(x, y)
    }
}
