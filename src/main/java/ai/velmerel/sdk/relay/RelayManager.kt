/*
 * Keeps the session and UDP relay lists that are registered with Sdwan up to date. init subscribes
 * to account login and connect callbacks, screen on/off, app state and, if ACCESS_NETWORK_STATE is
 * granted, network changes, and then starts a first refresh. Every refresh goes through
 * refreshRelays, which runs fetchRelays away from the UI thread and then logs in again when a
 * positive uid is known. fetchRelays fetches both lists in parallel on a cached pool. The
 * refreshing flag lets only one fetch run at a time, and lastRefreshTime is stamped only when both
 * lists come back non-empty.
 */
package ai.velmerel.sdk.relay

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.events.EventSource
import ai.velmerel.sdk.sdwan.Sdwan
import ai.velmerel.sdk.sdwan.entity.SessionRelay
import ai.velmerel.sdk.sdwan.entity.UdpRelay
import ai.velmerel.sdk.sdwan.login.LoginManager
import ai.velmerel.sdk.utils.ThreadUtils
import ai.velmerel.sdk.utils.doAsync
import ai.velmerel.sdk.utils.logW

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager

import com.velmerel.account.NeuAccount
import com.velmerel.account.interf.AccountPlugin
import com.velmerel.base.App
import com.velmerel.utils.NetworkUtils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import unnamed.RelayAuthCallable

/**
 *  更新relay列表
 */
object RelayManager : NetworkUtils.OnNetworkStatusChangedListener,
    EventSource.IntentListener, App.AppListener {

    /**
     * A cached pool lets the two RelayAuthCallable fetches run at the same time. The pool is
     * created lazily, on first use.
     */
    private val executor: ExecutorService by lazy { Executors.newCachedThreadPool() }

    /**
     * Holds the server time from NeuAccount of the last refresh in which both lists came back
     * non-empty. It is 0 until the first such refresh.
     */
    private var lastRefreshTime: Long = 0

    @Volatile
    private var refreshing: Boolean = false

    /**
     * 7200000 ms is two hours. For example, with lastRefreshTime 1000000 and serverTime 8200000
     * the difference is exactly 7200000, so a refresh starts.
     */
    private fun fetchRelays(force: Boolean) {
        //强制刷新、距上次刷新超过两小时或没有session relay时重新拉取
        if (force || (NeuAccount.instance().serverTime - lastRefreshTime) >= 7200000L || Sdwan.instance.getSessionRelays().isEmpty()) {
            // The check and the set happen together under the lock, so two callers cannot both see
            // false. The caller that loses returns at once instead of waiting.
            synchronized(this) {
                if (refreshing) {
                    return
                }
                refreshing = true
            }
            // Both futures are submitted before either get is called, so the two requests overlap.
            // The casts below assume each callable returns a list of that element type.
            val sessionRelaysFuture =
                executor.submit(RelayAuthCallable(3))
            val udpRelaysFuture = executor.submit(RelayAuthCallable(4))
            try {
                // Each get waits at most 8 seconds. A timeout, failure or bad cast lands in the
                // catch, which clears refreshing. Because the UDP wait starts after the session
                // wait, the caller can block for up to about 16 seconds.
                val sessionRelays = sessionRelaysFuture[8, TimeUnit.SECONDS] as List<SessionRelay>?
                if (sessionRelays != null && sessionRelays.isNotEmpty()) {
                    Sdwan.instance.registerSessionRelays(sessionRelays)
                } else {
                    // A null or empty session list stops the refresh before the UDP result is
                    // read, and lastRefreshTime is left unchanged.
                    refreshing = false
                    NeuLog.eTag(this, "get session relays failed")
                    return
                }
                val udpRelays =
                    udpRelaysFuture[8, TimeUnit.SECONDS] as List<UdpRelay>?
                if (udpRelays != null && udpRelays.isNotEmpty()) {
                    Sdwan.instance.registerUdpRelays(udpRelays)
                } else {
                    // Session relays registered above stay registered even though this refresh is
                    // not counted as complete.
                    refreshing = false
                    NeuLog.eTag(this, "get udp relays failed")
                    return
                }
                lastRefreshTime = NeuAccount.instance().serverTime
                refreshing = false
            } catch (e: Throwable) {
                refreshing = false
                NeuLog.wTag(this, "request relays exception:%s", e)
            }
        }
    }

    /**
     * On the UI thread the fetch runs through doAsync, and the login below goes ahead without
     * waiting for it. On any other thread the caller blocks until the fetch finishes. A null or
     * non-positive uid still fetches relays but skips the login.
     */
    fun refreshRelays(uid: Long?, force: Boolean) {
        if (ThreadUtils.isUiThread()) {
            doAsync { fetchRelays(force) }
        } else {
            fetchRelays(force)
        }
        if (uid != null && uid > 0) {
            //有uid，重新登录
            LoginManager.instance.login(uid)
        } else {
            logW("cannot refresh relays, cause sdk has not login!")
        }
    }

    override fun onIntentArrival(intent: Intent?) {}

    override fun onConnected(networkType: NetworkUtils.NetworkType) {
        // A new network connection forces a refresh whatever the time since the last one.
        refreshRelays(NeuAccount.getUid(), true)
    }

    override fun onDisconnected() {}

    override fun onAppToBackground() {}

    override fun onAppToForeground() {}

    fun updateRelaysNow() {
        // This refresh is not forced, so it runs only when the lists are two hours old or no
        // session relays are registered.
        refreshRelays(NeuAccount.getUid(), false)
    }

    @SuppressLint("MissingPermission")
    fun init() {
        // Login success forces a refresh, while connect success does not. Login failure, connect
        // failure and logout each call LoginManager.logout.
        NeuAccount.addPlugin(object : AccountPlugin() {
            override fun onLoginSuccess(uid: Long?, token: String?) {
                //登录成功更新服务
                refreshRelays(uid, true)
            }

            override fun onLoginFailed(errorCode: Int, reason: String?) {
                //登录失败取消服务
                LoginManager.instance.logout()
            }

            override fun onConnectSuccess(uid: Long?) {
                //网络连接成功更新服务
                refreshRelays(uid, false)
            }

            override fun onConnectFailed(errorCode: Int, reason: String?) {
                //断开连接取消服务
                LoginManager.instance.logout()
            }

            override fun onLogoutSuccess() {
                //退出登录成功取消服务
                LoginManager.instance.logout()
            }
        })

        EventSource.registerEventListener(this, Intent.ACTION_SCREEN_ON)
        EventSource.registerEventListener(this, Intent.ACTION_SCREEN_OFF)
        App.get().registerAppStatusListener(this)
        if (App.getAppContext().checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            NetworkUtils.registerNetworkStatusChangedListener(this)
        } else {
            NeuLog.wTag(this, "cannot check network state, cause no permission ACCESS_NETWORK_STATE")
        }
        // The first refresh runs only after every listener above is registered.
        updateRelaysNow()
    }
}
