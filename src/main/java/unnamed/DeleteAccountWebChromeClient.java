/*
 * Watches page load progress for the delete-account screen: each change is logged, and when
 * progress reaches 100 the operation button becomes clickable, gets its active background and the
 * loading indicator is dismissed.
 */
package unnamed;

import android.webkit.WebView;

import app.cylania.R;
import app.cylania.account.usercenter.ui.DeleteAccountActivity;
import app.cylania.base.web.BaseWebChromeClient;
import app.cylania.utils.LogUtils;

public final class DeleteAccountWebChromeClient extends BaseWebChromeClient {

    public final DeleteAccountActivity activity;

    public DeleteAccountWebChromeClient(DeleteAccountActivity deleteAccountActivity) {
        this.activity = deleteAccountActivity;
    }

    @Override // android.webkit.WebChromeClient
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        DeleteAccountActivity deleteAccountActivity = this.activity;
        LogUtils.i(deleteAccountActivity.getTAG(), CommonUtils.concatIntAndString(newProgress, "onProgressChanged newProgress = "));
        // Any value below 100 only logs, so the button stays as it was until the page reports full
        // progress.
        if (100 == newProgress) {
            deleteAccountActivity.getBinding().tvOperationName.setClickable(true);
            deleteAccountActivity.getBinding().tvOperationName.setBackgroundResource(R.drawable.acc_bg_login);
            deleteAccountActivity.dismissLoading();
        }
    }
}
