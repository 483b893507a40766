/*
 * AtomicInteger subclass that also carries two untyped fields and a second, separate AtomicInteger
 * counter.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class QueueDrainState extends AtomicInteger {
    private static final long serialVersionUID = 473971317683868662L;
    public Object first;
    public Object second;
    public final AtomicInteger counter = new AtomicInteger();
}
