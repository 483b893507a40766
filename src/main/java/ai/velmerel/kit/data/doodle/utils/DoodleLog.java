/*
 * Writes doodle engine messages to the Android log under a tag that starts with "Doodle-". Each
 * level method hands its arguments to log. log builds the text with messageOf and, when the last
 * argument is a Throwable, adds its stack trace before printing at that priority.
 */
package ai.velmerel.kit.data.doodle.utils;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Log of the doodle engine. The tag may be any object: a String is used as it is, any other object
 * gives its class's simple name. With arguments, the message is a format string for them.
 */
public class DoodleLog {

    private static final String PREFIX = "Doodle-";

    public static void vTag(Object tag, Object... args) {
        log(Log.VERBOSE, tag, args);
    }

    public static void dTag(Object tag, Object... args) {
        log(Log.DEBUG, tag, args);
    }

    public static void iTag(Object tag, Object... args) {
        log(Log.INFO, tag, args);
    }

    public static void wTag(Object tag, Object... args) {
        log(Log.WARN, tag, args);
    }

    public static void eTag(Object tag, Object... args) {
        log(Log.ERROR, tag, args);
    }

    /**
     * Any CharSequence is used as text after the prefix, and null gives "Doodle-null". Any other
     * object gives its simple class name, so an anonymous class gives just the prefix.
     */
    private static String tagOf(Object tag) {
        if (tag == null) return PREFIX + "null";
        if (tag instanceof CharSequence) return PREFIX + tag;
        return PREFIX + tag.getClass().getSimpleName();
    }

    private static String messageOf(Object... args) {
        if (args == null || args.length == 0) return "";
        // Several arguments not led by a String are joined, each followed by one space, so (1, 2)
        // gives "1 2 ".
        if (args.length == 1 || !(args[0] instanceof String)) {
            if (args.length == 1) return String.valueOf(args[0]);
            StringBuilder builder = new StringBuilder();
            for (Object arg : args) builder.append(arg).append(' ');
            return builder.toString();
        }
        // With a leading String, the rest are its format arguments: ("x=%d", 5) gives "x=5".
        // String.format drops arguments past the specifiers.
        Object[] formatArgs = new Object[args.length - 1];
        System.arraycopy(args, 1, formatArgs, 0, formatArgs.length);
        try {
            return String.format((String) args[0], formatArgs);
        } catch (IllegalFormatException e) {
            StringBuilder builder = new StringBuilder((String) args[0]);
            for (Object arg : formatArgs) builder.append(' ').append(arg);
            return builder.toString();
        }
    }

    private static void log(int priority, Object tag, Object... args) {
        String message = messageOf(args);
        Throwable throwable = null;
        // A trailing Throwable also stays among the message arguments, so it appears in the text
        // as well as in the stack trace added after a newline.
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            throwable = (Throwable) args[args.length - 1];
        }
        if (throwable != null) {
            message = message + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, tagOf(tag), message);
    }
}
