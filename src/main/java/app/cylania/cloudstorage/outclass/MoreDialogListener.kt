/*
 * Handles the more-menu buttons by calling into the detail activity: download the current file,
 * open the download list, or save the source to the cloud disk. Each action then dismisses the
 * dialog and clears its reference, so the next tap builds a new one.
 */
package app.cylania.cloudstorage.outclass

import android.content.Intent
import android.view.View
import app.cylania.utils.download.DownloadActivity
import app.cylania.widget.dialog.common.FileDetailMoreDialog

class MoreDialogListener(val activity: OutClassCourseDetailActivity) : FileDetailMoreDialog.IMoreBtnListener {
    override fun onDownLoad() {
        activity.downloadCurrent()
        activity.moreDialog?.dismiss(View.GONE)
        activity.moreDialog = null
    }

    override fun onDownLoadList() {
        activity.startActivity(Intent(activity, DownloadActivity::class.java))
        activity.moreDialog?.dismiss(View.GONE)
        activity.moreDialog = null
    }

    override fun onSaveCloud() {
        val id = activity.sourceEntry?.sourceId ?: ""
        activity.presenter?.saveToMyCloudDisk(id)
        activity.moreDialog?.dismiss(View.GONE)
        activity.moreDialog = null
    }
}
