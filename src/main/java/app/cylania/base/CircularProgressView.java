/*
 * Draws a ring progress bar that fits inside the view's padding. The constructor reads colors,
 * widths and the starting value from XML attributes into two stroke paints. onSizeChanged then
 * fits a square oval in the padded area and, when both gradient colors are set, puts a
 * top-to-bottom gradient on the progress paint. onDraw paints the whole background circle, then
 * the arc for the current value. The animated setProgress drives a ValueAnimator whose frames go
 * through the plain setProgress, and the animator is cancelled before a new one starts and when
 * the view is detached.
 */
package app.cylania.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.cylania.R;

/**
 * A ring that shows a progress of 0..100 from the top, clockwise: a background ring (backColor,
 * backWidth) under the progress arc (progColor, or a gradient from progStartColor to
 * progFirstColor, progWidth). setProgress(p, duration) animates to p.
 */
public class CircularProgressView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int progStartColor;
    private int progFirstColor;
    private boolean gradient;
    private ValueAnimator animator;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);
        backPaint.setStyle(Paint.Style.STROKE);
        // Round caps give both ends of the arc rounded tips.
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        backPaint.setColor(array.getColor(R.styleable.CircularProgressView_backColor, Color.LTGRAY));
        backPaint.setStrokeWidth(array.getDimension(R.styleable.CircularProgressView_backWidth, 5f));
        progPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStrokeCap(Paint.Cap.ROUND);
        progPaint.setColor(array.getColor(R.styleable.CircularProgressView_progColor, Color.BLUE));
        progPaint.setStrokeWidth(array.getDimension(R.styleable.CircularProgressView_progWidth, 10f));
        // The gradient is used only when both colors are given. With just one, the solid progColor
        // stays.
        gradient = array.hasValue(R.styleable.CircularProgressView_progStartColor)
                && array.hasValue(R.styleable.CircularProgressView_progFirstColor);
        progStartColor = array.getColor(R.styleable.CircularProgressView_progStartColor, Color.BLUE);
        progFirstColor = array.getColor(R.styleable.CircularProgressView_progFirstColor, Color.BLUE);
        progress = array.getInteger(R.styleable.CircularProgressView_progress, 0);
        // A TypedArray must be recycled after reading. It cannot be used after this call.
        array.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A stroke is drawn centred on its path, half inside and half outside. Taking the full
        // width of the thicker stroke off the size keeps the ring inside the padding. For example,
        // a 100x100 view with no padding and widths of 5 and 10 gives size 90 and left 5, so the
        // ring spans 0 to 100.
        float stroke = Math.max(backPaint.getStrokeWidth(), progPaint.getStrokeWidth());
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) - stroke;
        // The square oval is centred in the longer dimension of a non-square view.
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        if (gradient) {
            // The shader uses view coordinates, so it is rebuilt with every size change to follow
            // the oval.
            progPaint.setShader(new LinearGradient(oval.left, oval.top, oval.left, oval.bottom,
                    progStartColor, progFirstColor, Shader.TileMode.MIRROR));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The full background circle is drawn first so that the progress arc lies on top of it.
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // -90 degrees is twelve o'clock, and a positive sweep turns clockwise. For example,
        // progress 25 sweeps 90 degrees and ends at three o'clock.
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, progPaint);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // The value is clamped to 0..100. For example, 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * Animates from the current progress to the given one over duration ms.
     */
    public void setProgress(int progress, long duration) {
        stopAnimator();
        // The animation starts from the value currently shown, and its target is clamped the same
        // way.
        animator = ValueAnimator.ofInt(this.progress, Math.max(0, Math.min(100, progress)));
        // A negative duration becomes 0, so the value jumps straight to the target.
        animator.setDuration(Math.max(0L, duration));
        // Each frame goes through setProgress(int), which clamps the value and redraws.
        animator.addUpdateListener(animation -> setProgress((int) animation.getAnimatedValue()));
        animator.start();
    }

    public void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field makes a second stopAnimator call do nothing.
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling the animation here stops it from updating a view that is no longer on screen.
        stopAnimator();
        super.onDetachedFromWindow();
    }
}
