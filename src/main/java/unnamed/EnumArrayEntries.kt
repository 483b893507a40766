@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.io.Serializable
import kotlin.collections.AbstractList
import kotlin.enums.EnumEntries
import kotlin.enums.EnumEntriesSerializationProxy

class EnumArrayEntries<T : Enum<T>>(private val entries: Array<T>) :
    AbstractList<T>(),
    EnumEntries<T>,
    Serializable {

    override val size: Int get() = entries.size

    override fun get(index: Int): T {
        AbstractList.checkElementIndex(index, entries.size)
        return entries[index]
    }

    // Looks the element up by its ordinal instead of scanning the array
    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        // -1 when the ordinal falls outside the array or points at another instance, e.g. ordinal
        // 5 with 3 entries.
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * Enum constants are unique, so the first and last index always match.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)

    override fun contains(element: T): Boolean {
        val ordinal = element.ordinal
        return entries.getOrNull(ordinal) === element
    }

    // Serialized through a proxy that holds the entries array
    private fun writeReplace(): Any = EnumEntriesSerializationProxy(entries)
}
