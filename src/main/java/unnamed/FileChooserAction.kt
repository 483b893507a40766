/*
 * Answers a web view file chooser request. Mode 0 opens the photo dialog with request code 5:
 * camera capture when capture is enabled, otherwise the gallery. Any other mode launches the
 * chooser's own intent with multiple selection allowed, using request code 100.
 */
package unnamed

import android.content.Intent
import android.webkit.WebChromeClient
import androidx.fragment.app.FragmentActivity
import app.cylania.utils.DialogUtils

class FileChooserAction(
    private val fileChooserParams: WebChromeClient.FileChooserParams,
    private val activity: FragmentActivity,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                if (fileChooserParams.isCaptureEnabled){
                    DialogUtils.takePhoto(activity, 5)
                }else{
                    DialogUtils.choosePhoto(activity, 5)
                }
            }

            else -> {
                val intent = fileChooserParams.createIntent()
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                activity.startActivityForResult(intent, 100)
            }
        }
    }
}
