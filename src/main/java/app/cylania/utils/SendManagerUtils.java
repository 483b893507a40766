/*
 * Sends app signalling messages through NeuApi, SessionManager and CallManager. Every send method
 * first refuses to run while the own uid from NeuApiUtils is 0, logging a warning and sending
 * nothing. Command messages are JSON text: buildCommandJson adds a remote RemoteBean describing
 * this client and a default groupId to the caller's map. Messages carrying bytes go through
 * buildPacket, which frames a JSON header and the raw bytes into one buffer. Overloads without
 * acceptId send without a receiver id, while those with acceptId pass that uid on.
 */
package app.cylania.utils;

import ai.velmerel.kit.call.CallManager;
import ai.velmerel.kit.session.SessionManager;
import ai.velmerel.sdk.api.NeuApi;

import app.cylania.ConstantUtils;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.videoclass.module.RemoteBean;

import com.velmerel.account.NeuAccount;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发送信令
 */
public class SendManagerUtils {
    /**
     * Server time stamped into the most recent message built here; every build overwrites it.
     */
    public static Long mServerTime = 0L;
    public static java.nio.ByteBuffer buildPacket(byte[] data, HashMap<String, Object> dictionary){
        ArrayList<Long> inCallUidList = NeuApi.session().getInCallUidList();

        // Only the server time goes into this RemoteBean, unlike the fuller one in
        // buildCommandJson.
        mServerTime = NeuAccount.instance().getServerTime();
        RemoteBean bean = new RemoteBean();
        bean.setSt(mServerTime);
        // The caller's map is changed in place: remote is replaced and groupId is filled when
        // missing, so the map must accept put.
        dictionary.put("remote", bean);

        if (dictionary.get("groupId") == null) {
            dictionary.put("groupId", ClassConfigManager.Companion.getEnterGroupId());
        }

        // The length counts bytes of the encoded JSON, not characters, so multi-byte text is
        // framed correctly.
        byte[] msgBody = GsonUtils.toJSONString(dictionary).getBytes();//得到json字节码数组
        byte[] msgHead = KotlinNoneUtils.int2Bytes(msgBody.length, 4);  //得到消息体长度字节码数组

        // Packet layout is [4-byte body length][JSON body][data]; 20 bytes of JSON and 100 data
        // bytes give 124 bytes, with the JSON at offset 4 and the data at offset 24.
        int length = msgHead.length + msgBody.length + data.length;
        byte[] packet =  new byte[length];

        System.arraycopy(msgHead, 0, packet, 0, msgHead.length);
        System.arraycopy(msgBody, 0, packet, msgHead.length, msgBody.length);
        System.arraycopy(data, 0, packet, msgHead.length + msgBody.length, data.length);

        return (java.nio.ByteBuffer) ByteBuffer.wrap(packet, 0, length);
    }

    public static String buildCommandJson(Map<String, Object> dictionary){
        ArrayList<Long> inCallUidList = NeuApi.session().getInCallUidList();
        mServerTime = NeuAccount.instance().getServerTime();
        // Describes the sender: app version, device model, nickname, platform, system version,
        // role, session id, server time, number of uids in the call and own uid as text.
        dictionary.put("remote",new RemoteBean(
                PhoneDataManager.getAppVersionName(),
                PhoneDataManager.getSystemModel(),
                ConstantUtils.nickName,
                "Android",
                PhoneDataManager.getSystemVersion(),
                ClassConfigManager.Companion.getRoleType(),
                String.valueOf(ClassConfigManager.Companion.getSessionId()),
                mServerTime, inCallUidList.size(),
                NeuApiUtils.getInstance().getMySelfUId()+""
        ));
        // A groupId from the caller wins; only a missing or null one gets the entered group.
        if (dictionary.get("groupId") == null) {
            dictionary.put("groupId", ClassConfigManager.Companion.getEnterGroupId());
        }
        return GsonUtils.toJSONString(dictionary);
    }

