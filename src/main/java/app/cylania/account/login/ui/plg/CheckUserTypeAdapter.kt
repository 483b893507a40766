/*
 * Shows a list of identity choices, teacher or student, as cards whose border and fill mark the
 * chosen one. setList replaces the rows, clears selectedPosition and redraws everything. The
 * checked flag lives on each CheckUserTypeBean, so the row views only mirror it. A tap goes
 * through the listener set up per holder. The rows it changes are rebound with the
 * "UPDATE_CHECKED" payload, which redraws only the card background and leaves title, prompt and
 * icon alone.
 */
package app.cylania.account.login.ui.plg

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.cylania.R
import app.cylania.widget.floatview.utils.DisplayUtils

import unnamed.DispatchClickListener

class CheckUserTypeAdapter : RecyclerView.Adapter<CheckUserTypeAdapter.Holder>() {

    private val items = ArrayList<CheckUserTypeBean>()
    /**
     * Index of the row currently checked, or NO_POSITION when none is; setList resets it, so a new
     * list always starts with nothing selected.
     */
    var selectedPosition: Int = RecyclerView.NO_POSITION

    /**
     * The JVM setter is renamed because its default name would be setOnItemClickListener, with the
     * same function-type parameter as the method below, a platform declaration clash.
     */
    @set:JvmName("assignOnItemClickListener")
    var onItemClickListener: ((position: Int) -> Any?)? = null

    override fun getItemCount(): Int = items.size

    fun getItem(position: Int): CheckUserTypeBean = items[position]

    /**
     * Copies the given rows into the adapter's own list, so later changes to the caller's
     * collection aren't seen until setList is called again; null leaves the list empty.
     */
    fun setList(list: Collection<CheckUserTypeBean>?) {
        items.clear()
        list?.let { items.addAll(it) }
        selectedPosition = RecyclerView.NO_POSITION

        notifyDataSetChanged()
    }

    fun setOnItemClickListener(clickListener: ((position: Int) -> Any?)?) {
        onItemClickListener = clickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val holder = Holder(LayoutInflater.from(parent.context).inflate(R.layout.acc_item_check_user_type, parent, false))
        // The listener is attached once per holder and reads the position at click time, because
        // the holder is recycled for other rows. It moves the check mark from the old row to the
        // tapped one (payload "UPDATE_CHECKED"), updates selectedPosition and then calls
        // onItemClickListener; tapping the row already selected does nothing.
        holder.itemView.setOnClickListener(DispatchClickListener(9, holder, this))
        return holder
    }

    /**
     * RecyclerView calls this with the payloads of a partial change; an empty payload list means a
     * full bind.
     */
    override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) onBindViewHolder(holder, position)
        else {
            // Partial rebind: only the checked state is refreshed
            val payload = payloads[0]
            // Only the first payload is looked at; any other payload leaves the row as it was last
            // drawn.
            if (payload is String && TextUtils.equals("UPDATE_CHECKED", payload)) {
                holder.updateCheckStatus(getItem(position))
            }
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bindViewHolder(getItem(position))
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val root: ConstraintLayout = itemView.findViewById(R.id.clRoot)
        private val title: TextView = itemView.findViewById(R.id.tvUserType)
        private val prompt: TextView = itemView.findViewById(R.id.tvPrompt)
        private val icon: ImageView = itemView.findViewById(R.id.ivUserType)

        internal fun bindViewHolder(bean: CheckUserTypeBean) {
            val context = itemView.context
            // The card style is set first and depends only on isChecked, not on the user type.
            updateCheckStatus(bean)
            // Each type supplies its own title, prompt and icon resources.
            when(bean.userType) {
                CheckUserType.TEACHER -> {
                    title.text = context.getString(R.string.teacher)
                    prompt.text = context.getString(R.string.select_identity_with_teacher_prompt)
                    icon.setImageResource(R.mipmap.ic_check_user_type_teacher)
                }

                CheckUserType.STUDENT -> {
                    title.text = context.getString(R.string.student)
                    prompt.text = context.getString(R.string.select_identity_with_student_prompt)
                    icon.setImageResource(R.mipmap.ic_check_user_type_student)
                }

            }
        }

        internal fun updateCheckStatus(bean: CheckUserTypeBean) {
            val context = itemView.context
            // A new drawable is built on every call, so changing one row's colors never touches
            // another row's background.
            root.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = DisplayUtils.dp2px(context, 6f).toFloat()
                // Colors are ARGB: a checked card gets a faint, mostly transparent blue fill with
                // a solid blue 2 dp border, while an unchecked one is white with a light grey
                // border.
                setColor(if (bean.isChecked) Color.parseColor("#0D0551FF") else Color.parseColor("#FFFFFFFF"))
                setStroke(DisplayUtils.dp2px(context, 2f), if (bean.isChecked) Color.parseColor("#FF0551FF") else Color.parseColor("#FFE6E8EB"))
            }
        }
    }
}
