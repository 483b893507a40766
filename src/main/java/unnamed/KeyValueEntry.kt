/*
 * Holds a fixed key and value as a map entry whose setValue always throws.
 */
package unnamed

class KeyValueEntry<K,V>(override val key: K, override val value: V) : MutableMap.MutableEntry<K,V> {

    override fun setValue(newValue: V): V {
        throw UnsupportedOperationException()
    }

}
