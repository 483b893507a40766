/*
 * Point with an integer pressure that defaults to 100 whenever a constructor is not given one.
 * equals(Object) and hashCode use only x and y, so two points that differ only in pressure are
 * equal and share a hash, while the three-argument equals also compares pressure.
 */
package ai.velmerel.kit.data.doodle.util;

import android.graphics.PointF;

import androidx.annotation.NonNull;

public class DoodlePoint extends PointF {

    public int pressure = 100;

    public DoodlePoint() {
        super();
    }

    /**
     * Unlike equals(Object), pressure counts here: (1, 2, 50) does not match a point at (1, 2)
     * with pressure 80.
     */
    public final boolean equals(float x, float y, int pressure) {
        return this.x == x && this.y == y && this.pressure == pressure;
    }

    @Override
    public int hashCode() {
        // Zero of either sign maps to 0, because -0.0f != +0.0f is false; equals still tells the
        // two zeros apart through Float.compare, which the hash contract allows.
        int result = x != +0.0f ? Float.floatToIntBits(x) : 0;
        result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
        return result;
    }

    public final void set(float x, float y, int pressure) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
    }

    @Override
    public String toString() {
        return "PointP(" + x + ", " + y + ") pressure:" + pressure;
    }

    public DoodlePoint(float x, float y) {
        super(x, y);
    }

    public DoodlePoint(float x, float y, int pressure) {
        super(x, y);
        this.pressure = pressure;
    }

    /**
     * Copies only the coordinates, so pressure stays at the default of 100.
     */
    public DoodlePoint(@NonNull PointF point) {
        super(point.x, point.y);
    }

    public DoodlePoint(@NonNull PointF point, int pressure) {
        super(point.x, point.y);
        this.pressure = pressure;
    }

    public DoodlePoint(@NonNull DoodlePoint point, int pressure) {
        super(point.x, point.y);
        this.pressure = pressure;
    }

    public final void set(@NonNull DoodlePoint point, int pressure) {
        this.x = point.x;
        this.y = point.y;
        this.pressure = pressure;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DoodlePoint that = (DoodlePoint) o;

        if (Float.compare(that.x, x) != 0) return false;
        return Float.compare(that.y, y) == 0;
    }
}
