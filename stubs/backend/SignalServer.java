// Stand-in for the SDK's UDP signal server (the session relay that UdpSignal registers with), which
// can't be had: a plain signal server on this machine. It registers users, keeps the call sessions
// and their member states, forwards call and custom signals between users, and pushes the class
// events of the backend's in-class actions (category 100). Relay lists give empty pubkeys, so
// nothing here is encrypted.
package backend;

import ai.velmerel.sdk.sdwan.utils.YCKObfuscate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SignalServer {
    // Datagram types and flags (UdpMessage), and the raw header offsets after the 2-byte seed.
    private static final int USER_REG = 200, USER_REG_RECEIVED = 201, USER_SIGNAL = 202, USER_UNREG = 203,
            USER_REG_NO_EXIST = 204;
    private static final int FLAG_DEST = 2, TID = 2, FLAGS = 5, TYPE = 7, FROM = 8, TO = 16, DEST = 24;
    // Call signal types (category 1) and member states.
    private static final int INVITE = 1, SID_REQUEST = 2, SID_CREATED = 3, RING = 4, ACCEPT = 6, REJECT = 7,
            CANCEL = 8, END = 9, BUSY = 10, MEMBER_OP = 20, MEMBER_STATE = 21, STATE_SYNC = 30, STATE_INFO = 31,
            CHANNEL_REQUEST = 100;
    private static final int LEFT = 0, CALLED = 2, IN = 4;

    /** A registered user: where its signal socket is, the tid it gave this server and its login's rid. */
    private static final class User {
        SocketAddress address;
        byte tid;
        long rid;
    }

    /** A call session: each member's state and join order, in the order they came. */
    private static final class Session {
        final long id;
        boolean oneToOne;
        final Map<Long, int[]> members = new LinkedHashMap<>();
        long lastChangeTime;
        int order;

        Session(long id, boolean oneToOne) {
            this.id = id;
            this.oneToOne = oneToOne;
        }

        void set(long uid, int state) {
            int[] m = members.computeIfAbsent(uid, k -> new int[] {LEFT, order++});
            m[0] = state;
            lastChangeTime = System.currentTimeMillis();
        }

        boolean in(long uid) {
            int[] m = members.get(uid);
            return m != null && m[0] == IN;
        }
    }

    private final String host;
    private final int port;
    private final List<String> relays;
    private final Map<Long, User> users = new HashMap<>();
    /** uid -> the rid of its latest SDK login. */
    private final Map<Long, Long> logins = new HashMap<>();
    private final Map<Long, Session> sessions = new HashMap<>();
    private final Map<String, Long> channels = new HashMap<>();
    private final ArrayDeque<String> recentIds = new ArrayDeque<>();
    private long nextSessionId = 1L << 40;
    private DatagramSocket socket;

    /** relays: the media relay addresses ("127.0.0.1:PORT") handed to the members of a session. */
    public SignalServer(String host, int port, List<String> relays) {
        this.host = host;
        this.port = port;
        this.relays = relays;
    }

    public SignalServer start() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(host, port));
        Thread reader = new Thread(this::readLoop, "SignalServer");
        reader.setDaemon(true);
        reader.start();
        return this;
    }

    public String address() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    public void stop() {
        if (socket != null) {
            socket.close();
        }
    }

    /**
     * Pushes a class event (category 100, option {"event":N}) to one registered user, or with
     * toUid -1 to every member in the session.
     */
    public synchronized void push(long sessionId, long toUid, int event, JsonObject info) {
        JsonObject s = signal(100, event, -1, toUid, sessionId);
        s.addProperty("l", 30);
        JsonObject option = new JsonObject();
        option.addProperty("event", event);
        s.add("o", option);
        s.add("i", info == null ? new JsonObject() : info);
        if (toUid != -1) {
            deliver(s, toUid);
            return;
        }
        Session session = sessions.get(sessionId);
        if (session != null) {
            session.members.keySet().stream().filter(session::in).forEach(uid -> deliver(s, uid));
        }
    }

    /**
     * Ends a member's place in a call, as the server does for a member the class removes: the
     * member hears END with the reason code (its SDK leaves the call and tells the app the code),
     * and every member hears the new member states.
     */
    public synchronized void end(long sessionId, long uid, int code) {
        Session session = sessions.get(sessionId);
        if (session == null || !session.in(uid)) {
            return;
        }
        JsonObject reason = new JsonObject();
        reason.addProperty("code", code);
        reason.addProperty("msg", "");
        reason.addProperty("uid", uid);
        JsonObject i = new JsonObject();
        i.add("reason", reason);
        // The member's join order, by which its SDK knows the END is for its own place.
        i.addProperty("idx", session.members.get(uid)[1]);
        JsonObject end = signal(1, END, -1, uid, sessionId);
        end.add("i", i);
        deliver(end, uid);
        session.set(uid, LEFT);
        memberStates(session);
    }

    /** The account's latest SDK login: a registration of an older login (another rid) is told of it. */
    public synchronized void login(long uid, String rid) {
        // The SDK reads a rid that is no number as 0, which names no login.
        logins.put(uid, rid.matches("-?\\d{1,18}") ? Long.parseLong(rid) : 0L);
    }

    private void readLoop() {
        byte[] buf = new byte[65536];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(packet);
                synchronized (this) {
                    handle(Arrays.copyOf(buf, packet.getLength()), packet.getSocketAddress());
                }
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    System.err.println("SignalServer: " + e);
                }
            } catch (RuntimeException e) {
                System.err.println("SignalServer: dropped a malformed datagram: " + e);
            }
        }
    }

    private void handle(byte[] d, SocketAddress from) throws IOException {
        YCKObfuscate.geDataFromObfuscated(d, 0, d.length, false);
        ByteBuffer raw = ByteBuffer.wrap(d, 2, d.length - 2).slice();
        int type = raw.get(TYPE) & 0xFF;
        long uid = raw.getLong(FROM);
        byte tid = raw.get(TID);
        int at = (raw.getShort(FLAGS) & FLAG_DEST) != 0 ? DEST + 8 : DEST;
        byte[] payload = new byte[raw.getShort(at) & 0xFFFF];
        raw.position(at + 2);
        raw.get(payload);
        User user = users.get(uid);
        if (type == USER_REG) {
            JsonObject reg = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
            long rid = reg.has("rid") ? reg.get("rid").getAsLong() : 0;
            long latest = logins.getOrDefault(uid, 0L);
            JsonObject reply = new JsonObject();
            reply.add("uuid", reg.get("uuid"));
            if (rid != 0 && latest != 0 && rid != latest) {
                // An older login of the account: the reply names the newer login's rid, which ends it.
                User older = new User();
                older.address = from;
                older.tid = tid;
                reply.addProperty("rid", latest);
                send(older, USER_REG_RECEIVED, uid, uid, reply);
                return;
            }
            if (user == null) {
                users.put(uid, user = new User());
            } else if (!user.address.equals(from) && user.rid != 0 && user.rid != rid) {
                // The account's login registered on another device hears of this newer one (its kick).
                JsonObject kick = new JsonObject();
                kick.addProperty("uuid", UUID.randomUUID().toString());
                kick.addProperty("rid", rid);
                send(user, USER_REG_RECEIVED, uid, uid, kick);
            }
            user.address = from;
            user.tid = tid;
            user.rid = rid;
            send(user, USER_REG_RECEIVED, 0, uid, reply);
        } else if (type == USER_UNREG) {
            if (user != null && user.address.equals(from)) {
                users.remove(uid);
            }
        } else if (type == USER_SIGNAL) {
            if (user == null || !user.address.equals(from)) {
                // Not registered here (e.g. the server restarted): the client registers again.
                User unknown = new User();
                unknown.address = from;
                unknown.tid = tid;
                send(unknown, USER_REG_NO_EXIST, 0, uid, null);
                return;
            }
            JsonObject s = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
            // A client sends a signal again when its registration was slow: each one counts once.
            String id = uid + "/" + s.get("id");
            if (recentIds.contains(id)) {
                return;
            }
            recentIds.add(id);
            if (recentIds.size() > 500) {
                recentIds.poll();
            }
            s.addProperty("f", uid);
            int c = s.get("c").getAsInt();
            if (c == 1) {
                call(uid, s);
            } else if (c == 100) {
                custom(uid, s);
            }
        }
    }

    /** Category 1: session requests, joins and 1:1 calls, member operations and state sync. */
    private void call(long from, JsonObject s) {
        int g = s.get("g").getAsInt();
        long to = s.get("t").getAsLong();
        long sid = s.has("s") ? s.get("s").getAsLong() : 0;
        JsonObject info = s.has("i") && s.get("i").isJsonObject() ? s.getAsJsonObject("i") : new JsonObject();
        Session session = sessions.get(sid);
        switch (g) {
            case SID_REQUEST:
            case CHANNEL_REQUEST:
                if (g == CHANNEL_REQUEST) {
                    String name = info.get("channelname").getAsString();
                    session = sessions.get(channels.getOrDefault(name, 0L));
                    if (session == null) {
                        session = newSession(false);
                        channels.put(name, session.id);
                    }
                } else {
                    session = newSession(true);
                    session.set(from, IN);
                }
                deliver(signal(1, SID_CREATED, -1, from, session.id), from);
                return;
            case INVITE:
                if (to != -1) {
                    // A 1:1 call in the session the caller was given: the callee is rung.
                    if (session != null) {
                        session.set(to, CALLED);
                        deliver(s, to);
                    }
                    return;
                }
                if (session == null) {
                    sessions.put(sid, session = new Session(sid, false));
                }
                // A session asked for without a callee (callMultiparty) is a multiparty one.
                session.oneToOne = false;
                session.set(from, IN);
                JsonObject accept = signal(1, ACCEPT, -1, from, sid);
                JsonObject media = new JsonObject();
                media.add("media", s.has("o") ? s.getAsJsonObject("o").get("media") : null);
                accept.add("o", media);
                accept.add("i", relayInfo());
                deliver(accept, from);
                invite(session, from, info, s.get("o"));
                break;
            case MEMBER_OP:
                if (session == null || !session.in(from)) {
                    return;
                }
                if ("kick".equals(info.has("op") ? info.get("op").getAsString() : "")) {
                    for (JsonElement callee : info.getAsJsonArray("callees")) {
                        if (session.members.containsKey(callee.getAsLong())) {
                            session.set(callee.getAsLong(), LEFT);
                        }
                    }
                } else {
                    invite(session, from, info, null);
                }
                break;
            case STATE_SYNC:
                if (session != null) {
                    JsonObject reply = signal(1, STATE_INFO, -1, from, sid);
                    reply.add("i", states(session));
                    deliver(reply, from);
                }
                return;
            case RING:
            case ACCEPT:
            case REJECT:
            case CANCEL:
            case END:
            case BUSY:
                if (session == null || !session.members.containsKey(from)) {
                    return;
                }
                session.set(from, g == ACCEPT ? IN : g == RING ? CALLED : LEFT);
                boolean close = g == END && info.has("closeSession") && info.get("closeSession").getAsBoolean();
                if (session.oneToOne || close) {
                    for (long uid : session.members.keySet()) {
                        if (uid != from && (uid == to || close)) {
                            deliver(s, uid);
                        }
                    }
                    if (close || g != RING && g != ACCEPT) {
                        sessions.remove(sid);
                    }
                    return;
                }
                break;
            default:
                return;
        }
        memberStates(session);
    }

    /** Every member of a multiparty session hears of each change. */
    private void memberStates(Session session) {
        for (long uid : session.members.keySet()) {
            JsonObject state = signal(1, MEMBER_STATE, -1, uid, session.id);
            state.add("i", states(session));
            deliver(state, uid);
        }
    }

    /** Rings each callee of an invite (or of a member operation) into the session. */
    private void invite(Session session, long from, JsonObject info, JsonElement option) {
        if (!info.has("callees")) {
            return;
        }
        for (JsonElement callee : info.getAsJsonArray("callees")) {
            long uid = callee.getAsLong();
            if (session.in(uid)) {
                continue;
            }
            session.set(uid, CALLED);
            JsonObject invite = signal(1, INVITE, from, uid, session.id);
            JsonObject i = relayInfo();
            JsonArray members = new JsonArray();
            session.members.keySet().forEach(members::add);
            i.add("members", members);
            i.addProperty("opsrc", from);
            invite.add("i", i);
            invite.add("o", option);
            deliver(invite, uid);
        }
    }

    /** Category 100: to the addressee, or with t -1 to the other members in the session. */
    private void custom(long from, JsonObject s) {
        long to = s.get("t").getAsLong();
        if (to != -1) {
            deliver(s, to);
            return;
        }
        Session session = sessions.get(s.has("s") ? s.get("s").getAsLong() : 0);
        if (session != null && session.in(from)) {
            session.members.keySet().stream().filter(uid -> uid != from && session.in(uid)).forEach(uid -> deliver(s, uid));
        }
    }

    private Session newSession(boolean oneToOne) {
        Session session = new Session(nextSessionId++, oneToOne);
        sessions.put(session.id, session);
        return session;
    }

    private JsonObject relayInfo() {
        JsonObject i = new JsonObject();
        JsonArray list = new JsonArray();
        relays.forEach(list::add);
        i.add("relays", list);
        return i;
    }

    private static JsonObject states(Session session) {
        JsonObject states = new JsonObject();
        session.members.forEach((uid, m) -> {
            JsonObject state = new JsonObject();
            state.addProperty("state", m[0]);
            state.addProperty("change", 1);
            state.addProperty("i", m[1]);
            states.add(String.valueOf(uid), state);
        });
        JsonObject i = new JsonObject();
        i.add("states", states);
        i.addProperty("lastChangeTime", session.lastChangeTime);
        return i;
    }

    private static JsonObject signal(int category, int type, long from, long to, long sessionId) {
        JsonObject s = new JsonObject();
        s.addProperty("c", category);
        s.addProperty("g", type);
        s.addProperty("f", from);
        s.addProperty("t", to);
        s.addProperty("s", sessionId);
        s.addProperty("l", 0);
        s.addProperty("id", UUID.randomUUID().toString());
        return s;
    }

    /** Sends a signal to a registered user, addressed to it and stamped with this server's clock. */
    private void deliver(JsonObject s, long to) {
        User user = users.get(to);
        if (user == null) {
            return;
        }
        JsonObject copy = s.deepCopy();
        copy.addProperty("t", to);
        copy.addProperty("ts", System.currentTimeMillis());
        try {
            send(user, USER_SIGNAL, s.get("f").getAsLong(), to, copy);
        } catch (IOException e) {
            System.err.println("SignalServer: " + e);
        }
    }

    private void send(User user, int type, long from, long to, JsonObject payload) throws IOException {
        byte[] body = payload == null ? new byte[0] : payload.toString().getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[2 + DEST + 2 + body.length];
        ByteBuffer raw = ByteBuffer.wrap(out, 2, out.length - 2).slice();
        raw.put(TID, user.tid);
        raw.putShort(3, (short) System.currentTimeMillis());
        raw.put(TYPE, (byte) type);
        raw.putLong(FROM, from);
        raw.putLong(TO, to);
        raw.putShort(DEST, (short) body.length);
        raw.position(DEST + 2);
        raw.put(body);
        YCKObfuscate.obfuscateData(out, 2, out.length - 2, out);
        socket.send(new DatagramPacket(out, out.length, user.address));
    }
}
