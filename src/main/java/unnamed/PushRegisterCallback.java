package unnamed;

import android.content.Context;

import app.cylania.umeng_push.PushHelper;
import app.cylania.utils.LogUtils;

import com.umeng.message.IUmengRegisterCallback;

/**
 * Result of the Umeng push registration: once the device is registered, the signed-in user's uid
 * is set as its alias so pushes can be addressed to the user.
 */
public final class PushRegisterCallback implements IUmengRegisterCallback {
    private final Context context;
    private final long uid;

    public PushRegisterCallback(Context context, long uid) {
        this.context = context;
        this.uid = uid;
    }

    @Override
    public void onSuccess(String deviceToken) {
        LogUtils.i("PushHelper", "register onSuccess deviceToken: " + deviceToken);
        PushHelper.setAlias(context, uid);
    }

    @Override
    public void onFailure(String code, String message) {
        LogUtils.w("PushHelper", "register onFailure code: " + code + ", message: " + message);
    }
}
