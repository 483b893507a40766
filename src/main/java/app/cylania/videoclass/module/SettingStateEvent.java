/*
 * Event carried on the app's event bus (it implements IEvent) that holds two permission flags,
 * isAllowMyOpenMac and isAllowMyOpenCamrea; the constructor sets both, and the setters can
 * overwrite them.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import app.cylania.base.eventbus.IEvent;

@Keep
public class SettingStateEvent implements IEvent {

    boolean isAllowMyOpenMac;
    boolean isAllowMyOpenCamrea;

    public SettingStateEvent(boolean isAllowMyOpenMac, boolean isAllowMyOpenCamrea) {
        this.isAllowMyOpenMac = isAllowMyOpenMac;
        this.isAllowMyOpenCamrea = isAllowMyOpenCamrea;
    }

    public boolean isAllowMyOpenCamrea() {
        return isAllowMyOpenCamrea;
    }

    public boolean isAllowMyOpenMac() {
        return isAllowMyOpenMac;
    }

    public void setAllowMyOpenCamrea(boolean allowMyOpenCamrea) {
        isAllowMyOpenCamrea = allowMyOpenCamrea;
    }

    public void setAllowMyOpenMac(boolean allowMyOpenMac) {
        isAllowMyOpenMac = allowMyOpenMac;
    }
}
