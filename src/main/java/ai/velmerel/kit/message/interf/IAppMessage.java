/*
 * Callback for incoming app command text and app data, each tagged with its session id.
 */
package ai.velmerel.kit.message.interf;

import androidx.annotation.Keep;

@Keep
public interface IAppMessage {
    void onAppCommandReceived(String jsonData, long sessionId);
    void onAppDataReceived(String data, long sessionId);
}
