package app.cylania.utils

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import app.cylania.utils.permissionsRequest as extPermissionsRequest
import app.cylania.utils.permissionRequest as extPermissionRequest
import app.cylania.utils.notificationPermissionRequest as extNotificationPermissionRequest
import app.cylania.utils.photoPermissionRequest as extPhotoPermissionRequest
import app.cylania.utils.recordAudioPermissionRequest as extRecordAudioPermissionRequest
import app.cylania.utils.recordVideoPermissionRequest as extRecordVideoPermissionRequest
import app.cylania.utils.redWritePermissionRequest as extRedWritePermissionRequest
import app.cylania.utils.checkBluetoothConnectPermission as extCheckBluetoothConnectPermission

/**
 * Static form of the permission requests in PermissionUtils.kt, for callers that write
 * PermissionUtils.x(activity or fragment, ...).
 */
object PermissionUtils {

    @JvmStatic
    @JvmOverloads
    fun permissionsRequest(
        activity: Activity,
        prompt: String, permissions: List<String>, onSuccess: () -> Unit,
        onNotPermission: (List<String>) -> Unit = { _ -> },
    ) = activity.extPermissionsRequest(prompt, permissions, onSuccess, onNotPermission)

    @JvmStatic
    @JvmOverloads
    fun permissionsRequest(
        fragment: Fragment,
        prompt: String, permissions: List<String>, onSuccess: () -> Unit,
        onNotPermission: (List<String>) -> Unit = { _ -> },
    ) = fragment.extPermissionsRequest(prompt, permissions, onSuccess, onNotPermission)

    @JvmStatic
    @JvmOverloads
    fun permissionRequest(
        activity: Activity,
        prompt: String, permission: String, onSuccess: () -> Unit,
        onNotPermission: (List<String>) -> Unit = { _ -> },
    ) = activity.extPermissionRequest(prompt, permission, onSuccess, onNotPermission)

    @JvmStatic
    @JvmOverloads
    fun permissionRequest(
        fragment: Fragment,
        prompt: String, permission: String, onSuccess: () -> Unit,
        onNotPermission: (List<String>) -> Unit = { _ -> },
    ) = fragment.extPermissionRequest(prompt, permission, onSuccess, onNotPermission)

    @JvmStatic
    @JvmOverloads
    fun notificationPermissionRequest(
        activity: Activity,
        prompt: String, onSuccess: () -> Unit,
        onNotPermission: (List<String>) -> Unit = { _ -> },
    ) = activity.extNotificationPermissionRequest(prompt, onSuccess, onNotPermission)

    @JvmStatic
    @JvmOverloads
    fun notificationPermissionRequest(
        fragment: Fragment,
        prompt: String, onSuccess: () -> Unit,
        onNotPermission: (List<String>) -> Unit = { _ -> },
    ) = fragment.extNotificationPermissionRequest(prompt, onSuccess, onNotPermission)

    @JvmStatic
    @JvmOverloads
    fun photoPermissionRequest(
        activity: Activity,
        prompt: String, onSuccess: () -> Unit,
        onNotPermission: (List<String>) -> Unit = { _ -> },
    ) = activity.extPhotoPermissionRequest(prompt, onSuccess, onNotPermission)

    @JvmStatic
    @JvmOverloads
    fun photoPermissionRequest(
        fragment: Fragment,
        prompt: String, onSuccess: () -> Unit,
        onNotPermission: (List<String>) -> Unit = { _ -> },
    ) = fragment.extPhotoPermissionRequest(prompt, onSuccess, onNotPermission)

    @JvmStatic
    @JvmOverloads
    fun recordAudioPermissionRequest(
        activity: Activity,
        prompt: String, onSuccess: () -> Unit,
        onNotPermission: (List<String>) -> Unit = { _ -> },
    ) = activity.extRecordAudioPermissionRequest(prompt, onSuccess, onNotPermission)

    @JvmStatic
    @JvmOverloads
    fun recordAudioPermissionRequest(
        fragment: Fragment,
        prompt: String, onSuccess: () -> Unit,
        onNotPermission: (List<String>) -> Unit = { _ -> },
    ) = fragment.extRecordAudioPermissionRequest(prompt, onSuccess, onNotPermission)

    @JvmStatic
    @JvmOverloads
    fun recordVideoPermissionRequest(
        activity: Activity,
        prompt: String, onSuccess: () -> Unit,
        onNotPermission: (List<String>) -> Unit = { _ -> },
    ) = activity.extRecordVideoPermissionRequest(prompt, onSuccess, onNotPermission)

    @JvmStatic
    @JvmOverloads
    fun recordVideoPermissionRequest(
        fragment: Fragment,
        prompt: String, onSuccess: () -> Unit,
        onNotPermission: (List<String>) -> Unit = { _ -> },
    ) = fragment.extRecordVideoPermissionRequest(prompt, onSuccess, onNotPermission)

    @JvmStatic
    @JvmOverloads
    fun redWritePermissionRequest(
        activity: Activity,
        prompt: String, onSuccess: () -> Unit,
        onNotPermission: (List<String>) -> Unit = { _ -> },
    ) = activity.extRedWritePermissionRequest(prompt, onSuccess, onNotPermission)

    @JvmStatic
    @JvmOverloads
    fun redWritePermissionRequest(
        fragment: Fragment,
        prompt: String, onSuccess: () -> Unit,
        onNotPermission: (List<String>) -> Unit = { _ -> },
    ) = fragment.extRedWritePermissionRequest(prompt, onSuccess, onNotPermission)

    @JvmStatic
    fun checkBluetoothConnectPermission(context: Context): Boolean = context.extCheckBluetoothConnectPermission()
}
