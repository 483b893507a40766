/*
 * Timber tree that puts logPrefix in front of each tag and routes the message to the DebuggerKt
 * logging functions by priority.
 */
package app.cylania.log;

import ai.velmerel.sdk.utils.DebuggerKt;

import android.util.Log;

import timber.log.Timber;

/**
 * 为 tag 加上前缀后转发到 SDK 日志
 */
public class CrashReportingTree extends Timber.Tree {

    public String logPrefix = "[PrinetecAppLog]";

    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        // ERROR and WARN pass the throwable along. INFO and every other priority, including
        // VERBOSE, DEBUG and ASSERT, drop it. Example: tag Main becomes logPrefix followed by
        // Main.
        String newTag = logPrefix + tag;
        if (priority == Log.ERROR) {
            logE(newTag, message, t);
        } else if (priority == Log.WARN) {
            logW(newTag, message, t);
        } else if (priority == Log.INFO) {
            logI(newTag, message);
        } else {
            logD(newTag, message);
        }
    }

    public void logD(String tag, String message) {
        DebuggerKt.logD(tag, message);
    }

    public void logE(String tag, String message, Throwable t) {
        DebuggerKt.logE(tag, message, t);
    }

    public void logI(String tag, String message) {
        DebuggerKt.logI(tag, message);
    }

    public void logW(String tag, String message, Throwable t) {
        DebuggerKt.logW(tag, message, t);
    }

}
