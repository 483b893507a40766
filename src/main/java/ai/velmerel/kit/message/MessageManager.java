/*
 * Routes messages between application code and the shared CallManager in both directions. Outgoing
 * calls validate or wrap their input and hand it to CallManager: custom signals carrying a JSON
 * info object, raw doodle buffers, or JSON strings turned into byte buffers. The dispatch methods
 * fan an incoming event out to one of five listener sets kept here. The single instance registers
 * a MessageCallManagerCallback, built from itself, with CallManager when it is constructed, so the
 * first instance() call is what makes that registration. The listener sets are copy-on-write, so
 * registration and dispatch may run on different threads.
 */
package ai.velmerel.kit.message;

import ai.velmerel.kit.call.CallManager;
import ai.velmerel.kit.call.CustomSignal;
import ai.velmerel.kit.message.interf.IAppMessage;
import ai.velmerel.kit.message.interf.IMessage;
import ai.velmerel.kit.message.interf.IReceiveCustomSignal;
import ai.velmerel.kit.message.interf.IReceiveDoodleSignal;
import ai.velmerel.kit.message.interf.IReceiveMessage;
import ai.velmerel.kit.message.interf.IReceivePstnMessage;
import ai.velmerel.sdk.debug.NeuLog;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MessageCallManagerCallback;

public class MessageManager implements IMessage {
    private final CallManager mCallManager;
    /**
     * Copy-on-write sets let the dispatch loops iterate a snapshot, so a listener may register or
     * unregister listeners mid-dispatch without a ConcurrentModificationException. Adding the same
     * listener twice keeps one entry.
     */
    private CopyOnWriteArraySet<IReceiveMessage> mMessageReceiveSet = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<IReceivePstnMessage> mPstnMessageSet = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<IReceiveCustomSignal> mCustomSignalSet = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<IAppMessage> mAppDataSignalSet = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<IReceiveDoodleSignal> mDoodleCommandSignalSet = new CopyOnWriteArraySet<>();

    /**
     * INSTANCE is created when instance() first touches this holder class. JVM class
     * initialization guarantees it is built once, even if several threads call instance()
     * together.
     */
    private static final class MessageManagerHolder {
        static final MessageManager INSTANCE = new MessageManager();
    }

    public static MessageManager instance() {
        return MessageManagerHolder.INSTANCE;
    }

    private MessageManager() {
        mCallManager = CallManager.Companion.getInstance();
        // Registering in the constructor means the callback, which is handed this manager, is in
        // place as soon as instance() first returns.
        mCallManager.registerCallManagerCallback(new MessageCallManagerCallback(this));
    }

    @Override
    public void registerMessageListener(IReceiveMessage l) {
        // Null listeners are ignored silently rather than stored.
        if (l == null) return;
        if (mMessageReceiveSet == null) {
            mMessageReceiveSet = new CopyOnWriteArraySet<>();
        }
        mMessageReceiveSet.add(l);
    }

    @Override
    public void unRegisterMessageListener(IReceiveMessage l) {
        if (l == null) return;
        // The size check only skips work; removing an absent listener does nothing either way.
        if (mMessageReceiveSet != null && mMessageReceiveSet.size() > 0) {
            mMessageReceiveSet.remove(l);
        }
    }

    @Override
    public void sendMessage(String message, long toUid) {
        // The text is sent as a custom signal whose info is {"msg": message} and whose option is
        // an empty object. For example, "hi" becomes info {"msg":"hi"}, addressed to toUid.
        CustomSignal msg = new CustomSignal();
        msg.setTo(toUid);
        JsonObject info = new JsonObject();
        info.addProperty("msg", message);
        msg.setInfo(info);
        JsonObject option = new JsonObject();
        msg.setOption(option);
        mCallManager.sendCustomSignal(msg, toUid);
    }

    @Override
    public void registerPstnMessageListener(IReceivePstnMessage l) {
        if (l == null) return;
        if (mPstnMessageSet == null) {
            mPstnMessageSet = new CopyOnWriteArraySet<>();
        }
        mPstnMessageSet.add(l);
    }

    @Override
    public void unRegisterPstnMessageListener(IReceivePstnMessage l) {
        if (l == null) return;
        if (mPstnMessageSet != null && mPstnMessageSet.size() > 0) {
            mPstnMessageSet.remove(l);
        }
    }

