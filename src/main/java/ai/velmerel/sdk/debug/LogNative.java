/*
 * Static entry points for native code that forward log calls to LoggerBase and NeuLog. Loading
 * native-lib in the static initializer binds setNativeLogSwitch when the class is first
 * initialized.
 */
package ai.velmerel.sdk.debug;

import androidx.annotation.Keep;

/**
 * worked for c++ native
 */
@Keep
public class LogNative {

    public static void log(int priority, String tag, String mes) {
        LoggerBase.Companion.getInstance().logProcess(priority, tag, null, false, mes);
    }

    public static void logRandom(String tag, int rate, String mes) {
        NeuLog.logRandomTAG(android.util.Log.INFO, tag, rate, mes);
    }

    /**
     * The mes argument is passed on as NeuLog's id argument, and msg is passed on as the message.
     */
    public static void logInterval(String tag, String mes, int interval, String msg) {
        NeuLog.logIntervalTAG(android.util.Log.INFO, tag, mes, interval, msg);
    }

    public static native void setNativeLogSwitch(int switch0);

    static {
        System.loadLibrary("native-lib");
    }
}
