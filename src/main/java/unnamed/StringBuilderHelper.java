package unnamed;

/**
 * Ends a toString builder: appends the last value and the closing character.
 */
public final class StringBuilderHelper {
    private StringBuilderHelper() {
    }

    public static String appendBoolChar(StringBuilder builder, boolean value, char end) {
        return builder.append(value).append(end).toString();
    }

    public static String appendIntChar(StringBuilder builder, int value, char end) {
        return builder.append(value).append(end).toString();
    }
}