    /**
     * 发送字典
     * @param dictionary 字典
     */
    @SuppressWarnings("unchecked")
    public static void sendAppCommand (Map<String, ?> dictionary){
        // With own uid 0 nothing is built or sent and only a warning is logged; the same guard
        // opens every send method here.
        if (NeuApiUtils.Companion.getInstance().getMySelfUId()==0){
            LogUtils.w("SendManagerUtils", " sendAppCommand fail, because of my uid = 0" );
            return;
        }
        // The cast lets buildCommandJson write into the caller's map, so that map ends up holding
        // remote and groupId too.
        String s = buildCommandJson((Map<String, Object>) dictionary);
        LogUtils.i("SendManagerUtils", "sendAppCommand map = "+s);
        NeuApi.message().sendAppCommand(s);
    }
    /**
     * 发送json字符串
     * @param jsonString json字符串
     * @param acceptId 接收者uid
     */
    public static void sendAppCommand (String jsonString, Long acceptId){
        if (NeuApiUtils.Companion.getInstance().getMySelfUId()==0){
            LogUtils.w("SendManagerUtils", " sendAppCommand fail, because of my uid = 0" );
            return;
        }
        // The JSON is parsed into a map and serialized again, so it must be a JSON object and the
        // sent text carries the added keys.
        String s = buildCommandJson(GsonUtils.jsonToMap(jsonString));
        LogUtils.i("SendManagerUtils", " sendAppCommand jsonString acceptUid = "+s);
        NeuApi.message().sendAppCommand(s,acceptId);
    }
    /**
     * 发送字典
     * @param dictionary 字典
     */
    @SuppressWarnings("unchecked")
    public static void sendAppCommand (Map<String, ?> dictionary,Long acceptId){
        if (NeuApiUtils.Companion.getInstance().getMySelfUId()==0){
            LogUtils.w("SendManagerUtils", " sendAppCommand fail, because of my uid = 0" );
            return;
        }
        String s = buildCommandJson((Map<String, Object>) dictionary);
        LogUtils.i("SendManagerUtils", " sendAppCommand map,acceptUid = "+acceptId+", "+s);
        NeuApi.message().sendAppCommand(s,acceptId);

    }
    /**
     * 发送json字符串
     * @param jsonString json字符串
     */
    public static void sendAppCommand (String jsonString){
        if (NeuApiUtils.Companion.getInstance().getMySelfUId()==0){
            LogUtils.w("SendManagerUtils", " sendAppCommand fail, because of my uid = 0" );
            return;
        }
        String s = buildCommandJson(GsonUtils.jsonToMap(jsonString));
        LogUtils.i("SendManagerUtils", " sendAppCommand jsonString = "+s);
        NeuApi.message().sendAppCommand(s);
    }


    /**
     * 发送字典和bytes 也就是带有任意bytes
     * @param data 随意的bytes
     * @param dictionary 字典
     */
    public static void sendAppData(byte[] data, HashMap<String, Object> dictionary){
        if (NeuApiUtils.Companion.getInstance().getMySelfUId()==0){
            LogUtils.w("SendManagerUtils", " sendAppData fail, because of my uid = 0" );
            return;
        }
        // data must be non-null; its length is read here before the packet is built.
        LogUtils.i("SendManagerUtils", "sendAppData:%s,bytes:%d", dictionary, data.length);
        // Goes through SessionManager without a receiver, while the acceptId overload goes through
        // CallManager with one.
        SessionManager.instance().sendAppData(buildPacket(data, dictionary));
    }
    /**
     * 发送字典和bytes 也就是带有任意bytes
     * @param data 随意的bytes
     * @param dictionary 字典
     */
    public static void sendAppData(byte[] data, HashMap<String, Object> dictionary,long acceptId){
        if (NeuApiUtils.Companion.getInstance().getMySelfUId()==0){
            LogUtils.w("SendManagerUtils", " sendAppData fail, because of my uid = 0" );
            return;
        }
        LogUtils.i("SendManagerUtils", String.format(" sendAppData %s %s", acceptId, dictionary));
        CallManager.Companion.getInstance().sendAppData(buildPacket(data, dictionary), acceptId);
    }

    /**
     * 发送字典和bytes 也就是带有任意bytes
     * @param data 随意的bytes
     * @param dictionary 字典
     */
    public static void sendAppCommand (byte[] data, HashMap<String, Object> dictionary){
        if (NeuApiUtils.Companion.getInstance().getMySelfUId()==0){
            LogUtils.w("SendManagerUtils", " sendAppCommand fail, because of my uid = 0" );
            return;
        }
        LogUtils.i("SendManagerUtils", String.format(" sendAppCommand bytes map = %s", dictionary));
        // Same framing as sendAppData, but handed to SessionManager as a command.
        SessionManager.instance().sendAppCommand(buildPacket(data, dictionary));
    }

    /**
     * 发送字典和bytes 也就是带有任意bytes
     * @param data 随意的bytes
     * @param dictionary 字典
     */
    public static void sendAppCommand (byte[] data, HashMap<String, Object> dictionary,long acceptId){
        if (NeuApiUtils.Companion.getInstance().getMySelfUId()==0){
            LogUtils.w("SendManagerUtils", " sendAppCommand fail, because of my uid = 0" );
            return;
        }
        LogUtils.i("SendManagerUtils", String.format(" sendAppCommand bytes map acceptUid %s %s", acceptId,dictionary));
        CallManager.Companion.getInstance().sendAppCommand(buildPacket(data, dictionary), acceptId);
    }

}
