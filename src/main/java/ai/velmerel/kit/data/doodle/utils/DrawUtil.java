package ai.velmerel.kit.data.doodle.utils;

import ai.velmerel.kit.data.doodle.geometry.utils.MeasureUtils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;

import java.util.List;

/**
 * Drawing and geometry helpers of the doodle engine.
 */
public class DrawUtil {

    /**
     * Sizes travel in units of a board this many pixels wide; getYCKUniteSize scales them to the
     * local board width.
     */
    public static final float UNITE_REFERENCE_WIDTH = 1280f;

    public static float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * A size given against the reference width, scaled to a board of the given width. Example:
     * size 4 on a 2560 wide board gives 8.
     */
    public static float getYCKUniteSize(float size, float unificationWidth) {
        if (unificationWidth <= 0) return size;
        return size * unificationWidth / UNITE_REFERENCE_WIDTH;
    }

    /**
     * Width of the whole board: wNum views side by side.
     */
    public static double getCanvasWidth(double width, double height, int wNum, float ratio) {
        return width * wNum;
    }

    /**
     * Height of the whole board: hNum pages, each width / ratio high (the view height when no
     * ratio is known).
     */
    public static double getCanvasHeight(double width, double height, int hNum, float ratio) {
        double pageHeight = ratio > 0 ? width / ratio : height;
        return pageHeight * hNum;
    }

    /**
     * Rotates (x, y) by degree around (px, py) and writes the result into coords, which is
     * returned.
     */
    public static PointF rotatePoint(PointF coords, float degree, float x, float y, float px, float py) {
        return MeasureUtils.INSTANCE.rotatePoint(coords, degree, x, y, px, py);
    }

    /**
     * Angle in degrees of the point (x, y) seen from (px, py), 0 along +x, growing clockwise on
     * screen.
     */
    public static float computeAngle(float px, float py, float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - py, x - px));
    }

    /**
     * Scales the rect about (px, py).
     */
    public static void scaleRect(Rect rect, float scale, float px, float py) {
        rect.left = (int) (px + (rect.left - px) * scale);
        rect.top = (int) (py + (rect.top - py) * scale);
        rect.right = (int) (px + (rect.right - px) * scale);
        rect.bottom = (int) (py + (rect.bottom - py) * scale);
    }

    public static <T extends PointF> RectF getRectFromPoints(List<T> points) {
        return MeasureUtils.INSTANCE.getRectFromPoints(points);
    }

    /**
     * Adds a line from start to end and a closed arrow head at the end, its sides headLength long
     * and angle (radians) off the line.
     */
    public static void drawArrow(Path path, float sx, float sy, float ex, float ey, float headLength, float angle) {
        double lineAngle = Math.atan2(ey - sy, ex - sx);
        float x1 = (float) (ex - headLength * Math.cos(lineAngle - angle));
        float y1 = (float) (ey - headLength * Math.sin(lineAngle - angle));
        float x2 = (float) (ex - headLength * Math.cos(lineAngle + angle));
        float y2 = (float) (ey - headLength * Math.sin(lineAngle + angle));
        // the shaft stops at the base of the head so a thick stroke does not poke through the tip
        float baseX = (x1 + x2) / 2f;
        float baseY = (y1 + y2) / 2f;
        path.moveTo(sx, sy);
        path.lineTo(baseX, baseY);
        path.moveTo(ex, ey);
        path.lineTo(x1, y1);
        path.lineTo(x2, y2);
        path.close();
    }

    public static void drawCircle(Canvas canvas, float cx, float cy, float radius, Paint paint) {
        canvas.drawCircle(cx, cy, radius, paint);
    }

    public static void drawRect(Canvas canvas, float left, float top, float right, float bottom, Paint paint) {
        canvas.drawRect(left, top, right, bottom, paint);
    }

    public static void logOriginJson(String json) {
        DoodleLog.dTag("DoodleSignal", "receive json: %s", json);
    }

    public static void logSendOriginJson(String json) {
        DoodleLog.dTag("DoodleSignal", "send json: %s", json);
    }

    /**
     * Keeps the content view above the soft keyboard: Bug5497KeyboardListener resizes it on each
     * global layout.
     */
    public static class AndroidBug5497Workaround {
        public final android.view.View contentView;
        public final android.widget.FrameLayout.LayoutParams contentParams;
        public int keyboardHeight;

        public AndroidBug5497Workaround(android.view.View contentView) {
            this.contentView = contentView;
            this.contentParams = (android.widget.FrameLayout.LayoutParams) contentView.getLayoutParams();
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new Bug5497KeyboardListener(this));
        }
    }
}
