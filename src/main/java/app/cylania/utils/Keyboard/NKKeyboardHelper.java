/*
 * Shows and hides the soft keyboard for a view through InputMethodManager. It also judges whether
 * the keyboard is open by comparing the window's visible frame with the root view height.
 */
package app.cylania.utils.Keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard show, hide and visibility; {@link KeyboardLayoutListener} reports changes to a
 * {@link KeyboardVisibilityEventListener}.
 */
public class NKKeyboardHelper {

    public interface KeyboardVisibilityEventListener {
        /**
         * @return true to stop listening
         */
        boolean onVisibilityChanged(boolean isOpen, int heightDiff);
    }

    public static void showKeyboard(View view, boolean delay) {
        if (view == null) {
            return;
        }
        // Focus is requested first, since showSoftInput acts for the view that holds input focus.
        Runnable show = () -> {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        };
        if (delay) {
            // Posted on the view and run 200 ms later instead of at once; nothing happens if the
            // view is null.
            view.postDelayed(show, 200L);
        } else {
            show.run();
        }
    }

    public static boolean hideKeyboard(View view) {
        if (view == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // False when the view is null, the service is missing, or the manager reports nothing was
        // hidden.
        return imm != null && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True while the visible frame is more than about 100dp shorter than the window.
     */
    public static boolean isKeyboardVisible(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        root.getWindowVisibleDisplayFrame(frame);
        // Converts 100dp to pixels: at density 2.75 the threshold is 275 px, so a 2400 px root
        // with a 1500 px visible frame (900 px gap) counts as visible.
        int threshold = Math.round(activity.getResources().getDisplayMetrics().density * 100);
        return root.getRootView().getHeight() - frame.height() > threshold;
    }
}
