package unnamed

import android.view.View
import app.cylania.test.DebugActivity
import app.cylania.utils.NewSpUtils

/**
 * Feature switches of the debug page: 0 the teacher functions, 1 cloud recording. The button
 * names the action the next tap performs.
 */
class DebugSwitchListener(private val activity: DebugActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val open = !NewSpUtils.getBoolean("is_open_teacher", false)
                NewSpUtils.saveData("is_open_teacher", open)
                activity.openTeacherButton.text = if (open) "关闭老师功能" else "打开老师功能"
            }
            else -> {
                val open = !NewSpUtils.getBoolean("is_open_record", false)
                NewSpUtils.saveData("is_open_record", open)
                activity.openRecordButton.text = if (open) "关闭云录制" else "打开云录制"
            }
        }
    }
}
