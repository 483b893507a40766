/*
 * Receives launches from push notifications and routes them. An intent flagged with
 * KEY_FROM_ONLINE carries the message as JSON in its "body" extra. That JSON is parsed into a
 * UMessage, passed to PushUtils.handleUMessage, and the activity then finishes. Any other intent
 * goes to ActivityIntentDelegate. onCreate and onNewIntent both go through checkFromOffline, so
 * the first launch and repeat launches follow the same rules.
 */
package app.cylania.umeng_push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.cylania.utils.LogUtils;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

import unnamed.ActivityIntentDelegate;

/**
 * 保持 onMessage 回调处理方法
 */
public class UmengMessageActivity extends AppCompatActivity {

    public final ActivityIntentDelegate messageDelegate = new ActivityIntentDelegate(this);

    static public final String KEY_FROM_ONLINE = "KEY_FROM_ONLINE";


    /**
     * PushUtils decides whether the message was handled. The result is only logged, and the
     * activity finishes either way.
     */
    public final void handleOfflineMessage(UMessage msg, boolean is_online) {

        boolean isHandle = PushUtils.handleUMessage(this, msg, is_online);

        LogUtils.i("UmengMessageActivity", "onMessage from UMessage-offline: " + is_online + ", custom: " + msg.custom + ", isHandle: " + isHandle);

        finish();
    }

    /**
     * Returns true when the intent lacks the KEY_FROM_ONLINE flag, which tells the caller to use
     * the delegate. For a flagged intent it always returns false. An empty body finishes the
     * activity at once, and a body that fails to parse is only logged.
     */
    public final boolean checkFromOffline(Intent intent) {
        boolean isFromOnline = intent.getBooleanExtra(KEY_FROM_ONLINE, false);

        if (isFromOnline) {
            UMessage uMessage = null;
            String message_body = intent.getStringExtra("body");
            if (!TextUtils.isEmpty(message_body)) {
                try {
                    JSONObject jsonObject = new JSONObject(message_body);
                    uMessage = new UMessage(jsonObject);


                    handleOfflineMessage(uMessage, false);
                } catch (Exception e) {
                    LogUtils.i("UmengMessageActivity", "checkFromOffline-body: " + message_body + ", error: " + e.getMessage());

                }

            } else {
                finish();
            }

        }
        return !isFromOnline;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        if (checkFromOffline(intent)) {
            messageDelegate.onCreate(this, getIntent());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (checkFromOffline(intent)) {
            messageDelegate.onNewIntent(intent);
        }
    }
}
