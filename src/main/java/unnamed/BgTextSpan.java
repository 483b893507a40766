/*
 * Draws its text as a chip. getSize reserves the text width plus paddingWidth on both sides, and
 * draw fills that same width with a rounded rectangle before drawing the text on it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text on a rounded rectangle of the style's background colour, paddingWidth wider than
 * the text on each side.
 */
public final class BgTextSpan extends ReplacementSpan {
    private final BgTextStyle style;

    public BgTextSpan(BgTextStyle style) {
        this.style = style;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Example: text that measures 40 px with paddingWidth 8 reserves 56 px; the cast drops any
        // fraction.
        return (int) (paint.measureText(text, start, end) + 2 * style.paddingWidth);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The paint is shared with the rest of the line, so its colour is put back at the end.
        int oldColor = paint.getColor();
        float width = paint.measureText(text, start, end) + 2 * style.paddingWidth;
        paint.setColor(style.bgColor);
        RectF rect = new RectF(x, top, x + width, bottom);
        canvas.drawRoundRect(rect, style.radius, style.radius, paint);
        paint.setColor(style.textColor);
        canvas.drawText(text, start, end, x + style.paddingWidth, y, paint);
        paint.setColor(oldColor);
    }
}
