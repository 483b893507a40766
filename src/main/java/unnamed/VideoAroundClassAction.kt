/*
 * Performs one of four actions for VideoAroundClassActivity by kind. Kind 0 builds a
 * CommonAlertDialog, 1 returns the activity, and 2 starts a TrackThread writing to a file named by
 * the time. Any other kind returns false when isTeach accepts the role, when isUserTools is set or
 * when the fragment reports hadCourseCancelSyncScroll, and returns true otherwise.
 */
package unnamed

import android.os.Environment
import app.cylania.ConstantUtils
import app.cylania.course.entry.ClassConfigManager
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.test.TrackThread
import app.cylania.widget.dialog.common.CommonAlertDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class VideoAroundClassAction(private val activity: VideoAroundClassActivity, private val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> CommonAlertDialog(activity)
            1 -> activity
            2 -> {
                activity.isTracing = true
                activity.binding.btTracingInfo.text = "录制中"
                val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy_MM_dd_HH:mm:ss")
                val date: Date = Date()
                val dirFilePath: String? = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.getAbsolutePath()
                // The file name follows the pattern yyyy_MM_dd_HH:mm:ss. If the external directory
                // is null, string concatenation makes the path begin with the text null.
                val path: String = dirFilePath + File.separator + simpleDateFormat.format(date)
                // A new TrackThread replaces any earlier one on the activity before startTrack is
                // called.
                activity.trackThread = TrackThread()
                activity.trackThread?.startTrack(path)
                Unit
            }
            else -> {
                // A missing videoClassFragment counts as false, so then only the role and
                // isUserTools decide the result.
                val courseCancelSyncScroll: Boolean = activity.videoClassFragment?.hadCourseCancelSyncScroll() ?: false
                return if (ConstantUtils.isTeach(ClassConfigManager.roleType) || ClassConfigManager.isUserTools || courseCancelSyncScroll) false else true
            }
        }
    }
}
