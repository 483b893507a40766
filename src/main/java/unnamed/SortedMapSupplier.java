/*
 * Serializable supplier that returns a new, empty TreeMap ordered by the stored comparator on each
 * get call. A null comparator gives the keys' natural ordering.
 */
package unnamed;

import com.google.common.base.Supplier;

import java.io.Serializable;
import java.util.Comparator;
import java.util.TreeMap;

/**
 * 返回带比较器的 TreeMap 的工厂
 */
public final class SortedMapSupplier implements Supplier, Serializable {
    private static final long serialVersionUID = 0L;
    public final Comparator comparator;

    public SortedMapSupplier(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public Object get() {
        return new TreeMap(this.comparator);
    }
}
