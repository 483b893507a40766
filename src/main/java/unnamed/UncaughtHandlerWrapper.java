package unnamed;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.utils.ExceptionUtils;

/**
 * The SDK's crash handler: logs the uncaught exception with its thread, then hands it on to the
 * handler that was installed before (if any).
 */
public final class UncaughtHandlerWrapper implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler rawHandler;

    public UncaughtHandlerWrapper(Thread.UncaughtExceptionHandler rawHandler) {
        this.rawHandler = rawHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        NeuLog.eTag("ExceptionHandler", "uncaught exception in thread %s: %s", t.getName(), ExceptionUtils.getStackTrace(e));
        if (rawHandler != null) {
            rawHandler.uncaughtException(t, e);
        }
    }
}
