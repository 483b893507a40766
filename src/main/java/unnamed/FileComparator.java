package unnamed;

import android.util.Size;

import java.io.File;
import java.util.Comparator;

import ai.velmerel.sdk.sdwan.metrix.MetrixDataUILayout;

/**
 * Sort orders, chosen by kind: 5 and 9 files by name (folders first), 6 and 10 files by last
 * modification (oldest first), 7 and 8 files by size (smallest first), 13 values from largest to
 * smallest, 14 member views from the largest visible one down (hidden ones last), 15 sizes from
 * the largest area down.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class FileComparator implements Comparator {
    private final int kind;

    public FileComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 5:
            case 9: {
                File a = (File) first;
                File b = (File) second;
                if (a.isDirectory() && b.isFile()) {
                    return -1;
                }
                if (a.isFile() && b.isDirectory()) {
                    return 1;
                }
                return a.getName().compareTo(b.getName());
            }
            case 6:
            case 10:
                return Long.compare(((File) first).lastModified(), ((File) second).lastModified());
            case 7:
            case 8:
                return Long.compare(((File) first).length(), ((File) second).length());
            case 13:
                return ((Comparable) second).compareTo(first);
            case 14: {
                MetrixDataUILayout.MemberUI a = (MetrixDataUILayout.MemberUI) first;
                MetrixDataUILayout.MemberUI b = (MetrixDataUILayout.MemberUI) second;
                if (a.isHidden() != b.isHidden()) {
                    return a.isHidden() ? 1 : -1;
                }
                return Float.compare(b.getArea(), a.getArea());
            }
            default: {
                Size a = (Size) first;
                Size b = (Size) second;
                return Long.compare((long) b.getWidth() * b.getHeight(), (long) a.getWidth() * a.getHeight());
            }
        }
    }
}
