/*
 * Handles item clicks in the common-problem dialog. With TYPE_PARENT, the clicked parent category
 * is stored on the fragment and its children are shown through a new adapter whose clicks come
 * back here as type 1. Any other type hands the stored parent and the clicked child to the
 * fragment's selection callback.
 */
package unnamed

import app.cylania.account.usercenter.ui.help.bean.QuestionCategoryBean
import app.cylania.account.usercenter.ui.help.dialog.SelectMoreProblemDialogFragment

/**
 * @Description 常见问题列表点击事件监听
 */
class ProblemCategoryListener(
    val fragment: SelectMoreProblemDialogFragment,
    val type: Int
) : (Any?) -> Unit {

    override fun invoke(item: Any?) {
        when (type) {
            TYPE_PARENT -> {
                val parentCategory = item as QuestionCategoryBean.QuestionCategory

                //当前选中的父问题
                fragment.selectedCategory = parentCategory

                //获取父问题下的子问题
                val children = parentCategory.childList

                val adapter = SelectProblemAdapter()
                //子问题的点击交给子问题分支处理
                adapter.listener = ProblemCategoryListener(fragment, 1)
                adapter.items.clear()
                // A null child list leaves the new adapter empty.
                children?.run { adapter.items.addAll(this) }
                adapter.notifyDataSetChanged()
                //绑定到RecyclerView中
                fragment.rvProblems.adapter = adapter
                //切换到子问题列表
                fragment.setParentSelected(false)
                fragment.setChildSelected(true)
            }

            else -> {
                //选中了某个常见问题，获取问题类型和问题内容
                val childCategory = item as QuestionCategoryBean.QuestionCategory.Child
                // This relies on a parent click having set selectedCategory first; otherwise the
                // !! throws.
                val parentCategory = fragment.selectedCategory!!
                fragment.onSelectProblemCallback?.invoke(parentCategory, childCategory)
            }
        }
    }

    companion object {
        const val TYPE_PARENT = 0
    }
}
