/*
 * Keeps one input session per uid in a CanWriteFailCopyOnWriteMap. Lookups read the map without
 * locking, while creation and close both lock the manager, so they cannot interleave. Each new
 * session gets the engine as its listener; close closes every session and then empties the map.
 */
package ai.velmerel.kit.video;

import ai.velmerel.sdk.utils.CanWriteFailCopyOnWriteMap;

import java.io.Closeable;

public class YCKVideoSessionInMgr implements Closeable {
    public final VideoEngine engine;
    public final CanWriteFailCopyOnWriteMap<Long, YCKVideoSessionIn> sessions = new CanWriteFailCopyOnWriteMap<>();

    public YCKVideoSessionInMgr(VideoEngine engine) {
        this.engine = engine;
    }

    @Override
    public synchronized void close() {
        for (YCKVideoSessionIn sessionIn : sessions.values()) {
            sessionIn.close();
        }
        sessions.clear();
    }

    public YCKVideoSessionIn getSessionInFor(final long uid) {
        return sessions.get(uid);
    }

    public YCKVideoSessionIn getSessionInOrCreate(final long uid) {
        YCKVideoSessionIn sessionIn = getSessionInFor(uid);
        if (null == sessionIn) {
            // Double-checked: the second lookup under the lock stops two callers for one uid from
            // each creating a session.
            synchronized (this) {
                sessionIn = getSessionInFor(uid);
                if (null == sessionIn) {
                    sessionIn = new YCKVideoSessionIn(uid, engine);
                    sessionIn.setCallback(engine);
                    // The session is stored only after its callback is set, so a session found in
                    // the map already has its listener.
                    sessions.put(uid, sessionIn);
                }
            }
        }
        return sessionIn;
    }
}
