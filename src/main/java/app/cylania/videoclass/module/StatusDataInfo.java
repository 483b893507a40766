/*
 * Wrapper that holds one ClassStatusDataEvent in info, which is null until setInfo is called;
 * toString embeds that event's own text.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

@Keep
public class StatusDataInfo {
    ClassStatusDataEvent info;

    public ClassStatusDataEvent getInfo() {
        return info;
    }

    public void setInfo(ClassStatusDataEvent info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "StatusDataInfo{"
            + "info=" + info
            + '}';
    }
}
