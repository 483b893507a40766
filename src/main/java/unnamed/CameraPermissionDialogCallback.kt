/*
 * k picks the action: 0 and 1 both show the camera-permission dialog and return null, and any
 * other value opens the feedback screen and returns Unit. The argument is never read.
 */
package unnamed

import android.content.Context
import android.content.Intent
import app.cylania.R
import app.cylania.account.usercenter.ui.help.FeedbackActivity
import app.cylania.utils.DialogUtils

internal class CameraPermissionDialogCallback(private val context: Context, private val k: Int) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        when (k) {
            0 -> {
                DialogUtils.showJurisdictionDialog(context.getString(R.string.camera_permission), context)
                return null
            }

            1 -> {
                DialogUtils.showJurisdictionDialog(context.getString(R.string.camera_permission), context)
                return null
            }

            else -> {
                context.startActivity(Intent(context, FeedbackActivity::class.java))
                // The return value, null or Unit, is the only way the result shows which branch
                // ran.
                return Unit
            }
        }
    }
}
