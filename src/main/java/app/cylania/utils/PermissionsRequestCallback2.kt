/*
 * Adapts the permission library's callback to two lambdas: the granted action runs only when every
 * requested permission was granted, and each denial is logged and then forwarded with its list.
 */
package app.cylania.utils

import com.hjq.permissions.OnPermissionCallback

class PermissionsRequestCallback2(private val grantedAction: () -> Unit, private val deniedAction: (permissions: List<String>) -> Unit) : OnPermissionCallback {
    override fun onGranted(grantedList: List<String>, all: Boolean) {
        if (!all) return
        grantedAction.invoke()
    }

    override fun onDenied(permissions: List<String>, never: Boolean) {
        LogUtils.w("PermissionsExt", "onDenied 拒绝权限：${permissions.toTypedArray().contentToString()}，是否勾选了不再询问：$never。")
        deniedAction.invoke(permissions)
    }
}
