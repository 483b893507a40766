package unnamed

import android.content.Intent
import android.view.View
import app.cylania.account.usercenter.ui.MineFragment
import app.cylania.account.usercenter.ui.UserInfoActivity
import app.cylania.videoclass.view.answer.tool.AnswerToolView

/**
 * Clicks chosen by kind and target. On the answer tool bar: 0 hand out the boards and 1 take them
 * back / hand out again move the answering to its next stage; 2 switches a student's board between
 * editing and submitted. On the "mine" page: 1 (the user card) opens the user's profile.
 */
class ViewClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (target is MineFragment) {
            target.startActivity(Intent(target.fragmentActivity, UserInfoActivity::class.java))
            return
        }
        val toolView = target as AnswerToolView
        val callback = toolView.answerToolCallback ?: return
        when (kind) {
            0, 1 -> callback.goNextStage()
            else -> {
                // Selected means the board is being edited and the button offers "submit".
                val editing = toolView.editSubmitText.isSelected
                toolView.setStudentEditSubmitStatus(!editing)
                callback.onStudentEditSubmit(!editing)
            }
        }
    }
}
