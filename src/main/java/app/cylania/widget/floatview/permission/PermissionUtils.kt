/*
 * Reports whether this app may currently draw over other apps, as the system setting reads right
 * now.
 */
package app.cylania.widget.floatview.permission

import android.content.Context
import android.provider.Settings

/**
 * 悬浮窗（在其他应用上层显示）权限。
 */
object PermissionUtils {

    @JvmStatic
    fun checkPermission(context: Context): Boolean = Settings.canDrawOverlays(context)
}
