package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.cylania.account.SplashActivity;
import app.cylania.umeng_push.PushUtils;
import app.cylania.utils.ActivityManager;
import app.cylania.utils.LogUtils;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * A tapped push notification opens the page its router link names (through PushUtils, from the
 * current activity); without a live activity the app starts from the splash page.
 */
public final class NotificationClickHandler extends UmengNotificationClickHandler {
    @Override
    public void launchApp(Context context, UMessage msg) {
        LogUtils.i("PushHelper", "launchApp custom: " + msg.custom);
        Activity current = ActivityManager.instance().currentActivity();
        if (current != null && PushUtils.handleUMessage(current, msg)) {
            return;
        }
        super.launchApp(context, msg);
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        Activity current = ActivityManager.instance().currentActivity();
        if (current == null || !PushUtils.handleUMessage(current, msg)) {
            Intent intent = new Intent(context, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
