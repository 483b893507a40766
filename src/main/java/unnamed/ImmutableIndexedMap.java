/*
 * Fixed-key map in which an ImmutableMap sends each key to an integer index, and subclasses store
 * values by that index through valueAt and setValueAt. The key set never changes: clear and remove
 * throw, and put only replaces the value of a key already present. Size, emptiness, key lookup and
 * iteration all come from the index map.
 */
package unnamed;

import com.google.common.collect.ImmutableMap;

import java.util.Iterator;
import java.util.Set;

public abstract class ImmutableIndexedMap extends IteratorBasedMap {
    public final ImmutableMap map;

    public ImmutableIndexedMap(ImmutableMap immutableMap) {
        this.map = immutableMap;
    }

    public abstract String kindName();

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean containsKey(Object object) {
        return this.map.containsKey(object);
    }

    @Override
    public final Iterator entryIterator() {
        // The iterator is given this map and size() positions to walk.
        return new IndexedIterator(this, this.map.size(), 1);
    }

    public final Object keyAt(int index) {
        // asList gives index-based access to the keys in the key set's iteration order.
        return this.map.keySet().asList().get(index);
    }

    @Override
    public final Object get(Object object) {
        // An absent key yields null. A present key can also yield null if valueAt returns it.
        Integer index = (Integer) this.map.get(object);
        if (index == null) {
            return null;
        }
        return this.valueAt(index);
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Set keySet() {
        return this.map.keySet();
    }

    @Override
    public Object put(Object key, Object value) {
        ImmutableMap map = this.map;
        Integer index = (Integer) map.get(key);
        if (index == null) {
            // For example, kindName "Row", key x and keys a, b give the message "Row x not in [a,
            // b]".
            throw new IllegalArgumentException(this.kindName() + " " + key + " not in " + map.keySet());
        }
        return this.setValueAt(index, value);
    }

    @Override
    public final Object remove(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        return this.map.size();
    }

    public abstract Object valueAt(int index);

    public abstract Object setValueAt(int index, Object value);
}
