/*
 * Exposes the permission-request extension functions as static methods for Java callers, each
 * taking an Activity or a Fragment as the receiver. Each method forwards to the aliased extension,
 * wrapping onSuccess and onNotPermission in new lambdas that call them, so callbacks returning any
 * value can be passed. @JvmOverloads gives Java a form without onNotPermission, whose default
 * ignores the denied list. deniedRequest logs a denial and can also show a toast.
 */
package app.cylania.utils

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import app.cylania.R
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
 * PermissionUtils.x(activity or fragment, ...). The callbacks may return a value (it is ignored),
 * so function objects typed () -> Any? fit as well as lambdas.
 */
object PermissionUtils {

    /**
     * Java sees two overloads, with and without onNotPermission; the denied callback receives the
     * list of permissions that were not granted.
     */
    @JvmStatic
    @JvmOverloads
    fun permissionsRequest(
        activity: Activity,
        prompt: String, permissions: List<String>, onSuccess: () -> Any?,
        onNotPermission: (List<String>) -> Any? = { _ -> },
    ) = activity.extPermissionsRequest(prompt, permissions, { onSuccess() }, { onNotPermission(it) })

    /**
     * Same forwarding as the Activity form, with the fragment as the receiver of the extension.
     */
    @JvmStatic
    @JvmOverloads
    fun permissionsRequest(
        fragment: Fragment,
        prompt: String, permissions: List<String>, onSuccess: () -> Any?,
        onNotPermission: (List<String>) -> Any? = { _ -> },
    ) = fragment.extPermissionsRequest(prompt, permissions, { onSuccess() }, { onNotPermission(it) })

    /**
     * Single-permission form: one permission string instead of a list, while the denied callback
     * still gets a list.
     */
    @JvmStatic
    @JvmOverloads
    fun permissionRequest(
        activity: Activity,
        prompt: String, permission: String, onSuccess: () -> Any?,
        onNotPermission: (List<String>) -> Any? = { _ -> },
    ) = activity.extPermissionRequest(prompt, permission, { onSuccess() }, { onNotPermission(it) })

    /**
     * Fragment receiver for the single-permission request; callbacks are wrapped the same way.
     */
    @JvmStatic
    @JvmOverloads
    fun permissionRequest(
        fragment: Fragment,
        prompt: String, permission: String, onSuccess: () -> Any?,
        onNotPermission: (List<String>) -> Any? = { _ -> },
    ) = fragment.extPermissionRequest(prompt, permission, { onSuccess() }, { onNotPermission(it) })

    /**
     * Asks for the notification permission through the extension, with no permission list passed
     * by the caller.
     */
    @JvmStatic
    @JvmOverloads
    fun notificationPermissionRequest(
        activity: Activity,
        prompt: String, onSuccess: () -> Any?,
        onNotPermission: (List<String>) -> Any? = { _ -> },
    ) = activity.extNotificationPermissionRequest(prompt, { onSuccess() }, { onNotPermission(it) })

    /**
     * Fragment form of the notification request.
     */
    @JvmStatic
    @JvmOverloads
    fun notificationPermissionRequest(
        fragment: Fragment,
        prompt: String, onSuccess: () -> Any?,
        onNotPermission: (List<String>) -> Any? = { _ -> },
    ) = fragment.extNotificationPermissionRequest(prompt, { onSuccess() }, { onNotPermission(it) })

    /**
     * The extension chooses the photo permissions; the caller passes only the prompt and
     * callbacks.
     */
    @JvmStatic
    @JvmOverloads
    fun photoPermissionRequest(
        activity: Activity,
        prompt: String, onSuccess: () -> Any?,
        onNotPermission: (List<String>) -> Any? = { _ -> },
    ) = activity.extPhotoPermissionRequest(prompt, { onSuccess() }, { onNotPermission(it) })

    /**
     * Fragment form of the photo request.
     */
    @JvmStatic
    @JvmOverloads
    fun photoPermissionRequest(
        fragment: Fragment,
        prompt: String, onSuccess: () -> Any?,
        onNotPermission: (List<String>) -> Any? = { _ -> },
    ) = fragment.extPhotoPermissionRequest(prompt, { onSuccess() }, { onNotPermission(it) })

    /**
     * Audio recording request; the denied callback gets whichever permissions the extension
     * reports as refused.
     */
    @JvmStatic
    @JvmOverloads
    fun recordAudioPermissionRequest(
        activity: Activity,
        prompt: String, onSuccess: () -> Any?,
        onNotPermission: (List<String>) -> Any? = { _ -> },
    ) = activity.extRecordAudioPermissionRequest(prompt, { onSuccess() }, { onNotPermission(it) })

    /**
     * Fragment form of the audio recording request.
     */
    @JvmStatic
    @JvmOverloads
    fun recordAudioPermissionRequest(
        fragment: Fragment,
        prompt: String, onSuccess: () -> Any?,
        onNotPermission: (List<String>) -> Any? = { _ -> },
    ) = fragment.extRecordAudioPermissionRequest(prompt, { onSuccess() }, { onNotPermission(it) })

    /**
     * Video recording request, forwarded unchanged apart from the callback wrapping.
     */
    @JvmStatic
    @JvmOverloads
    fun recordVideoPermissionRequest(
        activity: Activity,
        prompt: String, onSuccess: () -> Any?,
        onNotPermission: (List<String>) -> Any? = { _ -> },
    ) = activity.extRecordVideoPermissionRequest(prompt, { onSuccess() }, { onNotPermission(it) })

    /**
     * Fragment form of the video recording request.
     */
    @JvmStatic
    @JvmOverloads
    fun recordVideoPermissionRequest(
        fragment: Fragment,
        prompt: String, onSuccess: () -> Any?,
        onNotPermission: (List<String>) -> Any? = { _ -> },
    ) = fragment.extRecordVideoPermissionRequest(prompt, { onSuccess() }, { onNotPermission(it) })

    /**
     * redWritePermissionRequest forwards to the extension of the same name with the activity as
     * receiver.
     */
    @JvmStatic
    @JvmOverloads
    fun redWritePermissionRequest(
        activity: Activity,
        prompt: String, onSuccess: () -> Any?,
        onNotPermission: (List<String>) -> Any? = { _ -> },
    ) = activity.extRedWritePermissionRequest(prompt, { onSuccess() }, { onNotPermission(it) })

    /**
     * Fragment form of redWritePermissionRequest.
     */
    @JvmStatic
    @JvmOverloads
    fun redWritePermissionRequest(
        fragment: Fragment,
        prompt: String, onSuccess: () -> Any?,
        onNotPermission: (List<String>) -> Any? = { _ -> },
    ) = fragment.extRedWritePermissionRequest(prompt, { onSuccess() }, { onNotPermission(it) })

    @JvmStatic
    fun checkBluetoothConnectPermission(context: Context): Boolean = context.extCheckBluetoothConnectPermission()

    /**
     * Logs the denied permissions; with showToast the user is also told the permission is missing.
     */
    @JvmStatic
    @JvmOverloads
    fun deniedRequest(deniedPermissions: List<String>, showToast: Boolean = false) {
        // contentToString prints the list as "[a, b]", so a denied camera permission logs "denied:
        // [android.permission.CAMERA]".
        LogUtils.w("PermissionUtils", "denied: ${deniedPermissions.toTypedArray().contentToString()}")
        // The toast appears only when showToast is true; the default is false, so Java callers of
        // the one-argument form only log.
        if (showToast) ToastUtils.show(R.string.have_not_permission)
    }
}
