/*
 * Runs when the exit button's dialog is confirmed: it records the session as left, asks the main
 * page to refresh over RxBus and closes the retry screen, without ever ending the process.
 */
package app.cylania.videoclass.activity

import app.cylania.base.eventbus.RxBus
import app.cylania.utils.DialogUtils
import app.cylania.videoclass.helper.ClassManager
import app.cylania.videoclass.module.RefreshMainPageEvent

internal class LeaveRoomListener(private val activity: RetryActivity) : DialogUtils.IDialogBtnListener {
    override fun onSure() {
        ClassManager.getInstance().setLeaveCourse(activity.sessionId)
        RxBus.send(RefreshMainPageEvent())
        activity.finish()
    }

    override fun onCancel() {
    }
}
