/*
 * Handles the two choices of UserInfoActivity's photo dialog. Each one asks for a single
 * permission through PermissionUtils, showing its own tip, and passes an action and a handler
 * built with the same code: 1 for taking a photo and 0 for choosing one.
 */
package app.cylania.account.usercenter.ui

import android.Manifest
import app.cylania.R
import app.cylania.im.iml.OnTakePhotoCallback
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.PermissionUtils
import unnamed.UserInfoPermissionHandler
import unnamed.UserInfoPhotoAction

class BottomDialogShowListener internal constructor(private val activity: UserInfoActivity) : OnTakePhotoCallback {
    override fun takePhoto() {
        // The permission request is skipped whenever isFastDoubleClick(500L) returns true.
        if (!FastDoubleClickUtils.isFastDoubleClick(500L)) {
            val tips = activity.getString(R.string.permission_not_upload_take_photo)
            PermissionUtils.permissionRequest(
                activity, tips, Manifest.permission.CAMERA,
                UserInfoPhotoAction(activity, 1),
                UserInfoPermissionHandler(activity, 1))
        }
    }
    override fun choosePhoto() {
        if (!FastDoubleClickUtils.isFastDoubleClick(500L)) {
            val tips = activity.getString(R.string.permission_not_upload_photo)
            // Asks for READ_MEDIA_IMAGES instead of CAMERA, and gives code 0 to both the action
            // and the handler.
            PermissionUtils.permissionRequest(
                activity, tips, Manifest.permission.READ_MEDIA_IMAGES,
                UserInfoPhotoAction(activity, 0),
                UserInfoPermissionHandler(activity, 0))
        }
    }
}
