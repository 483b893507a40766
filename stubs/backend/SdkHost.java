// Stand-in for the SDK host (the AccountMgr and relaymgr services the SDK's NeuHttp calls), which
// can't be had: the SDK login, token refresh and logout on the backend's own server, and relay lists
// that name this machine's signal server and media relay (with empty pubkeys: no encryption).
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SdkHost {
    private static final long EXPIRE_S = 24 * 3600;

    public final SignalServer signal;
    public final MediaRelay relay;
    private final LocalBackend b;
    private final SecureRandom random = new SecureRandom();
    /** atoken -> uid, for each SDK login not logged out; uid -> its latest atoken, and that login's rid. */
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<Long, String> latest = new HashMap<>(), rids = new HashMap<>();
    /** An atoken that a newer login of its account ended -> that login's time, address and device. */
    private final Map<String, Map<String, Object>> ended = new HashMap<>();

    private SdkHost(LocalBackend b) throws IOException {
        this.b = b;
        relay = new MediaRelay("127.0.0.1", 0).start();
        signal = new SignalServer("127.0.0.1", 0, List.of(relay.address())).start();
    }

    /** Starts the signal server and the media relay and routes the SDK host's paths on the backend. */
    public static SdkHost install(LocalBackend b) throws IOException {
        SdkHost host = new SdkHost(b);
        b.api("/AccountMgr/app/login", host::login);
        b.api("/AccountMgr/app/refreshToken", host::refresh);
        b.api("/AccountMgr/app/loginout", c -> {
            synchronized (host) {
                String atoken = c.header("atoken");
                host.latest.remove(host.uidOf(atoken));
                host.tokens.remove(atoken);
            }
            return "success";
        });
        b.api("/relaymgr/relay/list/sessionrelaywithauth", c -> {
            host.uidOf(c.header("atoken"));
            return List.of(Map.of("pubkey", "", "address", host.signal.address()));
        });
        b.api("/relaymgr/relay/list/udprelaywithauth", c -> {
            host.uidOf(c.header("atoken"));
            return List.of(Map.of("pubkey", "", "address", host.relay.address(), "countryCode", "", "provider", "local"));
        });
        // No realtime-report receiver runs here.
        b.api("/relaymgr/relay/rtrAddr", c -> List.of());
        return host;
    }

    public void stop() {
        signal.stop();
        relay.stop();
    }

    /** The uid an atoken was issued to (Fail 867 when it names no SDK login). */
    public synchronized long uidOf(String atoken) {
        Long uid = atoken == null ? null : tokens.get(atoken);
        if (uid == null) {
            throw new LocalBackend.Fail(867, "token error");
        }
        return uid;
    }

    /** The SDK login: the uid and secret must be those the app backend issued. */
    private Object login(LocalBackend.Call c) throws IOException {
        JsonObject q = c.body();
        long uid = Long.parseLong(q.get("uid").getAsString());
        if (b.accounts.user(uid) == null) {
            throw new LocalBackend.Fail(868, "account not exists");
        }
        if (!b.accounts.checkSecret(uid, q.get("secret").getAsString())) {
            throw new LocalBackend.Fail(4003, "secret error");
        }
        String rid = q.get("rid").getAsString();
        synchronized (this) {
            // Another login (another rid) ends the one before; the same login again keeps it going.
            String older = latest.get(uid);
            if (older != null && !rid.equals(rids.get(uid))) {
                ended.put(older, Map.of("kickTime", System.currentTimeMillis(),
                        "ip", c.ex.getRemoteAddress().getAddress().getHostAddress(), "deviceName", String.valueOf(c.header("User-Agent"))));
            }
            rids.put(uid, rid);
        }
        // The signal server learns of this login: the older one registered there hears of it (its kick).
        signal.login(uid, rid);
        return issue(uid, null);
    }

    /**
     * A new atoken for the uid whose latest atoken (expired or not) the request carries; an atoken a
     * newer login ended is refused with 869 and that login's kick time, address and device.
     */
    private Object refresh(LocalBackend.Call c) throws IOException {
        long uid = Long.parseLong(c.body().get("uid").getAsString());
        synchronized (this) {
            String atoken = c.header("atoken");
            if (atoken != null && ended.containsKey(atoken)) {
                LocalBackend.Fail kicked = new LocalBackend.Fail(869, "The account logged in on another device");
                kicked.response = ended.get(atoken);
                throw kicked;
            }
            if (atoken == null || !atoken.equals(latest.get(uid))) {
                throw new LocalBackend.Fail(867, "token error");
            }
            tokens.remove(atoken);
        }
        return issue(uid, c.body().get("ctimestamp").getAsLong());
    }

    private synchronized Object issue(long uid, Long ctimestamp) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder atoken = new StringBuilder();
        for (byte x : bytes) {
            atoken.append(String.format("%02x", x));
        }
        tokens.put(atoken.toString(), uid);
        latest.put(uid, atoken.toString());
        Map<String, Object> entry = new HashMap<>();
        entry.put("atoken", atoken.toString());
        entry.put("expire", EXPIRE_S);
        entry.put("ikey", "");
        entry.put("stimestamp", System.currentTimeMillis());
        if (ctimestamp != null) {
            entry.put("ctimestamp", ctimestamp);
        }
        return entry;
    }
}
