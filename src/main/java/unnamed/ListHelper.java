package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the one-item lists the doodle board passes to its commands and undo stack.
 */
public final class ListHelper {
    private ListHelper() {
    }

    public static <T> List<T> listOf(T item) {
        List<T> list = new ArrayList<>(1);
        list.add(item);
        return list;
    }
}
