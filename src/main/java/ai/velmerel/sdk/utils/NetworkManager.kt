/*
 * Tracks whether the device has a usable network and passes available/lost events on to registered
 * listeners. init must run first: it sets up the ConnectivityManager and then either registers
 * networkCallback for the default network (Android N and later) or registers a
 * ConnectivityReceiver for the connectivity broadcast. Every notification copies the listener list
 * under the object's lock and calls the listeners outside it, so a listener may register or
 * unregister from inside its own callback. The query methods read the active network's
 * capabilities on each call and cache nothing.
 */
package ai.velmerel.sdk.utils

import ai.velmerel.sdk.debug.NeuLog
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.text.TextUtils
import java.net.InetAddress
import java.net.UnknownHostException
import unnamed.ConnectivityReceiver

object NetworkManager {
    const val TAG = "NetworkManager"

    /**
     * Set only by init, and every query method reads it, so calling a query before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var connectivityManager: ConnectivityManager

    /**
     * Read and set only by onNetStateChanged; the default-network callback path never touches it.
     */
    private var initialized = false;

    @JvmStatic
    fun init(context: Context) {
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // registerDefaultNetworkCallback exists only from API 24, so older releases listen for the
        // connectivity broadcast instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            context.registerReceiver(ConnectivityReceiver(0), IntentFilter().apply {
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            })
        }
    }

    // Ignores the first change event, then notifies callbacks of the current state.
    internal fun onNetStateChanged() {
        // The flag never resets, so only the first event in the process is swallowed, and every
        // later event reports whatever isNetworkAvailable says at that moment.
        if (!initialized) {
            initialized = true
        } else {
            if (isNetworkAvailable()) {
                // toList takes a snapshot, so listeners run without the lock held and changes to
                // callbacks during the loop cannot disturb the iteration.
                synchronized(NetworkManager) { callbacks.toList() }.forEach { it.onNetworkAvailable() }
            } else {
                synchronized(NetworkManager) { callbacks.toList() }.forEach { it.onNetworkLost() }
            }
        }
    }

    fun isNetworkAvailable(): Boolean {
        // A null active network gives null capabilities, which the first branch maps to false.
        return connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork).run {
            when {
                this == null -> {
                    false
                }
                // Only these four transports count as usable; a network that lists only VPN
                // reaches else and returns false, although getNetworkState reports 4 for it.
                hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                    true
                }
                hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                    true
                }
                hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                    true
                }
                hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> {
                    true
                }
                else -> {
                    false
                }
            }
        }
    }

    @Suppress("unused")
    fun getNetworkState(): Int {
        return connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork).run {
            // The codes are -1 for no network or an unlisted transport, 1 for Wi-Fi, 3 for
            // Ethernet, 0 for cellular, 2 for Bluetooth and 4 for VPN. Branches are tried in
            // order, so a network with both Wi-Fi and VPN returns 1.
            when {
                this == null -> {
                    -1
                }
                hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                    1
                }
                hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                    3
                }
                hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                    0
                }
                hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> {
                    2
                }
                hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> {
                    4
                }
                else -> {
                    -1
                }
            }
        }
    }

    @Suppress("unused")
    fun isAvailableByDns(domain: String? = "") = try {
        // A null or empty domain falls back to a fixed host. The lookup blocks the calling thread,
        // and only UnknownHostException becomes false; any other exception propagates.
        InetAddress.getByName(if (TextUtils.isEmpty(domain)) "www.baidu.com" else domain!!) != null
    } catch (e: UnknownHostException) {
        e.printStackTrace()
        false
    }

    private val callbacks = ArrayList<Callback>()

    @Suppress("unused")
    fun register(callback: Callback) {
        synchronized(NetworkManager) {
            // Duplicates are detected with equals, so registering the same listener twice still
            // gives one notification per event.
            if (!callbacks.contains(callback)) callbacks.add(callback)
        }
    }

    @Suppress("unused")
    fun unregister(callback: Callback) {
        // remove leaves the list unchanged if the listener is absent.
        synchronized(NetworkManager) { callbacks.remove(callback) }
    }

    interface Callback {
        fun onNetworkAvailable()
        fun onNetworkLost()
    }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            NeuLog.iTag(TAG, "onAvailable")
            // Only onAvailable and onLost reach listeners; the other overrides just log.
            synchronized(NetworkManager) { callbacks.toList() }.forEach { it.onNetworkAvailable() }
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            NeuLog.iTag(TAG, "onCapabilitiesChanged")
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            NeuLog.iTag(TAG, "onLinkPropertiesChanged")
        }

        override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
            NeuLog.iTag(TAG, "onBlockedStatusChanged")
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            NeuLog.iTag(TAG, "onLosing")
        }

        override fun onLost(network: Network) {
            NeuLog.iTag(TAG, "onLost")
            synchronized(NetworkManager) { callbacks.toList() }.forEach { it.onNetworkLost() }
        }

        override fun onUnavailable() {
            NeuLog.iTag(TAG, "onUnavailable")
        }
    }
}
