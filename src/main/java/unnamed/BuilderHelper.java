package unnamed;

/**
 * Starts a log line: first, then the number, then second.
 */
public final class BuilderHelper {
    private BuilderHelper() {
    }

    public static StringBuilder startBuilder(String first, long value, String second) {
        return new StringBuilder(first).append(value).append(second);
    }
}