    @Override
    public void registerDoodleCommandListener(IReceiveDoodleSignal l) {
        if (l == null) return;
        if (mDoodleCommandSignalSet == null) {
            mDoodleCommandSignalSet = new CopyOnWriteArraySet<>();
        }
        mDoodleCommandSignalSet.add(l);
    }

    @Override
    public void unRegisterDoodleCommandListener(IReceiveDoodleSignal l) {
        if (l == null) return;
        if (mDoodleCommandSignalSet != null && mDoodleCommandSignalSet.size() > 0) {
            mDoodleCommandSignalSet.remove(l);
        }
    }

    @Override
    public void registerCustomSignalListener(IReceiveCustomSignal l) {
        if (l == null) return;
        if (mCustomSignalSet == null) {
            mCustomSignalSet = new CopyOnWriteArraySet<>();
        }
        mCustomSignalSet.add(l);
    }

    @Override
    public void unRegisterCustomSignalListener(IReceiveCustomSignal l) {
        if (l == null) return;
        if (mCustomSignalSet != null && mCustomSignalSet.size() > 0) {
            mCustomSignalSet.remove(l);
        }
    }

    @Override
    public void registerAppMessageListener(IAppMessage l) {
        if (l == null) return;
        if (mAppDataSignalSet == null) {
            mAppDataSignalSet = new CopyOnWriteArraySet<>();
        }
        mAppDataSignalSet.add(l);
    }

    @Override
    public void unRegisterAppMessageListener(IAppMessage l) {
        if (l == null) return;
        if (mAppDataSignalSet != null && mAppDataSignalSet.size() > 0) {
            mAppDataSignalSet.remove(l);
        }
    }

    @Override
    public void sendSignalInfo(String info, long toUid) {
        // Null or empty info is dropped without logging or sending anything.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        JsonObject object = null;
        try {
            // Malformed text makes Gson throw. Valid JSON that is not an object, such as "[1,2]",
            // makes getAsJsonObject throw. Both cases land in the catch and leave object null.
            JsonElement element = JsonParser.parseString(info);
            if (element != null) {
                object = element.getAsJsonObject();
            }
        } catch (Exception e) {
            NeuLog.wTag("MessageManager", e);
        }
        // Failures show up only in the log; the caller gets no exception or return value to tell
        // it nothing was sent.
        if (object == null) {
            NeuLog.eTag("MessageManager", "[MessageManager] send failed, parse to JsonObject failed, %s", info);
            return;
        }
        // Unlike sendMessage, the parsed object itself becomes info, so {"a":1} is sent as info
        // {"a":1} with an empty option.
        CustomSignal msg = new CustomSignal();
        msg.setTo(toUid);
        msg.setInfo(object);
        JsonObject option = new JsonObject();
        msg.setOption(option);
        mCallManager.sendCustomSignal(msg, toUid);
    }

    @Override
    public void sendDoodleCommand(ByteBuffer command) throws MessageException {
        // A null buffer is ignored; any other buffer goes to CallManager as is, with no target
        // uid.
        if (command == null) return;
        mCallManager.sendDoodleCommand(command);
    }

    @Override
    public void sendDoodleCommand(ByteBuffer command, long toUid) throws MessageException {
        // A toUid of -1 is treated like a missing target, and the command is dropped without
        // error.
        if (command == null || toUid == -1) return;
        mCallManager.sendDoodleCommand(command, toUid);
    }

    @Override
    public void sendAppCommand(String appCommandJson) throws MessageException {
        // Unlike sendSignalInfo, bad input here throws MessageException, which is unchecked, so
        // callers must choose to catch it.
        if (TextUtils.isEmpty(appCommandJson)) {
            throw new MessageException("appCommandJson can not be empty");
        }
        try {
            // The org.json object is built only to validate the text. A JSON array or malformed
            // text throws JSONException, which is rethrown with its message appended.
            new JSONObject(appCommandJson);
        } catch (JSONException e) {
            throw new MessageException("appCommandJson must be a json str. " + e.getMessage());
        }
        // getBytes() uses the platform default charset, which is UTF-8 on Android. The wrapped
        // buffer starts at position 0 and spans the whole array.
        ByteBuffer byteBuffer = ByteBuffer.wrap(appCommandJson.getBytes());
        mCallManager.sendAppCommand(byteBuffer);
    }

