package ai.velmerel.sdk.utils;

import java.util.Collection;

/**
 * Interface that defines a map of
 * key-value pairs where the key is of type <code>int</code>.
 */
public interface IntObjectMap<V> {
    /**
     * An entry for a primitive map.
     *
     * @param <V> the value type
     */
    interface Entry<V> {
        /**
         * Gets the key for this entry.
         */
        int key();

        /**
         * Gets the value for this entry.
         */
        V value();

        /**
         * Sets the value for this entry.
         */
        void setValue(V value);
    }

    /**
     * @return the value for the given key or {@code null} if no entry was found.
     */
    V get(int key);

    /**
     * Puts the given entry into the map.
     *
     * @return the previous value for this key or {@code null} if there was no previous mapping.
     */
    V put(int key, V value);

    /**
     * Removes the entry with the given key from this map.
     *
     * @return the previous value for this key or {@code null} if there was no previous mapping.
     */
    V remove(int key);

    /**
     * Clears all mappings from this map.
     */
    void clear();

    /**
     * Gets the number of entries in this map.
     */
    int size();

    /**
     * Indicates whether or not this map is empty.
     *
     * @return {@code true} if there are no mappings in this map.
     */
    boolean isEmpty();

    /**
     * Gets an iterable set of entries contained in this map.
     */
    Iterable<Entry<V>> entries();

    /**
     * Indicates whether or not a mapping for the given key is contained in this map.
     */
    boolean containsKey(int key);

    /**
     * Indicates whether or not a mapping for the given value is contained in this map.
     */
    boolean containsValue(V value);

    /**
     * Gets the array of keys contained in this map.
     */
    int[] keys();

    /**
     * Gets the array of values contained in this map.  The {@code type}-parameter
     * should be as specific as possible, e.g. V[] values = map.values(V.class)
     *
     * @param type of return value
     * @return the array of values.
     */
    V[] values(Class<V> type);

    /**
     * Gets the collection of values contained in this map. If the caller wishes a
     * typed array of values, the alternate {@link #values(Class)} should be used.
     *
     * @return the collection of values.
     */
    Collection<V> values();

    /**
     * Appends all of the mappings from another {@code map} to this one.
     */
    void putAll(IntObjectMap<V> map);
}
