/*
 * Replacement span that measures and draws the text itself. getSize reports the text width plus a
 * padding of a third of the text size on each side. draw fills that width with a rounded rectangle
 * from ascent to descent, then draws the text inset by the padding. The paint's colour is restored
 * afterwards because the paint is shared with the rest of the line.
 */
package app.cylania.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws the spanned text in textColor on a rounded rectangle of bgColor, with a little padding on
 * each side.
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {

    private final int bgColor;
    private final int textColor;
    private final RectF rect = new RectF();

    public RoundBackgroundColorSpan(int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    private float padding(Paint paint) {
        return paint.getTextSize() / 3;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // At text size 30 and a text width of 100, the padding is 10 and the span takes 120. fm is
        // left unchanged, so the line height stays that of the paint.
        return Math.round(paint.measureText(text, start, end) + 2 * padding(paint));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        float width = paint.measureText(text, start, end) + 2 * padding(paint);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        rect.set(x, y + metrics.ascent, x + width, y + metrics.descent);
        // A radius of half the height makes the ends fully round.
        float radius = rect.height() / 2;
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding(paint), y, paint);
        paint.setColor(oldColor);
    }
}
