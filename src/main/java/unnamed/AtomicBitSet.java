/*
 * Keeps a fixed-size bit set in an AtomicLongArray of 64-bit words and counts its set bits in a
 * LongAdderCounter. Bits only ever go from 0 to 1: both writers, orWord and setBit, retry a
 * compare-and-set on one word until their bits are present, then add the number of newly set bits
 * to cardinality. Reads take one word at a time. Equality and hashing work on a plain long[] copy
 * of the words and ignore cardinality.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.math.LongMath;
import com.google.common.primitives.Ints;

import java.math.RoundingMode;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLongArray;

// 线程安全的 BitSet，基于 AtomicLongArray
public final class AtomicBitSet {
    public final AtomicLongArray longs;
    public final LongAdderCounter cardinality; // 当前置位数量

    public AtomicBitSet(long numBits) {
        // The word count is numBits / 64 rounded up, so 100 bits gives 2 words and a bitSize of
        // 128. Ints.checkedCast throws if that count does not fit in an int.
        Preconditions.checkArgument(numBits > 0, "data length is zero!");
        this.longs = new AtomicLongArray(
                Ints.checkedCast(LongMath.divide(numBits, 64L, RoundingMode.CEILING))
        );
        this.cardinality = (LongAdderCounter) CounterSupplier.SUPPLIER.get();
    }

    public AtomicBitSet(long[] data) {
        Preconditions.checkArgument(data.length > 0, "data length is zero!");
        this.longs = new AtomicLongArray(data);
        this.cardinality = (LongAdderCounter) CounterSupplier.SUPPLIER.get();
        // 统计初始置位数量
        long setBits = 0;
        // AtomicLongArray(long[]) copies data, so later changes to the caller's array do not reach
        // this set. The initial population count is therefore taken once here.
        for (long word : data) setBits += Long.bitCount(word);
        cardinality.add(setBits);
    }

    public long bitSize() {
        return (long) longs.length() * 64L;
    }

    public boolean getBit(long bitIndex) {
        int longIndex = (int) (bitIndex >>> 6); // 除以 64
        // Java masks a long shift count to its low 6 bits, so this is 1L << (bitIndex mod 64). For
        // bitIndex 70, longIndex is 1 and the mask is 1L << 6.
        long mask = 1L << bitIndex;             // bitIndex mod 64
        return (longs.get(longIndex) & mask) != 0L;
    }

    // 将 word 与 mask 做 OR，只允许位从 0→1（单调递增）
    public void orWord(int wordIndex, long mask) {
        long expected;
        do {
            expected = longs.get(wordIndex);
            long newValue = expected | mask;
            // The mask bits are already set, so there is nothing to write and nothing to count.
            if (expected == newValue) return; // 无需更新
            if (longs.compareAndSet(wordIndex, expected, newValue)) {
                // 增量更新 cardinality：新置位数 - 旧置位数
                int delta = Long.bitCount(newValue) - Long.bitCount(expected);
                cardinality.add((long) delta);
                return;
            }
        } while (true);
    }

    public boolean setBit(long bitIndex) {
        // This fast path skips the CAS loop when the bit is already set. The loop below still
        // rechecks, because another thread may set the bit in between.
        if (getBit(bitIndex)) return false; // 已置位

        int longIndex = (int) (bitIndex >>> 6);
        long mask = 1L << bitIndex;
        long expected;
        do {
            expected = longs.get(longIndex);
            long newValue = expected | mask;
            if (expected == newValue) return false;
            if (longs.compareAndSet(longIndex, expected, newValue)) {
                cardinality.increment();
                // Only the thread whose CAS flips the bit gets true, so cardinality grows by
                // exactly one per newly set bit.
                return true;
            }
        } while (true);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AtomicBitSet) {
            AtomicBitSet other = (AtomicBitSet) obj;
            return Arrays.equals(toLongArray(longs), toLongArray(other.longs));
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(toLongArray(longs));
    }

    public static long[] toLongArray(AtomicLongArray a) {
        long[] result = new long[a.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = a.get(i);
        }
        return result;
    }
}
