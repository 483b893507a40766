/*
 * One int serves three roles: the color and the size of the divider at every position, and the
 * second argument of reportHttp when the timer fires. On each tick, any waiting report indexes are
 * sent as a single message together with a timestamp and the lesson and session ids, and the queue
 * is then emptied.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import app.cylania.course.entry.ClassConfigManager
import app.cylania.report.ReportServer
import app.cylania.utils.LogUtils
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.widget.BaseRecyclerViewDivider

class ReportAssemblyAction(
    private val value: Int,
) : BaseRecyclerViewDivider.SizeProvider, BaseRecyclerViewDivider.ColorProvider, RxTimer.RxAction {
    override fun action(time: Long) {
        val pendingReports = ReportServer.reportIndexArr
        if (pendingReports.isNotEmpty()) {
            LogUtils.i("ReportServer", "assemblyWaitData")
            // The text is taken before clear() below, so the sent message still holds every entry.
            val message = pendingReports.toString()
            val param = HashMap<String, Any>().apply {
                put("timestamp", System.currentTimeMillis())
                put("message", message)
                put("lessonId", ClassConfigManager.lessonId)
                put("sessionId", ClassConfigManager.sessionId)
            }
            pendingReports.clear()
            // Marks the timer as stopped once the batch is taken; an empty queue leaves the flag
            // as it is.
            ReportServer.timerRunning = false
            LogUtils.debugI("ReportServer", "assemblyWaitData===send=$message")
            ReportServer.reportHttp(param, value)
        }
    }

    override fun dividerColor(
        position: Int,
        parent: RecyclerView?,
    ): Int {
        return value
    }

    override fun dividerSize(
        position: Int,
        parent: RecyclerView?,
    ): Int {
        return value
    }
}
