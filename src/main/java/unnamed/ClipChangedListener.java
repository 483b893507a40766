package unnamed;

import android.content.ClipboardManager;

import app.cylania.R;
import app.cylania.im.ChatInteractionManager;
import app.cylania.utils.LogUtils;
import app.cylania.utils.ToastUtils;

/**
 * Clipboard changes while the class chat is bound: text copied in the chat page (the web view
 * copies silently) is confirmed with the "copied" tip while the chat is open.
 */
public final class ClipChangedListener implements ClipboardManager.OnPrimaryClipChangedListener {
    private final ChatInteractionManager manager;

    public ClipChangedListener(ChatInteractionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPrimaryClipChanged() {
        LogUtils.i("ChatInteractionManager", "primary clip changed");
        if (manager.imLayout != null && manager.imLayout.isOpened()) {
            ToastUtils.show(R.string.trial_class_copy_ok);
        }
    }
}
