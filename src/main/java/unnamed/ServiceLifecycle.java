/*
 * Guava service doing no work: start and stop report success at once, moving straight to RUNNING
 * or TERMINATED.
 */
package unnamed;

import com.google.common.util.concurrent.AbstractService;

public final class ServiceLifecycle extends AbstractService {
    @Override // com.google.common.util.concurrent.AbstractService
    public final void doStart() {
        notifyStarted();
    }

    @Override // com.google.common.util.concurrent.AbstractService
    public final void doStop() {
        notifyStopped();
    }
}
