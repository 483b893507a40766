/*
 * A plain Semaphore built from a permit count and a fairness flag, adding no behavior of its own.
 */
package unnamed;

import java.util.concurrent.Semaphore;

public final class PermitSemaphore extends Semaphore {

    public PermitSemaphore(int permits, boolean fair) {
        super(permits, fair);
    }

}
