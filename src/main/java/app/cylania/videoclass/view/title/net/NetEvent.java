/*
 * Holds one network or device statistic as a mutable record: a position index, a NetType category,
 * and a name and value kept as strings. Getters and setters read and replace each field with no
 * checks, and toString prints all four fields.
 */
package app.cylania.videoclass.view.title.net;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
public class NetEvent {
    int index;
    NetType netType;
    String name;
    String value;

    public NetEvent(int index, NetType netType, String name, String value) {
        this.index = index;
        this.netType = netType;
        this.name = name;
        this.value = value;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public NetType getNetType() {
        return netType;
    }

    public String getValue() {
        return value;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetType(NetType netType) {
        this.netType = netType;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "NetEvent{" +
                "index=" + index +
                ", netType=" + netType +
                ", name='" + name + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
