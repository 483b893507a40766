/*
 * Hands the room list to GroupPresenterManager.monitorGroupRooms when run. Kind 0 first sets the
 * manager's paused flag to false; other kinds leave paused unchanged.
 */
package unnamed

import app.cylania.videoclass.presenter.GroupPresenterManager
import app.cylania.widget.dialog.common.group.bean.GroupRoomInfoBean

class GroupPresenterRunnable2(private val manager: GroupPresenterManager, private val list: List<GroupRoomInfoBean>, private val kind: Int):Runnable {
    override fun run() {
        when(kind){
            0->{
                if (manager.paused){
                    manager.paused = false
                }
                manager.monitorGroupRooms(list)
            }
            else->{
                manager.monitorGroupRooms(list)
            }
        }
    }
}
