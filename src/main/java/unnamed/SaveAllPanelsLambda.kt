/*
 * Coroutine body that saves the panels in order through the activity. Once the saved files match
 * the panel count, it switches to the main thread to run the all-saved step.
 */
package unnamed

import app.cylania.utils.LogUtils
import app.cylania.videoclass.module.PanelView
import app.cylania.workspace.ui.TaskPanelActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Saves the panels one after another from the shared index and stops when a save returns 0
class SaveAllPanelsLambda(
    private val index: Ref.IntRef,
    private val panelCount: Int,
    private val activity: TaskPanelActivity,
    private val panelList: List<PanelView>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Because index is shared, a later run resumes at the failed panel: with three panels and
        // a 0 at index 1, index stays 1.
        while (index.element < panelCount) {
            val result = activity.saveFile(panelList[index.element], index.element)
            LogUtils.i("TaskPanelActivity", "index = %d, result = %d", index.element, result)
            if (result == 0) {
                return
            }
            index.element++
        }
        if (activity.savedFileList.size == panelCount) {
            withContext(Dispatchers.Main, AllPanelsSavedLambda(activity, null))
        }
    }
}
