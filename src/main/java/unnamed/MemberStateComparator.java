package unnamed;

import android.util.Size;

import java.util.Comparator;

import ai.velmerel.kit.session.entity.MemberState;

/**
 * Kind 6 orders member states by their index; kind 7 orders sizes by area, so that
 * Collections.min gives the smallest suitable preview size.
 */
@SuppressWarnings("rawtypes")
public final class MemberStateComparator implements Comparator {
    private final int kind;

    public MemberStateComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        if (kind == 6) {
            return Integer.compare(((MemberState) first).index, ((MemberState) second).index);
        }
        Size a = (Size) first;
        Size b = (Size) second;
        return Long.compare((long) a.getWidth() * a.getHeight(), (long) b.getWidth() * b.getHeight());
    }
}
