/*
 * Error handler variant whose callback also receives a long time value.
 */
package unnamed;

public interface TimedErrorCallback extends ErrorHandler {
    void onError(long time, Throwable error);
}
