/*
 * A zero-argument function whose type selects what it builds from a MonitorView. It can build a
 * ConsoleInfoCatcher over the monitor's adapter, a ListView bound to that adapter with the monitor
 * handling item clicks, or a new ConsoleMonitorAdapter. Every invocation creates a new object.
 */
package unnamed

import ai.velmerel.sdk.console.MonitorView
import ai.velmerel.sdk.console.monitor.ConsoleInfoCatcher
import ai.velmerel.sdk.console.monitor.ConsoleMonitorAdapter
import android.widget.ListView

class MonitorViewFactory(private val monitor: MonitorView, private val type: Int) : () -> Any {
    override fun invoke(): Any {
        return when (type) {
            0 -> ConsoleInfoCatcher(monitor.mMonitorAdapter)
            1 -> {
                val listView = ListView(monitor.mContext)
                listView.isVerticalScrollBarEnabled = false
                listView.adapter = monitor.mMonitorAdapter
                listView.onItemClickListener = monitor
                listView
            }
            else -> ConsoleMonitorAdapter(monitor.mContext)
        }
    }
}
