/*
 * Tracks network connectivity through ConnectivityManager callbacks, registered in the init block
 * for a default request and removed by unRegister. When the last known network is lost, or none is
 * available, it sets connected to false and starts a one-second RxTimer that counts seconds
 * offline. If a network returns, onAvailable sets connected to true and asks the callback to
 * refresh chat messages; the timer then stops on its next tick. After SUGGEST_EXIT_SECONDS
 * offline, the callback is asked to suggest exiting.
 */
package app.cylania.im.iml

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest

import app.cylania.utils.LogUtils
import app.cylania.videoclass.view.timer.RxTimer

import java.util.concurrent.TimeUnit

/**
 * 网络状态监听
 */

class NetWorkCallbackIml(private val connectivityManager: ConnectivityManager) : ConnectivityManager.NetworkCallback() {
    private var timer: RxTimer? = null
    private val availableNetworks = mutableSetOf<Network>()
    var refreshCallback: OnRefreshChatMessageCallback? = null
    init {
        connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), this)
    }

    /**
     * Null means no loss has been seen since registration, or unRegister has run. onAvailable
     * skips the refresh in that state, so the first connection after start does not trigger one.
     */
    private var connected : Boolean? = null

    /**
     * 启动定时器业务逻辑
     */
    fun creatRxTime(){
        // If onLost and onUnavailable both fire, the existing counter keeps running instead of a
        // second one starting.
        if (timer == null){
            timer = RxTimer()
            // Seconds without a network, counted by the tick handler from INITIAL_STATE.
            var seconds = INITIAL_STATE
            timer?.interval(1L, TimeUnit.SECONDS) {
                if (connected == true) {
                    // The network came back (onAvailable already refreshed): stop counting.
                    destroyRxTime()
                } else {
                    // The count rises before the check, so starting from 0 the suggestion fires on
                    // the tenth tick. Each new creatRxTime call starts again from 0.
                    seconds++
                    // After SUGGEST_EXIT_SECONDS without a network the user is offered to leave,
                    // once per loss.
                    if (seconds >= SUGGEST_EXIT_SECONDS) {
                        LogUtils.w("NetWorkCallbackIml", "网络状态----" + seconds + "s without network")
                        refreshCallback?.onNetworkUnavailableSuggestExit()
                        destroyRxTime()
                    }
                }
            }
        }
    }

    /**
     * 禁用定时器业务逻辑
     */
    fun destroyRxTime(){
        timer?.cancel()
        timer = null
    }
    override fun onAvailable(network: Network) {
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
        LogUtils.i("NetWorkCallbackIml","网络状态----onAvailable--网络已连接，"+"capabilities："+networkCapabilities?.toString())
        // Networks are tracked one by one, so losing one of two active networks does not count as
        // offline.
        availableNetworks.add(network)
        if (connected != null) {
            connected = true
            refreshCallback?.refreshChatMessage() // 断开后重新连接时刷新
        }
        super.onAvailable(network)
    }

    override fun onLost(network: Network) {
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
        LogUtils.w("NetWorkCallbackIml","网络状态----onLost--网络已断开，"+"capabilities："+networkCapabilities?.toString())
        availableNetworks.remove(network)
        if (availableNetworks.isEmpty()) {
            connected = false
            creatRxTime()
        }
        super.onLost(network)
    }

    override fun onUnavailable() {
        LogUtils.e("NetWorkCallbackIml","网络状态----onUnavailable--网络不可用")
        // This path leaves availableNetworks untouched and starts the same offline counter as
        // onLost.
        connected = false
        creatRxTime()
        super.onUnavailable()
    }

    /**
     * 设置网络监听状态回调
     */
    fun setOnRefreshChatMessageCallback(callback:OnRefreshChatMessageCallback) {
        refreshCallback = callback
    }

    fun unRegister() {
        connectivityManager.unregisterNetworkCallback(this)
        // Resetting to null means any onAvailable that arrives afterwards will not refresh
        // messages.
        connected = null
        destroyRxTime()
    }

    companion object{
        const val INITIAL_STATE = 0

        /**
         * Seconds of continuous loss before onNetworkUnavailableSuggestExit is called.
         */
        const val SUGGEST_EXIT_SECONDS = 10
    }
}
