/*
 * Checks whether code runs on the main (UI) thread and builds a short label for the current
 * thread.
 */
package ai.velmerel.sdk.utils;

import ai.velmerel.sdk.CommonConstants;
import ai.velmerel.sdk.debug.NeuLog;

import android.os.Looper;

import androidx.annotation.Keep;

@Keep
public class ThreadUtils {
    /**
     * Outside debug builds a failed check only logs the exception and returns, so the caller
     * carries on on the wrong thread.
     */
    public static void ensureNonUiThread() {
        if (isUiThread()) {
            final Throwable throwable = new IllegalStateException("ensureNonUiThread: thread check failed");
            if (CommonConstants.IS_DEBUG) {
                throw (IllegalStateException) throwable;
            } else {
                NeuLog.eTag("ThreadUtils", "ensureNonUiThread: thread check failed %s", throwable);
            }
        }
    }

    public static void ensureUiThread() {
        if (!isUiThread()) {
            final Throwable throwable = new IllegalStateException("ensureUiThread: thread check failed");
            if (CommonConstants.IS_DEBUG) {
                throw (IllegalStateException) throwable;
            } else {
                NeuLog.eTag("ThreadUtils", "ensureUiThread: thread check failed %s", throwable);
            }
        }
    }

    /**
     * Produces "[name/priority]", for example "[main/5]"; the pooled builder is turned into a
     * String before recycle().
     */
    public static String getThreadInfo() {
        Thread curThread = Thread.currentThread();
        RecycleStringBuilder recycledSb = RecycleStringBuilder.Companion.obtain();
        recycledSb.append("[")
                .append(curThread.getName())
                .append("/")
                .append(curThread.getPriority())
                .append("]");
        String info = recycledSb.toString();
        recycledSb.recycle();
        return info;
    }

    /**
     * myLooper() is null on a thread without a Looper, and equals(null) then gives false.
     */
    public static boolean isUiThread() {
        Looper curLooper = Looper.myLooper();
        Looper uiLooper = Looper.getMainLooper();
        return uiLooper.equals(curLooper);
    }
}
