/*
 * Reports whether external storage is mounted, and treats any error while querying its state as
 * not writable.
 */
package ai.velmerel.sdk.utils;

import ai.velmerel.sdk.debug.NeuLog;

import android.os.Environment;

public class SDCardUtils {
    public static boolean sdcardWriteable() {
        String state;
        try {
            state = Environment.getExternalStorageState();
        } catch (Throwable error) {
            NeuLog.wTag("SDCardUtils", "Get external storage state error.%s", error);
            return false;
        }
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(state);
    }
}
