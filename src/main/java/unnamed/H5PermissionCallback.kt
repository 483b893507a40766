/*
 * Handles a permission result by kind and ignores the list it receives. Kinds 0 and 1 show a
 * permission explanation dialog, each with its own message. Kind 2 tells the page script that
 * camera privacy is off, and any other kind reports that all privacy is off.
 */
package unnamed

import app.cylania.R
import app.cylania.h5upload.H5UploadFileHelper
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.DialogUtils

class H5PermissionCallback(private val helper: H5UploadFileHelper, private val kind: Int) : (List<*>) -> Unit {

    override fun invoke(it: List<*>) {
        when (kind) {
            0 -> {
                DialogUtils.showJurisdictionDialog(AndroidApiAdapter.getString(R.string.picture_and_storage_permission), helper.mActivity)
                // The pending file callback is answered with null and then cleared, so this path
                // answers it at most once.
                helper.uploadMessage?.onReceiveValue(null)
                helper.uploadMessage = null
            }
            1 -> {
                DialogUtils.showJurisdictionDialog(AndroidApiAdapter.getString(R.string.camera_and_audio_permission), helper.mActivity)
                helper.uploadMessage?.onReceiveValue(null)
                helper.uploadMessage = null
            }
            2 -> {
                helper.sendToJsCameraPrivacyStatus(false)
            }
            else -> {
                helper.sendToJsAllPrivacyStatus(false)
            }
        }
    }
}
