/*
 * Opens one screen for each IWebUrl value from the activity ActivityManager reports as current.
 * gotoWebPage picks the target activity class and the extras that screen reads, then starts it.
 * With no current activity, or for ChangeLog with no stored address, it logs a warning and starts
 * nothing.
 */
package app.cylania.account.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.cylania.R;
import app.cylania.account.login.ui.PrivacyOrServiceActivity;
import app.cylania.account.usercenter.ui.ContactUsActivity;
import app.cylania.test.DebugActivity;
import app.cylania.utils.ActivityManager;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NewSpUtils;
import app.cylania.workspace.ui.GeneralWebViewActivity;

/**
 * Opens the user-centre pages from the activity on top of the stack.
 */
public class UserCenterManager {
    /**
     * Created eagerly and holds no state, so getInstance returns the same object on every thread.
     */
    private static final UserCenterManager INSTANCE = new UserCenterManager();

    private UserCenterManager() {
    }

    public static UserCenterManager getInstance() {
        return INSTANCE;
    }

    public void gotoWebPage(IWebUrl page) {
        // Every Intent is built from this activity, so a null here has to stop the call before any
        // case runs.
        Activity activity = ActivityManager.instance().currentActivity();
        if (activity == null) {
            LogUtils.w("UserCenterManager", "gotoWebPage %s without an activity", page);
            return;
        }
        Intent intent;
        switch (page) {
            case NeuLock:
                intent = new Intent(activity, DebugActivity.class);
                break;
            case UserAgreement:
                intent = new Intent(activity, PrivacyOrServiceActivity.class);
                // web_type picks the document: 0 for the user agreement, 1 for the privacy policy
                // in the next case.
                intent.putExtra("web_type", 0);
                break;
            case PrivacyPolicy:
                intent = new Intent(activity, PrivacyOrServiceActivity.class);
                intent.putExtra("web_type", 1);
                break;
            case ChangeLog: {
                // isEmpty below catches both null and an empty string, so either stops the call.
                String url = NewSpUtils.getString("VERSION_UPDATE_URL");
                // The page address comes with the profile; before that there is nothing to open.
                if (TextUtils.isEmpty(url)) {
                    LogUtils.w("UserCenterManager", "gotoWebPage ChangeLog without VERSION_UPDATE_URL");
                    return;
                }
                intent = new Intent(activity, GeneralWebViewActivity.class);
                intent.putExtra("workspace_url", url);
                // The page title comes from a string resource, not from the server.
                intent.putExtra("workspace_name", activity.getString(R.string.functional_updates));
                break;
            }
            // ContactUs lands here, as would any enum constant without its own case.
            default:
                intent = new Intent(activity, ContactUsActivity.class);
                break;
        }
        // Started from the current activity, so the new screen opens on top of it.
        activity.startActivity(intent);
    }
}
