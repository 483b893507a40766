/*
 * On a click in the reset dialog, calls the activity's resetToOrigin2 with true.
 */
package app.cylania.videoclass.activity

import app.cylania.widget.dialog.common.ResetToOriginDialog

class ResetToOriginCallback(private val activity: VideoAroundClassActivity): ResetToOriginDialog.OnClickListener {
    override fun onClick() {
        activity.resetToOrigin2(true)
    }
}
