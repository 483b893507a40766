package unnamed

import app.cylania.videoclass.activity.VideoClassFragment

/**
 * A course window of a group was closed or turned its page: the undo/redo state of the group's
 * focused board is refreshed (on the UI thread). With the flag set the focus is left unchanged.
 */
class GroupCourseChangeTask(
    private val groupId: Long,
    private val keepFocus: Boolean,
    private val fragment: VideoClassFragment,
    private val wid: Long?
) : Runnable {
    override fun run() {
        fragment.refreshUndoAndRedoState(if (keepFocus) -1L else wid ?: -1L, groupId)
    }
}
