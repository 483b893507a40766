/*
 * Starts either the gallery picker or the camera from the user info screen, depending on action.
 * Each path logs, builds an intent and calls startActivityForResult. Results come back to the
 * activity under request code 2 for picking and 1 for the camera, so its result handling must keep
 * those codes.
 */
package unnamed

import ai.velmerel.sdk.utils.ExceptionUtils
import android.content.Intent
import android.provider.MediaStore
import app.cylania.account.usercenter.ui.UserInfoActivity
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneAndroidVersion
import app.cylania.utils.UriUtils
import java.io.File

/**
 * 选照片[action] = 0  拍照[action] = 其他
 */
class UserInfoPhotoAction(private val activity: UserInfoActivity, private val action: Int) :
    Function0<Unit> {
    override fun invoke() {
        val tag = activity.logTag
        if (action == 0) {
            // Failures while building or starting the intent are logged with their stack trace and
            // not rethrown, so the caller sees no error.
            try {
                LogUtils.debugI(tag, "===choosePhoto===")
                val localIntent = Intent(Intent.ACTION_PICK, null)
                localIntent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"
                )
                activity.startActivityForResult(localIntent, 2)
            } catch (er: Exception) {
                LogUtils.e(tag,"===choosePhoto=== error:%s", ExceptionUtils.getStackTrace(er) )
            }

        } else {
            try {
                LogUtils.i(tag, "===takePhoto===")
                val getImageByCamera = Intent("android.media.action.IMAGE_CAPTURE")
                getImageByCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Android 7 以上通过 uri 指定输出位置
                if (PhoneAndroidVersion.isGreaterSeven()) {
                    val uri = UriUtils.pathToUri(activity.tempPhotoPath, activity)
                    // 添加uri
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                } else {
                    // Below Android 7 the extra is a String, the files directory path ending in a
                    // separator, rather than a Uri.
                    getImageByCamera.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        activity.filesDir.absolutePath + File.separator
                    )
                }
                // 启动拍照Activity
                activity.startActivityForResult(getImageByCamera, 1)
            } catch (er: Exception) {
                LogUtils.e(tag,"===takePhoto=== error:%s", ExceptionUtils.getStackTrace(er) )
            }

        }
    }
}
