/*
 * Backs a settings list whose rows depend on a debug level, where 0 to 2 select items by
 * levelPriority and -1 selects a custom id list from ConsoleConfig. setLevel rebuilds visibleItems
 * from allSettingItems, and getView binds each row through ViewHolder. Clicking a row toggles
 * isChecked in edit mode; otherwise it opens a single-choice dialog that changes the item's
 * selected index. toggleEditMode first shows every item with the visible ones checked, then saves
 * the checked ids as the custom level on exit. currentLevel is read and written through a
 * Preference delegate.
 */
package ai.velmerel.sdk.console.setting

import ai.velmerel.sdk.console.config.ConsoleConfig
import ai.velmerel.sdk.thread.ThreadPool
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IntRange
import com.velmerel.utils.Preference

class ConsoleSettingAdapter(internal val context: Context) : BaseAdapter() {

    /**
     * Rows now shown; getCount and getItem index into it, and setLevel and toggleEditMode rebuild
     * it.
     */
    internal val visibleItems = mutableListOf<ConsoleSettingItem<*>>()
    private val allSettingItems = ConsoleConfig.allSettingsConfig()

    private val levelPreference = Preference("console_setting_level", 0)
    /**
     * Delegated to levelPreference with default 0; -1 means the custom level.
     */
    private var currentLevel by levelPreference;

    init {
        // Fills visibleItems from the stored level before the list is first drawn; setLevel also
        // writes the same value back.
        setLevel(currentLevel)
    }

    override fun getCount() = visibleItems.size

    fun getLevelString(): String {
        // Only 0 to 2 have names, so -1 set by toggleEditMode falls to the else label.
        return when (currentLevel) {
            0 -> "新手"
            1 -> "入门"
            2 -> "专家"
            else -> "自定义"
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val itemView: View
        // A new row stores its ViewHolder in the tag so a recycled convertView can fetch it back
        // instead of rebuilding the layout.
        if (convertView == null) {
            holder = ViewHolder(context)
            itemView = holder.view
            itemView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
            itemView = convertView
        }
        val item = getItem(position)
        holder.setTitle(item.itemTitle)
        holder.setContent(item.getCurrentValue().toString())
        holder.setCheck(item.isChecked, editMode)
        // The listener is reassigned on every bind so it captures this position's item, even on a
        // recycled row.
        holder.view.setOnClickListener {
            if (editMode) {
                // in edit mode a click toggles whether the item belongs to the custom level
                item.isChecked = !item.isChecked
                notifyDataSetChanged()
            } else {
                // Options are shown through toString, with currentSelectedIndex preselected; for
                // options [1, 2, 4] and index 2, the entry "4" is checked.
                val options = item.itemOptions.map { option -> option.toString() }.toTypedArray()
                AlertDialog.Builder(context)
                    .setTitle(item.itemTitle)
                    .setSingleChoiceItems(options, item.currentSelectedIndex) { dialog, which ->
                        visibleItems[position] = ConsoleFunc().onClickSettingItem(item, which)
                        notifyDataSetChanged()
                        dialog.dismiss()
                    }
                    .show()
            }
        }

        return itemView
    }

    /**
     * 设置调试等级
     */
    fun setLevel(@IntRange(from = -1, to = 2) level: Int) {
        currentLevel = level
        visibleItems.clear()
        // -1 keeps items whose id is in the saved custom list; any other level keeps only items
        // whose levelPriority equals it exactly.
        if (level == -1) {
            val customConfig = ConsoleConfig.getCustomConfig()
            visibleItems.addAll(allSettingItems.filter { it.id in customConfig })
        } else {
            visibleItems.addAll(allSettingItems.filter { it.levelPriority == level })
        }
        notifyDataSetChanged()
    }

    fun showLevelDialog(context: Context, result: (Int) -> Unit) {
        AlertDialog.Builder(context)
            .setTitle("设置调试等级")
            .setSingleChoiceItems(arrayOf("新手", "入门", "专家"), currentLevel) {
                dialog, which ->
                setLevel(which)
                result.invoke(which)
                dialog.dismiss()
            }
            .setNegativeButton("取消", null)
            .show()

    }


    /**
     * Read by getView to pick the click behaviour and to show or hide the row checkbox.
     */
    internal var editMode = false

    /**
     * 切换设置项自定义模式
     */
    fun toggleEditMode(): Boolean {
        editMode = !editMode
        if (editMode) {
            // Marks each shared item checked only if an item with the same id is visible now, then
            // lists every item for editing.
            val allCheckedItems = allSettingItems.map { item ->
                val checkedMe = visibleItems.find { it.id == item.id }
                item.isChecked = checkedMe != null
                item
            }
            visibleItems.clear()
            visibleItems.addAll(allCheckedItems);
            notifyDataSetChanged()
        } else {
            // Leaving edit mode saves the checked ids, switches to custom level -1 and keeps only
            // checked items, in allSettingItems order.
            val selectedItems = visibleItems.filter { it.isChecked }
            ConsoleConfig.setCustomConfig(selectedItems.map { it.id })
            currentLevel = -1
            visibleItems.clear();
            visibleItems.addAll(selectedItems)
            notifyDataSetChanged()
        }
        return editMode
    }

    fun updateInTimeData(function: ConsoleSettingItem<*>.() -> Unit) {
        // Runs the lambda on each visible item in place on the caller's thread; set stores the
        // same object back.
        visibleItems.mapIndexed { index, item ->
            item.function()
            visibleItems.set(index, item)
        }
        // Only the refresh goes through the UI handler, so it runs on that handler's thread after
        // the mutations above.
        ThreadPool.getUiHandler().post(object : Runnable {
            override fun run() {
                notifyDataSetChanged()
            }
        })
    }

    override fun getItem(position: Int): ConsoleSettingItem<*> {
        return visibleItems[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are just positions, so they change when visibleItems is rebuilt.
        return position.toLong()
    }

    /**
     * Builds one row: a checkbox, a title, and the current value on the right.
     */
    class ViewHolder(context: Context) {
        private val rootView = LinearLayout(context)
        private val titleView = TextView(context)
        private val contentView = TextView(context)
        private val checkBox = CheckBox(context)

        val view get() = rootView

        init {
            rootView.orientation = LinearLayout.HORIZONTAL
            titleView.textSize = 12f
            contentView.textSize = 12f
            titleView.setTextColor(Color.WHITE)
            contentView.setTextColor(Color.WHITE)
            contentView.gravity  = Gravity.RIGHT

            // Disabled so it only shows state; clicks reach the row listener set in getView.
            checkBox.isEnabled = false;
            rootView.addView(checkBox,        LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            rootView.addView(titleView,       LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 1f))
            // Zero width with weight 3 against the title's weight 1 gives the value most of the
            // spare width.
            rootView.addView(contentView,     LinearLayout.LayoutParams(0, WRAP_CONTENT, 3f))
            rootView.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            rootView.setPadding(20, 10, 20, 10)
            rootView.isClickable = false
        }

        fun setCheck(checked: Boolean, editMode: Boolean) {
            // Outside edit mode the box is GONE and its checked state is not updated.
            if (editMode) {
                checkBox.isChecked = checked
                checkBox.visibility = View.VISIBLE
            } else {
                checkBox.visibility = View.GONE
            }
        }

        fun setContent(content: String?) {
            contentView.text = content
        }

        fun setTitle(title: String?) {
            titleView.text = title
        }
    }
}
