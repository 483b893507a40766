package ai.velmerel.sdk.debug;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The objects a remote debug request may address, by name.
 */
public class IPCCache {

    private static final IPCCache DEFAULT = new IPCCache();

    private final ConcurrentHashMap<String, Object> objects = new ConcurrentHashMap<>();

    public static IPCCache getDefault() {
        return DEFAULT;
    }

    public void putObject(String name, Object object) {
        if (name != null && object != null) {
            objects.put(name, object);
        }
    }

    /**
     * The object stored under name, or null.
     */
    public Object getObject(String name) {
        return name == null ? null : objects.get(name);
    }
}
