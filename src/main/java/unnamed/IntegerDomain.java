/*
 * Guava discrete domain over all int values, shared through one INSTANCE that readResolve returns
 * in place of any deserialized copy. next and previous step by one and return null past either
 * end. distance and offset work in long so the extremes stay exact.
 */
package unnamed;

import com.google.common.collect.DiscreteDomain;
import com.google.common.primitives.Ints;

import java.io.Serializable;

public final class IntegerDomain extends DiscreteDomain<Integer> implements Serializable {
    public static final IntegerDomain INSTANCE = new IntegerDomain(true);
    private static final long serialVersionUID = 0;

    private Object readResolve() {
        return INSTANCE;
    }

    @Override // com.google.common.collect.DiscreteDomain
    public long distance(Integer num, Integer num2) {
        // Computed in long so the extremes don't overflow: distance(MIN_VALUE, MAX_VALUE) is
        // 4294967295.
        return (long) num2.intValue() - num.intValue();
    }

    @Override // com.google.common.collect.DiscreteDomain
    public Integer maxValue() {
        return Integer.MAX_VALUE;
    }

    @Override // com.google.common.collect.DiscreteDomain
    public Integer minValue() {
        return Integer.MIN_VALUE;
    }

    @Override // com.google.common.collect.DiscreteDomain
    public Integer next(Integer num) {
        if (num.intValue() == Integer.MAX_VALUE) {
            return null;
        }
        return Integer.valueOf(num.intValue() + 1);
    }

    @Override // com.google.common.collect.DiscreteDomain
    public Integer offset(Integer num, long j) {
        LongChecks.checkDistance(j);
        // Adding in long keeps the sum exact, and checkedCast throws IllegalArgumentException when
        // the sum leaves int range, for example MAX_VALUE plus 1.
        return Ints.checkedCast(num.longValue() + j);
    }

    @Override // com.google.common.collect.DiscreteDomain
    public Integer previous(Integer num) {
        if (num.intValue() == Integer.MIN_VALUE) {
            return null;
        }
        return Integer.valueOf(num.intValue() - 1);
    }

    @Override // java.lang.Object
    public String toString() {
        return "DiscreteDomain.integers()";
    }

    public IntegerDomain(boolean z) {
        super(z);
    }
}
