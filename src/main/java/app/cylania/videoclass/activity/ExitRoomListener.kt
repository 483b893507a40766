/*
 * Runs when the close dialog on the retry screen is confirmed: it records the session as left,
 * then ends the whole process for a third-party classroom, or otherwise refreshes the main page
 * and closes the screen.
 */
package app.cylania.videoclass.activity

import app.cylania.base.eventbus.RxBus
import app.cylania.jump.JumpHelper
import app.cylania.utils.DialogUtils
import app.cylania.videoclass.helper.ClassManager
import app.cylania.videoclass.module.RefreshMainPageEvent
import kotlin.system.exitProcess

internal class ExitRoomListener(private val activity: RetryActivity) : DialogUtils.IDialogBtnListener {
    override fun onSure() {
        ClassManager.getInstance().setLeaveCourse(activity.sessionId)
        if (JumpHelper.getInstance().getIsThirdClassRoom()) {
            exitProcess(-1)
        } else {
            RxBus.send(RefreshMainPageEvent())
            activity.finish()
        }
    }

    /**
     * Cancel takes no action in this listener.
     */
    override fun onCancel() {
    }
}
