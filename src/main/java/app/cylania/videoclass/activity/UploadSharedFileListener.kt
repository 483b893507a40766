/*
 * Closes the shared-file upload dialog and clears the global isSharingFile flag, both when the
 * user closes it and after a successful upload. Only success reloads the cloud web view, and the
 * result string is never read.
 */
package app.cylania.videoclass.activity

import app.cylania.ConstantUtils
import app.cylania.workspace.ui.UploadFileBottomDialog
import app.cylania.workspace.ui.UploadFileView

class UploadSharedFileListener(private val dialog: UploadFileBottomDialog, private val activity: VideoAroundClassActivity) : UploadFileView.IUploadViewListener {
    override fun onClose() {
        ConstantUtils.isSharingFile = false
        dialog.dismiss()
    }

    override fun onUploadSuccess(result: String?) {
        dialog.dismiss()
        ConstantUtils.isSharingFile = false
        activity.cloudUIWindow?.reloadCsWebView()
    }
}
