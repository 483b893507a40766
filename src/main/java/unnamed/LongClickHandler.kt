/*
 * Long-click listener with two modes. Type 0 requests storage write permission from the contact
 * screen and always consumes the press. Any other type defers to a drag-start helper and returns
 * its answer.
 */
package unnamed

import android.view.View

import androidx.core.view.DragStartHelper

import app.cylania.R
import app.cylania.account.usercenter.ui.ContactUsActivity
import app.cylania.utils.PermissionUtils

class LongClickHandler(
    val target: Any,
    val type: Int,
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        return when (type) {
            0 -> {
                val activity = target as ContactUsActivity
                // Returning true right after the request marks the long press as handled.
                PermissionUtils.permissionRequest(
                    activity,
                    activity.getString(R.string.permission_not_save_photo),
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    ActionDispatcher(activity, 7),
                    LambdaDispatcher(activity, 9),
                ); true
            }

            else -> (target as DragStartHelper).onLongClick(v)
        }
    }
}
