/*
 * Callable action bound to a ScheduleFragment: type 0 returns a new JurisdictionDialog built on
 * the fragment's activity, and any other type refreshes the schedule layout and returns Unit.
 */
package unnamed

import app.cylania.R
import app.cylania.course.ui.ScheduleFragment
import app.cylania.widget.JurisdictionDialog

class ScheduleFragmentAction(val fragment: ScheduleFragment, val type: Int) :
    () -> Any {

    override fun invoke(): Any {
        with(fragment) {
            when (type) {
                0 -> {
                    return JurisdictionDialog(fragmentActivity, R.style.BaseDialog) }
                else -> {
                    binding.scheduleLayout.refreshFirst() }
            }
        }
        return Unit
    }
}
