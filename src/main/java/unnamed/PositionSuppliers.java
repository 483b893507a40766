/*
 * Factory methods for media3 PositionSupplier values: one fixed position, or one that advances
 * with elapsed real time.
 */
package unnamed;

import android.os.SystemClock;

import androidx.media3.common.SimpleBasePlayer;

public abstract class PositionSuppliers {
    static {
        SimpleBasePlayer.PositionSupplier supplier = SimpleBasePlayer.PositionSupplier.ZERO;
    }

    public static SimpleBasePlayer.PositionSupplier fixedPosition(long j) {
        return new FixedPositionSupplier(j);
    }

    public static SimpleBasePlayer.PositionSupplier extrapolatingPosition(final long j, final float f) {
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        return new SimpleBasePlayer.PositionSupplier() {
            @Override // androidx.media3.common.SimpleBasePlayer.PositionSupplier
            public final long get() {
                // Start plus factor times the real time since creation: start 1000, factor 2.0,
                // 500 ms later gives 2000.
                return j + (long) ((SystemClock.elapsedRealtime() - elapsedRealtime) * f);
            }
        };
    }

    public static long identity(long position) {
        return position;
    }
}
