// Stand-in for the SDK's UDP media relay (the TURN relay that MediaUdpSocket registers with), which
// can't be had: a plain relay on this machine. It answers registrations, forwards each stream and
// data message to the other members of the session (only to `dest` when one is given) and keeps
// every member alive with heartbeats. It never hands out peer addresses, so clients stay on the relay.
package backend;

import ai.velmerel.sdk.sdwan.utils.YCKObfuscate;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MediaRelay {
    // Message types and flags of the datagram (UdpMessage): raw header offsets after the 2-byte seed.
    private static final int NOOP = 0, TURN_REG = 1, TURN_REG_RECV = 2, TURN_UNREG = 3, TURN_REG_NO_EXIST = 4,
            TURN_HEARTBEAT = 14, AUDIO_STREAM = 20, MEDIA_CONTROL = 40, UNICAST_DATA_NACK = 63;
    private static final int FLAG_DEST = 2;
    private static final int TID = 2, FLAGS = 5, TYPE = 7, FROM = 8, TO = 16, DEST = 24;
    private static final long MEMBER_TIMEOUT_MS = 60_000;

    /** One registration: a client's socket under a session, with the tid it gave this relay. */
    private static class Member {
        final long uid;
        final SocketAddress address;
        volatile byte tid;
        volatile long lastSeen = System.currentTimeMillis();

        Member(long uid, SocketAddress address) {
            this.uid = uid;
            this.address = address;
        }
    }

    private final String host;
    private final int port;
    private final Map<Long, Map<SocketAddress, Member>> sessions = new ConcurrentHashMap<>();
    private DatagramSocket socket;
    private ScheduledExecutorService heartbeats;

    public MediaRelay(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public MediaRelay start() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(host, port));
        Thread reader = new Thread(this::readLoop, "MediaRelay");
        reader.setDaemon(true);
        reader.start();
        heartbeats = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "MediaRelay-heartbeat");
            t.setDaemon(true);
            return t;
        });
        heartbeats.scheduleAtFixedRate(this::heartbeat, 2, 2, TimeUnit.SECONDS);
        return this;
    }

    public String address() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    public void stop() {
        if (heartbeats != null) {
            heartbeats.shutdownNow();
        }
        if (socket != null) {
            socket.close();
        }
    }

    private void readLoop() {
        byte[] buf = new byte[65536];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(packet);
                handle(Arrays.copyOf(buf, packet.getLength()), packet.getSocketAddress());
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    System.err.println("MediaRelay: " + e);
                }
            } catch (RuntimeException e) {
                System.err.println("MediaRelay: dropped a malformed datagram: " + e);
            }
        }
    }

    private void handle(byte[] d, SocketAddress from) throws IOException {
        if (d.length < 2 + DEST) {
            return;
        }
        YCKObfuscate.geDataFromObfuscated(d, 0, d.length, false);
        ByteBuffer raw = ByteBuffer.wrap(d, 2, d.length - 2).slice();
        int type = raw.get(TYPE) & 0xFF;
        long uid = raw.getLong(FROM);
        long session = raw.getLong(TO);
        byte tid = raw.get(TID);
        Map<SocketAddress, Member> members = sessions.get(session);
        Member sender = members == null ? null : members.get(from);
        switch (type) {
            case TURN_REG:
                if (sender == null) {
                    sender = new Member(uid, from);
                    sessions.computeIfAbsent(session, k -> new ConcurrentHashMap<>()).put(from, sender);
                }
                sender.tid = tid;
                sender.lastSeen = System.currentTimeMillis();
                send(TURN_REG_RECV, session, sender);
                return;
            case TURN_UNREG:
                if (members != null) {
                    members.remove(from);
                    sessions.computeIfPresent(session, (k, m) -> m.isEmpty() ? null : m);
                }
                return;
            case NOOP:
                if (session == 0) {
                    // A round-trip probe of the relay list: echoed as it came.
                    YCKObfuscate.obfuscateData(d, 2, d.length - 2, d);
                    socket.send(new DatagramPacket(d, d.length, from));
                    return;
                }
                break;
            default:
                break;
        }
        if (sender == null) {
            // Not registered here (e.g. the relay restarted): the client registers again.
            Member unknown = new Member(uid, from);
            unknown.tid = tid;
            send(TURN_REG_NO_EXIST, session, unknown);
            return;
        }
        sender.lastSeen = System.currentTimeMillis();
        if (type < AUDIO_STREAM || type == MEDIA_CONTROL || type > UNICAST_DATA_NACK) {
            // Turn state, heartbeats and subscription lists are for the relay alone.
            return;
        }
        boolean unicast = (raw.getShort(FLAGS) & FLAG_DEST) != 0;
        long dest = unicast ? raw.getLong(DEST) : 0;
        for (Member m : members.values()) {
            if (m.uid == uid || (unicast && m.uid != dest)) {
                continue;
            }
            byte[] out = d.clone();
            out[2 + TID] = m.tid;
            YCKObfuscate.obfuscateData(out, 2, out.length - 2, out);
            socket.send(new DatagramPacket(out, out.length, m.address));
        }
    }

    /** Keeps each member's call alive and forgets members that went silent. */
    private void heartbeat() {
        long now = System.currentTimeMillis();
        sessions.forEach((session, members) -> {
            members.values().removeIf(m -> now - m.lastSeen > MEMBER_TIMEOUT_MS);
            for (Member m : members.values()) {
                try {
                    send(TURN_HEARTBEAT, session, m);
                } catch (IOException e) {
                    System.err.println("MediaRelay: " + e);
                }
            }
        });
        sessions.values().removeIf(Map::isEmpty);
    }

    /** Sends a message with an empty payload from the relay (uid 0) to a member. */
    private void send(int type, long session, Member to) throws IOException {
        byte[] out = new byte[2 + DEST + 2];
        ByteBuffer raw = ByteBuffer.wrap(out, 2, out.length - 2).slice();
        raw.put(TID, to.tid);
        raw.putShort(3, (short) System.currentTimeMillis());
        raw.put(TYPE, (byte) type);
        raw.putLong(TO, session);
        YCKObfuscate.obfuscateData(out, 2, out.length - 2, out);
        socket.send(new DatagramPacket(out, out.length, to.address));
    }
}
