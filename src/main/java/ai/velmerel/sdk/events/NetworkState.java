/*
 * Answers questions about the device's active network through Android's ConnectivityManager and
 * keeps the latest answer in a static cache shared with NetworkStateReceiver. Plain methods query
 * the system on every call and overwrite the cache, while the Cached variants query only while the
 * cache is null. The type checks build on those lookups, and networkTypeString and getNetWorkState
 * chain the checks into a label or a class code. Other helpers list local IPv4 addresses, test WAP
 * or proxy settings and run a ping. Change listeners live in a weak-keyed map that
 * NetworkStateReceiver walks when the network changes.
 */
package ai.velmerel.sdk.events;

import ai.velmerel.sdk.debug.NeuLog;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.WeakHashMap;

/**
 * A helper class to access to network state.
 *
 */
public class NetworkState {

    private static final String LOG_TAG = "NetworkState";

    /**
     * Last known active network. It is written by getNetworkState, getCachedNetworkState and
     * NetworkStateReceiver. getNetworkState sets it back to null when the system reports no
     * active network.
     */
    public static NetworkInfo cachedNetworkInfo = null;
    /**
     * Starts true and is cleared by NetworkStateReceiver on the first intent, so only that first
     * change reaches trackers at once; later changes wait out its 2 s delay.
     */
    public static boolean firstChange = true;

    public static final NetworkStateReceiver networkStateReceiver = new NetworkStateReceiver();
    /**
     * Trackers are the keys and every value is null, so registering one twice keeps a single
     * entry. Weak keys let a tracker that nothing else references drop out without unregistering.
     * Every access locks on this map, including NetworkStateReceiver's iteration.
     */
    public static final WeakHashMap networkStateTrackers = new WeakHashMap();

    /**
     * Must be set before any lookup. getNetworkState and getCachedNetworkState catch what a null
     * manager throws, but NetworkStateReceiver calls it with no catch.
     */
    public static ConnectivityManager connectivityManager;

    /**
     * wifi network class.
     */
    public final static int NETWORK_CLASS_WIFI = 100;

    /**
     * Unknown network class.
     */
    public final static int NETWORK_CLASS_UNKNOWN = -1;

    /**
     * 2G network class (GSM etc.).
     */
    public final static int NETWORK_CLASS_2_G = 2;

    /**
     * 3G network class (UMTS, etc.).
     */
    public final static int NETWORK_CLASS_3_G = 3;

    /**
     * 4G network class (LTE etc.).
     */
    public final static int NETWORK_CLASS_4_G = 4;

    /**
     * 5G network class. (NR etc.).
     */
    public final static int NETWORK_CLASS_5_G = 5;

    /**
     * Network is not available.
     */
    public final static int NETWORK_NOT_AVAILABLE = 0;

    /**
     * Receives the cached NetworkInfo as it stands when the receiver runs, which may be null if no
     * network was ever seen.
     */
    public static interface NetworkStateTracker {
        void onNetworkStateChange(NetworkInfo info);
    }


    /**
     * Public copies of three TelephonyManager type codes; the same codes appear in
     * getNetworkClass's switch.
     */
    public static final int NETWORK_TYPE_GSM = TelephonyManager.NETWORK_TYPE_GSM;
    public static final int NETWORK_TYPE_IWLAN = TelephonyManager.NETWORK_TYPE_IWLAN;
    public static final int NETWORK_TYPE_TD_SCDMA = TelephonyManager.NETWORK_TYPE_TD_SCDMA;

    /**
     * Queries the system only while the cache is null, so a stale non-null value comes back until
     * getNetworkState or NetworkStateReceiver replaces it. A Throwable from the query leaves the
     * cache null and null is returned. It shares the class lock with getNetworkState.
     */
    synchronized public static NetworkInfo getCachedNetworkState() {
        if (cachedNetworkInfo == null) {
            try {
                cachedNetworkInfo = connectivityManager.getActiveNetworkInfo();
            } catch (Throwable e) {
                // ignored
            }
        }
        return cachedNetworkInfo;
    }

    /**
     * Get current android active network state.
     *
     * @return NetWork state, return null when no network connected.
     */
    synchronized public static NetworkInfo getNetworkState() {
        NetworkInfo info = null;
        try {
            info = connectivityManager.getActiveNetworkInfo();
            cachedNetworkInfo = info;
        } catch (Throwable e) {
            // ignored, the last known state is kept
        }
        // A null from the system clears the cached info, so null comes back when no network is
        // active.
        return cachedNetworkInfo;
    }

