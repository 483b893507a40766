/*
 * Carries a single flag, stored in isMyBan from the constructor argument named isState.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import app.cylania.base.eventbus.IEvent;

/**
 * 设置静音事件
 */
@Keep
public class SettingMacEvent implements IEvent {
    public SettingMacEvent(boolean isState) {
        this.isMyBan = isState;
    }

    /**
     * Read through isMyBan and written through setMyBan.
     */
    boolean isMyBan;

    public boolean isMyBan() {
        return isMyBan;
    }

    public void setMyBan(boolean myBan) {
        isMyBan = myBan;
    }
}
