/*
 * Collects up to 60 integers that arrive with a tag matching the one fixed at construction.
 */
package unnamed;

import java.util.ArrayList;

public final class LimitedIntBucket
{
    public final int j_tag;
    public final ArrayList<Integer> values;

    public LimitedIntBucket(int tag) {
        this.j_tag = tag;
        this.values = new ArrayList<>();
    }

    /**
     * A matching tag returns true even at the cap: with 60 stored, the value is dropped and size
     * stays 60; a different tag adds nothing and returns false.
     */
    public final boolean addIfMatch(int value, int tag) {
        if (this.j_tag == tag) {
            ArrayList<Integer> list = this.values;
            if (list.size() < 60) {
                list.add(Integer.valueOf(value));
            }
            if (list.size() <= 60) {
                return true;
            }
        }
        return false;
    }
}
