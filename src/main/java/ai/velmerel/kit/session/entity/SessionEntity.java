/*
 * Holds the session record that the HttpSession calls parse from the server's JSON reply, with
 * each field bound to its JSON key by @SerializedName. It carries the session id, call mode,
 * activity and state-change times, relay access points, call options, and participants keyed by
 * string. Getters and setters pass references through unchanged with no checks, so changing a
 * returned list or map changes this entity.
 */
package ai.velmerel.kit.session.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

@Keep
public class SessionEntity {

    /**
     *     sid	会话ID
     *     mode	呼叫模式
     *     lastActiveTime	上次活跃时间
     *     lastChangeTime	最后一次状态切换时间
     *     relays	中继接入点
     *     option	呼叫扩展选项
     *     participants	参与者状态
     */
    @SerializedName("sid")
    private long sid;
    @SerializedName("mode")
    private String mode;
    @SerializedName("lastActiveTime")
    private long lastActiveTime;
    @SerializedName("lastChangeTime")
    private long lastChangeTime;
    @SerializedName("relays")
    private List<String> relays;
    @SerializedName("option")
    private Option option;
    /**
     * Declared as HashMap rather than Map, so Gson builds a HashMap for it and setParticipants
     * accepts only that type.
     */
    @SerializedName("participants")
    private HashMap<String, Participants> participants;

    /**
     * Zero when the entity was created empty, as HttpSession.signalRaw does after a successful
     * reply with no parsed body.
     */
    public long getSid() {
        return sid;
    }

    public String getMode() {
        return mode;
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public long getLastChangeTime() {
        return lastChangeTime;
    }

    public List<String> getRelays() {
        return relays;
    }

    public Option getOption() {
        return option;
    }

    public HashMap<String, Participants> getParticipants() {
        return participants;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public void setLastChangeTime(long lastChangeTime) {
        this.lastChangeTime = lastChangeTime;
    }

    public void setRelays(List<String> relays) {
        this.relays = relays;
    }

    public void setOption(Option option) {
        this.option = option;
    }

    public void setParticipants(HashMap<String, Participants> participants) {
        this.participants = participants;
    }

    @Override
    public String toString() {
        // Fields are printed in a different order from their declaration, with mode first and sid
        // in the middle; relays, participants and option use their own toString, and null prints
        // as null.
        return "SessionEntity{" +
                "mode='" + mode + '\'' +
                ", lastActiveTime=" + lastActiveTime +
                ", lastChangeTime=" + lastChangeTime +
                ", relays=" + relays +
                ", sid=" + sid +
                ", participants=" + participants +
                ", option=" + option +
                '}';
    }
}
