package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * The trailing "more" row (type 2) of the feedback problem list; isExpanded tells whether the
 * extra problems are shown.
 */
class MoreBean : MultiItemEntity {
    var isExpanded: Boolean = false

    override fun getItemType(): Int = 2
}
