/*
 * Clears the manager's paused flag and restarts group-room monitoring on a copy of visibleRooms.
 */
package unnamed

import app.cylania.videoclass.presenter.GroupPresenterManager

/**
 * 分组管理器内部 Runnable 任务适配类
 */
class GroupPresenterRunnable(
    private val manager: GroupPresenterManager,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                if (manager.paused) {
                    manager.paused = false
                }

                // The ArrayList copy gives monitorGroupRooms a snapshot of the list; mode 0 and
                // any other mode do the same work.
                manager.monitorGroupRooms(ArrayList(manager.visibleRooms))
            }
            else -> {
                if (manager.paused) {
                    manager.paused = false
                }
                manager.monitorGroupRooms(ArrayList(manager.visibleRooms))
            }
        }
    }

}
