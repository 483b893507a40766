/*
 * Builds one stroke segment as an android Path at construction and draws it with its own stroke
 * width, straight onto a Canvas or onto an AdaptiveCachePath's canvas offset by that cache's left
 * and top. The point fields only shape the path; the constructor clears them, so afterwards only
 * path and strokeWidth hold data.
 */
package ai.velmerel.kit.data.doodle.utils.math;

import ai.velmerel.kit.data.doodle.utils.AdaptiveCachePath;
import ai.velmerel.kit.data.doodle.utils.DoodlePoint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class Bezier {
    public final float strokeWidth;
    public DoodlePoint startPoint;
    public DoodlePoint controlPoint;
    public DoodlePoint endPoint;

    public Path path;

    public Bezier(DoodlePoint startPoint, DoodlePoint controlPoint, DoodlePoint endPoint,float strokeWidth) {
        this(startPoint,controlPoint,endPoint,strokeWidth,false);
    }

    /**
     * All three points are the same, so the segment becomes a zero-length lineTo at that point.
     */
    public Bezier(DoodlePoint point,float strokeWidth) {
        this(point,point,point,strokeWidth);
    }

    public Bezier(DoodlePoint startPoint, DoodlePoint controlPoint, DoodlePoint endPoint,float strokeWidth,boolean toLine) {
        this.startPoint = startPoint;
        this.controlPoint = controlPoint;
        this.endPoint = endPoint;
        this.strokeWidth = strokeWidth;

        if (path == null) {
            path = new Path();
        } else {
            path.reset();
        }
        path.moveTo(startPoint.x,startPoint.y);
        if (toLine){
            // A straight segment runs from startPoint to controlPoint; endPoint is not used on
            // this branch.
            path.lineTo(controlPoint.x,controlPoint.y);
        }else{
            if (startPoint.x == controlPoint.x && startPoint.x == endPoint.x
                    && startPoint.y == controlPoint.y && startPoint.y == endPoint.y) {
                path.lineTo(startPoint.x,startPoint.y);
            } else {
                // quadTo takes its control point first, so the curve bends toward endPoint's
                // coordinates and ends at controlPoint's.
                path.quadTo(endPoint.x,endPoint.y,controlPoint.x,controlPoint.y);
            }
        }

        this.startPoint = this.controlPoint = this.endPoint = null;
    }

    public void draw(Canvas canvas,Paint paint) {
        paint.setStrokeWidth(strokeWidth);
        canvas.drawPath(path, paint);
    }

    public void draw(AdaptiveCachePath canvas,Paint paint) {
        Canvas c = canvas.getCanvas();
        if (c == null){
            return;
        }
        paint.setStrokeWidth(strokeWidth);
        int count = c.save();
        // Shifting by the negated left and top maps path coordinates into the cache canvas, e.g.
        // (120, 80) with left 100 and top 50 lands at (20, 30); restoreToCount then undoes the
        // shift.
        c.translate(-canvas.getLeft(),-canvas.getTop());
        c.drawPath(path, paint);
        c.restoreToCount(count);
    }

    public Path getPath(Paint paint) {
        Path dest = new Path();
        // Style, anti-aliasing and width stay set on the caller's paint; getFillPath turns the
        // stroke into an outline that can be filled.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.getFillPath(path, dest);
        dest.setFillType(Path.FillType.WINDING);
        return dest;
    }

    public Path getPath() {
        return path;
    }

}
