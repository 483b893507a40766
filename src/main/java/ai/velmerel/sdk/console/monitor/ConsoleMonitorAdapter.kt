/*
 * Feeds the monitor ListView with one title/value row per ConsoleMonitorItem. setSelf picks which
 * configured rows exist for the watched uid. updateInTimeData swaps in refreshed copies on the UI
 * handler. getView recycles rows through a ViewHolder stored in each view's tag.
 */
package ai.velmerel.sdk.console.monitor

import ai.velmerel.sdk.console.config.ConsoleConfig
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.thread.ThreadPool
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

class ConsoleMonitorAdapter(private val context: Context) : BaseAdapter() {
    private val items = ArrayList<ConsoleMonitorItem>()
    /**
     * Template rows read once from ConsoleConfig. Refreshes store copies in items, so these keep
     * their configured values.
     */
    private val configItems: List<ConsoleMonitorItem> = ConsoleConfig.monitorConfig()
    /**
     * Called from the polling thread. The rows are rebuilt and notifyDataSetChanged called on the
     * UI handler, because list views must see changes and be notified on the main thread.
     */
    fun updateInTimeData(function: (data: ConsoleMonitorItem) -> ConsoleMonitorItem) {
        ThreadPool.getUiHandler().post(object : Runnable {
            override fun run() {
                // The mapped list is built before clearing, because clearing first would leave
                // nothing to map.
                items.map(function).also {
                    items.clear()
                    items.addAll(it)
                }
                notifyDataSetChanged()
            }
        })
    }

    fun setSelf(self: Boolean) {
        // Rows are taken straight from configItems, so any refreshed values are dropped until the
        // next poll.
        items.clear()
        // type 0 is always shown, type 1 only for the own uid, type 2 only for other uids
        items.addAll(
            if (self) configItems.filter { it.type == 0 || it.type == 1 }
            else configItems.filter { it.type == 0 || it.type == 2 }
        )
        notifyDataSetChanged()
    }

    /**
     * A horizontal row: the title takes weight 1 and the content, with zero width, weight 3, so
     * the content gets three quarters of the width left after the title's own width.
     */
    inner class ViewHolder(context: Context) {
        private val rootLayout: LinearLayout
        private val titleView: TextView
        private val contentView: TextView

        fun getView(): View {
            return rootLayout
        }

        fun setTitle(title: String?) {
            titleView.text = title
        }

        fun setContent(content: String?) {
            contentView.text = content
        }

        init {
            rootLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
            }
            titleView = TextView(context).apply {
                textSize = 12f
                setTextColor(Color.BLACK)
            }
            contentView = TextView(context).apply {
                textSize = 12f
                setTextColor(Color.BLACK)
                gravity = Gravity.END
                setSingleLine()
                ellipsize = TextUtils.TruncateAt.MIDDLE
                // Switches between the shortened and the full content
                setOnClickListener {
                    if (ellipsize == null) {
                        setSingleLine()
                        ellipsize = TextUtils.TruncateAt.MIDDLE
                    } else {
                        setSingleLine(false)
                        ellipsize = null
                    }
                }
            }
            rootLayout.addView(titleView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            rootLayout.addView(contentView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3f))
            rootLayout.layoutParams = ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Leaves clicks to the list and to the content text.
            rootLayout.isClickable = false
            rootLayout.setPadding(10, 5, 10, 5)
        }
    }

    fun convert(viewHolder: ViewHolder, data: ConsoleMonitorItem?, position: Int) {
        // getItem returns null for a position outside items. The row is then left unchanged and
        // the case is logged through NeuLog.
        if (data == null) {
            NeuLog.logIntervalTAG(4, "YCK-CONSOLE", 2000, "当前list已被清空,可能处于停止状态,为防止下标越界已停止刷新")
            return
        }
        viewHolder.setTitle(data.itemTitle)
        // The template writes a null currentValue as the text "null".
        viewHolder.setContent("${data.currentValue}")
    }

    override fun getCount(): Int = items.size

    /**
     * Any lookup error, such as an index past the end, becomes null for convert to handle.
     */
    override fun getItem(position: Int): ConsoleMonitorItem? = try {
        items[position]
    } catch (e: Exception) {
        null
    }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val currentView: View

        // A new row stores its holder in the tag, so a recycled convertView can reuse it without
        // new views.
        if (convertView == null) {
            holder = ViewHolder(context)
            currentView = holder.getView()
            currentView.tag = holder
        } else {
            currentView = convertView
            holder = convertView.tag as ViewHolder
        }
        convert(holder, getItem(position), position)

        return currentView
    }


}
