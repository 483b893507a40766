package unnamed;

import android.view.View;
import android.widget.TextView;

import app.cylania.R;
import app.cylania.account.UpdateDialogFragment;
import app.cylania.utils.UpdateUtils;

/**
 * Buttons of the update dialog, by kind: 0 update now, 1 update (forced upgrade), 2 remind me next
 * time, 3 the button under the progress bar (cancel / continue / retry the download), 4 install.
 * On the "google" channel the app is updated through the store by the host screen; elsewhere the
 * package is downloaded here.
 */
public final class UpdateClickListener implements View.OnClickListener {
    private final UpdateDialogFragment fragment;
    private final int kind;

    public UpdateClickListener(UpdateDialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
            case 1:
                fragment.sendReport();
                if ("google".equals(fragment.channelName)) {
                    if (fragment.mOnClickListener != null) {
                        fragment.mOnClickListener.onSureClick();
                    }
                    fragment.dismissAllowingStateLoss();
                } else {
                    fragment.startDownload();
                }
                break;
            case 2:
                fragment.dismissAllowingStateLoss();
                if (fragment.mOnClickListener != null) {
                    fragment.mOnClickListener.onCancelClick();
                }
                break;
            case 3:
                if (fragment.needResume) {
                    fragment.needResume = false;
                    ((TextView) v).setText(R.string.cancel);
                    fragment.startDownload();
                } else {
                    if (fragment.downloader != null) {
                        fragment.downloader.onCancel();
                    }
                    fragment.needResume = true;
                    ((TextView) v).setText(R.string.updata_apk_continue);
                }
                break;
            default:
                if (fragment.getActivity() != null && fragment.apkFile != null) {
                    UpdateUtils.installApk(fragment.getActivity(), fragment.apkFile);
                }
                break;
        }
    }
}
