/*
 * Problem-category item with key "questionCategory" and type 1: a flat common list and a two-level
 * more list, each entry with its own selection flag, from which the getters build fresh selected
 * views on every read.
 */
package app.cylania.account.usercenter.ui.help

import app.cylania.account.usercenter.ui.help.bean.QuestionCategoryBean.HotCategory
import app.cylania.account.usercenter.ui.help.bean.QuestionCategoryBean.QuestionCategory
import app.cylania.account.usercenter.ui.help.view.FeedbackProblemTypeLayout.ProblemBean

class FeedbackProblemTypeBean(required: Boolean) : FeedbackBaseBean(required, "questionCategory") {
    /**
     * 展开 更多
     */
    var isExpandedMore = false
    val commonList: MutableList<HotCategory> = arrayListOf()
    val moreList: MutableList<QuestionCategory> = arrayListOf()

    val commonSelectedList: List<HotCategory>
        get() = commonList.filter { it.isSelected }

    /**
     * A parent is kept only if it and at least one child are selected; its copy holds just the
     * selected children, so 1 of 3 selected gives an entry with one child.
     */
    val moreSelectedList: List<QuestionCategory>
        get() {
            val result = mutableListOf<QuestionCategory>()
            moreList.filter { category -> category.isSelected }.forEach { category ->
                val selectedList = category.childList.filter { it.isSelected }
                if (selectedList.isNotEmpty()) {
                    result.add(
                        QuestionCategory(
                            selectedList,
                            category.code,
                            category.nameEn,
                            category.nameZh
                        ).apply {
                            isSelected = category.isSelected
                        }
                    )
                }
            }
            return result
        }

    /**
     * Counts selected children, not parents: 2 and 1 selected children give 3.
     */
    val selectMoreNum: Int
        get() {
            var num = 0
            moreSelectedList.forEach {
                num += it.childList.size
            }
            return num
        }

    /**
     * Maps every commonList entry, selected or not, to its name and flag.
     */
    val toProblemBeanList: List<ProblemBean>
        get() = commonList.map { ProblemBean(it.name, it.isSelected) }

    override fun getItemType(): Int = 1
}
