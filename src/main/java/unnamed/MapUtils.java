package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function0;

/**
 * The value under the key, or the default value put there first when the key is missing.
 */
public final class MapUtils {
    private MapUtils() {
    }

    public static <K, V> V getOrPut(Map<K, V> map, K key, Function0<? extends V> defaultValue) {
        V value = map.get(key);
        if (value == null) {
            value = defaultValue.invoke();
            map.put(key, value);
        }
        return value;
    }
}
