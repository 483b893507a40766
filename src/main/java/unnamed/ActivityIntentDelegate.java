package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.cylania.umeng_push.UmengMessageActivity;
import app.cylania.utils.LogUtils;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * Reads the push message a vendor channel (offline push) opened UmengMessageActivity with: the
 * message JSON in the "body" extra becomes a UMessage and goes to handleOfflineMessage as an
 * offline message. Without a message the page closes.
 */
public final class ActivityIntentDelegate {
    private final UmengMessageActivity activity;

    public ActivityIntentDelegate(UmengMessageActivity activity) {
        this.activity = activity;
    }

    public void onCreate(Activity host, Intent intent) {
        handle(intent);
    }

    public void onNewIntent(Intent intent) {
        handle(intent);
    }

    private void handle(Intent intent) {
        String body = intent == null ? null : intent.getStringExtra("body");
        if (TextUtils.isEmpty(body)) {
            activity.finish();
            return;
        }
        try {
            activity.handleOfflineMessage(new UMessage(new JSONObject(body)), true);
        } catch (Exception e) {
            LogUtils.i("UmengMessageActivity", "vendor message body: " + body + ", error: " + e.getMessage());
            activity.finish();
        }
    }
}
