/*
 * Declares the messaging operations of a call session and the receiver interfaces that go with
 * them. Text messages, signal info, doodle commands, app commands and app data can each be sent,
 * and the doodle, app command and app data sends have overloads that take an explicit session id.
 * The doodle, app command and app data sends declare MessageException for failures. Each receiver
 * interface is added and removed through a matching register and unregister pair.
 */
package ai.velmerel.kit.message.interf;

import ai.velmerel.kit.message.MessageException;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;

@Keep
public interface IMessage {

    void sendMessage(String msg, long session);

    void registerMessageListener(IReceiveMessage listener);

    void unRegisterMessageListener(IReceiveMessage listener);

    void registerPstnMessageListener(IReceivePstnMessage listener);

    void unRegisterPstnMessageListener(IReceivePstnMessage listener);

    void sendSignalInfo(String msg, long session);

    void registerCustomSignalListener(IReceiveCustomSignal listener);

    void unRegisterCustomSignalListener(IReceiveCustomSignal listener);

    void sendDoodleCommand(ByteBuffer bufData) throws MessageException;

    void sendDoodleCommand(ByteBuffer bufData, long sessionId) throws MessageException;

    void registerDoodleCommandListener(IReceiveDoodleSignal listener);

    void unRegisterDoodleCommandListener(IReceiveDoodleSignal listener);

    void sendAppCommand(String msg) throws MessageException;

    void sendAppCommand(String msg, long sessionId) throws MessageException;

    void sendAppData(String data) throws MessageException;

    void sendAppData(String data, long sessionId) throws MessageException;

    void registerAppMessageListener(IAppMessage listener);

    void unRegisterAppMessageListener(IAppMessage listener);
}
