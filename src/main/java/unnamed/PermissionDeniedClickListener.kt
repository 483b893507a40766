/*
 * Handles a dialog button press by closing the dialog and then reporting to the callback which of
 * the listed permissions are still denied. It passes false as the second argument, and does
 * nothing further when the callback is null.
 */
package unnamed

import android.app.Activity
import android.content.DialogInterface

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

internal class PermissionDeniedClickListener(
    private val activity: Activity,
    private val permissions: List<String>,
    private val callback: OnPermissionCallback?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, button: Int) {
        dialog.dismiss()
        val denied = XXPermissions.getDenied(activity, permissions)
        callback?.onDenied(denied, false)
    }
}
