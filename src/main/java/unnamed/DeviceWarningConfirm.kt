package unnamed

import android.view.View
import app.cylania.workspace.ui.GeneralWebViewActivity

/**
 * "Got it" of the low-performance warning in the workspace web page (kind 0 grade 4, 1 grade 3):
 * the room is joined after the camera and microphone permissions.
 */
class DeviceWarningConfirm(
    private val activity: GeneralWebViewActivity,
    private val classRoomNum: String,
    private val joinMode: Int,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.joinClassRoomWithPermission(joinMode, classRoomNum)
    }
}
