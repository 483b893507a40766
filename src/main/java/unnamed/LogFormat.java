package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * String and map building shared by log lines and request parameters.
 */
public final class LogFormat {
    private LogFormat() {
    }

    public static String concat(Object first, Object second, Object third, Object fourth) {
        return String.valueOf(first) + second + third + fourth;
    }

    /** A mutable map holding the one entry; callers add the others. */
    public static Map<String, String> mapOf(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static StringBuilder newBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }
}
