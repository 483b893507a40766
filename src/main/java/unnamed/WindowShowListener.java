package unnamed;

import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

/**
 * The dialog was added without focus so the system bars stay hidden; once it shows, its window
 * takes focus again (kind 1) so its list can be used.
 */
public final class WindowShowListener implements DialogInterface.OnShowListener {
    private final Window window;
    private final int kind;

    public WindowShowListener(Window window, int kind) {
        this.window = window;
        this.kind = kind;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
