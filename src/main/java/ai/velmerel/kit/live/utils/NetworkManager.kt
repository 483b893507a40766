/*
 * Tracks connectivity and passes available/lost events to registered listeners. init stores the
 * ConnectivityManager. On API 24 and later it registers a default-network callback whose
 * onAvailable and onLost notify the listeners. On older releases it registers a
 * NetworkStateReceiver, and onNetStateChanged re-checks isNetworkAvailable and notifies the
 * listeners. The listener list is shared state, guarded by the object's monitor and copied before
 * each dispatch, and init must run before any query method.
 */
package ai.velmerel.kit.live.utils

import ai.velmerel.kit.live.receiver.NetworkStateReceiver
import ai.velmerel.sdk.utils.logD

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

object NetworkManager {

    /**
     * Starts false; the first onNetStateChanged call only sets it to true and reports nothing, so
     * only later calls notify listeners.
     */
    @JvmField
    var initialized: Boolean = false

    @JvmStatic
    fun init(context: Context) {
        connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // On N and above the system callback reports default-network changes directly; the else
        // branch relies on the broadcast receiver instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            val receiver: NetworkStateReceiver = NetworkStateReceiver()
            val mFilter = IntentFilter()
            mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            context.registerReceiver(receiver, mFilter)
        }
    }

    /**
     * Listeners in registration order with no duplicates, read and changed only under synchronized
     * on this object.
     */
    private val callbacks = ArrayList<Callback>()

    private val networkCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                logD("onAvailable")
                // Iterates a copy taken under the lock, so listeners run outside the lock and may
                // register or unregister during dispatch without a concurrent modification error.
                for (callback in synchronized(this@NetworkManager) { callbacks.toList() }) {
                    callback.onNetworkAvailable()
                }
            }

            override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
                logD("onBlockedStatusChanged")
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities,
            ) {
                logD("onCapabilitiesChanged")
            }

            override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
                logD("onLinkPropertiesChanged")
            }

            override fun onLosing(network: Network, maxMsToLive: Int) {
                logD("onLosing")
            }

            override fun onLost(network: Network) {
                logD("onLost")
                for (callback in synchronized(this@NetworkManager) { callbacks.toList() }) {
                    callback.onNetworkLost()
                }
            }

            override fun onUnavailable() {
                logD("onUnavailable")
            }
        }

    fun onNetStateChanged() {
        if (!initialized) {
            initialized = true
            return
        }

        // Reports the current state rather than a change, so two calls while the network is up
        // both send onNetworkAvailable.
        val avaliable = isNetworkAvailable()
        if (avaliable) {
            for (callback in synchronized(this) { callbacks.toList() }) {
                callback.onNetworkAvailable()
            }
        } else {
            for (callback in synchronized(this) { callbacks.toList() }) {
                callback.onNetworkLost()
            }
        }
    }

    /**
     * contains uses equals, so registering the same listener twice keeps one entry.
     */
    fun register(callback: Callback) {
        synchronized(this) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback)
            }
        }
    }

    fun unregister(callback: Callback) {
        synchronized(this) {
            callbacks.remove(callback)
        }
    }

    /**
     * Set in init; any query made before init throws UninitializedPropertyAccessException.
     */
    private lateinit var connectivityManager: ConnectivityManager

    fun getNetworkStates() {
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return
        val linkProperties =
            connectivityManager.getLinkProperties(connectivityManager.activeNetwork) ?: return
        val hasWifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    /**
     * Checks only the transport of the active network: true for Wi-Fi, cellular, Ethernet or
     * Bluetooth, and false with no active network or any other transport; internet capability is
     * not checked.
     */
    fun isNetworkAvailable(): Boolean {
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                ?: return false

        val wifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        val cellular = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        val ethernet = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        val bluetooth = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)

        return wifi || cellular || ethernet || bluetooth
    }

    /**
     * Resolves a host name on the calling thread and blocks until the lookup ends; a null or empty
     * domain is replaced by a fixed default host.
     */
    fun isAvailableByDns(domain: String? = ""): Boolean {
        var value = domain
        var result = false
        if (TextUtils.isEmpty(value)) {
            value = "www.baidu.com"
        }
        try {
            // getByName returns an address or throws, so reaching this line means the lookup
            // succeeded; only UnknownHostException is mapped to false.
            if (InetAddress.getByName(value) != null) {
                result = true
            }
            return result
        } catch (e: UnknownHostException) {
            e.printStackTrace()
            return false
        }
    }

    interface Callback {

        fun onNetworkAvailable()

        fun onNetworkLost()
    }
}
