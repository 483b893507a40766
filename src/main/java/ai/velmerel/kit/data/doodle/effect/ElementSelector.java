package ai.velmerel.kit.data.doodle.effect;

import ai.velmerel.kit.data.doodle.DoodleView;
import ai.velmerel.kit.data.doodle.core.IDoodleItem;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The box the selector pen drags over the board to select the items it meets. Coordinates are
 * board coordinates.
 */
public class ElementSelector {

    private final RectF mRect = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mStartX;
    private float mStartY;
    private boolean mSelecting = false;
    private int mFillColor = 0x221B91FF;
    private int mStrokeColor = Color.parseColor("#1B91FF");
    private float mBorderWidth = 2f;

    public static ElementSelector createDefault() {
        return new ElementSelector();
    }

    public void reset() {
        mSelecting = false;
        mRect.setEmpty();
    }

    public void startSelect(float x, float y) {
        mStartX = x;
        mStartY = y;
        mRect.set(x, y, x, y);
        mSelecting = true;
    }

    public void updateSelect(float x, float y) {
        if (!mSelecting) return;
        mRect.set(Math.min(mStartX, x), Math.min(mStartY, y), Math.max(mStartX, x), Math.max(mStartY, y));
    }

    public void endSelect(float x, float y) {
        updateSelect(x, y);
        mSelecting = false;
        mRect.setEmpty();
    }

    public boolean isSelecting() {
        return mSelecting;
    }

    /**
     * The selected area while a box is dragged.
     */
    public RectF getRect() {
        return mRect;
    }

    /**
     * Whether the box meets the item's bounds (both in board coordinates of the given view).
     */
    public boolean intersects(DoodleView view, IDoodleItem item) {
        Rect bounds = item.getAbsoluteRect();
        return bounds != null && !mRect.isEmpty()
                && RectF.intersects(mRect, new RectF(bounds));
    }

    /**
     * Whether the box covers the item's bounds entirely.
     */
    public boolean contains(IDoodleItem item) {
        Rect bounds = item.getAbsoluteRect();
        return bounds != null && !mRect.isEmpty() && mRect.contains(new RectF(bounds));
    }

    public void setFillColor(int fillColor) {
        mFillColor = fillColor;
    }

    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
    }

    public void setBorderWidth(float borderWidth) {
        mBorderWidth = borderWidth;
    }

    /**
     * Draws the box, filled and framed, while it is dragged.
     */
    public void draw(Canvas canvas, float scale) {
        if (!mSelecting || mRect.isEmpty()) return;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mFillColor);
        canvas.drawRect(mRect, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mStrokeColor);
        mPaint.setStrokeWidth(scale > 0 ? mBorderWidth / scale : mBorderWidth);
        canvas.drawRect(mRect, mPaint);
    }
}
