/*
 * Walks a LinkedMap's entries in link order and returns each entry's value. It fails fast with
 * ConcurrentModificationException whenever the map's modCount differs from the count this iterator
 * expects, and only its own remove updates that expected count.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LinkedEntryIterator implements Iterator {
    public LinkedNodeBase nextNode;
    public LinkedEntry lastReturned;
    public int expectedModCount;
    public final LinkedMap map;

    public LinkedEntryIterator(LinkedMap linkedHashMultimap) {
        this.map = linkedHashMultimap;
        // Iteration starts at the first entry. The map object itself marks the end of the chain,
        // and hasNext tests for it.
        this.nextNode = linkedHashMultimap.firstEntry;
        this.expectedModCount = linkedHashMultimap.modCount;
    }

    /**
     * 迭代器是否有下一个元素
     *
     * @return true表示有，false表示没有
     */
    @Override
    public final boolean hasNext() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        } else {
            return this.nextNode != this.map;
        }
    }

    @Override
    public final Object next() {
        if (this.hasNext()) {
            LinkedEntry entry = (LinkedEntry)this.nextNode;
            Object value = entry.value;
            this.lastReturned = entry;
            this.nextNode = entry.getSuccessor();
            return value;
        } else {
            throw new NoSuchElementException();
        }
    }

    @Override
    public final void remove() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        } else {
            // lastReturned is cleared after each remove, so a second remove without a call to next
            // in between fails here with IllegalStateException.
            Preconditions.checkState(this.lastReturned != null, "no calls to next() since the last call to remove()");
            // The entry is removed through the map by its value. Resyncing expectedModCount
            // afterward keeps this iterator's own change from tripping the fail-fast check.
            this.map.remove(this.lastReturned.value);
            this.expectedModCount = this.map.modCount;
            this.lastReturned = null;
        }
    }
}
