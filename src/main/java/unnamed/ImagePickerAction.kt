/*
 * Closes the activity's bottom sheet and launches an image source chosen by the type code: 0
 * starts camera capture with request code 1, and any other value opens an image picker on external
 * media with request code 2.
 */
package unnamed

import android.content.Intent
import android.provider.MediaStore
import app.cylania.account.login.ui.LoginNextActivity
import java.io.File

class ImagePickerAction(
  private val activity: LoginNextActivity,
  private val type: Int
) : () -> Unit {
  public override operator fun invoke() {
    when (type) {
      0 -> {
        activity.mBottomSheetDialog.dismiss()
        val cameraIntent: Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The output location is passed as a plain path string to the app's files directory.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.filesDir.absolutePath + File.separator)
        activity.startActivityForResult(cameraIntent, 1)
      }
      else -> {
        activity.mBottomSheetDialog.dismiss()
        val picIntent: Intent = Intent(Intent.ACTION_PICK, null)
        picIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        activity.startActivityForResult(picIntent, 2)
      }
    }
  }
}
