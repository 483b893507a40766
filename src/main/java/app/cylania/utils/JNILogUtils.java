/*
 * Forwards log messages, each with a level and a tag array, to NeuLog.appLog. The String-tag
 * overloads wrap the tag in a one-element array and then call the matching array overload. They
 * fall back to the tag "[NeukoJNI]" when the tag is null or when no message arguments are given.
 */
package app.cylania.utils;

import android.util.Log;

import ai.velmerel.sdk.debug.NeuLog;

public class JNILogUtils {

    /**
     * A call with exactly two strings binds to these overloads rather than the varargs ones, so it
     * writes nothing.
     */
    public void debugI(String TAG, String content) {
    }

    public void debugD(String TAG, String content) {
    }

    public void debugW(String TAG, String content) {
    }

    public void debugE(String TAG, String content) {
    }

    public void d(String TAG, Object... s) {
        // Example: d("Net") with no arguments logs under "[NeukoJNI]", not "Net".
        if (TAG == null || s == null || s.length == 0) {
            d(new String[]{"[NeukoJNI]"}, s);
        } else {
            d(new String[]{TAG}, s);
        }
    }

    /**
     * Unlike the other String-tag overloads, this one prefixes a given tag with "[NeukoJNI]" and
     * logs at debug level, not info level.
     */
    public void debugI(String TAG, Object... s) {
        if (TAG == null || s == null || s.length == 0) {
            d("[NeukoJNI]", s);
        } else {
            d("[NeukoJNI]" + TAG, s);
        }
    }

    public void w(String TAG, Object... s) {
        if (TAG == null || s == null || s.length == 0) {
            w(new String[]{"[NeukoJNI]"}, s);

        } else {
            w(new String[]{TAG}, s);
        }
    }

    public void i(String TAG, Object... s) {
        if (TAG == null || s == null || s.length == 0) {
            i(new String[]{"[NeukoJNI]"}, s);
        } else {
            i(new String[]{TAG}, s);
        }
    }

    public void e(String TAG, Object... s) {
        if (TAG == null || s == null || s.length == 0) {
            e(new String[]{"[NeukoJNI]"}, s);
        } else {
            e(new String[]{TAG}, s);
        }
    }

    public void d(String[] TAG, Object... s) {
        NeuLog.appLog(Log.DEBUG, TAG, s);
    }

    public void v(String[] TAG, Object... s) {
        NeuLog.appLog(Log.VERBOSE, TAG, s);
    }

    public void w(String[] TAG, Object... s) {
        NeuLog.appLog(Log.WARN, TAG, s);
    }

    public void i(String[] TAG, Object... s) {
        NeuLog.appLog(Log.INFO, TAG, s);
    }

    public void e(String[] TAG, Object... s) {
        NeuLog.appLog(Log.ERROR, TAG, s);
    }
}
