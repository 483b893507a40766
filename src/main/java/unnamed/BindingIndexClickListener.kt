package unnamed

import android.view.View
import app.cylania.databinding.ViewCoursewareOptionBinding

/**
 * Step buttons of the courseware check page: 0 moves the courseware to the previous animation step,
 * 1 to the next one.
 */
class BindingIndexClickListener(
    private val binding: ViewCoursewareOptionBinding,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> binding.pptWv.sendPPTCmdToH5("MOVE_TO_PREVIEW_ANIMATION")
            else -> binding.pptWv.sendPPTCmdToH5("MOVE_TO_NEXT_ANIMATION")
        }
    }
}
