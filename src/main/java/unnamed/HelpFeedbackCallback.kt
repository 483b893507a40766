/*
 * Routes the help-feedback fragment's photo flows by mode. As an option listener, mode 2 creates
 * an image file and launches takePhotoLauncher with its Uri, while other modes launch the image
 * picker. As a result callback, mode 0 adds that stored Uri on success and other modes add the
 * picked Uri.
 */
package unnamed

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import app.cylania.account.usercenter.ui.help.HelpFeedbackFragment
import app.cylania.base.dialog.OptionClickListener
import app.cylania.utils.FileUtils
import app.cylania.utils.UriUtils

class HelpFeedbackCallback(
    val fragment: HelpFeedbackFragment,
    val mode: Int,
) : ActivityResultCallback<Any?>, OptionClickListener {

    override fun onActivityResult(result: Any?) {
        val f = fragment
        when (mode) {
            0 -> {
                val granted = result as Boolean
                // On a false result, photoUri is left as it was.
                if (granted) {
                    f.photoUri?.let { f.feedbackAdapter.addPhoto(it) }
                    f.photoUri = null
                }
            }
            else -> {
                (result as Uri?)?.let { f.feedbackAdapter.addPhoto(it) }
            }
        }
    }

    override fun onClick(index: Int) {
        val f = fragment
        when (mode) {
            2 -> {
                // photoUri has to be set before the launch, because the mode 0 result branch reads
                // it back from the fragment.
                f.photoUri = UriUtils.pathToUri(FileUtils.createImageFile(f.requireContext()).absolutePath, f.requireContext())
                f.takePhotoLauncher.launch(f.photoUri)
            }
            else -> f.pickContentLauncher.launch("image/*")
        }
    }
}
