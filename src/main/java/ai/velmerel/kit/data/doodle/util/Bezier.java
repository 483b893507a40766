/*
 * Builds one Android Path from a start, end and control point when the object is constructed, then
 * keeps only that path and a stroke width. The path is a straight line when onlyLine is set, a
 * zero-length segment when all three points coincide, and otherwise a quadratic curve. The path
 * can then be stroked onto a canvas, onto a cache canvas offset by its left and top, or turned
 * into a filled outline path.
 */
package ai.velmerel.kit.data.doodle.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.NonNull;

/**
 * 贝塞尔曲线
 */
public class Bezier {

    private DoodlePoint startPoint, endPoint; // 起点，终点
    private DoodlePoint controlPoint; // 控制点
    private Path path;
    private float width; // 画笔大小
    private boolean onlyLine;


    /**
     * @param startPoint 起始点
     * @param endPoint   结束点
     * @param width      画笔大小
     */
    public Bezier(@NonNull DoodlePoint startPoint, @NonNull DoodlePoint endPoint, @NonNull DoodlePoint controlPoint, float width) {
        this(startPoint, endPoint, controlPoint, width, false);
    }


    public Bezier(@NonNull DoodlePoint startPoint, @NonNull DoodlePoint endPoint, @NonNull DoodlePoint controlPoint, float width, boolean onlyLine) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.controlPoint = controlPoint;
        this.width = width;

        this.onlyLine = onlyLine;
        adjustPath();
    }

    /**
     * A single point becomes a degenerate curve, so a tap still produces a path.
     */
    public Bezier(@NonNull DoodlePoint point, float width) {
        this(point, point, point, width);
    }


    public Path getPath() {
        return path;
    }

    // 调整path
    private void adjustPath() {
        if (path == null) {
            path = new Path();
        } else {
            path.reset();
        }
        path.moveTo(startPoint.x, startPoint.y); // 起始点

        if (onlyLine) {
            path.lineTo(endPoint.x, endPoint.y); // 直线
        } else {
            // Coincident points get an explicit zero-length line instead of a quadTo.
            if (startPoint.x == endPoint.x && startPoint.x == controlPoint.x &&
                    startPoint.y == endPoint.y && startPoint.y == controlPoint.y) {
                path.lineTo(startPoint.x, startPoint.y);
            } else {
                path.quadTo(controlPoint.x, controlPoint.y, endPoint.x, endPoint.y); // 贝塞尔曲线
            }
        }

        // The points are dropped once the path is built, so the path cannot be rebuilt and the
        // points cannot be read back from this object.
        startPoint = endPoint = controlPoint = null;

    }

    public void draw(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(width);
        canvas.drawPath(path, paint);
    }

    /**
     * Changes the given paint's style, anti-aliasing and stroke width, then returns the outline of
     * the stroked path as a new path with the winding fill rule.
     */
    public Path getPath(Paint paint) {
        Path cachePath = new Path();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(width);
        paint.getFillPath(path, cachePath);
        cachePath.setFillType(Path.FillType.WINDING);
        return cachePath;
    }

    public void draw(AdaptiveCachePath cachePath, Paint paint) {
        Canvas canvas = cachePath.getCanvas();
        if (canvas == null) {
            return;
        }
        paint.setStrokeWidth(width);
        int saveCount = canvas.save();
        // Shifts the drawing so that path coordinates at the cache's left and top land on the
        // cache canvas origin.
        canvas.translate(-cachePath.getLeft(), -cachePath.getTop());
        canvas.drawPath(path, paint);
        canvas.restoreToCount(saveCount);
    }

}
