/*
 * Gathers what a call report needs about one session. Device, OS, app and SDK versions and network
 * type live in static fields shared by every instance, while each instance keeps its own session
 * and join timestamps, relay list and joined flag. setStartTime opens a session by clearing the
 * joined flag and end time; setCallingStartTime, setCallingEndTime and inCall record the join, and
 * setEndTime stamps the end. getDesc and getJoinSession turn that state into JSON, and printDesc
 * and printResultJoinSessionDetail turn it into log lines.
 */
package ai.velmerel.sdk.sdwan.monitor;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.utils.DevicesUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.velmerel.account.NeuAccount;
import com.velmerel.base.App;
import com.velmerel.build.NeuBuild;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通话参与条件(用户加入session)到加入结果数据
 */
public class Conditions {

    static {
        // Brand, model and OS release cannot change while the process runs, so they are read once
        // at class load; countryCode stays empty until setCountryCode is called.
        phoneModel = Build.BRAND + " " + Build.MODEL;
        systemVersion = Build.VERSION.RELEASE;
        countryCode = "";
    }

    //"机型", "操作系统版本","countrycode", "app_version","sdk_version", "网络类型", "音频编码", "视频编码", "relay列表"
    public static String phoneModel;
    public static String systemVersion;
    public volatile static String countryCode;
    public static String appVersion;
    public static String sdkVersion;
    public static String appId;

    /**
     * Overwritten by the constructor and again by every getDesc or printDesc call, so it shows the
     * network at the last report, not at session start.
     */
    public static String netType;
    public volatile static String videoCoding;

    //通话的开始时间
    public volatile long sessionStartTime;
    //通话的结束时间
    public volatile long sessionEndTime;

    public final Context appContext;
    public final ArrayList<String> relayList = new ArrayList<>();

    //本次通话是否已加入，setStartTime 时置为 false
    public boolean joined = false;
    //用户参与sdk记录通话结束时间
    public volatile long callingEndTime;
    //用户参与sdk记录通话开始时间
    public volatile long callingStartTime;

    public Conditions() {
        appContext = App.getAppContext();

        String appV;
        try {
            // Both lookups sit inside the try, so a failure only logs a warning: the app version
            // falls back to "", while sdkVersion keeps the value it held before if the build
            // lookup itself throws.
            sdkVersion = NeuBuild.get().versionName() + "." + NeuBuild.get().versionCode() ;
            PackageManager manager = appContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);
            appV = info.versionName;
        } catch (Exception e) {
            NeuLog.wTag("Conditions", e);
            appV = "";
        }
        // These are shared statics, so building a new instance overwrites the versions, network
        // type and app id seen by every existing instance.
        appVersion = appV;
        netType = DevicesUtils.getNetMode(appContext);

