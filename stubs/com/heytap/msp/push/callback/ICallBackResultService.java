// Stand-in for the OPPO/HeyTap push SDK (vendor AAR, on no registry): no HeyTap push service here.
package com.heytap.msp.push.callback;

/** Results of the push service's commands. */
public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID, String packageName, String miniPackageName);

    void onUnRegister(int responseCode, String packageName, String miniPackageName);

    void onSetPushTime(int responseCode, String pushTime);

    void onGetPushStatus(int responseCode, int status);

    void onGetNotificationStatus(int responseCode, int status);

    void onError(int errorCode, String message, String packageName, String miniPackageName);
}
