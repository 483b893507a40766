/*
 * Holder for a fixed-length Object array sized at construction, plus a volatile cache slot that
 * the constructor leaves null. A negative size throws NegativeArraySizeException.
 */
package unnamed;

public final class ObjectArrayHolder {
    public volatile Object cache;
    public final Object[] elements;

    public ObjectArrayHolder(int size, int kind) {
        // Every kind allocates the same plain array of size elements.
        switch (kind) {
            case 1:
                elements = new Object[size];
                return;
            case 2:
                elements = new Object[size];
                return;
            case 3:
                elements = new Object[size];
                return;
            default:
                elements = new Object[size];
                return;
        }
    }
}
