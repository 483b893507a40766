/*
 * A suspending lambda that uploads the activity's pageImageUrls as they are at the moment it is
 * invoked; the scope argument is unused.
 */
package unnamed

import app.cylania.workspace.ui.TaskPanelActivity
import kotlinx.coroutines.CoroutineScope

class TaskPanelUploadFileLambda(
    private val actTaskPanel: TaskPanelActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        actTaskPanel.uploadFile(actTaskPanel.pageImageUrls)
    }
}
