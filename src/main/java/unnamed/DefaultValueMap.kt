/*
 * Wraps a map so every MutableMap call goes to backingMap, and adds getWithDefault, which returns
 * the stored value or, for an absent key, the factory's result without storing it.
 */
package unnamed

/**
 * [MutableMap] wrapper whose [getWithDefault] falls back to a default factory
 * for absent keys.
 */
public class DefaultValueMap<K, V>(
    override val backingMap: MutableMap<K, V>,
    val defaultFactory: (K) -> V
) : MutableMap<K, V> by backingMap, DelegatingMap<K, V> {
    override fun equals(other: Any?): Boolean = backingMap == other
    override fun hashCode(): Int = backingMap.hashCode()
    override fun toString(): String = backingMap.toString()

    @Suppress("UNCHECKED_CAST")
    override fun getWithDefault(key: K): V {
        val value = backingMap[key]
        // A key mapped to null counts as present, so it returns null rather than the default.
        return if (value == null && !backingMap.containsKey(key)) {
            defaultFactory(key)
        } else {
            value as V
        }
    }
}
