/*
 * Wraps the default proxy selector: any exception from a lookup is logged and answered with a
 * direct connection. Connection failures are only logged and are not passed to the wrapped
 * selector.
 */
package app.cylania.http

import app.cylania.utils.LogUtils
import okhttp3.internal.proxy.NullProxySelector
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

class NeuProxySelector : ProxySelector() {

    /**
     * Read once at construction, so a default selector installed later is not used. Falls back to
     * NullProxySelector when no default exists.
     */
    @JvmField
    val delegate: ProxySelector =
        ProxySelector.getDefault() ?: NullProxySelector

    override fun select(uri: URI?): List<Proxy> {
        // A null uri throws IllegalArgumentException here, outside runCatching, so it is not
        // turned into NO_PROXY.
        require(uri != null) { "uri must not be null" }
        // Fall back to a direct connection when the system selector fails
        return kotlin.runCatching {
            delegate.select(uri)
        }.onFailure {
            val errorMsg = it.stackTraceToString()
            LogUtils.e("NeuProxySelector", "select $uri, error: $errorMsg")
        }.getOrDefault(listOf(Proxy.NO_PROXY))
    }

    override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {
        val errorMsg = ioe?.stackTraceToString()
        LogUtils.w("NeuProxySelector", "connectFailed uri: $uri, sa: $sa, ioe: $errorMsg")
    }

}
