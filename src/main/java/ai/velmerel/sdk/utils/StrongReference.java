/*
 * Holds one object under this instance's lock; set returns the value it replaced.
 */
package ai.velmerel.sdk.utils;

public class StrongReference {
    public Object value = null;

    public synchronized void clear() {
        this.value = null;
    }

    public synchronized Object get() {
        return this.value;
    }

    public synchronized Object set(Object obj) {
        Object previous = this.value;
        this.value = obj;
        return previous;
    }
}
