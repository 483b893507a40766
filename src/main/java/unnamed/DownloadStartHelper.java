package unnamed;

import android.view.View;
import android.widget.TextView;

import app.cylania.R;
import app.cylania.account.UpdateDialogFragment;
import app.cylania.utils.LogUtils;
import app.cylania.utils.ThreadUtil;

/**
 * The package download of the update dialog has started (on the download thread): the dialog shows
 * the progress with its pause button.
 */
public final class DownloadStartHelper {
    private DownloadStartHelper() {
    }

    public static void start(UpdateDialogFragment fragment, long fileLength) {
        LogUtils.i("UpdateDialogFragment", "download start, fileLength: " + fileLength);
        fragment.failCount = 0;
        ThreadUtil.runOnUIThread(() -> {
            View root = fragment.rootView;
            if (root == null) {
                return;
            }
            root.findViewById(R.id.update_btn_layout).setVisibility(View.GONE);
            root.findViewById(R.id.update_progress_layout).setVisibility(View.VISIBLE);
            ((TextView) root.findViewById(R.id.update_cancel)).setText(R.string.cancel);
        });
    }
}
