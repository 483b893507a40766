// Stand-in for the OPPO/HeyTap push SDK (vendor AAR, on no registry): no HeyTap push service here.
package com.heytap.msp.push.callback;

public interface ISetAppNotificationCallBackService {
    void onSetAppNotificationSwitch(int responseCode);
}
