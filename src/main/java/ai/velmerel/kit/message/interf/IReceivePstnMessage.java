/*
 * Callback for a received PSTN message with its extra text and session id.
 */
package ai.velmerel.kit.message.interf;

import androidx.annotation.Keep;

@Keep
public interface IReceivePstnMessage {
    void onReceivePstnMessage(String msg, String ext, long sessionId);
}
