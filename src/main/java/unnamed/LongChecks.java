package unnamed;

import app.cylania.test.Test;

/**
 * The Test singleton and the argument/state checks of the collection helpers.
 */
public final class LongChecks {
    public static final Test instance = new Test();

    private LongChecks() {
    }

    /** remove() is allowed once per next(). */
    public static void checkRemove(boolean canRemove) {
        if (!canRemove) {
            throw new IllegalStateException("no calls to next() since the last call to remove()");
        }
    }

    public static void checkDistance(long distance) {
        if (distance < 0) {
            throw new IllegalArgumentException("distance cannot be negative but was: " + distance);
        }
    }
}
