/*
 * Installs a wrapper as the process-wide default uncaught exception handler and hands it the
 * previous default, which is null when none was set.
 */
package ai.velmerel.sdk.log;

import unnamed.UncaughtHandlerWrapper;

public class ExceptionHandler {

    public static void init(){
        Thread.UncaughtExceptionHandler rawHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler newHandler = new UncaughtHandlerWrapper(rawHandler);
        Thread.setDefaultUncaughtExceptionHandler(newHandler);
    }
}
