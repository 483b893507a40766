/*
 * Composes two Guava Functions so that apply(x) returns outer(inner(x)); with inner adding 1 and
 * outer doubling, 3 gives 8. Equality and hashing use both parts, and toString renders the pair as
 * outer(inner).
 */
package unnamed;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;

import java.io.Serializable;

public final class FunctionComposition implements Function, Serializable {
    private static final long serialVersionUID = 0;
    public final Function outer;
    public final Function inner;

    public FunctionComposition(Function function, Function function2) {
        // A null function is rejected here with a NullPointerException, so apply never meets a
        // null part.
        this.outer = Preconditions.checkNotNull(function);
        this.inner = Preconditions.checkNotNull(function2);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FunctionComposition) {
            FunctionComposition functionComposition = (FunctionComposition) obj;
            return this.inner.equals(functionComposition.inner) && this.outer.equals(functionComposition.outer);
        }
        return false;
    }

    @Override
    public Object apply(Object obj) {
        return this.outer.apply(this.inner.apply(obj));
    }

    @Override
    public int hashCode() {
        // XOR is symmetric, so swapped compositions hash alike, although equals still tells them
        // apart by position.
        return this.inner.hashCode() ^ this.outer.hashCode();
    }

    @Override
    public String toString() {
        return this.outer + "(" + this.inner + ")";
    }
}
