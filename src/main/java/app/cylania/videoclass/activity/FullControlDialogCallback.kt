package app.cylania.videoclass.activity

import app.cylania.widget.dialog.common.FullControlDialog

/**
 * The teacher's all-member controls: reward everyone one cup, give or take back the pen of all.
 */
class FullControlDialogCallback(private val activity: VideoAroundClassActivity) : FullControlDialog.OnFullControlCallback {
    override fun onReward() {
        activity.onReward(null, true, 1)
    }

    override fun onAuth() {
        activity.onGiveOrCancelAllPen(true)
    }

    override fun onUnAuth() {
        activity.onGiveOrCancelAllPen(false)
    }
}
