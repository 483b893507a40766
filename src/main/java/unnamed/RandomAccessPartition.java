/*
 * A partition variant that marks itself RandomAccess and passes list and i unchanged to its
 * parent.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessPartition extends AbstractPartition implements RandomAccess {
    public RandomAccessPartition(List list, int i) {
        super(list, i);
    }
}
