
/*
 * Extension functions on Activity and Fragment that ask for Android runtime permissions through
 * XXPermissions, using a PermissionCheckerInterceptor built from the caller's prompt text. The
 * grouped helpers each pass a fixed permission list into permissionsRequest. That function returns
 * silently when the host is going away, removes BLUETOOTH_CONNECT below Android 12, and calls
 * onSuccess at once if nothing is left to ask for. onSuccess runs only when the library reports
 * every requested permission granted, while denials forward the denied list to onNotPermission.
 * checkBluetoothConnectPermission applies the same Bluetooth version rule when only checking the
 * permission.
 */
package app.cylania.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment
import app.cylania.ext.lifecycleActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

@JvmOverloads
fun Activity.permissionsRequest(
    prompt: String,
    permissions:List<String>,
    onSuccess: () -> Unit,
    onNotPermission: (List<String>) -> Unit = { _ ->
    },
) {
    val ctx = baseContext
    if (isFinishing || isDestroyed || ctx == null) return
    // The list is copied so that removing the Bluetooth entry never changes the list the caller
    // passed in.
    val permissionList = permissions.toMutableList()
    // Below S this entry is dropped so it is never requested there. This matches
    // checkBluetoothConnectPermission, which reports it as granted on those versions.
    if (
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
        permissionList.contains(Manifest.permission.BLUETOOTH_CONNECT)) {
        permissionList.remove(Manifest.permission.BLUETOOTH_CONNECT)
    }
    // For example, listOf(BLUETOOTH_CONNECT) on Android 11 becomes empty here, so onSuccess runs
    // without any dialog or library call.
    if (permissionList.isEmpty()) {
        onSuccess()
        return
    }
    XXPermissions.with(this)
        .permission(permissionList)
        .interceptor(PermissionCheckerInterceptor(prompt))
        .request(object : OnPermissionCallback {
            // A partial grant (allGranted false) does not call onSuccess from this callback.
            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                if (allGranted) {
                    onSuccess()
                }
            }

            // doNotAskAgain is ignored, so onNotPermission cannot tell a permanent refusal from a
            // single one. startPermissionActivity can open the settings screen for the returned
            // list.
            override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                onNotPermission(permissions)
            }
        })
}

/**
 * Mirrors the Activity version, but liveness is checked on the host activity while the fragment
 * itself is handed to XXPermissions.with.
 */
@JvmOverloads
fun Fragment.permissionsRequest(
    prompt: String,
    permissions:List<String>,
    onSuccess: () -> Unit,
    onNotPermission: (List<String>) -> Unit = { _ ->
    },
) {
    val activity = lifecycleActivity
    // A detached fragment (null lifecycleActivity) returns without invoking either callback.
    if (activity == null || activity.isFinishing() || activity.isDestroyed()) return
    val permissionList = permissions.toMutableList()
    if (
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
        permissionList.contains(Manifest.permission.BLUETOOTH_CONNECT)) {
        permissionList.remove(Manifest.permission.BLUETOOTH_CONNECT)
    }
    if (permissionList.isEmpty()) {
        onSuccess()
        return
    }
    XXPermissions.with(this)
        .permission(permissionList)
        .interceptor(PermissionCheckerInterceptor(prompt))
        .request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                if (allGranted) {
                    onSuccess()
                }
            }

            override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                onNotPermission(permissions)
            }
        })
}

/**
 * Wraps one permission in a list so it gets the same Bluetooth filtering and empty-list shortcut.
 */
@JvmOverloads
fun Activity.permissionRequest(
    prompt: String,
    permission:String,
    onSuccess: () -> Unit,
    onNotPermission: (List<String>) -> Unit = { _ -> },
    ){
    permissionsRequest(prompt, listOf(permission), onSuccess, onNotPermission)
}

@JvmOverloads
fun Fragment.permissionRequest(
    prompt: String,
    permission:String,
    onSuccess: () -> Unit,
    onNotPermission: (List<String>) -> Unit = { _ ->
    },
    ){
    permissionsRequest(prompt,listOf(permission),onSuccess,onNotPermission)
}

@JvmOverloads
fun Activity.notificationPermissionRequest(
    prompt: String,
    onSuccess: () -> Unit,
    onNotPermission: (List<String>) -> Unit = { _ ->
    },
    ){
    // POST_NOTIFICATIONS is requested only when this check is true. Otherwise onSuccess runs at
    // once, with no request made.
    if(PhoneAndroidVersion.isGreaterThirteen()){
        permissionsRequest(prompt, listOf(Manifest.permission.POST_NOTIFICATIONS),onSuccess, onNotPermission)
        return
    }
    onSuccess()
}