        appId = NeuAccount.getAppId();
    }

    public static void setCountryCode(String countryCode) {
        Conditions.countryCode = countryCode;
    }

    /**
     * Maps a codec name to "265" or "264" by substring, testing "hevc" before "avc": "video/hevc"
     * gives "265", "video/avc" gives "264", and null or "" gives "". A name containing neither
     * leaves the previous value unchanged.
     */
    public static void setVideoEncode(String codeName) {
        if (TextUtils.isEmpty(codeName)) {
            videoCoding = "";
        } else if (codeName.contains("hevc")) {
            videoCoding = "265";
        } else if (codeName.contains("avc")) {
            videoCoding = "264";
        }
    }

    public long getCallingEndTime() {
        return callingEndTime;
    }

    public long getCallingStartTime() {
        return callingStartTime;
    }

    /**
     * sessionid and uid are written as strings, audio_coding and platform are fixed, and relay IPs
     * keep their list order. If a put fails, the warning is logged and the object is returned with
     * the keys added so far.
     */
    public JSONObject getDesc(long sessionId) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("appid", appId);
            jo.put("phone_name", phoneModel);
            jo.put("phone_version", systemVersion);
            jo.put("session_start_time", sessionStartTime);
            jo.put("session_end_time", sessionEndTime);

            jo.put("app_version", appVersion);
            jo.put("sdk_version", sdkVersion);

            jo.put("audio_coding", "opus");
            jo.put("platform", "Android");

            jo.put("countrycode", countryCode);
            jo.put("sessionid", sessionId + "");
            netType = DevicesUtils.getNetMode(appContext);
            jo.put("network", netType);
            jo.put("video_coding", videoCoding);
            JSONArray relays = new JSONArray();
            if (relayList != null) {
                for (String ip : relayList) {
                    relays.put(ip);
                }
            }
            jo.put("relay_list", relays);

            jo.put("uid", NeuAccount.getUid() + "");

        } catch (JSONException e) {
            NeuLog.wTag(this, e);
        }

        return jo;
    }

    public long getEndTime() {
        return sessionEndTime;
    }

    /**
     * When joined, cost_time is callingEndTime minus callingStartTime, so 1350 - 1000 gives
     * {"cost_time":350,"success":true}. When not joined, cost_time is -1 whatever times were
     * recorded.
     */
    public JSONObject getJoinSession() {
        long joinSessionMillis = getJoinSessionMillis();
        JSONObject jo = new JSONObject();
        try {
            jo.put("cost_time", joined ? joinSessionMillis : -1);
            jo.put("success", joined);
        } catch (JSONException e) {
            NeuLog.wTag(this, e);
        }
        return jo;
    }

    public long getJoinSessionMillis() {
        return callingEndTime - callingStartTime;
    }

    public long getStartEndDeltaTime() {
        return sessionEndTime - sessionStartTime;
    }

    public long getStartTime() {
        return sessionStartTime;
    }

    public void inCall() {
        this.joined = true;
    }

    public String printDesc(long sessionId) {
        // appId may still be empty if the account had none when the constructor ran, so it is
        // fetched again and stored in the shared static.
        if (TextUtils.isEmpty(appId)) {
            appId = NeuAccount.getAppId();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("sessionId=" + sessionId);
        sb.append(" appid=" + appId);
        sb.append(" startTime=" + sessionStartTime);
        sb.append(" endTime=" + sessionEndTime);
        sb.append(" 机型=" + phoneModel);
        sb.append(" 操作系统版本=" + systemVersion);
        sb.append(" countrycode=" + countryCode);
        sb.append(" app_version=" + appVersion);
        sb.append(" sdk_version=" + sdkVersion);
        netType = DevicesUtils.getNetMode(appContext);
        sb.append(" 网络类型=" + netType);
        sb.append(" 音频编码=" + "opus");
        sb.append(" 视频编码=" + videoCoding);

        sb.append(" relay列表=");
        if (relayList != null) {
            for (String ip : relayList) {
                sb.append(ip + ",");
            }
        }

        sb.append("\r\n");
        return sb.toString();
    }

    /**
     * Success here is judged by a positive join duration, not by the joined flag. With both
     * calling times still 0 the line reads as failure; with times 1000 and 1350 it reads as
     * success with 350 ms.
     */
    public String printResultJoinSessionDetail() {
        long cost = getJoinSessionMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("加入session" + ((cost > 0) ? "成功" : "失败"));
        sb.append("\t\t");
        sb.append("加入session耗时" + cost + "毫秒");
        sb.append("\r\n");
        return sb.toString();
    }

    public void setCallingEndTime(long time) {
        this.callingEndTime = time;
    }

    public void setCallingStartTime(long time) {
        this.callingStartTime = time;
    }

    /**
     * Only the first call after setStartTime stamps a time, because setStartTime resets
     * sessionEndTime to 0; later calls keep that first end time.
     */
    public void setEndTime() {
        if (sessionEndTime <= 0) {
            this.sessionEndTime = System.currentTimeMillis();
        }
    }

    /**
     * A null list is ignored and the current relays stay; otherwise the entries are copied into
     * the owned list, replacing the previous ones.
     */
    public void setRelayList(List<String> relayList) {
        if (relayList != null) {
            this.relayList.clear();
            this.relayList.addAll(relayList);
        }
    }

    /**
     * Clearing sessionEndTime lets setEndTime stamp a fresh end, and clearing joined makes
     * getJoinSession report failure until inCall runs.
     */
    public void setStartTime() {
        this.sessionStartTime = System.currentTimeMillis();
        joined = false;
        sessionEndTime = 0;
    }
}
