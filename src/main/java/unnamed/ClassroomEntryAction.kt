/*
 * Callback that decides how the schedule screen joins a classroom. With no permission info, it
 * opens DeviceDetectionActivity with the room number and join mode. With permission info, it hides
 * loading and hands that info to ClassRoomInfoUtils.startCreateRoomActivity.
 */
package unnamed

import android.content.Intent
import app.cylania.course.ui.ScheduleFragment
import app.cylania.course.util.ClassRoomInfoUtils
import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.activity.DeviceDetectionActivity
import app.cylania.videoclass.module.AllPermissionEntity

/**
 * Opens device detection when no permission info is available, otherwise enters the classroom.
 */
class ClassroomEntryAction(
    private val permissionInfo: AllPermissionEntity?,
    private val fragment: ScheduleFragment, 
    private val classroomNum: String, 
    private val joinMode: Int
) : () -> Unit {
    override fun invoke() {
        if (permissionInfo == null) {
            // DispatchRunnable5 with code 16 goes to ThreadUtil.runOnUIThread before the detection
            // screen is started.
            ThreadUtil.runOnUIThread(DispatchRunnable5(fragment, 16))
            val intent = Intent(fragment.fragmentActivity, DeviceDetectionActivity::class.java)
            // The extra keys have to match the names DeviceDetectionActivity reads them under.
            intent.putExtra("device_home_id", classroomNum)
            intent.putExtra("device_join_mode", joinMode)
            fragment.startActivity(intent)
            // onComplete follows startActivity, and the return keeps the room-entry steps below
            // from also running.
            fragment.onComplete()
            return
        }
        fragment.dismissLoading()
        ClassRoomInfoUtils.startCreateRoomActivity(fragment.fragmentActivity, permissionInfo, 3)
    }

}
