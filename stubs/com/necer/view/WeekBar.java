// Stand-in for NCalendar (com.necer.ncalendar), which no reachable registry serves.
package com.necer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/** Row of the seven weekday names above a calendar, in the TextView's text size and colour. */
public class WeekBar extends TextView {
    private String[] weekData = {"S", "M", "T", "W", "T", "F", "S"};

    public WeekBar(Context context) {
        this(context, null);
    }

    public WeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Seven names, Sunday first. */
    public void setWeekData(String[] weekData) {
        this.weekData = weekData;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
        for (int i = 0; i < 7 && i < weekData.length; i++) {
            canvas.drawText(weekData[i], getPaddingLeft() + cell * (i + 0.5f), baseline, paint);
        }
    }
}
