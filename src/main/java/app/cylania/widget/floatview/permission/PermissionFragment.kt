/*
 * The listener lives in the companion object, so it is shared by every instance and outlives any
 * one of them.
 */
package app.cylania.widget.floatview.permission

import android.app.Fragment
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.cylania.widget.floatview.interfaces.OnPermissionResult
import unnamed.DispatchRunnable5

/**
 * 打开悬浮窗权限的系统设置页；回到页面后稍等片刻再检查权限，把结果交给 onPermissionResult 并移除自己。
 */
@Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
class PermissionFragment : Fragment() {

    companion object {
        /**
         * A later request that sets this replaces the earlier listener.
         */
        var onPermissionResult: OnPermissionResult? = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The package: URI opens the overlay setting of this app directly instead of the list of
        // all apps.
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:" + activity.packageName)
        )
        // The request code has to match the check in onActivityResult; results carrying other
        // codes are ignored there.
        startActivityForResult(intent, 199)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 199) {
            // The settings page may report back before the permission is applied.
            Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable5(this, 8), 500)
        }
    }
}
