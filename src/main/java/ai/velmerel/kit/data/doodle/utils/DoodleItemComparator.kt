/*
 * Reorders a list in place so its items follow their positions in a reference stack, which sort()
 * copies into order before sorting.
 */
package ai.velmerel.kit.data.doodle.utils

import ai.velmerel.kit.data.doodle.core.IDoodleItem

import java.util.Collections

class DoodleItemComparator : Comparator<IDoodleItem> {
    val order = mutableListOf<IDoodleItem?>()

    fun sort(itemStack: List<IDoodleItem>, sortList: List<IDoodleItem>) {
        order.clear()
        order.addAll(itemStack)
        Collections.sort(sortList, this)
    }

    override fun compare(o1: IDoodleItem?, o2: IDoodleItem?): Int {
        if (order.isEmpty()) return 0
        // With order [A,B,C], compare(C,A) gives 2-0=2 and puts C after A; items absent from order
        // get index -1 and sort first.
        return order.indexOf(o1) - order.indexOf(o2)
    }
}
