package ai.velmerel.kit.data.doodle.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Resizes the content view to the visible display frame when the soft keyboard shows or hides.
 */
public final class Bug5497KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final DrawUtil.AndroidBug5497Workaround workaround;

    public Bug5497KeyboardListener(DrawUtil.AndroidBug5497Workaround workaround) {
        this.workaround = workaround;
    }

    @Override
    public final void onGlobalLayout() {
        DrawUtil.AndroidBug5497Workaround current = this.workaround;
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        View contentView = current.contentView;
        contentView.getWindowVisibleDisplayFrame(r);
        // This is the bottom of the visible frame, not a keyboard height, and keyboardHeight
        // stores this same value.
        int possibleKeyboardHeight = r.bottom;
        if (possibleKeyboardHeight != current.keyboardHeight) {
            View rootView = contentView.getRootView();
            int usableHeightSansKeyboard = rootView.getHeight();
            int heightDifference = usableHeightSansKeyboard - possibleKeyboardHeight;
            FrameLayout.LayoutParams contentParams = current.contentParams;
            // A keyboard is assumed when more than a quarter of the root height is hidden. With
            // root 2000 and bottom 1200, 800 > 500, so the content becomes 1200 tall.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                contentParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                contentParams.height = usableHeightSansKeyboard;
            }
            contentView.requestLayout();
            // Storing the value makes the next layout pass with an unchanged frame skip
            // requestLayout.
            current.keyboardHeight = possibleKeyboardHeight;
        }
    }
}
