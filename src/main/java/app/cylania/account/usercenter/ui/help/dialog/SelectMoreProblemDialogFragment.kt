/*
 * Shows a dialog with a RecyclerView of question categories for a two-step pick: a parent
 * category, then one of its children. Callers fill the list with setProblems, may attach an anchor
 * with dependOnView, and then open the dialog with show. onResume fixes the window height at
 * 290dp. With an anchor, the window matches the anchor's width and ends at its bottom edge;
 * without one, it spans the screen at the bottom. Each refreshProblems builds a fresh adapter from
 * problems and resets both header labels to the parent step.
 */
package app.cylania.account.usercenter.ui.help.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import app.cylania.R
import app.cylania.account.usercenter.ui.help.bean.QuestionCategoryBean
import app.cylania.base.dialog.BaseEyeProtectionDialogFragment
import app.cylania.widget.floatview.utils.DisplayUtils

import unnamed.ProblemCategoryListener
import unnamed.QuestionCategoryAdapter

class SelectMoreProblemDialogFragment: BaseEyeProtectionDialogFragment() {
    /**
     * When null, onResume docks the dialog full-width at the bottom; otherwise the dialog is laid
     * over this view.
     */
    private var anchorView: View? = null
    /**
     * This is a val, so setProblems clears and refills it in place, and each refreshProblems reads
     * it again.
     */
    val problems: ArrayList<QuestionCategoryBean.QuestionCategory> = ArrayList()
    var onSelectProblemCallback: ((problem: QuestionCategoryBean.QuestionCategory, childProblem: QuestionCategoryBean.QuestionCategory.Child) -> Unit)? = null
    private lateinit var tvSelectParent: TextView
    private lateinit var tvSelectChild: TextView
    lateinit var rvProblems: RecyclerView
    var selectedCategory: QuestionCategoryBean.QuestionCategory? = null
    companion object {
        const val TAG = "SelectMoreProblemDialogFragment"
        @JvmStatic
        fun newInstance() = SelectMoreProblemDialogFragment().apply { arguments = Bundle().apply { } }
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Must run before super.onCreateDialog so the dialog is built with the BaseDialog theme
        // and no title.
        setStyle(STYLE_NO_TITLE, R.style.BaseDialog)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_select_more_problem, container, false)
    }

    override fun onResume() {
        super.onResume()
        // The local copy lets the nullable var be smart-cast inside the if.
        val anchorView = anchorView
        val targetHeight = DisplayUtils.dp2px(requireContext(), 290f)
        val params: WindowManager.LayoutParams? = dialog?.window?.attributes
        if (params != null) {
            if (anchorView != null) {
                val rect = Rect()
                anchorView.getGlobalVisibleRect(rect)
                // getIdentifier returns 0 when the resource is absent, and then the status bar
                // height is taken as 0.
                val statusHeight = resources.getIdentifier("status_bar_height", "dimen", "android")
                        .let {
                            if (it > 0) {
                                return@let resources.getDimensionPixelSize(it)
                            }
                            0 }
                params.gravity = Gravity.TOP
                // This is the anchor's bottom in screen pixels, minus the status bar, minus the
                // dialog height. For example, top 1000, status 60, anchor height 100 and target
                // 870 give y = 170.
                params.y = rect.top - statusHeight + anchorView.height - targetHeight
                params.width = anchorView.width
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.gravity = Gravity.BOTTOM
            }
            params.height = targetHeight
            // Writing the attributes back is what makes the window apply the new size and
            // position.
            dialog?.window?.attributes = params
        }
    }
    /**
     *设置依附的View
     */
    fun dependOnView(targetView: View?) {
        this.anchorView = targetView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ibClose:ImageButton = view.findViewById(R.id.ibClose)
         tvSelectParent = view.findViewById(R.id.tvSelectParent)
         tvSelectChild = view.findViewById(R.id.tvSelectChild)
         rvProblems = view.findViewById(R.id.rvProblems)
        ibClose.setOnClickListener {
            dismiss()
        }
        // Tapping the parent header goes back to the parent step by rebuilding the list from all
        // problems.
        tvSelectParent.setOnClickListener {
            setParentSelected(true)
            setChildSelected(false)
            refreshProblems()
        }
        refreshProblems()
    }

    /**
     * 设置数据
     */
    fun setProblems(list: List<QuestionCategoryBean.QuestionCategory>?){
        this.problems.clear()
        list?.let {
            this.problems.addAll(it)
        }
        // Before onViewCreated, rvProblems is unset and refreshProblems would throw; onViewCreated
        // renders the stored list later.
        if (this::rvProblems.isInitialized) {
            refreshProblems()
        }
    }

    private fun refreshProblems() {
        // A new adapter is built on every refresh, so no earlier child list or click state carries
        // over.
        val adapter = QuestionCategoryAdapter()
        // A parent tap remembers the parent in selectedCategory and swaps in its childList; a
        // child tap then reports (selectedCategory, child) through onSelectProblemCallback.
        adapter.itemClickListener = ProblemCategoryListener(this, ProblemCategoryListener.TYPE_PARENT)
        adapter.categories.clear()
        adapter.categories.addAll(problems)
        adapter.notifyDataSetChanged()
        rvProblems.adapter = adapter
        setParentSelected(true)
        setChildSelected(false)
    }

    /**
     * Touches tvSelectChild, so it may only be called after onViewCreated has bound the view.
     */
    fun setChildSelected(selected: Boolean) {
        tvSelectChild.setText(if (selected) R.string.concrete_problems else R.string.please_select)
        tvSelectChild.setTextColor(Color.parseColor(if (selected) "#3664EC" else "#676D7D"))
    }
    fun setParentSelected(selected: Boolean) {
        tvSelectParent.setTextColor(Color.parseColor(if (selected) "#3664EC" else "#36363A"))
    }

    fun show(manager: FragmentManager) {
        // The fixed TAG lets the fragment manager find this dialog by that name.
        super.show(manager, TAG)
    }
}
