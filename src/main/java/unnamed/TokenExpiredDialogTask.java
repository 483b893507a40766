package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.cylania.base.BaseActivity;
import app.cylania.utils.ActivityManager;
import app.cylania.utils.DialogUtils;
import app.cylania.utils.LogUtils;

import com.velmerel.account.entity.AccountEntry;

/**
 * Shows the "signed in elsewhere, please log in again" dialog (with the kick-off time) on the top
 * activity, or on the given one when there is no top or it is closing; confirming logs out to the
 * login page.
 */
public final class TokenExpiredDialogTask implements Runnable {
    private final AccountEntry request;
    private final BaseActivity<?> active;
    private final AppCompatActivity top;

    public TokenExpiredDialogTask(AccountEntry request, BaseActivity<?> active, AppCompatActivity top) {
        this.request = request;
        this.active = active;
        this.top = top;
    }

    @Override
    public void run() {
        // A top that is closing by now (the class screen a kick finishes) can't hold the dialog.
        Activity host = top != null && !top.isFinishing() ? top : active;
        if (host == null) {
            LogUtils.w("ActivityManager", "showTokenExpiredDialog: no activity");
            return;
        }
        long kickTime = request == null ? 0L : request.getKickTime();
        DialogUtils.showChangePasswordDialog(host, kickTime, v -> {
            if (host instanceof BaseActivity) {
                ((BaseActivity<?>) host).exitToLogin("ActivityManager");
            } else if (active != null) {
                active.exitToLogin("ActivityManager");
            } else {
                ActivityManager.exitToLogin();
                ActivityManager.instance().goLoginActivity();
            }
        });
    }
}
