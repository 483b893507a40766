/*
 * Runnable that hashes one file with a named MessageDigest algorithm and reports to an IHashState
 * listener. It calls onProgress after each chunk is read, then calls onFinish once with the hex
 * digest, or with null if any exception occurs. The tag comes back unchanged in every callback, so
 * one listener can tell several tasks apart.
 */
package ai.velmerel.sdk.hash;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public final class FileHashTask implements Runnable {
    public final String algorithm;
    public final File file;
    public final HashUtils.IHashState listener;
    public final String tag;

    public FileHashTask(String algorithm, File file, HashUtils.IHashState listener, String tag) {
        this.algorithm = algorithm;
        this.file = file;
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public final void run() {
        InputStream fis = null;

        int length;
        try {
            MessageDigest md = MessageDigest.getInstance(this.algorithm);
            md.reset();
            fis = new FileInputStream(this.file);
            byte[] buffer = new byte[4096];
            // available() gives the bytes readable without blocking and serves as the progress
            // total. For example, a 10,000-byte file read in 4096-byte chunks reports 4096, 8192,
            // then 10000 out of 10000.
            long total = fis.available();
            long offset = 0;
            do {
                // read returns -1 at the end of the stream, and the loop stops on any length that
                // is not positive.
                length = fis.read(buffer);
                if (length > 0) {
                    md.update(buffer, 0, length);
                    offset += length;
                    this.listener.onProgress(this.tag, offset, total);
                }
            } while (length > 0);
            // The stream is closed here and again in finally; closing an already closed
            // FileInputStream has no effect.
            fis.close();

            this.listener.onFinish(this.tag, HashUtils.binaryToHexString(md.digest()));
        } catch (Exception e) {
            // 计算失败时回调空结果
            this.listener.onFinish(this.tag, null);
        } finally {
            // fis is still null when getInstance or the FileInputStream constructor failed, so
            // there is nothing to close.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
