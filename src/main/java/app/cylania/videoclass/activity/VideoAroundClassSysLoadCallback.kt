/*
 * Receives system-load events for the video-class activity but acts on only three of them: showing
 * loading, hiding loading, and a button click. Every other hook is left empty.
 */
package app.cylania.videoclass.activity

import app.cylania.videoclass.control.sys.OnSysLoadCallback
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.view.reminder.ObservableReminder

class VideoAroundClassSysLoadCallback(private val activity: VideoAroundClassActivity) : OnSysLoadCallback {
    override fun notSendDissmiss() {
    }

    override fun sendUpdateDialog() {
    }

    override fun doRequestGoOnSignal() {
    }

    override fun sendCommanAppDialog() {
    }

    override fun requestSyncStarted() {
    }

    override fun requestSyncEnded(isSuccess: Boolean) {
    }

    override fun startManualSyncClassData() {
    }

    override fun manualSyncClassDataSuccess() {
    }

    override fun onDismissLoading() {
        activity.dismissLoading()
    }

    override fun onShowLoad() {
       activity.showLoading()
    }

    override fun onClickInvoke(buttonType: Int) {
        // Only button type 9 is handled, in this order: the speaker is switched on, reminder 9 is
        // sent with false, and the speaker opening is reported. Other types do nothing.
        if (9 == buttonType) {
            activity.toggleSpeaker(true)
            ObservableReminder.getInstance().sendBaseReminder(9, false)
            ReportHandler.getInstance().reportOpenSpeaker()
        }
    }

    override fun manualSyncClassDataFailure(noReceiveSignal: Boolean) {
    }
}
