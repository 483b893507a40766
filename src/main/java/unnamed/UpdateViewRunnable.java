package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cylania.R;
import app.cylania.account.UpdateDialogFragment;

/**
 * UI steps of the update dialog, by kind: 1 the eye-care filter takes the size of the dialog
 * content, 2 the download failed for good (the progress restarts and the button offers a retry),
 * 3 the download ended (a complete package shows the install button).
 */
public final class UpdateViewRunnable implements Runnable {
    private final UpdateDialogFragment fragment;
    private final int kind;

    public UpdateViewRunnable(UpdateDialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (fragment.rootView == null) {
            return;
        }
        switch (kind) {
            case 1: {
                if (fragment.eyeContainer == null || fragment.contentContainer == null) {
                    return;
                }
                ViewGroup.LayoutParams params = fragment.eyeContainer.getLayoutParams();
                params.width = fragment.contentContainer.getWidth();
                params.height = fragment.contentContainer.getHeight();
                fragment.eyeContainer.setLayoutParams(params);
                break;
            }
            case 2: {
                fragment.needResume = true;
                if (fragment.progressBar != null) {
                    fragment.progressBar.setProgress(0);
                }
                if (fragment.progressMessage != null) {
                    fragment.progressMessage.setText("0%");
                }
                ((TextView) fragment.rootView.findViewById(R.id.update_cancel)).setText(R.string.updata_apk_retry);
                break;
            }
            default: {
                if (fragment.apkFile != null && fragment.apkFile.exists() && fragment.totalSize > 0
                        && fragment.apkFile.length() == fragment.totalSize) {
                    fragment.install();
                }
                break;
            }
        }
    }
}
