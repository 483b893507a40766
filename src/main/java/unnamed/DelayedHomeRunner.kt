package unnamed

import app.cylania.course.ui.MainFragment
import app.cylania.utils.ThreadUtil

/**
 * DelayedHomeRunner
 *
 *
 * 延迟 500ms 执行 DelayedRefreshTask。
 *
 * @property sourceType   页面类型
 * @property sourceIndex  下标
 * @property fragment     MainFragment 实例
 * @property homeId       homeId
 */
class DelayedHomeRunner(
    val sourceType: Int,
    val sourceIndex: Int,
    val fragment: MainFragment,
    val homeId: String
) : Function0<Unit> {
    override fun invoke() {
        MainFragment.Companion;
        // The task is queued with a 500 ms delay and this returns at once. fragment stays
        // referenced until the task runs.
        ThreadUtil.runDelayThread(DelayedRefreshTask(sourceType, sourceIndex, fragment, homeId), 500L);
    }
}
