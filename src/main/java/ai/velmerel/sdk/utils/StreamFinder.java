package ai.velmerel.sdk.utils;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import unnamed.ByteRing;

public class StreamFinder {
    /**
     * Uses the ring as a lookahead cache. Pending cached bytes are served before the stream is
     * read again.
     */
    public static int readByte(InputStream inputStream, ByteRing buffer, boolean cache) throws IOException {
        int byteValue;
        if (buffer.readPos < buffer.writePos) {
            // has available cached data
            if (buffer.readPos < buffer.writePos) {
                byteValue = ((byte[]) buffer.data)[buffer.readPos++];
            } else {
                // no data
                byteValue = -1;
            }

            // When the cache is drained outside a lookahead, both positions go back to 0 so the
            // next lookahead starts at the front of the array.
            if (!cache && buffer.readPos >= buffer.writePos) {
                // all cached bytes consumed, reset
                buffer.readPos = buffer.writePos = 0;
            }
        } else {
            // direct read from stream
            byteValue = inputStream.read();
            if (byteValue < 0) {
                return byteValue;
            }

            // A cached byte is appended and marked consumed at once. find() rewinds readPos to
            // replay it after a failed match.
            if (cache) {
                // if caching enabled, cache to ring
                byte[] data = (byte[]) buffer.data;
                int writePos = buffer.writePos;
                // The cache holds at most data.length bytes, and one more lookahead byte throws
                // EOFException.
                if (writePos >= data.length) {
                    throw new EOFException();
                }
                buffer.writePos = writePos + 1;
                data[writePos] = (byte) byteValue;
                // the byte just cached counts as already read
                if (buffer.readPos < buffer.writePos) {
                    buffer.readPos++;
                }
            }
        }
        return byteValue;
    }

    public static int find(InputStream inputStream, byte[] aim, int limit) throws IOException {
        return find(inputStream, aim, limit, null, 0);
    }

    public static void main(String[] args) throws Exception {
        byte[] b = new byte[2048];
        int r;

        r = find(new ByteArrayInputStream("SSH-2.0-OpenSSH_7.4\r\n".getBytes()), "SSH_".getBytes(), 200, b, 0);
        int r2 = find(new ByteArrayInputStream("SSH-2.0-OpenSSH_7.4\r\n".getBytes()), "\r\n".getBytes(), 200, b, 0);
        int r3 = find(new ByteArrayInputStream("SSH-2.0-OpenSSH_7.4\r\n".getBytes()), ".4".getBytes(), 200, b, 0);
        System.out.println("res " + r + " and " + r2 + " and " + r3);

        r = find(new ByteArrayInputStream("POST /upload? HTTP/1.1\r\nHost: cdn.example\r\nConnection: close\r\n\r\n".getBytes()), "\r\n".getBytes(), 200, b, 0);
        r2 = find(new ByteArrayInputStream("POST /upload? HTTP/1.1\r\nHost: cdn.example\r\nConnection: close\r\n\r\n".getBytes()), ": c".getBytes(), 200, b, 0);
        r3 = find(new ByteArrayInputStream("POST /upload? HTTP/1.1\r\nHost: cdn.example\r\nConnection: close\r\n\r\n".getBytes()), "\r\nC".getBytes(), 200, b, 0);
        int r4 = find(new ByteArrayInputStream("POST /upload? HTTP/1.1\r\nHost: cdn.example\r\nConnection: close\r\n\r\n".getBytes()), "\r\n\r\n".getBytes(), 200, b, 0);
        System.out.println("res " + r + " and " + r2 + " and " + r3 + " and " + r4);
    }

    /**
     * find start offset of aim string
     * @param limit   - maximum number of bytes to scan, negative for no limit
     * @param buffer  - receives the bytes read, up to and including the match
     * @return offset of the match, or a negative value if not found or the stream ended
     */
    public static int find(InputStream inputStream, byte[] aim, int limit, byte[] buffer, int offset) throws IOException {
        int remain = 0, c, i, i0;
        // The cache is sized to the pattern length, which leaves room for the aim.length - 1
        // lookahead bytes after a first-byte hit.
        byte[] mark = new byte[aim.length];
        ByteRing ring = new ByteRing(0);
        ring.data = mark;
        ring.readPos = 0;
        ring.writePos = 0;
        for (i0 = 0; i0 < limit || limit < 0; i0 += 1) {
            c = readByte(inputStream, ring, false);
            // End of stream gives the negative value from InputStream.read().
            if (c < 0) {
                return c;
            }
            if (buffer != null) {
                // Only bytes consumed by this loop are written. Lookahead bytes reach the buffer
                // when they are replayed or, on a match, through the copy below.
                buffer[offset + i0] = (byte) c;
            }
            // A first-byte hit reads the remaining pattern bytes with caching on, so they can be
            // re-scanned if the match fails.
            if (c == aim[0]) {
                // possible match
                // move pending cached bytes to the front so the lookahead can be replayed from 0
                System.arraycopy(mark, ring.readPos, mark, 0, ring.writePos - ring.readPos);
                ring.writePos -= ring.readPos;
                ring.readPos = 0;
                remain = ring.readPos;
                if (limit >= 0 && aim.length + i0 - 1 > limit) {
                    return -1;
                }
                for (i = 0; i < aim.length - 1; i++) {
                    // search next bytes
                    c = readByte(inputStream, ring, true);
                    if (c < 0) {
                        return c;
                    }
                    if (c != aim[1 + i]) {
                        // matching failed, reset read position
                        ring.readPos = remain;
                        break;
                    }
                }
                if (i == aim.length - 1) {
                    // match succeeded
                    if (buffer != null) {
                        // The lookahead bytes equal aim[1..], so copying them completes the buffer
                        // through the end of the match. For "SSH-2.0-OpenSSH_7.4\r\n" and "\r\n"
                        // this returns 19 and fills 21 bytes.
                        System.arraycopy(aim, 1, buffer, offset + i0 + 1, aim.length - 1);
                    }
                    return i0;
                }
            }
        }
        return -1;
    }
}
