package unnamed

import android.view.View
import app.cylania.databinding.ViewCoursewareOptionBinding
import app.cylania.videoclass.view.equipmentdetection.CoursewareOptionView

/**
 * Buttons of the courseware check page: 0 previous page, 1 next page (the page number the web view
 * reports back updates the label), 2 shows or hides the exception tips.
 */
internal class PageNavClickListener2(
    private val view: CoursewareOptionView,
    private val binding: ViewCoursewareOptionBinding,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> if (view.currentPage > 1) {
                binding.pptWv.sendPPTCmdToH5("JUMP_TO_ANIM", view.currentPage - 1)
            }
            1 -> if (view.currentPage < view.totalPages) {
                binding.pptWv.sendPPTCmdToH5("JUMP_TO_ANIM", view.currentPage + 1)
            }
            else -> {
                view.rotateMoreIv()
                binding.coursewareExceptionTipsLl.visibility = if (view.mDefaultShowTips) View.GONE else View.VISIBLE
                view.mDefaultShowTips = !view.mDefaultShowTips
            }
        }
    }
}