    @Override
    public void sendAppCommand(String appCommandJson, long toUid) throws MessageException {
        // Same checks as the single-argument form; only the CallManager call differs, by carrying
        // toUid.
        if (TextUtils.isEmpty(appCommandJson)) {
            throw new MessageException("appCommandJson can not be empty");
        }
        try {
            new JSONObject(appCommandJson);
        } catch (JSONException e) {
            throw new MessageException("appCommandJson must be a json str. " + e.getMessage());
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(appCommandJson.getBytes());
        mCallManager.sendAppCommand(byteBuffer, toUid);
    }

    @Override
    public void sendAppData(String appDataJson) throws MessageException {
        // Validation mirrors sendAppCommand; only the CallManager method that receives the buffer
        // differs.
        if (TextUtils.isEmpty(appDataJson)) {
            throw new MessageException("appDataJson can not be empty");
        }
        try {
            new JSONObject(appDataJson);
        } catch (JSONException e) {
            throw new MessageException("appDataJson must be a json str. " + e.getMessage());
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(appDataJson.getBytes());
        mCallManager.sendAppData(byteBuffer);
    }

    @Override
    public void sendAppData(String appDataJson, long toUid) throws MessageException {
        if (TextUtils.isEmpty(appDataJson)) {
            throw new MessageException("appDataJson can not be empty");
        }
        try {
            new JSONObject(appDataJson);
        } catch (JSONException e) {
            throw new MessageException("appDataJson must be a json str. " + e.getMessage());
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(appDataJson.getBytes());
        mCallManager.sendAppData(byteBuffer, toUid);
    }

    /**
     * Listeners run synchronously on the calling thread, in registration order. An exception from
     * one stops the loop and skips the rest. Every listener receives the same buffer instance, so
     * one that advances its position changes what later listeners read.
     */
    public void dispatchReceiveDoodleCommand(ByteBuffer command, long fromUid) {
        if (mDoodleCommandSignalSet != null && mDoodleCommandSignalSet.size() > 0) {
            for (IReceiveDoodleSignal l : mDoodleCommandSignalSet) {
                l.onReceiveDoodleCommand(command, fromUid);
            }
        }
    }

    private void dispatchReceiveMessage(String message, long accountId) {
        if (mMessageReceiveSet != null && mMessageReceiveSet.size() > 0) {
            for (IReceiveMessage l : mMessageReceiveSet) {
                l.onReceiveMessage(message, accountId);
            }
        }
    }

    /**
     * fromPhone and message are passed unchanged to every PSTN listener, under the same loop rules
     * as the public dispatchers.
     */
    private void dispatchReceivePstnMessage(String fromPhone, String message, long accountId) {
        if (mPstnMessageSet != null && mPstnMessageSet.size() > 0) {
            for (IReceivePstnMessage l : mPstnMessageSet) {
                l.onReceivePstnMessage(fromPhone, message, accountId);
            }
        }
    }

    public void dispatchReceiveCustomSignal(CustomSignal customSignal) {
        if (mCustomSignalSet != null && mCustomSignalSet.size() > 0) {
            for (IReceiveCustomSignal l : mCustomSignalSet) {
                l.onReceiveCustomSignal(customSignal);
            }
        }
    }

    /**
     * Loss events share the custom-signal listener set, so every IReceiveCustomSignal listener
     * gets both the signals and the loss notices for recordRoomId.
     */
    public void dispatchCustomSignalLoss(String recordRoomId) {
        if (mCustomSignalSet != null && mCustomSignalSet.size() > 0) {
            for (IReceiveCustomSignal l : mCustomSignalSet) {
                l.onCustomSignalLoss(recordRoomId);
            }
        }
    }

    /**
     * App commands and app data both go to the single IAppMessage set; the two dispatchers differ
     * only in which callback they invoke.
     */
    public void dispatchReceiveAppCommand(String appCommandJson, long accountId) {
        if (mAppDataSignalSet != null && mAppDataSignalSet.size() > 0) {
            for (IAppMessage l : mAppDataSignalSet) {
                l.onAppCommandReceived(appCommandJson, accountId);
            }
        }
    }

    public void dispatchReceiveAppData(String appDataJson, long accountId) {
        if (mAppDataSignalSet != null && mAppDataSignalSet.size() > 0) {
            for (IAppMessage l : mAppDataSignalSet) {
                l.onAppDataReceived(appDataJson, accountId);
            }
        }
    }

}
