package app.cylania.account.usercenter.ui.help.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.cylania.R

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Problem type row of the feedback form: the common problems as tappable tags, a trailing "More"
 * tag that shows the row for picking from all categories, and the number picked there.
 */
class FeedbackProblemTypeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var isRequired = false
        set(value) {
            field = value
            requiredMark.visibility = if (value) VISIBLE else INVISIBLE
        }

    /**
     * Number of problems picked from all categories, shown in the "More" row.
     */
    var selectMoreNum = 0
        set(value) {
            field = value
            moreNumText.text = if (value > 0) value.toString() else ""
        }

    var callback: OnFeedbackProblemTypeCallback? = null

    /**
     * The row that opens the full category picker; visible while "More" is expanded.
     */
    val moreTypeSelectLayout: View

    private val requiredMark: TextView
    private val moreNumText: TextView
    private val problemAdapter = FeedbackProblemAdapter(null)
    private var expandedMore = false

    init {
        inflate(context, R.layout.layout_feedback_problem_type, this)
        findViewById<View>(R.id.layoutTitle).also { title ->
            requiredMark = title.findViewById(R.id.tvRequired)
            title.findViewById<TextView>(R.id.tvTitle).setText(R.string.concrete_problems)
            title.findViewById<View>(R.id.tvIllegalPrompt).visibility = GONE
            title.findViewById<View>(R.id.tvPrompt).visibility = GONE
        }
        moreTypeSelectLayout = findViewById(R.id.layoutSelect)
        moreTypeSelectLayout.findViewById<TextView>(R.id.tvPromptTitle).setText(R.string.please_select_problem_type)
        moreNumText = moreTypeSelectLayout.findViewById(R.id.tvPromptContent)
        moreTypeSelectLayout.setOnClickListener { callback?.onMoreTypeSelect() }
        moreTypeSelectLayout.visibility = GONE

        findViewById<RecyclerView>(R.id.rvProblems).apply {
            layoutManager = GridLayoutManager(context, SPAN_COUNT)
            adapter = problemAdapter
        }
        problemAdapter.setOnItemClickListener { _, _, position ->
            val item = problemAdapter.getItem(position)
            if (item is ProblemBean) {
                item.isSelected = !item.isSelected
                problemAdapter.notifyItemChanged(position)
                callback?.onProblemSelectChange(item.problemName, item.isSelected, position)
            } else {
                setMoreExpanded(!expandedMore)
                callback?.onExpandChange(expandedMore)
            }
        }
    }

    /**
     * Fills the tags; expandedMore restores whether the "More" row was open.
     */
    fun setContent(list: List<ProblemBean>, expandedMore: Boolean) {
        problemAdapter.setDataWithMore(list, expandedMore)
        setMoreExpanded(expandedMore)
    }

    private fun setMoreExpanded(expanded: Boolean) {
        expandedMore = expanded
        problemAdapter.setMoreExpanded(expanded)
        moreTypeSelectLayout.visibility = if (expanded) VISIBLE else GONE
        if (expanded) {
            // Posted so the host measures the row after it is laid out.
            moreTypeSelectLayout.post { callback?.onWhenMoreTypeSelectLayoutShow(moreTypeSelectLayout) }
        }
    }

    /**
     * One common problem tag; item type 1 in FeedbackProblemAdapter.
     */
    class ProblemBean(val problemName: String, var isSelected: Boolean) : MultiItemEntity {
        override fun getItemType(): Int = 1
    }

    interface OnFeedbackProblemTypeCallback {
        fun onExpandChange(expanded: Boolean)
        fun onProblemSelectChange(problemName: String, selected: Boolean, position: Int)
        fun onWhenMoreTypeSelectLayoutShow(moreView: View)
        fun onMoreTypeSelect()
    }

    companion object {
        private const val SPAN_COUNT = 3
    }
}
