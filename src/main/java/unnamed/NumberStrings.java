package unnamed;

/**
 * Number-to-text helper: the number followed by the suffix, e.g. (3725, "") gives "3725".
 */
public final class NumberStrings {
    private NumberStrings() {
    }

    public static String concat(long value, String suffix) {
        return value + suffix;
    }
}
