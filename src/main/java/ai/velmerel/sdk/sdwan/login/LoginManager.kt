/*
 * Tracks the current user id and asks SignalManager to register the UDP signal channel on login.
 * login(uid) ignores zero, stores the id and forces registration when the id changed. Otherwise
 * registration is throttled to once per 10 seconds. logout clears the id and the throttle
 * timestamp, so the next login registers at once. One shared instance is built lazily through
 * LazyFactory.
 */
package ai.velmerel.sdk.sdwan.login

import ai.velmerel.sdk.sdwan.signal.SignalManager
import androidx.annotation.Keep
import com.velmerel.account.NeuAccount
import com.velmerel.log.InitLog
import unnamed.LazyFactory
import unnamed.SingletonFactory

/**
 * 用户登陆管理器
 */
@Keep
class LoginManager internal constructor() {
    private var account: Account? = null
    private var currentUid = 0L
    /**
     * -1 marks that no registration has happened yet; any current time minus -1 passes the 10 s
     * check.
     */
    private var mLastUpdateSignalChannelTs: Long = -1

    fun login() {
    }

    /**
     * 用户登出
     */
    fun logout() {
        currentUid = 0L
        mLastUpdateSignalChannelTs = -1
        InitLog.log("[LoginManager] [SignalManager] logout")
    }


    fun login(uerId: Long) {
        if (uerId == 0L) {
            InitLog.log("[LoginManager] [SignalManager] login() + uid == 0, return")
            return
        }
        var forceUpdate = currentUid != uerId
        currentUid = uerId
        updateSignalChannel(forceUpdate)
        InitLog.log("[LoginManager] [SignalManager] login() + uid:%d, forceUpdate:%b", currentUid, forceUpdate)
    }

    /**
     * 触发创建 UDP 信令通道流程；同 10s 内连续调用会略过逻辑，可通过 forceUpdate 强制执行
     */
    private fun updateSignalChannel(forceUpdate: Boolean = false) {
        // Example: with the last registration at 1000 ms, a call at 8000 ms gives 7000 < 10000, so
        // it is skipped unless forced.
        if (forceUpdate || System.currentTimeMillis() - mLastUpdateSignalChannelTs >= 10 * 1000) {
            SignalManager.registerUdpSignalChannel()
            mLastUpdateSignalChannelTs = System.currentTimeMillis()
        }
    }

    val uid: Long
        @JvmName("uid") get() = getUid()

    fun getUid(): Long {
        NeuAccount.instance()
        val neuUid = NeuAccount.getUid()
        // Only a positive NeuAccount id overwrites the cache, so zero or a negative value keeps
        // the id set by login.
        if (neuUid > 0) {
            currentUid = neuUid
        }
        if (currentUid <= 0) {
            InitLog.log("[LoginManager] [SignalManager] requestUid result: %s", neuUid)
        }
        return currentUid
    }

    companion object {
        @get:Keep
        @get:JvmName("instance")
        val instance: LoginManager by LazyFactory.lazy(LoginManager, SingletonFactory.loginManagerFactory)

        fun getInstance(): LoginManager = instance
    }
}
