/*
 * Carries a camera state flag and a ban flag. The one-argument constructor leaves isBan false.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import app.cylania.base.eventbus.IEvent;

/**
 * 设置摄像头事件
 */
@Keep
public class SettingCamreaEvent  implements IEvent {


    public SettingCamreaEvent(boolean state) {
        this.isState = state;
    }
    /**
     * Sets both flags.
     */
    public SettingCamreaEvent(boolean state, boolean isBan) {
        this.isState = state;
        this.isBan = isBan;
    }

    boolean isState;
     boolean isBan;

    public boolean isBan() {
        return isBan;
    }

    public boolean isState() {
        return isState;
    }

    public void setBan(boolean ban) {
        isBan = ban;
    }

    public void setState(boolean state) {
        isState = state;
    }
}
