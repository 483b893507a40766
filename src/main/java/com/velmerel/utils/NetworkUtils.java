/*
 * Reports the state of the device's active network through ConnectivityManager and
 * TelephonyManager; the ConnectivityManager-based queries return false or NETWORK_NO when no
 * application context exists. Listeners go into one static list. The first registration creates a
 * single default-network callback shared by all of them, and the last unregistration removes it.
 * The system calls that callback off the main thread, so each event is posted to mainHandler and
 * delivered to a copy of the list taken under the class lock.
 */
package com.velmerel.utils;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.utils.NetworkManager;
import ai.velmerel.sdk.utils.Utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Network state of the device, and listeners told on the main thread when the default network
 * comes or goes.
 */
public class NetworkUtils {

    private static final String TAG = "NetworkUtils";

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

    public interface OnNetworkStatusChangedListener {
        void onDisconnected();

        void onConnected(NetworkType networkType);
    }

    private static final List<OnNetworkStatusChangedListener> listeners = new ArrayList<>();
    /**
     * Built when the class loads; every listener call runs on the main thread through it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while a callback is registered with the system, which is what makes
     * registration happen once for all listeners.
     */
    private static ConnectivityManager.NetworkCallback networkCallback;

    private static ConnectivityManager connectivityManager() {
        Context context = Utilities.getApplicationContext();
        return context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Null when there is no context, no active network, or no capabilities for that network.
     */
    private static NetworkCapabilities capabilities() {
        ConnectivityManager cm = connectivityManager();
        if (cm == null) {
            return null;
        }
        Network network = cm.getActiveNetwork();
        return network == null ? null : cm.getNetworkCapabilities(network);
    }

    public static boolean isConnected() {
        ConnectivityManager cm = connectivityManager();
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkCapabilities caps = capabilities();
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /**
     * Whether the active network reaches the internet as validated by the system.
     */
    public static boolean isNetworkAvailable() {
        NetworkCapabilities caps = capabilities();
        // Both are required: INTERNET says the network is meant to reach the internet, VALIDATED
        // that the system's check of it passed, so a captive portal gives false.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    /**
     * Whether a host name resolves, i.e. DNS answers.
     */
    public static boolean isAvailableByDns() {
        return NetworkManager.INSTANCE.isAvailableByDns(null);
    }

    /**
     * Whether mobile data is switched on.
     */
    public static boolean getDataEnabled() {
        // Any exception, a null context included, is logged and gives false.
        try {
            Context context = Utilities.getApplicationContext();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null && tm.isDataEnabled();
        } catch (Exception e) {
            NeuLog.wTag(TAG, "getDataEnabled failed:%s", e);
            return false;
        }
    }

    public static NetworkType getNetworkType() {
        ConnectivityManager cm = connectivityManager();
        if (cm == null) {
            return NetworkType.NETWORK_NO;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                // NR maps to 5G, LTE and IWLAN to 4G, the listed older subtypes to 2G, and any
                // other known subtype, such as HSPA or UMTS, falls to 3G.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return NetworkType.NETWORK_5G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        return NetworkType.NETWORK_4G;
                    case TelephonyManager.NETWORK_TYPE_GSM:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return NetworkType.NETWORK_2G;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        return NetworkType.NETWORK_UNKNOWN;
                    default:
                        return NetworkType.NETWORK_3G;
                }
            // Other connection types, such as Bluetooth or VPN, count as unknown.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    public static synchronized void registerNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        // Null and already registered listeners are ignored; the check goes by the listener's
        // equals.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        // The listener is kept even if no callback can be registered below; networkCallback then
        // stays null, so the next registration tries again.
        listeners.add(listener);
        if (networkCallback == null) {
            ConnectivityManager cm = connectivityManager();
            if (cm == null) {
                return;
            }
            // Registered for the default network, so onAvailable and onLost follow the network the
            // app uses by default.
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    mainHandler.post(() -> {
                        NetworkType type = getNetworkType();
                        for (OnNetworkStatusChangedListener l : snapshot()) {
                            l.onConnected(type);
                        }
                    });
                }

                @Override
                public void onLost(Network network) {
                    mainHandler.post(() -> {
                        for (OnNetworkStatusChangedListener l : snapshot()) {
                            l.onDisconnected();
                        }
                    });
                }
            };
            try {
                cm.registerDefaultNetworkCallback(networkCallback);
            } catch (Exception e) {
                // Cleared so a later registration retries; the listener stays in the list.
                networkCallback = null;
                NeuLog.wTag(TAG, "register network callback failed:%s", e);
            }
        }
    }

    public static synchronized void unregisterNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        listeners.remove(listener);
        // The system callback is dropped only when the last listener leaves; removing an unknown
        // listener still runs this check.
        if (listeners.isEmpty() && networkCallback != null) {
            ConnectivityManager cm = connectivityManager();
            if (cm != null) {
                try {
                    cm.unregisterNetworkCallback(networkCallback);
                } catch (Exception e) {
                    NeuLog.wTag(TAG, "unregister network callback failed:%s", e);
                }
            }
            // Cleared even when unregistering failed or no ConnectivityManager was found, so the
            // next registration builds a fresh callback.
            networkCallback = null;
        }
    }

    private static synchronized List<OnNetworkStatusChangedListener> snapshot() {
        // Listeners are called on this copy outside the lock, so they can register or unregister
        // from inside a callback without disturbing the loop delivering to them.
        return new ArrayList<>(listeners);
    }
}
