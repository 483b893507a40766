/*
 * Orders a list of doodle items by where each item sits in a reference stack given to sort.
 */
package ai.velmerel.kit.data.doodle.util

import ai.velmerel.kit.data.doodle.core.IDoodleItem

import java.util.Collections

class DoodleItemComparator : Comparator<IDoodleItem> {

    private var cacheItems = mutableListOf<IDoodleItem>()

    fun sort(itemStack: List<IDoodleItem>, sortList: List<IDoodleItem>) {
        cacheItems.clear()
        cacheItems.addAll(itemStack)
        Collections.sort(sortList, this)
    }

    override fun compare(o1: IDoodleItem?, o2: IDoodleItem?): Int {
        if (cacheItems.isEmpty()) return 0
        // An item missing from the stack has index -1, so it sorts before every item that is
        // present.
        return cacheItems.indexOf(o1) - cacheItems.indexOf(o2)
    }
}
