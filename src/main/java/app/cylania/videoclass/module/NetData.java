/*
 * Records whether Wi-Fi and mobile data are on, together with a NetworkUtils.NetworkType. No
 * constructor is declared, so both flags start false and networkType starts null until the setters
 * run.
 */
package app.cylania.videoclass.module;

import androidx.annotation.Keep;

import app.cylania.utils.NetworkUtils;

@Keep
public class NetData {


    private boolean isOpenWifi;


    private boolean isOpenDataTraffic;


    /**
     * Stays null until setNetworkType is called. Callers reading it must handle null.
     */
    private NetworkUtils.NetworkType networkType;


    public NetworkUtils.NetworkType getNetworkType() {
        return networkType;
    }

    public boolean isOpenDataTraffic() {
        return isOpenDataTraffic;
    }

    public boolean isOpenWifi() {
        return isOpenWifi;
    }


    public void setNetworkType(NetworkUtils.NetworkType networkType) {
        this.networkType = networkType;
    }

    public void setOpenDataTraffic(boolean openDataTraffic) {
        isOpenDataTraffic = openDataTraffic;
    }

    public void setOpenWifi(boolean openWifi) {
        isOpenWifi = openWifi;
    }

    @Override
    public String toString() {
        // Appends networkType through string concatenation, so an unset value prints as null
        // instead of throwing.
        return "NetData{" +
                "isOpenWifi=" + isOpenWifi +
                ", isOpenDataTraffic=" + isOpenDataTraffic +
                ", networkType=" + networkType +
                '}';
    }
}
