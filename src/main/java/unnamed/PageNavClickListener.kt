package unnamed

import android.view.View
import app.cylania.cloudstorage.outclass.pptpreview.PPTPreviewActivity
import app.cylania.databinding.AccActivityPptpreviewBinding

/**
 * Previous (0) / next (1) page of the out-of-class PPT preview; the page the web view reports back
 * updates the activity's page number.
 */
internal class PageNavClickListener(
    private val activity: PPTPreviewActivity,
    private val binding: AccActivityPptpreviewBinding,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            if (activity.currentPage > 1) {
                binding.outclassPPTWebView.sendPPTCmdToH5("JUMP_TO_ANIM", activity.currentPage - 1)
            }
        } else if (activity.currentPage < activity.sumPage) {
            binding.outclassPPTWebView.sendPPTCmdToH5("JUMP_TO_ANIM", activity.currentPage + 1)
        }
    }
}
