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
class LoginManager private constructor() {
    private var account: Account? = null
    private var uid = 0L
    private var mLastUpdateSignalChannelTs: Long = -1

    fun login() {
    }

    /**
     * 用户登出
     */
    fun logout() {
        uid = 0L
        mLastUpdateSignalChannelTs = -1
        InitLog.log("[LoginManager] [SignalManager] logout")
    }


    fun login(uerId: Long) {
        // Zero means no user, so it is rejected before any state changes.
        if (uerId == 0L) {
            InitLog.log("[LoginManager] [SignalManager] login() + uid == 0, return")
            return
        }
        // A different uid bypasses the 10 s throttle. Logging in again with the same uid inside
        // the window skips registration.
        var forceUpdate = uid != uerId
        uid = uerId
        updateSignalChannel(forceUpdate)
        InitLog.log("[LoginManager] [SignalManager] login() + uid:%d, forceUpdate:%b", uid, forceUpdate)
    }

    /**
     * 触发创建 UDP 信令通道流程；同 10s 内连续调用会略过逻辑，可通过 forceUpdate 强制执行
     */
    private fun updateSignalChannel(forceUpdate: Boolean = false) {
        // Because the stamp starts at -1 and logout resets it to -1, the first call after startup
        // or logout always passes the 10000 ms check.
        if (forceUpdate || System.currentTimeMillis() - mLastUpdateSignalChannelTs >= 10 * 1000) {
            SignalManager.registerUdpSignalChannel()
            mLastUpdateSignalChannelTs = System.currentTimeMillis()
        }
    }

    fun getUid(): Long {
        NeuAccount.instance()
        val neuUid = NeuAccount.getUid()
        // A positive uid from NeuAccount replaces the cached one. Otherwise the cached uid is
        // returned, which may be 0.
        if (neuUid > 0) {
            uid = neuUid
        }
        if (uid <= 0) {
            InitLog.log("[LoginManager] [SignalManager] requestUid result: %s", neuUid)
        }
        return uid
    }

    companion object {
        @get:Keep
        val instance: LoginManager by LazyFactory.lazy(LoginManager, SingletonFactory.loginManagerFactory)
    }
}
