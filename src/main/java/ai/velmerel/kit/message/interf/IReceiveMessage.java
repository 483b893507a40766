/*
 * Callback for a received text message and the session id it belongs to.
 */
package ai.velmerel.kit.message.interf;

import androidx.annotation.Keep;

@Keep
public interface IReceiveMessage {
    void onReceiveMessage(String msg, long sessionId);
}
