/*
 * Intercepts permission requests from the com.hjq.permissions library. Before a request launches,
 * it shows a dialog that cannot be cancelled. The dialog's title names the groups of requested
 * permissions, and its message embeds the prompt given to the constructor. The allow button gets a
 * PermissionPositiveListener holding this interceptor, the activity, all requested permissions and
 * the callback. The deny button gets a PermissionDeniedClickListener holding the same except the
 * interceptor.
 */
package app.cylania.utils

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.cylania.R
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionInterceptor
import com.hjq.permissions.Permission
import unnamed.PermissionDeniedClickListener
import unnamed.PermissionPositiveListener

class PermissionCheckerInterceptor(private val prompt: String) : OnPermissionInterceptor {


    override fun deniedPermissionRequest(
        activity: Activity?,
        allPermissions: MutableList<String>?,
        deniedPermissions: MutableList<String>?,
        doNotAskAgain: Boolean,
        callback: OnPermissionCallback?
    ) {
        // Denied, finish and granted events all go unchanged to the interface's default handling.
        super.deniedPermissionRequest(
            activity,
            allPermissions,
            deniedPermissions,
            doNotAskAgain,
            callback
        )
    }

    override fun finishPermissionRequest(
        activity: Activity?,
        allPermissions: MutableList<String>?,
        skipRequest: Boolean,
        callback: OnPermissionCallback?
    ) {
        super.finishPermissionRequest(
            activity,
            allPermissions,
            skipRequest,
            callback
        )
    }

    override fun grantedPermissionRequest(
        activity: Activity?,
        allPermissions: MutableList<String>?,
        grantedPermissions: MutableList<String>?,
        allGranted: Boolean,
        callback: OnPermissionCallback?
    ) {
        super.grantedPermissionRequest(
            activity,
            allPermissions,
            grantedPermissions,
            allGranted,
            callback
        )
    }


    override fun launchPermissionRequest(
        activity: Activity,
        allPermissions: MutableList<String>,
        callback: OnPermissionCallback?
    ) {
        val dialog = AlertDialog.Builder(activity)
        // toMutableSet removes duplicate permissions and keeps the request order, so the labels
        // follow the order of the request. The iterator empties the set as it goes; after the loop
        // only `list` is used.
        val noGrantedPermissions = allPermissions.toMutableSet()

        val stringBuilder = StringBuilder()
        val list: MutableList<String> = ArrayList()

        val iterator: MutableIterator<String> = noGrantedPermissions.iterator()
        // This flag adds the storage label once, even when several storage or media permissions
        // are requested together, for example READ_MEDIA_IMAGES plus READ_MEDIA_VIDEO.
        var isHaveStorage = false
        while (iterator.hasNext()) {
            // Permissions not named in a branch fall into the empty `else` and add no label.
            when (val permission = iterator.next()) {
                Permission.BLUETOOTH_CONNECT, Permission.BLUETOOTH_ADVERTISE, Permission.BLUETOOTH_SCAN -> list.add(
                    activity.getString(R.string.permission_bluetooth_connect)
                )

                Permission.READ_MEDIA_IMAGES, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE, Permission.READ_MEDIA_AUDIO, Permission.READ_MEDIA_VIDEO ->
                    if (!isHaveStorage) {
                        list.add(activity.getString(R.string.permission_storage))
                        isHaveStorage = true
                    }

                Permission.CAMERA -> list.add(activity.getString(R.string.permission_camera))
                Permission.RECORD_AUDIO -> list.add(activity.getString(R.string.permission_microphone))

                Permission.POST_NOTIFICATIONS -> list.add(activity.getString(R.string.permission_notifications))
                else -> {}
            }
            // 从集合中移除已处理的权限
            iterator.remove()
        }
        // With no mapped permissions the title stays an empty string, but the dialog is still
        // shown.
        if (list.isNotEmpty()) {
            stringBuilder.append(activity.getString(R.string.permission_access_your))
            // One label is used as it is, and two are joined by the "and" string. Three or more
            // are joined only by the caesura-sign string, for example
            // camera、microphone、notifications, with no "and". The access prefix and the period
            // string wrap every case.
            when (list.size) {
                1 -> stringBuilder.append(list[0])
                2 -> stringBuilder.append(list[0]).append(activity.getString(R.string.permission_and)).append(list[1])

                else -> list.forEachIndexed { index, s ->
                    stringBuilder.append(s)
                    if (index != list.size - 1) {
                        stringBuilder.append(activity.getString(R.string.permission_caesura_sign))
                    }
                }
            }
            stringBuilder.append(activity.getString(R.string.permission_period))
        }

        // Because the dialog cannot be cancelled, back and outside touches do not close it, so one
        // of the two buttons must be pressed. The prompt fills the placeholder in the
        // permission_select_allow_prompt resource.
        dialog.setTitle(stringBuilder.toString()).setMessage(
            activity.getString(R.string.permission_select_allow_prompt, prompt)
        ).setCancelable(false).setPositiveButton(
            activity.getString(R.string.permission_allow),
            PermissionPositiveListener(this, activity, allPermissions, callback)
        )
            .setNegativeButton(
                activity.getString(R.string.permission_disallow),
                PermissionDeniedClickListener(activity, allPermissions, callback)
            ).show()
    }
}
