/*
 * Iterates over exactly one element. hasNext is true until next has returned it, and after that
 * next throws NoSuchElementException. The UnmodifiableIterator base rejects removal.
 */
package unnamed;

import com.google.common.collect.UnmodifiableIterator;

import java.util.NoSuchElementException;

public final class SingletonIterator extends UnmodifiableIterator {
    /**
     * Exhaustion is tracked by this flag, not by the element, so a null element is still returned
     * once.
     */
    public boolean done;
    public final Object element;

    public SingletonIterator(Object obj) {
        this.element = obj;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return !this.done;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (this.done) {
            throw new NoSuchElementException();
        }
        this.done = true;
        return this.element;
    }
}
