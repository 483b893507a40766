/*
 * Sends an animation command to the courseware WebView on click: mode 0 sends the
 * preview-animation command, any other mode sends the next-animation command; the clicked view is
 * ignored.
 */
package unnamed

import android.view.View
import app.cylania.databinding.AccActivityPptpreviewBinding

/**
 * 课件预览点击监听
 *
 * @property binding AccActivityPptpreviewBinding
 * @property mode Int
 */
internal class PptPreviewClickListener(private val binding: AccActivityPptpreviewBinding, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                binding.outclassPPTWebView.sendPPTCmdToH5("MOVE_TO_PREVIEW_ANIMATION")
            }
            else -> {
                binding.outclassPPTWebView.sendPPTCmdToH5("MOVE_TO_NEXT_ANIMATION")
            }
        }
    }
}
