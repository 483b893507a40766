package ai.velmerel.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Growable byte buffer with big-endian writers for the binary log formats.
 */
public class ByteOutputStream extends ByteArrayOutputStream {

    public ByteOutputStream() {
        super();
    }

    public void writeByte(int v) {
        write(v);
    }

    public void writeShort(int v) {
        write((v >>> 8) & 0xFF);
        write(v & 0xFF);
    }

    public void writeInt(int v) {
        write((v >>> 24) & 0xFF);
        write((v >>> 16) & 0xFF);
        write((v >>> 8) & 0xFF);
        write(v & 0xFF);
    }

    public void writeLong(long v) {
        writeInt((int) (v >>> 32));
        writeInt((int) v);
    }

    /**
     * The UTF-8 bytes of the text, without a length.
     */
    public void writeBytes(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        write(bytes, 0, bytes.length);
    }

    /**
     * Writes a value by its type: byte and boolean as 1 byte, short 2, int 4, long 8, a byte array
     * as is, and anything else as its text with a 2-byte length in front.
     */
    public void write(Object value) {
        if (value instanceof Byte) {
            writeByte((Byte) value);
        } else if (value instanceof Boolean) {
            writeByte((Boolean) value ? 1 : 0);
        } else if (value instanceof Short) {
            writeShort((Short) value);
        } else if (value instanceof Integer) {
            writeInt((Integer) value);
        } else if (value instanceof Long) {
            writeLong((Long) value);
        } else if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            write(bytes, 0, bytes.length);
        } else {
            byte[] bytes = String.valueOf(value).getBytes(StandardCharsets.UTF_8);
            writeShort(bytes.length);
            write(bytes, 0, bytes.length);
        }
    }
}
