/*
 * Forwards connectivity checks to the SDK class of the same name and maps its network type onto
 * the app's own enum by constant name.
 */
package app.cylania.utils;

import android.content.Context;

/**
 * The app's view of the device network, over the SDK's {@link com.velmerel.utils.NetworkUtils}
 * (which reads the application context itself).
 */
public class NetworkUtils {

    /**
     * Constant names must match the SDK's network type names, because getNetworkType converts by
     * name.
     */
    public enum NetworkType {
        NETWORK_ETHERNET,
        NETWORK_WIFI,
        NETWORK_5G,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    public static boolean isConnected(Context context) {
        return com.velmerel.utils.NetworkUtils.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        return com.velmerel.utils.NetworkUtils.isWifiConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.velmerel.utils.NetworkUtils.isNetworkAvailable();
    }

    public static boolean getDataEnabled(Context context) {
        return com.velmerel.utils.NetworkUtils.getDataEnabled();
    }

    public static NetworkType getNetworkType(Context context) {
        // valueOf throws IllegalArgumentException if the SDK returns a type name that this enum
        // lacks.
        return NetworkType.valueOf(com.velmerel.utils.NetworkUtils.getNetworkType().name());
    }
}
