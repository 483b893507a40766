/*
 * Orders Size objects by how far their area, width times height, lies from targetArea, with the
 * closest first.
 */
package unnamed;

import com.otaliastudios.cameraview.size.Size;

import java.util.Comparator;

public final class SizeAreaComparator implements Comparator {
    public final long targetArea;

    public SizeAreaComparator(long targetArea) {
        this.targetArea = targetArea;
    }

    public final int compare(Object object1, Object object2) {
        Size left = (Size)object1;
        Size right = (Size)object2;
        long leftArea = (long)(left.getWidth() * left.getHeight());
        long rightArea = (long)(right.getWidth() * right.getHeight());
        leftArea = Math.abs(leftArea - this.targetArea);
        rightArea = Math.abs(rightArea - this.targetArea);
        // Example: with a target of 100, a 10x10 size has distance 0 and an 8x12 size (area 96)
        // has distance 4, so 10x10 sorts first; equal distances compare as 0.
        return leftArea < rightArea ? -1 : (leftArea == rightArea ? 0 : 1);
    }
}
