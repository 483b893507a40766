package unnamed

import app.cylania.base.BaseActivity
import app.cylania.course.ui.MainFragment
import app.cylania.utils.ThreadUtil

/**
 * Tasks of the main course fragment: re-enabling the room entry controls, hiding the system bar
 * or finishing the activity.
 */
class MainFragmentRunnable(
    val fragment: MainFragment,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Each control is made clickable only if it is not clickable already.
                if (!fragment.binding.joinClassRoom.isClickable) fragment.binding.joinClassRoom.isClickable = true
                if (!fragment.binding.mainCreateRoomLayout.isClickable) fragment.binding.mainCreateRoomLayout.isClickable = true
                if (!fragment.binding.mainSubscribeRoomLayout.isClickable) fragment.binding.mainSubscribeRoomLayout.isClickable = true
                if (!fragment.binding.mainPrepareRoomLayout.isClickable) fragment.binding.mainPrepareRoomLayout.isClickable = true
            }

            // Kinds 1 and 2 both hide the system bar. Any kind above 3 finishes the activity.
            1, 2 -> {
                (fragment.fragmentActivity as BaseActivity<*>).hideSystemBar()
            }

            // Reposts kind 0, which touches views, onto the UI thread.
            3 -> ThreadUtil.runOnUIThread(MainFragmentRunnable(fragment, 0))

            else -> fragment.fragmentActivity.finish()
        }
    }
}
