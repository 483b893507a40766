package unnamed;

import android.text.DynamicLayout;

import androidx.annotation.RequiresApi;

/**
 * API 28 form of the doodle text layout: the same line spacing (x1.36) and no font padding as the
 * older DynamicLayout constructor path.
 */
@RequiresApi(28)
public final class LayoutHelper {
    private LayoutHelper() {
    }

    public static DynamicLayout.Builder configureBuilder(DynamicLayout.Builder builder) {
        return builder.setLineSpacing(0.0f, 1.36f);
    }

    public static DynamicLayout.Builder finishBuilder(DynamicLayout.Builder builder) {
        return builder.setIncludePad(false);
    }
}
