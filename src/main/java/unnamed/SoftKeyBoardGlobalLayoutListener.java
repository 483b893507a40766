package unnamed;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import app.cylania.utils.SoftKeyBoardListener;

/**
 * Watches the visible height of the activity: a drop of more than 200 px means the soft keyboard
 * opened, a rise of more than 200 px that it closed; the listener gets the keyboard height.
 */
public final class SoftKeyBoardGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final SoftKeyBoardListener owner;

    public SoftKeyBoardGlobalLayoutListener(SoftKeyBoardListener owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        owner.decorView.getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.height();
        if (owner.lastVisibleHeight == 0) {
            owner.lastVisibleHeight = visibleHeight;
            return;
        }
        if (owner.lastVisibleHeight == visibleHeight) {
            return;
        }
        if (owner.lastVisibleHeight - visibleHeight > 200) {
            if (owner.listener != null) {
                owner.listener.keyBoardShow(owner.lastVisibleHeight - visibleHeight);
            }
            owner.lastVisibleHeight = visibleHeight;
            return;
        }
        if (visibleHeight - owner.lastVisibleHeight > 200) {
            if (owner.listener != null) {
                owner.listener.keyBoardHide(visibleHeight - owner.lastVisibleHeight);
            }
            owner.lastVisibleHeight = visibleHeight;
        }
    }
}
