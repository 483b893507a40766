package unnamed;

/**
 * Ends a log line: appends the label, then the number, and returns the text.
 */
public final class BuilderFinisher {
    private BuilderFinisher() {
    }

    public static String finishWithLong(StringBuilder builder, String label, long value) {
        return builder.append(label).append(value).toString();
    }
}