@JvmOverloads
fun Fragment.notificationPermissionRequest(
    prompt: String,
    onSuccess: () -> Unit,
    onNotPermission: (List<String>) -> Unit = { _ ->
    },
    ){
    if(PhoneAndroidVersion.isGreaterThirteen()){
        permissionsRequest(prompt, listOf(Manifest.permission.POST_NOTIFICATIONS),onSuccess, onNotPermission)
        return
    }
    onSuccess()
}

/**
 * Asks for storage write, camera and image-media access together, so onSuccess needs all three to
 * be granted.
 */
@JvmOverloads
fun Activity.photoPermissionRequest(
    prompt: String,
    onSuccess: () -> Unit,
    onNotPermission: (List<String>) -> Unit = { _ ->
    },
    ){
    permissionsRequest(
        prompt,
        listOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES
        ),
        onSuccess,
        onNotPermission
    )
}

/**
 * The Activity audio helper asks for two permissions. The Fragment helper below also adds
 * READ_MEDIA_VIDEO.
 */
@JvmOverloads
fun Activity.recordAudioPermissionRequest(
    prompt: String,
    onSuccess: () -> Unit,
    onNotPermission: (List<String>) -> Unit = { _ ->
    },
    ){
    permissionsRequest(
        prompt,
        listOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ),
        onSuccess,
        onNotPermission
    )
}

/**
 * The Activity video helper asks for RECORD_AUDIO, while the Fragment helper asks for
 * READ_MEDIA_VIDEO in its place.
 */
@JvmOverloads
fun Activity.recordVideoPermissionRequest(
    prompt: String,
    onSuccess: () -> Unit,
    onNotPermission: (List<String>) -> Unit = { _ ->
    },
){
    permissionsRequest(
        prompt,
        listOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        ),
        onSuccess,
        onNotPermission
    )
}

@JvmOverloads
fun Fragment.photoPermissionRequest(
    prompt: String,
    onSuccess: () -> Unit,
    onNotPermission: (List<String>) -> Unit = { _ ->
    },
){
    permissionsRequest(
        prompt,
        listOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES
        ),
        onSuccess,
        onNotPermission
    )
}

@JvmOverloads
fun Fragment.recordAudioPermissionRequest(
    prompt: String,
    onSuccess: () -> Unit,
    onNotPermission: (List<String>) -> Unit = { _ ->
    },
) {
    permissionsRequest(
        prompt,
        listOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_VIDEO
        ),
        onSuccess,
        onNotPermission
    )
}

@JvmOverloads
fun Fragment.recordVideoPermissionRequest(
    prompt: String,
    onSuccess: () -> Unit,
    onNotPermission: (List<String>) -> Unit = { _ ->
    },
){
    permissionsRequest(
        prompt,
        listOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_VIDEO
        ),
        onSuccess,
        onNotPermission
    )
}

/**
 * Asks for all three media read permissions plus storage write. The Fragment helper of the same
 * name asks only for MANAGE_EXTERNAL_STORAGE.
 */
@JvmOverloads
fun Activity.redWritePermissionRequest(
    prompt: String,
    onSuccess: () -> Unit,
    onNotPermission: (List<String>) -> Unit = { _ ->
    },
){
    permissionsRequest(
        prompt,
        listOf(
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
        ),
        onSuccess,
        onNotPermission
    )
}

@JvmOverloads
fun Fragment.redWritePermissionRequest(
    prompt: String,
    onSuccess: () -> Unit,
    onNotPermission: (List<String>) -> Unit = { _ ->
    },
){
    permissionsRequest(prompt, listOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE),onSuccess, onNotPermission)
}

/**
 * Opens the XXPermissions settings page for the given permissions. It does nothing if the activity
 * is finishing or destroyed.
 */
fun Activity.startPermissionActivity(permissions: ArrayList<String>){
    if (isFinishing || isDestroyed) return
    XXPermissions.startPermissionActivity(this, permissions)
}

/**
 * Uses the fragment's host activity to open the page and returns silently when there is none or it
 * is going away.
 */
fun Fragment.startPermissionActivity(permissions: ArrayList<String>){
    val activity = lifecycleActivity
    if (activity == null || activity.isFinishing() || activity.isDestroyed()) return
    XXPermissions.startPermissionActivity(activity,permissions)
}

/**
 * Below Android 12 (S) it returns true, which matches permissionsRequest dropping this permission
 * on those versions.
 */
fun Context.checkBluetoothConnectPermission(): Boolean{
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // android12及以上才有蓝牙权限
        return XXPermissions.isGranted(this, Manifest.permission.BLUETOOTH_CONNECT)
    } else {
        return true
    }
}

const val BLUETOOTH_CONNECT_PERMISSION_REQUEST_CODE = 10000001
