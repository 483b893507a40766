/*
 * List view over the values stored under one key of an AbstractMapMultimap, delegating index
 * operations to the backing list. Most operations call refreshDelegate first, and every size
 * change is mirrored in the root's totalSize. Going from empty to non-empty calls
 * propagateAddToAncestors, and each single removal calls removeFromAncestorsIfEmpty.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

public class NestedSubList extends AbstractNestedList implements List {
    public final AbstractMapMultimap root;

    public NestedSubList(AbstractMapMultimap abstractMapMultimap, Object obj, List list, AbstractNestedList abstractNestedList) {
        super(abstractMapMultimap, obj, list, abstractNestedList);
        this.root = abstractMapMultimap;
    }

    @Override // java.util.List
    public final void add(int i, Object obj) {
        refreshDelegate();
        // Captured before the insert, since only the empty to non-empty transition calls
        // propagateAddToAncestors.
        boolean isEmpty = this.delegate.isEmpty();
        ((List) this.delegate).add(i, obj);
        this.root.totalSize++;
        if (isEmpty) {
            propagateAddToAncestors();
        }
    }

    @Override // java.util.List
    public final boolean addAll(int i, Collection collection) {
        // An empty collection returns false at once, leaving totalSize and the ancestors
        // untouched.
        if (collection.isEmpty()) {
            return false;
        }
        int size = size();
        boolean addAll = ((List) this.delegate).addAll(i, collection);
        if (addAll) {
            // Adds the measured growth of the backing list, not the collection's size.
            this.root.totalSize += this.delegate.size() - size;
            if (size == 0) {
                propagateAddToAncestors();
            }
        }
        return addAll;
    }

    @Override // java.util.List
    public final Object get(int i) {
        refreshDelegate();
        return ((List) this.delegate).get(i);
    }

    @Override // java.util.List
    public final int indexOf(Object obj) {
        refreshDelegate();
        return ((List) this.delegate).indexOf(obj);
    }

    @Override // java.util.List
    public final int lastIndexOf(Object obj) {
        refreshDelegate();
        return ((List) this.delegate).lastIndexOf(obj);
    }

    @Override // java.util.List
    public final ListIterator listIterator() {
        refreshDelegate();
        return new NestedListIterator(this);
    }

    @Override // java.util.List
    public final Object remove(int i) {
        refreshDelegate();
        Object remove = ((List) this.delegate).remove(i);
        this.root.totalSize--;
        removeFromAncestorsIfEmpty();
        return remove;
    }

    @Override // java.util.List
    public final Object set(int i, Object obj) {
        refreshDelegate();
        // Replacing an element keeps the size, so totalSize is not changed.
        return ((List) this.delegate).set(i, obj);
    }

    @Override // java.util.List
    public final List subList(int i, int end) {
        refreshDelegate();
        List subList = ((List) this.delegate).subList(i, end);
        AbstractNestedList abstractNestedList = this.parent;
        // The new view is attached to this list's parent, or to this list when it has none.
        if (abstractNestedList == null) {
            abstractNestedList = this;
        }
        return this.root.wrapList(this.key, subList, abstractNestedList);
    }

    @Override // java.util.List
    public final ListIterator listIterator(int i) {
        refreshDelegate();
        return new NestedListIterator(this, i);
    }
}
