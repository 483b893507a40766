/*
 * Handles clicks on the OutClassCourseDetailActivity screen. Kind 0 opens DownloadActivity. Any
 * other kind builds a FileDetailMoreDialog anchored below the title bar's right button, stores it
 * on the activity as moreDialog and reports choices to the activity's moreBtnListener.
 */
package unnamed

import android.content.Intent
import android.view.Gravity
import android.view.View
import app.cylania.cloudstorage.outclass.OutClassCourseDetailActivity
import app.cylania.utils.download.DownloadActivity
import app.cylania.widget.dialog.common.FileDetailMoreDialog
import java.util.ArrayList

class CourseDetailMoreClickListener(private val mainActivity: OutClassCourseDetailActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> op0(v)
            else -> op1(v)
        }
    }

    private fun op0(v: View) {
        mainActivity.startActivity(Intent(mainActivity, DownloadActivity::class.java))
    }
    private fun op1(v: View) {
        // With no right button there is nothing to anchor the dialog to, so nothing is shown.
        val rightBtn = mainActivity.titleBarSetting.rightBtn ?: return
        val courseResId = mainActivity.sourceEntry?.sourceId ?: ""
        val items = ArrayList<String>()
        if (this.mainActivity.showDownload) {
            items.add("download")
        }
        // A missing sourceEntry or sourceId gives an empty id, which leaves out "saveCloud".
        // "downloadList" is always added last, so the list is never empty. Example: showDownload
        // true with an empty id gives ["download", "downloadList"].
        if (courseResId.isNotEmpty()) {
            items.add("saveCloud")
        }
        items.add("downloadList")
        mainActivity.moreDialog = FileDetailMoreDialog(mainActivity, items).apply {
            setTargetView(rightBtn, Gravity.BOTTOM)
            setTouchRestHide(true)
            setIntercept(true)
            setListener(mainActivity.moreBtnListener)
            build()
            show()
        }
    }
}
