/*
 * Carries out the three actions of the IM preview's more dialog: queue the file for download, open
 * the download list, or save the courseware to the user's cloud disk. Each action reads fields
 * from the activity. Every path, including a skipped one, ends by dismissing the dialog and
 * clearing activity.moreDialog, so the title button's next tap opens a new dialog instead of
 * closing a stale one.
 */
package app.cylania.cloudstorage.outclass.pptpreview

import android.content.Intent
import android.view.View
import app.cylania.R
import app.cylania.account.AccountService
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.utils.LogUtils
import app.cylania.utils.ToastUtils
import app.cylania.utils.download.DownloadActivity
import app.cylania.widget.dialog.common.FileDetailMoreDialog
import com.download.service.DownServiceManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class PptMoreBtnListener(internal val activity: PPTPreviewActivity) : FileDetailMoreDialog.IMoreBtnListener {

    override fun onDownLoad() {
        val fileName = activity.fileName ?: ""
        val fileUrl = activity.playUrl ?: ""

        // If the name or URL is missing, no download is queued, but the dialog still closes.
        if (fileName.isNotEmpty() && fileUrl.isNotEmpty()) {
            DownServiceManager.addDownloadData(fileUrl, fileName)
        }

        activity.moreDialog?.dismiss(View.GONE)
        activity.moreDialog = null
    }

    override fun onDownLoadList() {
        val intent = Intent(activity, DownloadActivity::class.java)
        activity.startActivity(intent)

        activity.moreDialog?.dismiss(View.GONE)
        activity.moreDialog = null
    }

    override fun onSaveCloud() {
        // An empty course id, as in cloud previews, sends no request.
        if (activity.courseId.isNotEmpty()) {
            val coursewareId = activity.courseId

            // The request runs on the io scheduler and its result is delivered on the main thread,
            // where the toasts are shown.
            AccountService.saveToMyCloudDisk(coursewareId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseDataEntity<Boolean?>>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ToastUtils.show(R.string.save_to_my_cloud_disk_fail_tip)
                    }

                    override fun onSuccess(response: BaseDataEntity<Boolean?>?) {
                        ToastUtils.show(R.string.save_to_my_cloud_disk_tip)

                        // If the response entity is null, the logged text reads "null" instead of
                        // throwing.
                        val info = "save success:" + response?.response.toString() + " coursewareId:" + coursewareId
                        LogUtils.i(activity.logTag, info)
                    }
                })
        }

        activity.moreDialog?.dismiss(View.GONE)
        activity.moreDialog = null
    }
}
