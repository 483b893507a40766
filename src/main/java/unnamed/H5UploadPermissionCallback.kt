package unnamed

import android.content.Context
import app.cylania.R
import app.cylania.h5upload.H5UploadFileHelper
import app.cylania.utils.DialogUtils

/**
 * 上传空文件并弹出图片和存储权限提示框
 */
class H5UploadPermissionCallback(
    private val helper: H5UploadFileHelper,
    private val context: Context,
   private val mode: Int
) :
    Function1<List<String>, Unit> {
    /**
     * deniedPermissions is not used, and mode does not change the outcome. The empty-file upload
     * always runs before the permission dialog is shown.
     */
    override fun invoke(deniedPermissions: List<String>) {
       helper.run {
            if (mode == 0) {
                uploadNullFile()
                context.let {
                    DialogUtils.showJurisdictionDialog( it.getString(
                        R.string.picture_and_storage_permission), it)
                }
            } else {
                uploadNullFile()
                context.let {
                    DialogUtils.showJurisdictionDialog(it.getString(
                        R.string.picture_and_storage_permission), it)
                }
            }
       }

    }


}
