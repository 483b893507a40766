/*
 * Resolves one name against one DNS server over UDP. The constructor turns dig-style arguments
 * into server, port, name and record type. makeRequest sends the packet from buildQuery until a
 * reply with the same 16-bit id arrives or the retries run out, then parseResponse walks the
 * header, questions and answers and keeps only records of the asked type. readName decodes the
 * possibly compressed names in both sections, and writeShort writes every 16-bit field big-endian.
 */
package com.velmerel.dns.client;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A plain DNS client over UDP, with dig-like arguments: "@server[:port]", the name to look up,
 * and optionally the record type (A by default).
 */
public class DnsClient {

    private static final int DEFAULT_PORT = 53;
    /**
     * Wait per receive; with MAX_RETRIES 2 a silent server costs three waits, about 9 seconds,
     * before the timeout is rethrown.
     */
    private static final int TIMEOUT_MS = 3000;
    private static final int MAX_RETRIES = 2;

    private String server;
    private int port = DEFAULT_PORT;
    private String name;
    private QueryType queryType = QueryType.A;

    public DnsClient(String[] args) {
        for (String arg : args) {
            if (arg.startsWith("@")) {
                String address = arg.substring(1);
                int colon = address.lastIndexOf(':');
                if (colon > 0) {
                    port = Integer.parseInt(address.substring(colon + 1));
                    address = address.substring(0, colon);
                }
                server = address;
            } else {
                QueryType type = null;
                for (QueryType t : QueryType.values()) {
                    if (t.name().equalsIgnoreCase(arg)) {
                        type = t;
                    }
                }
                // A type word counts as the type only once a name is set, so in "@ns a mx" the
                // name is "a" and the type MX; a later non-type word replaces the name.
                if (type != null && name != null) {
                    queryType = type;
                } else {
                    name = arg;
                }
            }
        }
        if (server == null || name == null) {
            throw new IllegalArgumentException("usage: @server name [type]");
        }
    }

    /**
     * Sends the query and returns the answer records of the asked type; an empty array when the
     * server has none. Throws when no reply comes after the retries.
     */
    public DNSRecord[] makeRequest() throws Exception {
        int id = new Random().nextInt(0x10000);
        byte[] query = buildQuery(id);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(TIMEOUT_MS);
            InetAddress address = InetAddress.getByName(server);
            byte[] buffer = new byte[1024];
            // Each pass sends the query again. A timeout loops on attempts 0 and 1 and is rethrown
            // once attempt reaches MAX_RETRIES; a reply with another id is ignored and also leads
            // to a resend.
            for (int attempt = 0; ; attempt++) {
                socket.send(new DatagramPacket(query, query.length, address, port));
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(reply);
                } catch (SocketTimeoutException e) {
                    if (attempt >= MAX_RETRIES) {
                        throw e;
                    }
                    continue;
                }
                // The reused buffer may hold bytes from an earlier reply, so the wrap is bounded
                // by this reply's length.
                ByteBuffer bb = ByteBuffer.wrap(reply.getData(), 0, reply.getLength());
                if ((bb.getShort(0) & 0xFFFF) != id) {
                    continue;
                }
                return parseResponse(bb);
            }
        }
    }

    private byte[] buildQuery(int id) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeShort(out, id);
        writeShort(out, 0x0100); // standard query, recursion desired
        writeShort(out, 1); // one question
        writeShort(out, 0);
        writeShort(out, 0);
        writeShort(out, 0);
        for (String label : name.split("\\.")) {
            if (label.isEmpty()) {
                continue;
            }
            byte[] bytes = label.getBytes(StandardCharsets.US_ASCII);
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        out.write(0);
        writeShort(out, queryType.code);
        writeShort(out, 1); // class IN
        return out.toByteArray();
    }

    private DNSRecord[] parseResponse(ByteBuffer bb) {
        int flags = bb.getShort(2) & 0xFFFF;
        // The response code is the low four bits of the flags; any error code, such as 3 for a
        // missing name, gives an empty array rather than an exception.
        int rcode = flags & 0x0F;
        if (rcode != 0) {
            return new DNSRecord[0];
        }
        int questions = bb.getShort(4) & 0xFFFF;
        int answers = bb.getShort(6) & 0xFFFF;
        bb.position(12);
        for (int i = 0; i < questions; i++) {
            readName(bb);
            // Skips the question's type and class, two bytes each.
            bb.position(bb.position() + 4);
        }
        List<DNSRecord> records = new ArrayList<>();
        for (int i = 0; i < answers; i++) {
            readName(bb);
            int typeCode = bb.getShort() & 0xFFFF;
            bb.getShort(); // class
            // Masked into a long so a TTL above 2^31 stays positive.
            long ttl = bb.getInt() & 0xFFFFFFFFL;
            int length = bb.getShort() & 0xFFFF;
            // position(end) below moves past the data whatever the branch read, so records of
            // other types, such as CNAMEs ahead of the A records, are skipped whole.
            int end = bb.position() + length;
            QueryType type = QueryType.fromCode(typeCode);
            if (type == queryType) {
                String data = null;
                switch (type) {
                    case A:
                        if (length == 4) {
                            data = (bb.get() & 0xFF) + "." + (bb.get() & 0xFF) + "."
                                    + (bb.get() & 0xFF) + "." + (bb.get() & 0xFF);
                        }
                        break;
                    case NS:
                    case CNAME:
                        data = readName(bb);
                        break;
                    case MX:
                        bb.getShort(); // preference
                        data = readName(bb);
                        break;
                }
                if (data != null) {
                    records.add(new DNSRecord(type, ttl, data));
                }
            }
            bb.position(end);
        }
        return records.toArray(new DNSRecord[0]);
    }

    /**
     * Reads a possibly compressed name at the buffer's position and moves past it.
     */
    private static String readName(ByteBuffer bb) {
        StringBuilder sb = new StringBuilder();
        int position = bb.position();
        // resumeAt is the offset just after the first pointer, where the caller's reading
        // continues, since the labels a pointer leads to lie elsewhere in the message.
        int resumeAt = -1;
        int jumps = 0;
        while (true) {
            int length = bb.get(position) & 0xFF;
            if (length == 0) {
                position++;
                break;
            }
            // Top two bits set mark a 2-byte pointer whose low 14 bits are an offset from the
            // message start; C0 0C points to offset 12, the first question name.
            if ((length & 0xC0) == 0xC0) {
                if (resumeAt < 0) {
                    resumeAt = position + 2;
                }
                position = ((length & 0x3F) << 8) | (bb.get(position + 1) & 0xFF);
                // Caps the chain at 32 pointers so a pointer leading back to itself cannot loop
                // forever.
                if (++jumps > 32) {
                    throw new IllegalStateException("name pointer loop");
                }
                continue;
            }
            if (sb.length() > 0) {
                sb.append('.');
            }
            for (int i = 1; i <= length; i++) {
                sb.append((char) (bb.get(position + i) & 0xFF));
            }
            position += length + 1;
        }
        bb.position(resumeAt >= 0 ? resumeAt : position);
        return sb.toString();
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        // High byte first, so 0x0100 writes 0x01 then 0x00.
        out.write((v >> 8) & 0xFF);
        out.write(v & 0xFF);
    }
}
