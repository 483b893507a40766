package unnamed;

import android.text.TextPaint;

import app.cylania.utils.StringUtils;

/**
 * Default look of a clickable span made by StringUtils.getClickableSpan: the link keeps its colour
 * and loses the underline.
 */
public final class SpannableStringListenerDefaults {
    private SpannableStringListenerDefaults() {
    }

    public static void updateDrawState(StringUtils.ISpannableStringListener listener, TextPaint textPaint, int index) {
        textPaint.setUnderlineText(false);
    }
}
