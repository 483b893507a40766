/*
 * Value object that Gson reads and writes under the keys "from" and "to", plus a local timestamp
 * that never reaches JSON. equals, hashCode and toString all cover the three fields, so two events
 * with the same from and to but different timestamps are unequal.
 */
package app.cylania.videoclass.module.signal;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class ReloadClassSessionEvent {
    @SerializedName("from")
    private long from;
    @SerializedName("to")
    private long to;

    /**
     * transient keeps Gson from reading or writing this field, so a deserialized instance holds 0
     * here until setTimestamp is called.
     */
    public transient long timestamp;

    /**
     * No-arg constructor lets Gson create an instance and then fill from and to.
     */
    public ReloadClassSessionEvent() {

    }

    public ReloadClassSessionEvent(long from,long to){
        this.from = from;
        this.to = to;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ReloadClassSessionEvent)) return false;
        ReloadClassSessionEvent that = (ReloadClassSessionEvent) o;
        return from == that.from && to == that.to && timestamp == that.timestamp;
    }

    public long getFrom() {
        return from;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getTo() {
        return to;
    }

    @Override
    public int hashCode() {
        return Objects.hash(from, to, timestamp);
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTo(long to) {
        this.to = to;
    }

    @Override
    public String toString() {
        return "ReloadClassSessionEvent{" +
                "from=" + from +
                ", to=" + to +
                ", timestamp=" + timestamp +
                '}';
    }
}
