// Stand-in for the Xiaomi MiPush SDK (vendor jar, on no registry): no Xiaomi push service here.
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The SDK's background service; without the Xiaomi service it keeps no connection. */
public class XMPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
