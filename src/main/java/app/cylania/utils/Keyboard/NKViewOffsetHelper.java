package app.cylania.utils.Keyboard;

import android.view.View;

/**
 * Offset helper of one view; {@link NKViewHelper} keeps one per view in the view's tag.
 */
public class NKViewOffsetHelper {

    private final View view;

    public NKViewOffsetHelper(View view) {
        this.view = view;
    }
}
