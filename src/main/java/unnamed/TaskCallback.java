/*
 * Callback contract through which a task binds a forwarding observer, delivers results, reports
 * state and reports ordinary or fatal errors.
 */
package unnamed;

public interface TaskCallback {
    void bindResult(ForwardingObserver forwardingObserver);

    void deliver(Object obj, boolean z);

    void notifyState(boolean z, ErrorHolder errorHolder);

    void reportError(Throwable th);

    void reportFatal(Throwable th);
}
