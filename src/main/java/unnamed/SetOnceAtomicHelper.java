/*
 * Updates the shared state by locking on the state object itself: it decrements i and returns the
 * new value, and it sets h only while h is still null.
 */
package unnamed;

import java.util.Set;

public final class SetOnceAtomicHelper extends StateUpdater {

    @Override
    public final int decrementCounter(com.google.common.util.concurrent.t state) {
        synchronized (state) {
            return --state.i;
        }
    }

    @Override
    public final void setIfUnset(com.google.common.util.concurrent.t state, Set newNode) {
        synchronized (state) {
            if (state.h == null) {
                state.h = newNode;
            }
        }
    }
}
