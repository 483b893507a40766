package app.cylania.cloudstorage.outclass

import android.app.Activity

import app.cylania.utils.LogUtils
import app.cylania.workspace.entry.TaskPanelEditEntry
import app.cylania.workspace.ui.TaskPanelActivity

/**
 * Opens the drawing screens; the action name is logged so a later crash report shows how the
 * screen was reached.
 */
object DrawActivityManger {
    /**
     * Opens the annotation editor for a task picture. Its result comes back with request code 104.
     */
    fun startTaskPictureEditingActivity(activity: Activity, entry: TaskPanelEditEntry, actionBugly: String) {
        LogUtils.i("DrawActivityManger", "startTaskPictureEditingActivity action = %s", actionBugly)
        TaskPanelActivity.startActivity(activity, entry)
    }
}
