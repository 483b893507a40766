/*
 * Static logging facade. Each tag-level method and the interval, random and trace helpers hand
 * their arguments to DebuggerKt, trackState goes to Tracker, and appLog splits a tag array into a
 * main tag and sub-tags before calling LoggerBase. The overloads without a level fill in Log.INFO.
 */
package ai.velmerel.sdk.debug;

import ai.velmerel.sdk.debug.tracker.Tracker;
import ai.velmerel.sdk.utils.DebuggerKt;

import android.util.Log;

import androidx.annotation.Keep;

/**
 * a wrapper for local logs
 */
@Keep
public class NeuLog {

    public static void iTag(Object tag, Object... msg) {
        DebuggerKt.logI(tag, msg);
    }

    public static void dTag(Object tag, Object... msg) {
        DebuggerKt.logD(tag, msg);
    }

    public static void eTag(Object tag, Object... msg) {
        DebuggerKt.logE(tag, msg);
    }

    public static void vTag(Object tag, Object... msg) {
        DebuggerKt.logV(tag, msg);
    }

    public static void wTag(Object tag, Object... msg) {
        DebuggerKt.logW(tag, msg);
    }

    public static void logIntervalTAG(Object tag, Object id, int interval, Object... msg) {
        // Fixes the level at Log.INFO and resolves to the five-argument overload below.
        logIntervalTAG(Log.INFO, tag, id, interval, msg);
    }

    public static void logIntervalTAG(int level, Object tag, Object id, int interval, Object... msg) {
        DebuggerKt.logInterval(tag, level, id, interval, msg);
    }

    public static void logRandomTAG(Object tag, int percent, Object... msg) {
        logRandomTAG(Log.INFO, tag, percent, msg);
    }

    public static void logRandomTAG(int level, Object tag, int percent, Object... msg) {
        DebuggerKt.logRandom(tag, level, percent, msg);
    }

    public static void trace(Object... msg) {
        DebuggerKt.trace(msg);
    }

    public static void trackState(boolean isEntry, byte stubId, long safeThreadId, byte[] usefulMsg) {
        Tracker.INSTANCE.trackState(isEntry, stubId, safeThreadId, usefulMsg);
    }

    /**
     * @param level {@link Log#DEBUG}
     * @param tag   the tag
     * @param msg   content to print
     */
    public static void appLog(int level, String tag, Object... msg) {
        // Wraps the single tag in a one-element array, so the sub-tags end up null.
        appLog(level, new String[]{tag}, msg);
    }

    /**
     * @param level {@link Log#DEBUG}
     * @param tags  at least one; the rest are passed on as sub-tags
     * @param msg   content to print
     */
    public static void appLog(int level, String[] tags, Object... msg) {
        // A null array throws NullPointerException on tags.length, and an empty array throws
        // IllegalArgumentException.
        if (tags.length == 0) throw new IllegalArgumentException("the tag array cannot be empty");

        String mainTag = tags[0];
        String[] subTags = null;
        // For {"main", "a", "b"} the loop copies indexes 1 and 2 into subTags {"a", "b"}; with
        // only one tag, subTags stays null rather than becoming an empty array.
        if (tags.length > 1) {
            subTags = new String[tags.length - 1];
            for (int i = 1; i < tags.length; i++) {
                subTags[i - 1] = tags[i];
            }
        }

        LoggerBase.Companion.getInstance().logProcess(level, mainTag, subTags, false, msg);
    }
}
