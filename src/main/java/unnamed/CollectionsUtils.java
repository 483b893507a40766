package unnamed;

import java.util.List;

/**
 * List helper: the element the given distance from the end (1 is the last one).
 */
public final class CollectionsUtils {
    private CollectionsUtils() {
    }

    public static Object getFromEndOfArrayList(List<?> list, int fromEnd) {
        return list.get(list.size() - fromEnd);
    }
}
