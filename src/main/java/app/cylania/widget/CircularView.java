/*
 * View that draws a full ring in the view colour with a 90-degree arc in the bar colour on top,
 * both with a 3 dp stroke. startAnim runs a linear, endlessly repeating animator that sweeps
 * startAngle from 0 to 360 once a second and redraws on every frame, so the arc turns one full
 * circle per second. Calling startAnim again cancels the running animator first, and detaching
 * from the window stops it.
 */
package app.cylania.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading spinner: a full ring in the view colour with a quarter arc in the bar colour turning on
 * it while the animation runs.
 */
public class CircularView extends View {

    private final Paint viewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    private float startAngle;

    public CircularView(Context context) {
        this(context, null);
    }

    public CircularView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 3 dp converted to pixels, for example 9 px at density 3. Both paints use this width.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        viewPaint.setStyle(Paint.Style.STROKE);
        viewPaint.setStrokeWidth(stroke);
        viewPaint.setColor(0x33FFFFFF);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(stroke);
        // Round caps give the moving arc rounded ends.
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.WHITE);
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setViewColor(int color) {
        viewPaint.setColor(color);
        invalidate();
    }

    public void startAnim() {
        // Cancelling first keeps two animators from driving startAngle at the same time.
        stopAnim();
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            startAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator so it no longer invalidates a detached view.
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the bounds are inset by half the stroke on every
        // side; without this the ring would be clipped at the edges.
        float half = barPaint.getStrokeWidth() / 2;
        // The ring fits a square of the smaller content side, centred along the other axis. For
        // 200 by 100 px with no padding, size is 100, left is 50 and top is 0, so the bounds run
        // from 50+half to 150-half across.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(bounds, 0, 360, false, viewPaint);
        // Angles are in degrees, measured clockwise from the 3 o'clock direction.
        canvas.drawArc(bounds, startAngle, 90, false, barPaint);
    }
}
