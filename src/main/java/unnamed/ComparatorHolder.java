/*
 * Chooses one shared Comparator when the class loads. It takes the first constant of the nested
 * enum named UnsafeComparator, and falls back to FallbackComparator.INSTANCE if that class cannot
 * load, is not an enum, or has no constants.
 */
package unnamed;

import java.util.Comparator;
import java.util.Objects;

public abstract class ComparatorHolder {
    public static final Comparator comparator;

    static {
        String className = ComparatorHolder.class.getName() + "$UnsafeComparator";
        Comparator result;
        try {
            Class clazz = Class.forName(className);
            Object[] enumConstants = clazz.getEnumConstants();
            Objects.requireNonNull(enumConstants);
            result = (Comparator) enumConstants[0];
        } catch (Throwable e) {
            result = FallbackComparator.INSTANCE;
        }
        comparator = result;
    }
}
