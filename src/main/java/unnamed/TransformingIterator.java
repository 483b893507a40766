/*
 * Maps each item from the wrapped iterator through function. Mode 0 yields function(item). Any
 * other mode yields an immutable entry of item to function(item), for example a to f(a).
 */
package unnamed;

import com.google.common.base.Function;
import com.google.common.collect.Maps;

import java.util.Iterator;

public final class TransformingIterator extends LookaheadIterator {

    public final int mode;

    public TransformingIterator(Iterator it, Function fn, int mode) {
        super(it);
        this.mode = mode;
        function = fn;
    }

    public final Function function;



    @Override
    public Object transform(Object origin) {
        // Any mode other than 0, not just 1, produces the entry form.
        switch (mode) {
            case 0:
                return function.apply(origin);
            default:
                return Maps.immutableEntry(origin, function.apply(origin));
        }

    }
}
