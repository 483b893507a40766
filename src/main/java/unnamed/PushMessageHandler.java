package unnamed;

import android.content.Context;

import app.cylania.utils.LogUtils;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 * Message handler of the Umeng push: notifications are shown by Umeng as usual; a custom
 * (pass-through) message is only logged, the app acts on pushes when they are opened.
 */
public final class PushMessageHandler extends UmengMessageHandler {
    @Override
    public void dealWithCustomMessage(Context context, UMessage msg) {
        LogUtils.i("PushHelper", "dealWithCustomMessage custom: " + msg.custom);
    }
}
