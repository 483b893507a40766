/*
 * A ListIterator that walks a delegate iterator backwards, so next and hasNext map to the
 * delegate's previous and hasPrevious, and the reverse. Indices come from the delegate's nextIndex
 * passed through IndexMapper.mapIndex. The canRemove flag follows the ListIterator rule that
 * remove and set need a prior next or previous, with no add or remove since.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class ReversingIterator implements ListIterator {
    public boolean canRemove;
    public final IndexMapper owner;
    public final ListIterator delegate;

    @Override
    public final void add(Object obj) {
        ListIterator iterator = this.delegate;
        iterator.add(obj);
        // Stepping back over the new element makes it this view's previous, while next still
        // returns the element it would have returned before.
        iterator.previous();
        this.canRemove = false;
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasPrevious();
    }

    @Override
    public final boolean hasPrevious() {
        return this.delegate.hasNext();
    }

    @Override
    public final Object next() {
        ListIterator iterator = this.delegate;
        if (iterator.hasPrevious()) {
            this.canRemove = true;
            return iterator.previous();
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int nextIndex() {
        int i = this.delegate.nextIndex();
        IndexMapper mapOne = this.owner;
        i = mapOne.mapIndex(i);
        return i;
    }

    @Override
    public final Object previous() {
        ListIterator iterator = this.delegate;
        if (iterator.hasNext()) {
            this.canRemove = true;
            return iterator.next();
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int previousIndex() {
        // Derived from the mapped next index, not from the delegate's previousIndex.
        int i = nextIndex() - 1;
        return i;
    }

    @Override
    public final void remove() {
        LongChecks.checkRemove(this.canRemove);
        this.delegate.remove();
        this.canRemove = false;
    }

    public ReversingIterator(IndexMapper reversedIndex, ListIterator delegate) {
        this.owner = reversedIndex;
        this.delegate = delegate;
    }

    @Override
    public final void set(Object obj) {
        ListIterator iterator = this.delegate;
        // Throws IllegalStateException without a prior next or previous; set leaves canRemove
        // unchanged, so repeated sets are allowed.
        Preconditions.checkState(this.canRemove);
        iterator.set(obj);
    }
}
