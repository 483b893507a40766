/*
 * An interval over any type ordered by a Comparator, where each side may be unbounded or may have
 * an open or closed endpoint. The constructor rejects a lower endpoint above the upper one, and
 * also the fully open range (x, x). contains combines tooLow and tooHigh. intersect builds a new
 * range from the tighter bound on each side and collapses to an empty range when those bounds
 * cross.
 */
package unnamed;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.BoundType;

import java.io.Serializable;
import java.util.Comparator;

public final class BoundedRange<T> implements Serializable {
    public final Comparator<? super T> comparator;
    /**
     * When false, lowerEndpoint is ignored by tooLow and toString, but lowerBoundType must still
     * be non-null.
     */
    public final boolean hasLowerBound;
    public final boolean hasUpperBound;
    public final T lowerEndpoint;
    public final BoundType lowerBoundType;
    public final T upperEndpoint;
    public final BoundType upperBoundType;

    public BoundedRange(Comparator<? super T> comparator, boolean hasLowerBound, T lowerEndpoint, BoundType lowerBoundType, boolean hasUpperBound, T upperEndpoint, BoundType upperBoundType) {
        this.comparator = (Comparator) Preconditions.checkNotNull(comparator);
        this.hasLowerBound = hasLowerBound;
        this.hasUpperBound = hasUpperBound;
        this.lowerEndpoint = lowerEndpoint;
        this.lowerBoundType = (BoundType) Preconditions.checkNotNull(lowerBoundType);
        this.upperEndpoint = upperEndpoint;
        this.upperBoundType = (BoundType) Preconditions.checkNotNull(upperBoundType);
        // Comparing each present endpoint with itself lets the comparator reject an endpoint it
        // cannot handle now, at construction, rather than on first use.
        if (hasLowerBound) {
            comparator.compare(lowerEndpoint, lowerEndpoint);
        }
        if (hasUpperBound) {
            comparator.compare(upperEndpoint, upperEndpoint);
        }
        if (hasLowerBound && hasUpperBound) {
            int cmp = comparator.compare(lowerEndpoint, upperEndpoint);
            Preconditions.checkArgument(cmp <= 0, "lowerEndpoint (%s) > upperEndpoint (%s)", lowerEndpoint, upperEndpoint);
            // Equal endpoints are allowed unless both sides are open: [3,3], [3,3) and (3,3] pass,
            // while (3,3) is rejected.
            if (cmp == 0) {
                BoundType boundType = BoundType.OPEN;
                Preconditions.checkArgument(lowerBoundType != boundType || upperBoundType != boundType);
            }
        }
    }

    /**
     * A value is inside when it is neither below the lower bound nor above the upper one; in
     * [1,5), 1 is contained but 5 is not.
     */
    public final boolean contains(T t) {
        return (tooLow(t) || tooHigh(t)) ? false : true;
    }

