package app.cylania.utils;

import ai.velmerel.sdk.debug.tracker.TrackerConfig;

import android.util.Log;

import app.cylania.log.CrashReportingTree;
import app.cylania.log.LogUploader;

import java.util.IllegalFormatException;

import timber.log.Timber;

/**
 * App log entry. Every call goes through Timber to {@link CrashReportingTree}, which prefixes the
 * tag and hands the line to the SDK logger (console and log files).
 * <p>
 * The arguments are (format, values...): "a=%d", 3 gives "a=3"; without values the first argument
 * is printed as it is. A tag array {tag, marker} logs under the tag followed by its markers, so a
 * substring search for the marker finds the line.
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "CylaNia";

    private static volatile boolean sInit = false;

    /**
     * Plants the SDK-forwarding tree once per process.
     */
    public static synchronized void initLog() {
        if (sInit) {
            return;
        }
        sInit = true;
        Timber.plant(new CrashReportingTree());
    }

    /**
     * Sets the print and write level of the SDK logger (android.util.Log priorities, 2..7).
     */
    public static void updatePrintLevel(int level) {
        LogUploader.Companion.setLevel(level);
    }

    public static void i(String msg) {
        log(Log.INFO, DEFAULT_TAG, msg);
    }

    public static void i(String tag, Object... args) {
        log(Log.INFO, tag, args);
    }

    public static void i(String[] tags, Object... args) {
        log(Log.INFO, joinTags(tags), args);
    }

    public static void d(String msg) {
        log(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void d(String tag, Object... args) {
        log(Log.DEBUG, tag, args);
    }

    public static void d(String[] tags, Object... args) {
        log(Log.DEBUG, joinTags(tags), args);
    }

    public static void w(String msg) {
        log(Log.WARN, DEFAULT_TAG, msg);
    }

    public static void w(String tag, Object... args) {
        log(Log.WARN, tag, args);
    }

    public static void w(String[] tags, Object... args) {
        log(Log.WARN, joinTags(tags), args);
    }

    public static void e(String msg) {
        log(Log.ERROR, DEFAULT_TAG, msg);
    }

    public static void e(String tag, Object... args) {
        log(Log.ERROR, tag, args);
    }

    public static void e(String[] tags, Object... args) {
        log(Log.ERROR, joinTags(tags), args);
    }

    /**
     * The debug variants print only while the SDK print level is DEBUG or more verbose.
     */
    public static void debugI(String tag, Object... args) {
        if (isDebugLevel()) {
            log(Log.INFO, tag, args);
        }
    }

    public static void debugD(String tag, Object... args) {
        if (isDebugLevel()) {
            log(Log.DEBUG, tag, args);
        }
    }

    public static void debugE(String tag, Object... args) {
        if (isDebugLevel()) {
            log(Log.ERROR, tag, args);
        }
    }

    private static boolean isDebugLevel() {
        return TrackerConfig.Companion.getConfig().getLogPrintLevel() <= Log.DEBUG;
    }

    private static String joinTags(String[] tags) {
        if (tags == null || tags.length == 0) {
            return DEFAULT_TAG;
        }
        StringBuilder builder = new StringBuilder();
        for (String tag : tags) {
            if (tag != null) {
                builder.append(tag);
            }
        }
        return builder.toString();
    }

    private static void log(int priority, String tag, Object... args) {
        if (args == null || args.length == 0) {
            return;
        }
        Throwable throwable = null;
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                throwable = (Throwable) arg;
            }
        }
        Timber.tag(tag == null ? DEFAULT_TAG : tag).log(priority, throwable, format(args));
    }

    private static String format(Object[] args) {
        Object first = args[0];
        if (args.length == 1) {
            return first instanceof Throwable ? "" : String.valueOf(first);
        }
        if (first instanceof String && ((String) first).contains("%")) {
            Object[] values = new Object[args.length - 1];
            System.arraycopy(args, 1, values, 0, values.length);
            try {
                return String.format((String) first, values);
            } catch (IllegalFormatException ignored) {
                // falls through to the plain join below
            }
        }
        StringBuilder builder = new StringBuilder();
        for (Object arg : args) {
            if (!(arg instanceof Throwable)) {
                builder.append(arg).append(' ');
            }
        }
        return builder.toString().trim();
    }
}
