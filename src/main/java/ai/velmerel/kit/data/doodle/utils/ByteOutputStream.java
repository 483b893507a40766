package ai.velmerel.kit.data.doodle.utils;

import java.io.ByteArrayOutputStream;

/**
 * Byte buffer of the board protocol: numbers are written big-endian, as ByteBuffer reads them by
 * default.
 */
public class ByteOutputStream extends ByteArrayOutputStream {

    public ByteOutputStream() {
        super();
    }

    public ByteOutputStream(int size) {
        super(size);
    }

    public void writeByte(int value) {
        write(value & 0xFF);
    }

    /**
     * One byte, for Kotlin callers holding a Byte.
     */
    public void write(byte value) {
        write(value & 0xFF);
    }

    /**
     * The whole array, without the IOException of OutputStream.write(byte[]): a memory buffer
     * cannot fail.
     */
    @Override
    public void write(byte[] b) {
        write(b, 0, b.length);
    }

    public void writeShort(int value) {
        write((value >>> 8) & 0xFF);
        write(value & 0xFF);
    }

    public void writeInt(int value) {
        write((value >>> 24) & 0xFF);
        write((value >>> 16) & 0xFF);
        write((value >>> 8) & 0xFF);
        write(value & 0xFF);
    }

    public void writeLong(long value) {
        writeInt((int) (value >>> 32));
        writeInt((int) value);
    }

    public void writeFloat(float value) {
        writeInt(Float.floatToIntBits(value));
    }
}
