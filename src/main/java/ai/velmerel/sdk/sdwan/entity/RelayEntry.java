/*
 * Holds one relay server as an address string plus an integer type, with value equality over both
 * fields so entries can be compared or used as hash keys; RelayType lists the two known type
 * codes.
 */
package ai.velmerel.sdk.sdwan.entity;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

/**
 * 转发服务器实体类
 */
@Keep
public class RelayEntry {
    private String ip;
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public String toString() {
        return new StringBuilder("RelayEntry{ip='").append(ip).append("', type=").append(type).append('}').toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RelayEntry that = (RelayEntry) o;
        // Two entries are equal only when both type and ip match, and a null ip equals only
        // another null ip.
        return type == that.type && Objects.equals(ip, that.ip);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ip, type);
    }

    /**
     * SOURCE retention means this annotation is not kept in the class file, while its int
     * constants stay usable as ordinary compile-time constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RelayType {
        int TYPE_UDP = 0;
        int TYPE_SESSION = 1;
    }
}
