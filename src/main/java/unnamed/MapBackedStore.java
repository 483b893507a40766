/*
 * Strict key-value store over a required Map: puts must use new keys, gets and removes must find a
 * non-null value, and key sets are handed out as read-only live views. allKeys delegates to
 * keys(), which subclasses supply.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public abstract class MapBackedStore implements KeyValueStore {

    public final Map backingMap;

    public MapBackedStore(final Map backingMap) {
        this.backingMap = Preconditions.checkNotNull(backingMap);
    }

    @Override
    public final Set allKeys() {
        return keys();
    }

    @Override
    public final Set allValues() {
        // The values are copied into a new HashSet, so equal values mapped from different keys
        // appear once.
        return new HashSet(backingMap.values());
    }

    @Override
    public Object removeRequired(final Object key) {
        Object value = backingMap.remove(key);
        // Throws NullPointerException when the key is absent or mapped to null; the map's remove
        // has already run by then.
        Objects.requireNonNull(value);
        return value;
    }

    @Override
    public void putUnique(final Object key, final Object value) {
        // The put runs before the check, so for a key that is already present the new value has
        // replaced the old one when IllegalStateException is thrown.
        Preconditions.checkState(backingMap.put(key, value) == null);
    }

    @Override
    public final Object getRequired(final Object key) {
        Object value = backingMap.get(key);
        Objects.requireNonNull(value);
        return value;
    }

    @Override
    public final Set keyCopy() {
        // keyCopy and keyView both return the same unmodifiable live view, so later map changes
        // show through it.
        return unmodifiableKeys();
    }

    @Override
    public final Set keyView() {
        return unmodifiableKeys();
    }

    @Override
    public final Set unmodifiableKeys() {
        return Collections.unmodifiableSet(backingMap.keySet());
    }

    @Override
    public void putUniqueUnless(Object key, Object value, boolean skip) {
        // When skip is true both conditional methods do nothing, and removeUnless returns null
        // without checking the key.
        if (!skip) {
            putUnique(key, value);
        }
    }

    @Override
    public Object removeUnless(Object key, boolean skip) {
        if (skip) {
            return null;
        }
        return removeRequired(key);
    }
}
