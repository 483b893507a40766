/*
 * Sorts a list in place by natural order and skips the call for lists of zero or one element.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Sorts page numbers in ascending order.
 */
public final class ListSortUtils {
    private ListSortUtils() {
    }

    public static <T extends Comparable<? super T>> void sort(List<T> list) {
        if (list.size() > 1) {
            Collections.sort(list);
        }
    }
}
