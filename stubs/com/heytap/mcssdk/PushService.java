// Stand-in for the OPPO/HeyTap push SDK (vendor AAR, on no registry): no HeyTap push service here.
package com.heytap.mcssdk;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;

/** Holds the callbacks and the register id; nothing registers them without the HeyTap service. */
public final class PushService {
    private static final PushService INSTANCE = new PushService();

    private ICallBackResultService pushCallback;
    private ISetAppNotificationCallBackService pushSetAppNotificationCallBack;
    private IGetAppNotificationCallBackService pushGetAppNotificationCallBack;
    private String registerID;

    public static PushService getInstance() {
        return INSTANCE;
    }

    /** Keeps the callback; without the HeyTap service no register id ever reaches it. */
    public void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        this.pushCallback = callback;
    }

    public ICallBackResultService getPushCallback() {
        return pushCallback;
    }

    public ISetAppNotificationCallBackService getPushSetAppNotificationCallBack() {
        return pushSetAppNotificationCallBack;
    }

    public IGetAppNotificationCallBackService getPushGetAppNotificationCallBack() {
        return pushGetAppNotificationCallBack;
    }

    public void setRegisterID(String registerID) {
        this.registerID = registerID;
    }
}
