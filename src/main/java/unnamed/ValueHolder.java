/*
 * Wraps a single object, possibly null, in a final field that cannot be reassigned after
 * construction.
 */
package unnamed;

public final class ValueHolder {
    public final Object value;

    public ValueHolder(Object obj) {
        this.value = obj;
    }
}
