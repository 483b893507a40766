/*
 * Volume meter of 23 bars that lights in blue over a light grey track. setVolume converts a value
 * to a lit-bar count, refreshView redraws only when that count changed, and onDraw repaints the
 * whole row before lighting the first bars. Drawing and refreshing wait for onMeasure to set
 * viewWidth and the bar sizes. lastLevel carries the last drawn count between draws.
 */
package app.cylania.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.cylania.R;
import app.cylania.utils.UIUtils;

public class MicView extends View {
    public final float barCount = 23F;// 音柱个数
    /**
     * Volume at which all 23 bars light; setVolume scales by it.
     */
    public float limitMax = 23F; //该值为设置的最大音量值
    public float barWidth;// 音柱宽度
    public float barGap;// 音柱间距
    /**
     * The -1 start makes the first refresh after measuring always invalidate.
     */
    public int lastLevel = -1;
    public int volumeLevel;
    public int viewWidth = 0;//view宽度
    public float viewHeight = 8f;
    public final Paint inactivePaint;
    public final Paint activePaint;
    public final Context context;

    public MicView(Context context) {
        this(context, null);
    }

    public MicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The 8 default is dp converted to pixels; setViewHeight later assigns a value without
        // conversion.
        viewHeight = UIUtils.dp2px(context, viewHeight);
        inactivePaint = getPaint();
        activePaint = getPaint();
    }

    private Paint getPaint() {
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.color_F0F2F4));
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    public final void drawBar(int position, Canvas canvas, float activityHeight, Paint paint) {
        // Bar positions step by barWidth + barGap from the start padding; 5-pixel bars put bar 4
        // at paddingStart + 40.
        float left = getPaddingStart() + ((barWidth + barGap) * position);
        canvas.drawRect(
                left,
                activityHeight + getPaddingBottom(),
                left + barWidth,
                getPaddingTop(),
                paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth == 0) return;
        float activityHeightRoom = viewHeight - getPaddingTop() - getPaddingBottom();
        float activityHeight = activityHeightRoom;
        inactivePaint.setColor(context.getResources().getColor(R.color.color_F0F2F4));
        for (int i = 0; i < barCount; i++) {
            drawBar(i, canvas, activityHeight, inactivePaint);
        }
        // Silence records lastLevel as 0 before returning.
        if (volumeLevel == 0) {
            lastLevel = 0;
            return;
        }
        activityHeight = viewHeight - getPaddingTop() - getPaddingBottom();
        int level = volumeLevel;
        // When the level falls, bars above it are repainted inactive. Level stays at the new
        // count, so this draw lights only the new count.
        if (level < lastLevel) {
            activePaint.setColor(context.getResources().getColor(R.color.color_F0F2F4));
            for (int i = lastLevel; i > volumeLevel; i--) {
                drawBar(i, canvas, activityHeight, activePaint);
            }
            level = volumeLevel;
        }
        activePaint.setColor(context.getResources().getColor(R.color.color_3664EC));
        for (int i = 0; i < level; i++) {
            drawBar(i, canvas, activityHeight, activePaint);
        }
        lastLevel = volumeLevel;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec,(int)viewHeight);
        viewWidth = getMeasuredWidth();//初始化view宽度值
        // 23 bars and 22 equal gaps share the width, so a 900-pixel view gives bars and gaps of 20
        // pixels (900 / 45).
        barWidth = viewWidth / ((barCount - 1) * 1F + barCount);
        barGap = barWidth;
    }

    public void refreshView(float volume) {
        if (viewWidth == 0) return;
        // The truncated level is compared with the last drawn one, so equal counts cause no
        // redraw.
        if ((int) volume != lastLevel) invalidate();
    }

    public void setLimitMax(float max) {
        this.limitMax = max;
    }

    public void setVolume(float volume) {
        // Anything under 0.5 is treated as silence and leaves only inactive bars.
        if (volume < 0.5) volume = 0;
        // Rounding up means 0.5 with limitMax 23 still lights one bar, and 10 with limitMax 40
        // lights ceil(5.75) = 6.
        volumeLevel = (int) Math.ceil(barCount * volume / limitMax);
        refreshView(volumeLevel);
    }

    public void setViewHeight(int height) {
        // Takes effect in onDraw at once; onMeasure uses it only when layout next runs.
        this.viewHeight = height;
        invalidate();
    }
}
