/*
 * Sorted-set wrapper that passes reads to the backing set but throws on add and addAll. It wraps
 * every head, sub and tail view the same way, so those views reject additions too.
 */
package unnamed;

import com.google.common.collect.ForwardingSortedSet;

import java.util.Collection;
import java.util.SortedSet;

public final class ReadOnlySortedSet extends ForwardingSortedSet {
    public final SortedSet backing;

    public ReadOnlySortedSet(SortedSet sortedSet) {
        this.backing = sortedSet;
    }

    @Override
    public final SortedSet delegate() {
        return this.backing;
    }

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final SortedSet headSet(Object obj) {
        // A view stays backed by the original set, so later changes to that set show through it.
        return new ReadOnlySortedSet(super.headSet(obj));
    }

    @Override
    public final SortedSet subSet(Object obj, Object obj2) {
        return new ReadOnlySortedSet(super.subSet(obj, obj2));
    }

    @Override
    public final SortedSet tailSet(Object obj) {
        return new ReadOnlySortedSet(super.tailSet(obj));
    }
}
