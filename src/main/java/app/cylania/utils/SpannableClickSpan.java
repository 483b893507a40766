package app.cylania.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Click span of one highlight of {@link StringUtils#getClickableSpan}: the click and the drawing
 * state go to the listener with the highlight's index.
 */
public final class SpannableClickSpan extends ClickableSpan {
    private final StringUtils.ISpannableStringListener listener;
    private final int clickIndex;
    private final int drawIndex;

    public SpannableClickSpan(StringUtils.ISpannableStringListener listener, int clickIndex, int drawIndex) {
        this.listener = listener;
        this.clickIndex = clickIndex;
        this.drawIndex = drawIndex;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(clickIndex);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        listener.updateDrawState(ds, drawIndex);
    }
}
