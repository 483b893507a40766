package unnamed

import android.app.Activity
import android.content.DialogInterface

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionInterceptor
import com.hjq.permissions.PermissionFragment

/**
 * "Allow" of the permission explanation dialog: closes it and asks the system for the permissions.
 */
internal class PermissionPositiveListener(
    private val interceptor: OnPermissionInterceptor,
    private val activity: Activity,
    private val permissions: List<String>,
    private val callback: OnPermissionCallback?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, button: Int) {
        dialog.dismiss()
        PermissionFragment.launch(activity, permissions, interceptor, callback)
    }
}
