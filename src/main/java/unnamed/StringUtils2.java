package unnamed;

import java.util.LinkedHashMap;

/**
 * Small string helpers for messages, paths and request parameters.
 */
public final class StringUtils2 {
    private StringUtils2() {
    }

    /** Joins the two values as text, e.g. ("a", "b") gives "ab". */
    public static String concat(Object first, Object second) {
        return String.valueOf(first) + second;
    }

    /** Same as concat: the first value followed by the second. */
    public static String combine(Object first, Object second) {
        return String.valueOf(first) + second;
    }

    /** The message followed by the value, e.g. (tag, "Received: ") gives "Received: " + tag. */
    public static String prefixWith(Object value, String message) {
        return message + value;
    }

    public static StringBuilder builderOf(Object first, Object second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder builder(Object first, Object second) {
        return new StringBuilder().append(first).append(second);
    }

    /** Appends the value and the suffix to the builder and returns the whole text. */
    public static String appendAndToString(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /** Appends the last digit of the text's length in the given base, e.g. 12 chars and 10 give "2". */
    public static StringBuilder append(StringBuilder builder, String text, int modulus) {
        return builder.append(text.length() % modulus);
    }

    public static LinkedHashMap<String, String> linkedMapOf(String key, String value) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    public static String prefixLine(StringBuilder builder, String prefix, String line) {
        return builder.append(prefix).append(line).toString();
    }

    public static String prefixLine(String prefix, String line) {
        return prefix + line;
    }
}
