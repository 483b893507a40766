package unnamed;

/**
 * Small read-ahead cache of StreamFinder: bytes in data from readPos up to writePos are still to
 * be read. The argument is the starting position of both.
 */
public final class ByteRing {
    public Object data;
    public int readPos;
    public int writePos;

    public ByteRing(int start) {
        this.readPos = start;
        this.writePos = start;
    }
}
