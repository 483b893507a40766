/*
 * Walks an IntObjectHashMap's slots in index order, skipping slots whose value is null, and serves
 * as both the iterator and the current entry. next returns this same object, so key, value and
 * setValue read the slot chosen by the latest next call, and an entry kept across calls changes
 * with it. scanIndex runs one live slot ahead of the returned one, and remove acts on lastIndex.
 */
package ai.velmerel.sdk.utils;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntObjectHashMapIterator<V> implements Iterator<IntObjectMap.Entry<V>>, IntObjectMap.Entry<V> {

    public final IntObjectHashMap<V> map;
    /**
     * Slot returned by the last next, or -1 once remove has used it, so a second remove in a row
     * throws.
     */
    public int lastIndex;
    public int scanIndex;
    public int entryIndex;

    public IntObjectHashMapIterator(IntObjectHashMap<V> hashMap) {
        this.map = hashMap;
        this.lastIndex = -1;
        this.scanIndex = -1;
        this.entryIndex = -1;
    }

    @Override
    public final boolean hasNext() {
        // -1 means no scan has run yet, so advance to the first slot that holds a value.
        if (scanIndex == -1) {
            do {
                ++scanIndex;
            } while (scanIndex != map.values.length
                    && map.values[scanIndex] == null);
        }
        return scanIndex < map.keys.length;
    }

    @Override
    public final int key() {
        return map.keys[entryIndex];
    }

    @Override
    public final IntObjectMap.Entry<V> next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        lastIndex = scanIndex;
        // pre-scan
        do {
            ++scanIndex;
        } while (scanIndex != map.values.length
                && map.values[scanIndex] == null);
        entryIndex = lastIndex;
        return this;
    }

    @Override
    public final void remove() {
        if (lastIndex < 0) {
            throw new IllegalStateException("next must be called before each remove.");
        }
        map.removeAt(lastIndex);
        lastIndex = -1;
    }

    @Override
    public final void setValue(V value) {
        // null values are stored as the NULL_VALUE sentinel
        map.values[entryIndex] = value == null ? IntObjectHashMap.NULL_VALUE : value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final V value() {
        V value = (V) map.values[entryIndex];
        return value == IntObjectHashMap.NULL_VALUE ? null : value;
    }
}
