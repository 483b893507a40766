/*
 * Map-backed store that keeps a softly referenced multiset of the map's values, so it can answer
 * the set of distinct values without rescanning the map. When the cache is alive, every put and
 * remove keeps it in step. When the garbage collector clears it, it is left cleared until
 * elementSet rebuilds it from backingMap. A multiset is used because several keys may share one
 * value: with a to x and b to x, x is counted twice, and removing a leaves x in the set.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multiset;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class MapBackedSoftMultiset extends MapBackedStore {
    // Softly cached multiset of the map's values, rebuilt on demand once cleared.
    public transient SoftReference elementSetCache;

    public MapBackedSoftMultiset(Map map) {
        super(map);
    }

    @Override
    public final Set elementSet() {
        Reference reference = this.elementSetCache;
        Multiset multiset = (Multiset) (reference == null ? null : reference.get());
        if (multiset == null) {
            multiset = HashMultiset.create(this.backingMap.values());
            this.elementSetCache = new SoftReference<>(multiset);
        }
        // Only the distinct values are exposed, and as a read-only view, so callers cannot change
        // the cache's counts.
        return Collections.unmodifiableSet(multiset.elementSet());
    }

    @Override
    public final Object removeUnless(Object object, boolean bl) {
        // When the flag is true nothing is removed and null is returned.
        if (bl) return null;
        return this.removeRequired(object);
    }

    @Override
    public final void putUnique(Object object, Object object2) {
        super.putUnique(object, object2);
        Reference reference = this.elementSetCache;
        Multiset multiset = (Multiset) (reference == null ? null : reference.get());
        if (multiset == null) return;
        boolean bl = multiset.add(object2);
        // HashMultiset.add always returns true, so this check holds whenever the cache is alive.
        Preconditions.checkState(bl);
    }

    @Override
    public final void putUniqueUnless(Object object, Object object2, boolean bl) {
        if (bl) return;
        this.putUnique(object, object2);
    }

    @Override
    public final Object removeRequired(Object object) {
        Object removed = super.removeRequired(object);
        Reference reference = this.elementSetCache;
        Multiset multiset = (Multiset) (reference == null ? null : reference.get());
        if (multiset == null) return removed;
        // Removes one occurrence of the removed value; the check fails if the cache did not hold
        // it, which would mean cache and map had drifted apart.
        boolean bl = multiset.remove(removed);
        Preconditions.checkState(bl);
        return removed;
    }

    @Override
    public final Set valuesForKey(Object object) {
        return new KeyedValueSet(this, this.backingMap, object, object, 1);
    }
}
