/*
 * Feeds a list of CommonProblemBean into RecyclerView rows, and each row is drawn by a
 * CommonProblemLayout that gets the item's title, detail, photos and expanded flag. The adapter
 * keeps its own copy of the list, and setList replaces it wholesale. Row events from the layout
 * are matched to the current item through the holder's binding position. The expand state is then
 * stored on that item, while photo and feedback taps are passed, with the item, to the optional
 * callback.
 */
package app.cylania.account.usercenter.ui.help

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.account.usercenter.ui.help.view.CommonProblemLayout

class CommonProblemAdapter : RecyclerView.Adapter<CommonProblemAdapter.Holder>() {

    /**
     * Callers' lists are copied in element by element, so later changes to the passed list do not
     * change the adapter's rows.
     */
    private val items: MutableList<CommonProblemBean> = mutableListOf()

    /**
     * A null list clears all rows, and every call triggers a full rebind.
     */
    fun setList(list: List<CommonProblemBean>?) {
        items.clear()
        if (list != null) {
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int =
        items.size

    var callback: CommonProblemCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_common_problem, parent, false)

        val holder = Holder(view)
        // The listener is attached once per holder rather than on every bind, so it looks up the
        // position when the event fires instead of capturing it.
        holder.problemLayout.setCallback(object : CommonProblemLayout.OnCommonProblemItemCallback {
            override fun onExpandChange(expanded: Boolean) {
                val position = holder.bindingAdapterPosition
                // NO_POSITION means the row is being removed or the data changed without a layout
                // pass, so the event is dropped.
                if (position == RecyclerView.NO_POSITION) return
                // Keeping the state on the bean lets a recycled view restore it in
                // onBindViewHolder.
                items[position].isExpanded = expanded
            }

            override fun onPhotoClick(position: Int, list: List<Any>) {
                val adapterPosition = holder.bindingAdapterPosition
                if (adapterPosition == RecyclerView.NO_POSITION) return
                val problem = items[adapterPosition]
                callback?.onPhotoClick(adapterPosition, problem, position, list)
            }

            override fun onHelpFeedbackClick() {
                val adapterPosition = holder.bindingAdapterPosition
                if (adapterPosition == RecyclerView.NO_POSITION) return
                val problem = items[adapterPosition]
                callback?.onHelpFeedbackClick(adapterPosition, problem)
            }
        })
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]

        val problemLayout = holder.problemLayout
        problemLayout.setContent(item.title, item.detail, item.photos)
        // Applied on every bind because the view may be reused from a row that had a different
        // state.
        problemLayout.setExpanded(item.isExpanded)
    }


    interface CommonProblemCallback {
        fun onPhotoClick(itemPosition: Int, bean: CommonProblemBean, photoPosition: Int, list: List<Any>)

        fun onHelpFeedbackClick(itemPosition: Int, bean: CommonProblemBean)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val problemLayout: CommonProblemLayout

        init {
            problemLayout = itemView.findViewById(R.id.problemLayout)
        }
    }
}
