/*
 * Confirmation dialog callback: on OK it passes the held UserData to the activity's setAss; cancel
 * and dismiss do nothing.
 */
package app.cylania.videoclass.activity

import app.cylania.videoclass.module.UserData
import app.cylania.widget.dialog.common.CommonAlertDialog

internal class AssistantSwitchCallback(private val activity: VideoAroundClassActivity, private val data: UserData) : CommonAlertDialog.OnCommonClickCallback {
    override fun onOk() {
        activity.setAss(data)
    }

    override fun onCancel() {}
    override fun onDismiss() {}
}
