package ai.velmerel.sdk.sdwan.utils;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Wire obfuscation of relay datagrams. A datagram is a 2-byte seed followed by the data XORed with
 * a keystream drawn from that seed, so equal messages never look alike on the wire.
 */
public class YCKObfuscate {

    /**
     * Size of the message header that a header-only pass restores.
     */
    private static final int HEADER_SIZE = 26;

    /**
     * Obfuscates src[offset, offset + length) into dest at the same place, and writes the seed into
     * the two bytes before offset, which dest must have.
     */
    public static void obfuscateData(byte[] src, int offset, int length, byte[] dest) {
        int seed = ThreadLocalRandom.current().nextInt(0x10000);
        dest[offset - 2] = (byte) (seed >> 8);
        dest[offset - 1] = (byte) seed;
        xor(src, offset, length, dest, seed);
    }

    /**
     * Restores in place a datagram of length bytes at offset (seed included, as obfuscateData
     * wrote it). With headerOnly just the message header is restored.
     */
    public static void geDataFromObfuscated(byte[] data, int offset, int length, boolean headerOnly) {
        if (length < 2) {
            return;
        }
        int seed = ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
        int count = length - 2;
        if (headerOnly) {
            count = Math.min(count, HEADER_SIZE);
        }
        xor(data, offset + 2, count, data, seed);
    }

    private static void xor(byte[] src, int offset, int length, byte[] dest, int seed) {
        int x = seed * 0x9E3779B1 + 0x7F4A7C15;
        for (int i = 0; i < length; i++) {
            x = x * 1103515245 + 12345;
            dest[offset + i] = (byte) (src[offset + i] ^ (x >>> 16));
        }
    }
}
