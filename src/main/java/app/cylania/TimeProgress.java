/*
 * Draws a small ring-shaped progress indicator over a standard ProgressBar. Every constructor
 * calls initPaints, which builds the background, arc and text paints from color and dimension
 * resources. onDraw then paints a fixed-size circle, an arc proportional to progress/max, and a
 * percentage label. The paints are built once, so changing the public width, color or size fields
 * afterwards has no effect until initPaints runs again.
 */
package app.cylania;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import app.cylania.utils.AndroidApiAdapter;

public class TimeProgress extends ProgressBar {
    public Paint bgPaint, progressPaint, textPaint;
    public int bgStrokeWidth = (int) AndroidApiAdapter.INSTANCE.getDimens(R.dimen.dp_1); // 背景线的宽度
    /**
     * Holds a color resource ID rather than a color value; initPaints resolves it through
     * AndroidApiAdapter.getColor.
     */
    public int bgColor = R.color.color_605347; // 背景线的颜色

    public int progressStrokeWidth = (int) AndroidApiAdapter.INSTANCE.getDimens(R.dimen.dp_1); // 进度条线的宽度
    public int progressColor = R.color.color_pen_orange; // 进度条的颜色

    public int textSize = (int) AndroidApiAdapter.INSTANCE.getDimens(R.dimen.sp_12); // 文字大小
    public int textColor = R.color.color_pen_orange; // 文字颜色

    public TimeProgress(Context context) {
        super(context);
        initPaints();
    }

    public TimeProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public TimeProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public TimeProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    /**
     * Field initializers run before each constructor body, so the widths, colors and text size are
     * already set when this reads them.
     */
    public final void initPaints() {
        // 背景线的画笔
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(bgStrokeWidth);
        bgPaint.setColor(AndroidApiAdapter.INSTANCE.getColor(bgColor));

        // 进度条线的画笔
        progressPaint = new Paint();
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setColor(AndroidApiAdapter.INSTANCE.getColor(progressColor));
        progressPaint.setStrokeCap(Paint.Cap.ROUND); // 设置线条的两端为圆形

        // 文字的画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(AndroidApiAdapter.INSTANCE.getColor(textColor));
        textPaint.setTextSize(textSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // ProgressBar draws its own drawable first, so the ring and text are painted on top of it.
        super.onDraw(canvas);

        canvas.save();

        // Moves the origin to the padded content corner; save and restore keep this shift from
        // reaching later drawing.
        canvas.translate(getPaddingLeft(), getPaddingTop());

        // 画背景线
        float ringSize = AndroidApiAdapter.INSTANCE.getDimens(R.dimen.dp_15);
        canvas.drawCircle(ringSize / 2f, ringSize / 2f, ringSize / 2f, bgPaint);

        // 画进度条线
        float progressAngle = (getProgress() * 1.0f / getMax()) * 360;
        canvas.drawArc(new RectF(0, 0, AndroidApiAdapter.INSTANCE.getDimens(R.dimen.dp_15),
                AndroidApiAdapter.INSTANCE.getDimens(R.dimen.dp_15)), 0, progressAngle, false, progressPaint);

        // 画文字
        canvas.drawText(getProgress() + "%", (360 - AndroidApiAdapter.INSTANCE.getDimens(R.dimen.dp_20) / 2f), (360 - AndroidApiAdapter.INSTANCE.getDimens(R.dimen.dp_20)), textPaint);

        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
