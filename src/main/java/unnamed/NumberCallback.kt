package unnamed

import app.cylania.R
import app.cylania.utils.LogUtils
import app.cylania.workspace.ui.GeneralWebViewActivity
import app.cylania.workspace.ui.GeneralWebViewDialogListener

/**
 * Kind 13: camera/microphone permission refused while joining a class from the general web page:
 * the permission dialog offers to open the app settings.
 */
class NumberCallback(private val target: Any, private val kind: Int) : (List<String>) -> Any? {
    override fun invoke(denied: List<String>): Any? {
        val activity = target as GeneralWebViewActivity
        LogUtils.w("GeneralWebViewActivity", "joinClassRoomWithPermission onNotPermission")
        activity.jurisdictionDialog.show()
        activity.jurisdictionDialog.setContentView(activity.getString(R.string.camera_and_audio_permission))
        activity.jurisdictionDialog.setSureView(activity.getString(R.string.go_setting))
        activity.jurisdictionDialog.setOnDialogListener(GeneralWebViewDialogListener(activity))
        return Unit
    }
}
