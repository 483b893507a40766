/*
 * Keeps doodle history in a copy-on-write list used as a stack: push appends at the tail, pop
 * removes the tail, and pollFirst removes the head.
 */
package ai.velmerel.kit.data.doodle.control

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 涂鸦的历史记录栈
 *
 */
class CommondStack<T> : CopyOnWriteArrayList<T>() {
    override val size: Int get() = super.size

    fun pollFirst(): T = removeAt(0)

    /**
     * An empty stack throws instead of returning null, so callers should check size first.
     */
    fun pop(): T = if (size > 0) removeAt(size - 1) else throw IndexOutOfBoundsException("cannot get item. size:$size")

    fun push(item: T) {
        add(item)
    }

    fun pushAtLast(item: T, selector: (T, T) -> Boolean) {
        add(item)
    }

    override fun removeAt(index: Int): T {
        return super.removeAt(index)
    }
}
