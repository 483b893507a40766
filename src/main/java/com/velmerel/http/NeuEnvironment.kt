/*
 * Holds the HTTP host used by the SDK and lets callers switch it: setEnvironmentHost and setMode
 * assign the host and log it, and isOnline is derived from the host, asking the optional listener
 * only when the host is empty.
 */
package com.velmerel.http

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.utils.Preference
import androidx.annotation.Keep
import unnamed.EnvironmentHolder

@Keep
class NeuEnvironment internal constructor() {

    private var listener: IGetEnvironment? = null

    /**
     * Read and written through the Preference delegate under the key "neu-environment", with
     * ONLINE_HOST as the delegate's default.
     */
    var host: String by Preference("neu-environment", ONLINE_HOST)

    @Deprecated("")
    val isOnline: Boolean get() = when {
        // Any non-empty host decides on its own; with an empty host the listener answers, and a
        // missing listener counts as online.
        host.isNotEmpty() -> host == ONLINE_HOST
        else -> listener?.getEnvironment() ?: true
    }

    /**
     * Set http host
     */
    fun setEnvironmentHost(
        host: String
    ) {
        this.host = host
        NeuLog.iTag(this, "setEnvironmentHost to %s", this.host)
    }

    /**
     * 切换环境，[useOnlineHost] true:互联网，false:内网 (offline)
     */
    fun setMode(useOnlineHost: Boolean) {
        host = if (useOnlineHost) ONLINE_HOST else OFFLINE_HOST
        NeuLog.iTag(this, "switch environment to %s", this.host)
    }

    /**
     * 通过 [IGetEnvironment] 来获取环境变量；
     * [IGetEnvironment.getEnvironment] returns true for on line
     * [IGetEnvironment.getEnvironment] returns false for off line
     *
     */
    fun setOnGetEnvironmentListener(
        listener: IGetEnvironment?
    ) {
        this.listener = listener
    }

    companion object {
        private const val ONLINE_HOST = "https://online-host.example"
        private const val CAMEL_PRIVATE_HOST = "https://private-host.example"
        private const val OFFLINE_HOST = "https://offline-host.example:1443"

        @JvmStatic
        fun instance() = EnvironmentHolder.instance
    }
}
