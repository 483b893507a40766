/*
 * Click handler that moves a CoursewareOptionView to its next option, passing false to
 * switchToNext when mode is 0 and true for any other mode.
 */
package unnamed

import android.view.View
import app.cylania.videoclass.view.equipmentdetection.CoursewareOptionView

/**
 * 课件选项点击事件处理类
 * 负责处理课件选项的点击事件和切换功能
 */
class CoursewareOptionClickListener(
    private val view: CoursewareOptionView,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> view.switchToNext(false)
            else -> view.switchToNext(true)
        }
    }
}
