/*
 * Callback handed each incoming doodle command as a ByteBuffer, together with its session id.
 */
package ai.velmerel.kit.message.interf;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;

@Keep
public interface IReceiveDoodleSignal {
  void onReceiveDoodleCommand(ByteBuffer bufData, long sessionId);
}
