/*
 * RecyclerView adapter that shows question-category children from items in item_select_problem
 * rows, with each child's name and selection state, and passes a tapped child to listener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.account.usercenter.ui.help.bean.QuestionCategoryBean

class SelectProblemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Entries are typed Any but must each be a QuestionCategoryBean.QuestionCategory.Child, or
     * binding and clicks throw ClassCastException; after changing the list, the adapter must be
     * notified.
     */
    val items = ArrayList<Any>()
    var listener:((QuestionCategoryBean.QuestionCategory.Child?)-> Unit)?= null

    /**
     * RecyclerView passes the view type in the parameter named position; it goes unused here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_select_problem, parent, false)
        return ProblemViewHolder(root).apply {
            // The click handler is set once per holder and reads adapterPosition at click time, so
            // it follows whatever item the holder is bound to.
            itemView.setOnClickListener{
                // With no listener set, a click does nothing.
                listener?.let {
                    val child = items[adapterPosition] as QuestionCategoryBean.QuestionCategory.Child
                    it(child)
                }
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ProblemViewHolder).apply {
            val child = items[position] as QuestionCategoryBean.QuestionCategory.Child
            // Selection comes from the child's own isSelected flag; the adapter keeps no selection
            // state of its own.
            updateSelection(child.isSelected)
            nameView.text = child.name
        }
    }

    override fun getItemCount(): Int = items.size

}
