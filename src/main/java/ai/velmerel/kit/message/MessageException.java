/*
 * Unchecked exception the message sender throws for empty or non-JSON payloads.
 */
package ai.velmerel.kit.message;

import androidx.annotation.Keep;

@Keep
public class MessageException extends RuntimeException {
    public MessageException(String msg) {
        super(msg);
    }
}
