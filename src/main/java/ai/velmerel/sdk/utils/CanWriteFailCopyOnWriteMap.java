package ai.velmerel.sdk.utils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Copy-on-write map: reads go to an immutable snapshot without locking, each write copies the
 * snapshot under a lock and publishes the copy. Iterating keySet, values or entrySet walks the
 * snapshot taken when the view was asked for, so the map may be written while it is iterated.
 * The views are read-only; writes go through the map.
 */
public class CanWriteFailCopyOnWriteMap<K, V> implements Map<K, V> {

    private volatile Map<K, V> snapshot = Collections.emptyMap();

    public CanWriteFailCopyOnWriteMap() {
    }

    @Override
    public int size() {
        return snapshot.size();
    }

    @Override
    public boolean isEmpty() {
        return snapshot.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return snapshot.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return snapshot.containsValue(value);
    }

    @Override
    public V get(Object key) {
        return snapshot.get(key);
    }

    @Override
    public synchronized V put(K key, V value) {
        Map<K, V> copy = new HashMap<>(snapshot);
        V old = copy.put(key, value);
        snapshot = Collections.unmodifiableMap(copy);
        return old;
    }

    @Override
    public synchronized V remove(Object key) {
        if (!snapshot.containsKey(key)) {
            return null;
        }
        Map<K, V> copy = new HashMap<>(snapshot);
        V old = copy.remove(key);
        snapshot = Collections.unmodifiableMap(copy);
        return old;
    }

    /**
     * Removes all the given keys with one copy.
     */
    public synchronized void removeList(Collection<?> keys) {
        Map<K, V> copy = new HashMap<>(snapshot);
        if (copy.keySet().removeAll(keys)) {
            snapshot = Collections.unmodifiableMap(copy);
        }
    }

    @Override
    public synchronized void putAll(Map<? extends K, ? extends V> m) {
        Map<K, V> copy = new HashMap<>(snapshot);
        copy.putAll(m);
        snapshot = Collections.unmodifiableMap(copy);
    }

    @Override
    public synchronized void clear() {
        snapshot = Collections.emptyMap();
    }

    @Override
    public Set<K> keySet() {
        return snapshot.keySet();
    }

    @Override
    public Collection<V> values() {
        return snapshot.values();
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return snapshot.entrySet();
    }

    @Override
    public String toString() {
        return snapshot.toString();
    }
}
