package ai.velmerel.kit.data.doodle.effect;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Source marker of the copy pen: the place the copy is taken from. While copying it moves with
 * the finger at the offset it had when the stroke began; while relocating it is dragged itself.
 */
public class CopyLocation {

    private float mCopyStartX, mCopyStartY;
    private float mTouchStartX, mTouchStartY;
    private float mX, mY;
    private boolean mIsRelocating = true;
    private boolean mIsCopying = false;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void updateLocation(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getCopyStartX() {
        return mCopyStartX;
    }

    public float getCopyStartY() {
        return mCopyStartY;
    }

    public float getTouchStartX() {
        return mTouchStartX;
    }

    public float getTouchStartY() {
        return mTouchStartY;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public boolean isRelocating() {
        return mIsRelocating;
    }

    public void setRelocating(boolean relocating) {
        mIsRelocating = relocating;
    }

    public boolean isCopying() {
        return mIsCopying;
    }

    public void setCopying(boolean copying) {
        mIsCopying = copying;
    }

    /**
     * Records where the stroke began and where the source was at that time.
     */
    public void setStartPosition(float touchX, float touchY) {
        mTouchStartX = touchX;
        mTouchStartY = touchY;
        mCopyStartX = mX;
        mCopyStartY = mY;
    }

    public void reset() {
        mIsRelocating = true;
        mIsCopying = false;
        mCopyStartX = mCopyStartY = 0;
        mTouchStartX = mTouchStartY = 0;
    }

    /**
     * Whether (x, y) is on the marker, drawn with the pen size as radius.
     */
    public boolean contains(float x, float y, float penSize) {
        float radius = Math.max(penSize, 1f);
        float dx = x - mX;
        float dy = y - mY;
        return dx * dx + dy * dy <= radius * radius;
    }

    /**
     * Draws the marker: a ring with the pen size as radius.
     */
    public void drawItSelf(Canvas canvas, float penSize) {
        float radius = Math.max(penSize, 1f);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Math.max(radius / 8f, 1f));
        mPaint.setColor(mIsCopying ? Color.YELLOW : Color.WHITE);
        canvas.drawCircle(mX, mY, radius, mPaint);
        mPaint.setColor(Color.BLACK);
        canvas.drawCircle(mX, mY, radius + mPaint.getStrokeWidth(), mPaint);
    }
}
