/*
 * Maps the three FullControlDialog actions onto the activity. A reward is sent with a null first
 * argument and true, and onAuth and onUnAuth call onGiveOrCancelAllPen with true and false.
 */
package app.cylania.videoclass.activity

import app.cylania.widget.dialog.common.FullControlDialog

class FullControlCallback(activity: VideoAroundClassActivity) : FullControlDialog.OnFullControlCallback {
    private val activity: VideoAroundClassActivity = activity

    override fun onReward() {
        activity.onReward(null, true)
    }

    override fun onAuth() {
        activity.onGiveOrCancelAllPen(true)
    }

    override fun onUnAuth() {
        activity.onGiveOrCancelAllPen(false)
    }
}