    /**
     * True only for a connected, available mobile network whose subtype is NR. Each call queries
     * the system through getNetworkState and overwrites the cache.
     */
    public static boolean is5GNetwork() {
        NetworkInfo info = getNetworkState();
        if (info != null
                && info.isConnected()
                && info.isAvailable()
                && info.getType() == ConnectivityManager.TYPE_MOBILE
                && info.getSubtype() == TelephonyManager.NETWORK_TYPE_NR) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same test as is5GNetwork, but on getCachedNetworkState, so it can answer from an old state
     * without a system query.
     */
    public static boolean is5GNetworkCached() {
        NetworkInfo info = getCachedNetworkState();
        if (info != null
                && info.isConnected()
                && info.isAvailable()
                && info.getType() == ConnectivityManager.TYPE_MOBILE
                && info.getSubtype() == TelephonyManager.NETWORK_TYPE_NR) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check the current network state is belong to the "fast network" or not.
     *
     * @return true, if is 4g network
     */
    public static boolean is4GNetwork() {
        // Only LTE counts here; getNetworkClass also maps IWLAN to 4G, but an IWLAN subtype gives
        // false in this check.
        NetworkInfo info = getNetworkState();
        if (info != null
                && info.isConnected()
                && info.isAvailable()
                && info.getType() == ConnectivityManager.TYPE_MOBILE) {

            if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Cached form of is4GNetwork, reading getCachedNetworkState.
     */
    public static boolean is4GNetworkCached() {
        NetworkInfo info = getCachedNetworkState();
        if (info != null
                && info.isConnected()
                && info.isAvailable()
                && info.getType() == ConnectivityManager.TYPE_MOBILE) {

            if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Check the current network state is belong to the "middle speed network" or not.
     *
     * @return true, if is 3g network
     */
    public static boolean is3GNetwork() {
        NetworkInfo info = getNetworkState();
        if (info != null
                && info.isConnected()
                && info.isAvailable()
                && info.getType() == ConnectivityManager.TYPE_MOBILE) {

            // The six listed subtypes are exactly those is2GNetwork accepts, so for one
            // NetworkInfo a connected mobile network makes exactly one of the two checks true.
            int type = info.getSubtype();
            if ((type == TelephonyManager.NETWORK_TYPE_UNKNOWN)
                    || (type == TelephonyManager.NETWORK_TYPE_CDMA)
                    || (type == TelephonyManager.NETWORK_TYPE_EDGE)
                    || (type == TelephonyManager.NETWORK_TYPE_GPRS)
                    || (type == TelephonyManager.NETWORK_TYPE_1xRTT)
                    || (type == TelephonyManager.NETWORK_TYPE_IDEN)) {

                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Cached form of is3GNetwork with the same subtype list.
     */
    public static boolean is3GNetworkCached() {
        NetworkInfo info = getCachedNetworkState();
        if (info != null
                && info.isConnected()
                && info.isAvailable()
                && info.getType() == ConnectivityManager.TYPE_MOBILE) {

            int type = info.getSubtype();
            if ((type == TelephonyManager.NETWORK_TYPE_UNKNOWN)
                    || (type == TelephonyManager.NETWORK_TYPE_CDMA)
                    || (type == TelephonyManager.NETWORK_TYPE_EDGE)
                    || (type == TelephonyManager.NETWORK_TYPE_GPRS)
                    || (type == TelephonyManager.NETWORK_TYPE_1xRTT)
                    || (type == TelephonyManager.NETWORK_TYPE_IDEN)) {

                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Check the current network state is belong to the "slow network" or not.
     *
     * @return true if current connected network is slow.
     */
    public static boolean is2GNetwork() {
        NetworkInfo info = getNetworkState();
        if (info != null
                && info.isConnected()
                && info.isAvailable()
                && info.getType() == ConnectivityManager.TYPE_MOBILE) {

            // NETWORK_TYPE_UNKNOWN counts as slow here, while getNetworkClass maps the same code
            // to NETWORK_CLASS_UNKNOWN.
            int type = info.getSubtype();
            if ((type == TelephonyManager.NETWORK_TYPE_UNKNOWN)
                    || (type == TelephonyManager.NETWORK_TYPE_CDMA)
                    || (type == TelephonyManager.NETWORK_TYPE_EDGE)
                    || (type == TelephonyManager.NETWORK_TYPE_GPRS)
                    || (type == TelephonyManager.NETWORK_TYPE_1xRTT)
                    || (type == TelephonyManager.NETWORK_TYPE_IDEN)) {

                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Cached form of is2GNetwork with the same subtype list.
     */
    public static boolean is2GNetworkCached() {
        NetworkInfo info = getCachedNetworkState();
        if (info != null
                && info.isConnected()
                && info.isAvailable()
                && info.getType() == ConnectivityManager.TYPE_MOBILE) {

            int type = info.getSubtype();
            if ((type == TelephonyManager.NETWORK_TYPE_UNKNOWN)
                    || (type == TelephonyManager.NETWORK_TYPE_CDMA)
                    || (type == TelephonyManager.NETWORK_TYPE_EDGE)
                    || (type == TelephonyManager.NETWORK_TYPE_GPRS)
                    || (type == TelephonyManager.NETWORK_TYPE_1xRTT)
                    || (type == TelephonyManager.NETWORK_TYPE_IDEN)) {

                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Check the current network state is belong to the "wifi network" or not.
     *
     * @return true, if is wifi network
     */
    public static boolean isWifiNetwork() {
        // Needs a connected, available network of type WIFI; the subtype is not checked.
        NetworkInfo info = getNetworkState();
        if (info != null && info.isConnected() && info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cached form of isWifiNetwork.
     */
    public static boolean isWifiNetworkCached() {
        NetworkInfo info = getCachedNetworkState();
        if (info != null && info.isConnected() && info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get current network state string.
     *
     * @return the string
     */
    public static String networkTypeString() {
        // The order matters because is3GNetwork also accepts LTE and NR. Each check queries the
        // system again, so the state can change between checks.
        if (!isNetworkAvailable()) {
            return "NoNetwork";
        }

        if (isWifiNetwork()) {
            return "wifi";
        } else if (is5GNetwork()) {
            return "5G";
        } else if (is4GNetwork()) {
            return "4G";
        } else if (is3GNetwork()) {
            return "3G";
        } else if (is2GNetwork()) {
            return "2G";
        }
        // With a single fixed state, a connected mobile network always matches 2G or 3G, so this
        // is reached for connected types that are neither wifi nor mobile, or when the state
        // changes between checks.
        return "Unknown";
    }

    /**
     * Gets the current local IP for host. It returns the first non-loopback IPv4 address of an
     * interface that is up, not a loopback and not virtual; "usbnet" interfaces are skipped.
     *
     * @param host ignored currently
     * @return the IP address in string.
     */
    public static String getIPforHost(String host) {
        try {
            InetAddress inetAddress = null;
            for (Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces();
                    enNetI.hasMoreElements(); ) {

                NetworkInterface netI = enNetI.nextElement();
                // Loopback, virtual and down interfaces are skipped before the name is read, and
                // unnamed ones right after.
                if (netI.isLoopback() || netI.isVirtual() || !netI.isUp()) {
                    continue;
                }
                String name = netI.getName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (name.startsWith("usbnet")) {
                    // ignore usb ethernet
                    NeuLog.iTag(LOG_TAG, "ignroe interface: %s", name);
                    continue;
                }

                for (Enumeration<InetAddress> enAddr = netI.getInetAddresses();
                        enAddr.hasMoreElements(); ) {

                    inetAddress = enAddr.nextElement();
                    if (inetAddress == null) {
                        continue;
                    }

                    if (!inetAddress.isLoopbackAddress()
                            && (inetAddress instanceof Inet4Address)) {
                        // The first match wins, in the order the enumerations return interfaces
                        // and addresses; IPv6 addresses are always passed over.
                        return inetAddress.getHostAddress();
                    }
                }
            }

        } catch (SocketException ex) {
            NeuLog.eTag("NetWorkState", ex);
        }
        // Returned when no interface has a qualifying address, or when listing interfaces throws
        // SocketException.
        return "";
    }

    /**
     * Unlike getIPforHost, no interface is filtered, so down, virtual and usbnet interfaces also
     * contribute their non-loopback IPv4 addresses.
     */
    public static String getAllLocalIP() {
        StringBuilder sb = new StringBuilder();
        try {
            InetAddress inetAddress = null;
            for (Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces();
                 enNetI.hasMoreElements(); ) {

                NetworkInterface netI = enNetI.nextElement();
                for (Enumeration<InetAddress> enAddr = netI.getInetAddresses();
                     enAddr.hasMoreElements(); ) {

                    inetAddress = enAddr.nextElement();
                    if (inetAddress == null) {
                        continue;
                    }

                    if (!inetAddress.isLoopbackAddress()
                            && (inetAddress instanceof Inet4Address)) {
                        // Each address is followed by ";", so two addresses a and b give "a;b;"
                        // with a trailing separator.
                        sb.append(inetAddress.getHostAddress()).append(";");
                    }
                }
            }

        } catch (SocketException ex) {
            NeuLog.wTag("NetWorkState", ex);
        }
        // An empty string means no qualifying address, or that listing the interfaces threw.
        return sb.toString();
    }

    /**
     *  返回当前网络质量等级
     *  0： no network
     * 100：wifi连接
     * 5：5G网络
     * 4：4g网络
     * 3：3g网络
     * 2：2g网络
     * -1：unknown
     * @return 网络等级
     */
    public static int getNetWorkState() {
        // Same ordered chain as networkTypeString, returning the class constants; each step
        // queries the system again.
        if (!NetworkState.isNetworkAvailable()) {
            return NETWORK_NOT_AVAILABLE;
        } else if(NetworkState.isWifiNetwork()) {
            return NETWORK_CLASS_WIFI;
        } else if(NetworkState.is5GNetwork()){
            return NETWORK_CLASS_5_G;
        } else if (NetworkState.is4GNetwork()) {
            return NETWORK_CLASS_4_G;
        } else if(NetworkState.is3GNetwork()) {
            return NETWORK_CLASS_3_G;
        } else if(NetworkState.is2GNetwork()){
            return NETWORK_CLASS_2_G;
        } else {
            return NETWORK_CLASS_UNKNOWN;
        }
    }

    /**
     * Classifies the given telephony type code rather than the current connection, but still
     * reports NETWORK_NOT_AVAILABLE while no active network is connected. With a network up, HSPAP
     * gives 3 and IWLAN gives 4.
     */
    public static int getNetworkClass(int networkType) {
        int networkClassification;
        if (!NetworkState.isNetworkAvailable()) {
            networkClassification = NETWORK_NOT_AVAILABLE;
        } else {
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_NR:
                    networkClassification = NETWORK_CLASS_5_G;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                // IWLAN is grouped with LTE as 4G here, unlike is4GNetwork.
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    networkClassification = NETWORK_CLASS_4_G;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    networkClassification = NETWORK_CLASS_3_G;
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GSM:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    networkClassification = NETWORK_CLASS_2_G;
                    break;
                // NETWORK_TYPE_UNKNOWN and any code not listed, including newer ones, end up here
                // as -1.
                default:
                    networkClassification = NETWORK_CLASS_UNKNOWN;
                    break;
            }
        }
        return networkClassification;
    }

    /**
     * Check current android is connected to internet.
     *
     * @return android device is connected to internet or not
     */
    public static boolean isNetworkAvailable() {
        // Needs a non-null, connected and available active network; the type does not matter. This
        // query also refreshes the cache.
        NetworkInfo info = getNetworkState();
        if (info != null && info.isConnected() && info.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Cached form of isNetworkAvailable, answering from the cache once it is set.
     */
    public static boolean isNetworkAvailableCached() {
        NetworkInfo info = getCachedNetworkState();
        if (info != null && info.isConnected() && info.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the active network's extra info contains the lowercase substring "wap"; the match
     * is case-sensitive, and neither the type nor the connection state is checked.
     */
    public static boolean isWAPNetwork() {
        NetworkInfo info = getNetworkState();
        String extraInfo = null;
        if (info != null
                && (extraInfo = info.getExtraInfo()) != null
                && extraInfo != ""
                && extraInfo.contains("wap")) {
            return true;
        }
        return false;
    }

    /**
     * Like isWAPNetwork, but the extra info must equal the given string exactly, with case.
     */
    public static boolean isWAP(String wap) {
        NetworkInfo info = getNetworkState();
        String extraInfo = null;
        if (info != null
                && (extraInfo = info.getExtraInfo()) != null
                && extraInfo != ""
                && extraInfo.equals(wap)) {
            return true;
        }
        return false;
    }

    /**
     * The network must be mobile, though not necessarily connected.
     */
    public static boolean isNeedProxy() {
        NetworkInfo info = getNetworkState();
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // A proxy counts only when the default host is non-null and the port is positive.
            if (Proxy.getDefaultHost() != null && Proxy.getDefaultPort() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs the ping command with three echo requests and returns its exit status.
     */
    public static int ping() {
        String str = "ping -c 3 www.baidu.com";
        Runtime run = Runtime.getRuntime();
        Process proc = null;
        try {
            proc = run.exec(str);
            // waitFor blocks the calling thread until the command ends, which takes at least the
            // time of three requests.
            int status = proc.waitFor();
            return status;
        } catch (Exception e) {
            NeuLog.wTag(LOG_TAG, "[jd] samplephone ping failed!!! %s", e);
            // Any exception, including an interrupt during waitFor, is logged and reported as
            // status 1.
            return 1;
        } finally {
            if (proc != null) {
                // Runs on every path once the process exists, so it is released even when waitFor
                // fails.
                proc.destroy();
            }
        }
    }

    /**
     * Register network state listener.
     *
     * @param tracker the tracker to register.
     */
    public static void registerNetworkStateListener(final NetworkStateTracker tracker) {
        // Locks the same map NetworkStateReceiver iterates, so a registration waits until a
        // running notification pass finishes.
        synchronized (networkStateTrackers) {
            networkStateTrackers.put(tracker, null);
        }
    }

    /**
     * Unregister network state listener.
     *
     * @param tracker the tracker to unregister.
     */
    public static void unregisterNetworkStateListener(NetworkStateTracker tracker) {
        synchronized (networkStateTrackers) {
            // Removing a tracker that is not registered changes nothing.
            networkStateTrackers.remove(tracker);
        }
    }
}
