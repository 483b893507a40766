/*
 * Supplies a SecureRandomSpi that reads its bytes straight from /dev/urandom and, on the first
 * request from each instance, first writes a fresh seed into that device. The seed combines
 * wall-clock and monotonic time, process and user ids, and deviceSeed, which the static block
 * builds once from Build.FINGERPRINT and, when reflection can read it, Build.SERIAL. The urandom
 * input and output streams are static, opened lazily under sLock, and shared by all instances in
 * the process.
 */
package ai.velmerel.sdk.utils;

import ai.velmerel.sdk.debug.NeuLog;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandomSpi;

public final class PRNGFixes {

    public static final byte[] deviceSeed;

    static {
        StringBuilder stringBuilder = new StringBuilder();

        String str = Build.FINGERPRINT;
        if (str != null) {
            stringBuilder.append(str);
        }
        try {
            // SERIAL is read reflectively so that a missing field or denied access only leaves it
            // out of the seed.
            str = (String) Build.class.getField("SERIAL").get(null);
            if (str != null) {
                stringBuilder.append(str);
            }
        } catch (Exception exception) {
        }

        try {
            deviceSeed = stringBuilder.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            throw new RuntimeException("UTF-8 encoding not supported");
        }
    }

    public static void apply() {
    }

    public static class LinuxPRNGSecureRandom extends SecureRandomSpi {
        private static DataInputStream sUrandomIn;
        private static final File URANDOM_FILE = new File("/dev/urandom");
        private static OutputStream sUrandomOut;
        private static final Object sLock = new Object();
        /**
         * Per instance, so each new engine mixes in its own seed once before its first read.
         */
        private boolean mSeeded;

        private DataInputStream getUrandomInputStream() {
            synchronized (sLock) {
                if (sUrandomIn == null) {
                    try {
                        sUrandomIn = new DataInputStream(new FileInputStream(URANDOM_FILE));
                    } catch (IOException e) {
                        throw new SecurityException("Failed to open " + URANDOM_FILE + " for reading", e);
                    }
                }
                return sUrandomIn;
            }
        }

        private OutputStream getUrandomOutputStream() throws IOException {
            synchronized (sLock) {
                if (sUrandomOut == null) {
                    sUrandomOut = new FileOutputStream(URANDOM_FILE);
                }
                return sUrandomOut;
            }
        }

        @Override
        public byte[] engineGenerateSeed(int size) {
            byte[] seed = new byte[size];
            engineNextBytes(seed);
            return seed;
        }

        @Override
        public void engineNextBytes(byte[] bytes) {
            DataInputStream dataInputStream;
            if (!mSeeded) {
                // Mix in the device- and invocation-specific seed.
                engineSetSeed(generateSeed());
            }

            try {
                synchronized (sLock) {
                    dataInputStream = getUrandomInputStream();
                }
                // Reads lock on the shared stream itself so that two callers never receive
                // interleaved parts of one read; readFully blocks until the array is full, and end
                // of stream or an I/O error becomes a SecurityException.
                synchronized (dataInputStream) {
                    dataInputStream.readFully(bytes);
                }
            } catch (IOException e) {
                throw new SecurityException("Failed to read from " + URANDOM_FILE, e);
            }
        }

        /**
         * A failed write is only logged; mSeeded is set in finally so that a device that refuses
         * writes is not tried again on every nextBytes call.
         */
        @Override
        public void engineSetSeed(byte[] bytes) {
            try {
                OutputStream outputStream;
                synchronized (sLock) {
                    outputStream = getUrandomOutputStream();
                }
                outputStream.write(bytes);
                outputStream.flush();
            } catch (IOException e) {
                NeuLog.wTag(this, "Failed to mix seed into %s", URANDOM_FILE);
            } finally {
                mSeeded = true;
            }
        }

        /**
         * Layout: 8 bytes of currentTimeMillis, 8 of nanoTime, 4 of pid, 4 of uid, then
         * deviceSeed, so a 40-byte deviceSeed gives a 64-byte seed.
         */
        private byte[] generateSeed() {
            try {
                ByteArrayOutputStream seedBuffer = new ByteArrayOutputStream();
                DataOutputStream seedBufferOut = new DataOutputStream(seedBuffer);
                seedBufferOut.writeLong(System.currentTimeMillis());
                seedBufferOut.writeLong(System.nanoTime());
                seedBufferOut.writeInt(android.os.Process.myPid());
                seedBufferOut.writeInt(android.os.Process.myUid());
                seedBufferOut.write(deviceSeed);
                seedBufferOut.close();
                return seedBuffer.toByteArray();
            } catch (IOException e) {
                throw new SecurityException("Failed to generate seed", e);
            }
        }
    }
}
