package app.cylania.widget.device;

/**
 * One row of the device info list: a label (key) and its value, in display order (index).
 */
public class DeviceItemInfo {
    public int index;
    public String key;
    public String value;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "DeviceItemInfo{index=" + index + ", key='" + key + "', value='" + value + "'}";
    }
}