    public final BoundedRange<T> intersect(BoundedRange<T> that) {
        T lowEnd;
        T highEnd;
        T tempT;
        BoundType lowType;
        BoundType highType;
        Preconditions.checkNotNull(that);
        // Both ranges must use comparators that are equal, or checkArgument throws an
        // IllegalArgumentException.
        Preconditions.checkArgument(this.comparator.equals(that.comparator));
        boolean hasLowBound = this.hasLowerBound;
        T lowEnd2 = this.lowerEndpoint;
        BoundType lowBoundType = this.lowerBoundType;
        // If this range is unbounded below, it takes the other range's lower bound as a whole,
        // including its flag and type.
        if (!this.hasLowerBound) {
            hasLowBound = that.hasLowerBound;
            lowEnd2 = that.lowerEndpoint;
            lowBoundType = that.lowerBoundType;
        } else if (that.hasLowerBound) {
            int cmp = this.comparator.compare(this.lowerEndpoint, that.lowerEndpoint);
            // The greater lower bound wins; on a tie the open one wins
            if (cmp < 0 || (cmp == 0 && that.lowerBoundType == BoundType.OPEN)) {
                tempT = that.lowerEndpoint;
                lowType = that.lowerBoundType;
            } else {
                tempT = this.lowerEndpoint;
                lowType = this.lowerBoundType;
            }
            lowEnd2 = tempT;
            lowBoundType = lowType;
        }
        boolean hasHighBound = this.hasUpperBound;
        T highEnd2 = this.upperEndpoint;
        BoundType highBoundType = this.upperBoundType;
        // Mirrors the lower-bound choice above, for the upper side.
        if (!this.hasUpperBound) {
            hasHighBound = that.hasUpperBound;
            highEnd2 = that.upperEndpoint;
            highBoundType = that.upperBoundType;
        } else if (that.hasUpperBound) {
            int cmp2 = this.comparator.compare(this.upperEndpoint, that.upperEndpoint);
            // The smaller upper bound wins; on a tie the open one wins
            if (cmp2 > 0 || (cmp2 == 0 && that.upperBoundType == BoundType.OPEN)) {
                tempT = that.upperEndpoint;
                highType = that.upperBoundType;
            } else {
                tempT = this.upperEndpoint;
                highType = this.upperBoundType;
            }
            highEnd2 = tempT;
            highBoundType = highType;
        }
        // If the chosen bounds cross, or meet with both sides open, the result collapses to (h, h]
        // at the chosen upper endpoint h. The constructor accepts that range, and it contains
        // nothing; for example, [5,∞) intersected with (-∞,3] gives (3,3].
        if (hasLowBound && hasHighBound) {
            int cmp3 = this.comparator.compare(lowEnd2, highEnd2);
            if (cmp3 > 0) {
                lowEnd = highEnd2;
                highEnd = lowEnd;
                lowBoundType = BoundType.OPEN;
                highBoundType = BoundType.CLOSED;
            } else if (cmp3 == 0 && lowBoundType == BoundType.OPEN && highBoundType == BoundType.OPEN) {
                lowEnd = highEnd2;
                highEnd = lowEnd;
                lowBoundType = BoundType.OPEN;
                highBoundType = BoundType.CLOSED;
            } else {
                lowEnd = lowEnd2;
                highEnd = highEnd2;
            }
        } else {
            lowEnd = lowEnd2;
            highEnd = highEnd2;
        }
        return new BoundedRange<>(this.comparator, hasLowBound, lowEnd, lowBoundType, hasHighBound, highEnd, highBoundType);
    }

    /**
     * With no upper bound nothing is too high; otherwise a value above the endpoint, or equal to
     * an open endpoint, is too high. In (-∞,5), 5 is too high but 4 is not.
     */
    public final boolean tooHigh(T t) {
        int i;
        if (!this.hasUpperBound) {
            return false;
        }
        return ((i = this.comparator.compare(t, this.upperEndpoint)) > 0) | (i == 0 && this.upperBoundType == BoundType.OPEN);
    }

    /**
     * Mirror of tooHigh: in (2,∞), 2 is too low because the endpoint is open.
     */
    public final boolean tooLow(T t) {
        int i;
        if (!this.hasLowerBound) {
            return false;
        }
        return ((i = this.comparator.compare(t, this.lowerEndpoint)) < 0) | (i == 0 && this.lowerBoundType == BoundType.OPEN);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BoundedRange) {
            BoundedRange<?> other = (BoundedRange) obj;
            // Every field takes part, so ranges with the same bounds but comparators that are not
            // equal compare as unequal.
            return this.comparator.equals(other.comparator) && this.hasLowerBound == other.hasLowerBound && this.hasUpperBound == other.hasUpperBound && this.lowerBoundType.equals(other.lowerBoundType) && this.upperBoundType.equals(other.upperBoundType) && Objects.equal(this.lowerEndpoint, other.lowerEndpoint) && Objects.equal(this.upperEndpoint, other.upperEndpoint);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.comparator, this.lowerEndpoint, this.lowerBoundType, this.upperEndpoint, this.upperBoundType);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.comparator).append(":");
        // The bracket comes from the stored bound type even on an unbounded side, so output such
        // as "(-∞,5]" depends on whatever type was stored.
        sb.append(this.lowerBoundType == BoundType.CLOSED ? '[' : '(');
        sb.append(this.hasLowerBound ? this.lowerEndpoint : "-∞");
        sb.append(',');
        sb.append(this.hasUpperBound ? this.upperEndpoint : "∞");
        sb.append(this.upperBoundType == BoundType.CLOSED ? ']' : ')');
        return sb.toString();
    }
}
