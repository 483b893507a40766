/*
 * Implements WildcardType with exactly one upper bound and at most one lower bound, where a lower
 * bound requires the upper bound to be Object. Bounds are checked with AtomicHelper.checkValidType
 * when constructed. equals uses AtomicHelper.typesEqual, so it can match other WildcardType
 * implementations.
 */
package unnamed;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

public final class WildcardTypeImpl implements WildcardType {
    public final Type upperBound;
    public final Type lowerBound;

    public WildcardTypeImpl(Type[] upperBounds, Type[] lowerBounds) {
        // More than one lower bound, or any upper-bound count other than one, is rejected with
        // IllegalArgumentException.
        if (lowerBounds.length > 1) {
            throw new IllegalArgumentException();
        } else if (upperBounds.length != 1) {
            throw new IllegalArgumentException();
        } else {
            // This is the "? super X" form, which is accepted only with Object as the upper bound.
            if (lowerBounds.length == 1) {
                if (lowerBounds[0] == null) {
                    throw new NullPointerException();
                }
                AtomicHelper.checkValidType(lowerBounds[0]);
                if (upperBounds[0] != Object.class) {
                    throw new IllegalArgumentException();
                }

                this.lowerBound = lowerBounds[0];
                this.upperBound = Object.class;
            } else {
                // This is the "?" or "? extends X" form, which leaves lowerBound null.
                if (upperBounds[0] == null) {
                    throw new NullPointerException();
                }

                AtomicHelper.checkValidType(upperBounds[0]);
                this.lowerBound = null;
                this.upperBound = upperBounds[0];
            }

        }
    }

    /**
     * 判断操作对象是否一致
     *
     * @param other 其他对象
     * @return true表示一致，false表示不一致
     */
    public final boolean equals(Object other) {
        return other instanceof WildcardType && AtomicHelper.typesEqual(this, (WildcardType)other);
    }

    public final Type[] getLowerBounds() {
        // Returns an empty array when there is no lower bound; the upper-bound getter returns a
        // new one-element array on each call.
        return this.lowerBound != null ? new Type[]{this.lowerBound} : AtomicHelper.EMPTY_TYPE_ARRAY;
    }

    public final Type[] getUpperBounds() {
        return new Type[]{this.upperBound};
    }

    public final int hashCode() {
        // The result equals Arrays.hashCode(getLowerBounds()) ^ Arrays.hashCode(getUpperBounds()):
        // a one-element array hashes to 31 plus its element's hash, and an empty one hashes to 1.
        // Example: a plain "?" gives 1 ^ (31 + Object.class.hashCode()).
        int upperBoundHash = 31 + this.upperBound.hashCode();
        int lowerBoundHash = this.lowerBound != null ? 31 + this.lowerBound.hashCode() : 1;

        return lowerBoundHash ^ upperBoundHash;
    }

    public final String toString() {
        String typeName;
        String result;
        // A lower bound prints as "? super T", an Object upper bound prints as "?", and any other
        // upper bound prints as "? extends T".
        if (this.lowerBound != null) {
            result = "? super ";
            typeName = AtomicHelper.typeToString(this.lowerBound);
            result = result + typeName;
        } else if (this.upperBound == Object.class) {
            result = "?";
        } else {
            result = "? extends ";
            typeName = AtomicHelper.typeToString(this.upperBound);
            result = result + typeName;
        }

        return result;
    }
}
