/*
 * Gson-mapped record of one participant, read from the participants map of a SessionEntity, with
 * each field bound to the JSON key of the same name. The fields are private and have no accessors,
 * so outside code only sees them through toString.
 */
package ai.velmerel.kit.session.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import unnamed.StringBuilderHelper;

@Keep
public class Participants {

    /**
     *     uid	参与者uid
     *     state	参与者状态
     *     event	参与者事件
     *     lastStateTime	最后一次状态时间
     *     hasChange	状态切换标志
     */
    @SerializedName("uid")
    private long uid;
    @SerializedName("state")
    private String state;
    @SerializedName("event")
    private String event;
    @SerializedName("lastStateTime")
    private long lastStateTime;
    @SerializedName("hasChange")
    private boolean hasChange;

    @Override
    public String toString() {
        // state and event are wrapped in single quotes, so a null value prints as 'null'.
        return StringBuilderHelper.appendBoolChar(new StringBuilder("Participants{uid=").append(uid).append(", state='").append(state).append('\'').append(", event='").append(event).append('\'').append(", lastStateTime=").append(lastStateTime).append(", hasChange="), hasChange, '}');
    }
}
