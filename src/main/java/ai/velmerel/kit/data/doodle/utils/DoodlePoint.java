package ai.velmerel.kit.data.doodle.utils;

import android.graphics.PointF;

import androidx.annotation.NonNull;

/**
 * Point with pressure, as in util.DoodlePoint, that also says whether it may be dragged as a
 * vertex of a shape (canMove, true unless set otherwise).
 */
public class DoodlePoint extends ai.velmerel.kit.data.doodle.util.DoodlePoint {

    public boolean canMove = true;

    public DoodlePoint() {
        super();
    }

    public DoodlePoint(float x, float y) {
        super(x, y);
    }

    public DoodlePoint(float x, float y, int pressure) {
        super(x, y, pressure);
    }

    public DoodlePoint(@NonNull PointF point) {
        super(point);
        if (point instanceof ai.velmerel.kit.data.doodle.util.DoodlePoint) {
            pressure = ((ai.velmerel.kit.data.doodle.util.DoodlePoint) point).pressure;
        }
        if (point instanceof DoodlePoint) {
            canMove = ((DoodlePoint) point).canMove;
        }
    }

    public DoodlePoint(@NonNull PointF point, int pressure) {
        super(point, pressure);
    }
}
