/*
 * Turns a click on the close-answer-board tip dialog into an action chosen by the constructor's
 * type. Every branch first dismisses the dialog with View.INVISIBLE. The hide and close branches
 * then signal the answer window id and update the local window data.
 */
package unnamed

import android.view.View
import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.widget.dialog.common.CloseAnswerBoardTipDialog

/**
 * Click handler of [CloseAnswerBoardTipDialog]: type 0 only dismisses the dialog,
 * type 1 hides the answer board, any other type closes it.
 */
internal class CloseAnswerBoardClickListener(
    private val dialog: CloseAnswerBoardTipDialog,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                dialog.dismiss(View.INVISIBLE)
            }
            1 -> {
                dialog.dismiss(View.INVISIBLE)
                // The signal goes out before the local window data is updated; only the close path
                // also passes the local user's own id.
                SingnalSendHandler.getInstance().sendAnswerHide(dialog.windowData.answerWid)
                dialog.windowData.onAnswerHide(dialog.windowData.answerWid)
            }
            else -> {
                dialog.dismiss(View.INVISIBLE)
                SingnalSendHandler.getInstance().sendAnswerClose(dialog.windowData.answerWid)
                dialog.windowData.onAnswerClose(NeuApiUtils.getInstance().getMySelfUId(), dialog.windowData.answerWid)
            }
        }
    }
}
