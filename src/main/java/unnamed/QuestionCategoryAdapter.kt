/*
 * Shows question categories in a RecyclerView, one row per entry of categories, each with its name
 * and selection state. Rows get their click handler once, when they are created, and
 * itemClickListener stays null until a caller sets it. Changing categories does not refresh the
 * list; a notify call must follow.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.account.usercenter.ui.help.bean.QuestionCategoryBean

class QuestionCategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var itemClickListener: ((Any?) -> Unit)? = null

    val categories = ArrayList<QuestionCategoryBean.QuestionCategory>()

    override fun onCreateViewHolder(parent: ViewGroup,viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_problem, parent, false)
        return ProblemViewHolder(view).also {
            // The listener is set here once per holder, so rebinding a recycled row does not
            // replace it.
            it.itemView.setOnClickListener(MultiClickListener(6, it, this))
        }
    }

    override fun getItemCount(): Int = categories.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ProblemViewHolder.
        val questionHolder = holder as ProblemViewHolder
        // position must be below categories.size, so the list must still match what getItemCount
        // last reported.
        val category = categories[position]
        questionHolder.updateSelection(category.isSelected)
        questionHolder.nameView.text = category.name
    }
}
