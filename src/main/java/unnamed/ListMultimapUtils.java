/*
 * Static pass-throughs to a Guava ListMultimap. Per Guava, get returns a live view of a key's
 * values, while removeAll and replaceValues return the values that were there before.
 */
package unnamed;

import com.google.common.collect.ListMultimap;

import java.util.Collection;

public abstract class ListMultimapUtils {
    public static Collection getValues(ListMultimap listMultimap, Object object) {
        return listMultimap.get(object);
    }

    public static Collection removeAllValues(ListMultimap listMultimap, Object object) {
        return listMultimap.removeAll(object);
    }

    public static Collection replaceAllValues(ListMultimap listMultimap, Object object, Iterable iterable) {
        return listMultimap.replaceValues(object, iterable);
    }
}
