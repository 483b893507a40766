/*
 * Each helper passes its arguments unchanged to the matching put method of the given Hasher and
 * returns that call's result, which for a Guava Hasher is the same hasher, so further puts can be
 * chained on it.
 */
package unnamed;

import com.google.common.hash.Hasher;
import com.google.common.hash.PrimitiveSink;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Static helpers forwarding to the put methods of a {@link Hasher}.
 */
public abstract class HasherPuts {
  /**
   * Guava feeds a boolean as one byte: 1 for true and 0 for false.
   */
  public static PrimitiveSink putBoolean(Hasher hasher, boolean b) {
    return hasher.putBoolean(b);
  }

  public static PrimitiveSink putByte(Hasher hasher, byte b) {
    return hasher.putByte(b);
  }

  /**
   * Hashes the buffer's remaining bytes, from position to limit, and leaves its position at the
   * limit.
   */
  public static PrimitiveSink putByteBuffer(Hasher hasher, ByteBuffer bytes) {
    return hasher.putBytes(bytes);
  }

  public static PrimitiveSink putByteArray(Hasher hasher, byte[] bytes) {
    return hasher.putBytes(bytes);
  }

  /**
   * Hashes len bytes starting at off; a range outside the array throws IndexOutOfBoundsException.
   */
  public static PrimitiveSink putByteArrayRange(Hasher hasher, byte[] bytes, int off, int len) {
    return hasher.putBytes(bytes, off, len);
  }

  public static PrimitiveSink putChar(Hasher hasher, char c) {
    return hasher.putChar(c);
  }

  public static PrimitiveSink putDouble(Hasher hasher, double d) {
    return hasher.putDouble(d);
  }

  public static PrimitiveSink putFloat(Hasher hasher, float f) {
    return hasher.putFloat(f);
  }

  public static PrimitiveSink putInt(Hasher hasher, int i) {
    return hasher.putInt(i);
  }

  public static PrimitiveSink putLong(Hasher hasher, long l) {
    return hasher.putLong(l);
  }

  public static PrimitiveSink putShort(Hasher hasher, short s) {
    return hasher.putShort(s);
  }

  /**
   * Encodes the text with charset before hashing. The same text therefore hashes differently here
   * than through putUnencodedChars, which feeds each char's two bytes without encoding.
   */
  public static PrimitiveSink putString(Hasher hasher, CharSequence s, Charset charset) {
    return hasher.putString(s, charset);
  }

  public static PrimitiveSink putUnencodedChars(Hasher hasher, CharSequence c) {
    return hasher.putUnencodedChars(c);
  }
}
