package unnamed

import app.cylania.videoclass.presenter.GroupPresenterManager

/**
 * Both kinds monitor the given rooms. Kind 0 first clears the paused state so monitoring resumes.
 */
class GroupPresenterRunnable2(private val manager: GroupPresenterManager, private val list: List<GroupData>, private val kind: Int):Runnable {
    override fun run() {
        when(kind){
            0->{
                if (manager.isPaused){
                    manager.isPaused = false
                }
                manager.monitorGroupRooms(list)
            }
            else->{
                manager.monitorGroupRooms(list)
            }
        }
    }
}
