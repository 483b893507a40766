/*
 * Yields only the values of an IntObjectHashMap by wrapping its entry iterator and calling value
 * on each entry, so stored null sentinels come back as null; removal is not supported.
 */
package ai.velmerel.sdk.utils;

import java.util.Iterator;

import unnamed.IntObjectMapValues;

public final class IntObjectHashMapValueIterator<V> implements Iterator<V> {

    public final Iterator<IntObjectMap.Entry<V>> iterator;

    public IntObjectHashMapValueIterator(IntObjectMapValues mapValues) {
        this.iterator = ((IntObjectHashMap<V>) mapValues.map).iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final V next() {
        return this.iterator.next().value();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
