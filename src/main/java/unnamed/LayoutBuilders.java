package unnamed;

import android.text.DynamicLayout;
import android.text.TextPaint;

import androidx.annotation.RequiresApi;

/**
 * API 28 form of the laser user-name layout: wraps at 720 px with the same spacing and padding as
 * the older DynamicLayout constructor path.
 */
@RequiresApi(28)
public final class LayoutBuilders {
    private LayoutBuilders() {
    }

    public static DynamicLayout.Builder obtain(CharSequence text, TextPaint paint) {
        return DynamicLayout.Builder.obtain(text, paint, 720);
    }

    public static DynamicLayout.Builder toDynamic(DynamicLayout.Builder builder) {
        return builder.setLineSpacing(0f, 1f).setIncludePad(false);
    }
}
