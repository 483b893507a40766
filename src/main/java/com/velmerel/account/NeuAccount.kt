/*
 * Keeps the single signed-in account as a process-wide object. login and directLogin send
 * credentials through HttpAccount, and checkLoginResult turns the returned entry into the current
 * user, adds it to the local user list and lets plugins override the reported result. The current
 * entry lives in mCurrentUser, and most getters and actions first ask hasLogin, which is only that
 * entry's validity check. Token refresh, user switching, kick handling and logout merge into or
 * replace mCurrentUser, then report to the AccountPlugin list through notifyPlugins and to
 * accountStateListener. localUsers stays empty until initAccount reloads it from the stored JSON
 * and checks the saved token.
 */
package com.velmerel.account

import unnamed.LoginSuccessNotifier
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.thread.ThreadPool
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logI
import ai.velmerel.sdk.utils.logW
import ai.velmerel.sdk.utils.uiThread
import android.os.SystemClock
import androidx.annotation.Keep
import com.velmerel.account.entity.AccountEntry
import com.velmerel.account.exception.AccountExceptions
import com.velmerel.account.http.HttpAccount
import com.velmerel.account.info.ResultInfo
import com.velmerel.account.interf.AccountPlugin
import com.velmerel.account.interf.IHttpLoginStatus
import com.velmerel.account.interf.ILogin
import com.velmerel.account.interf.ILoginStatus
import com.velmerel.account.interf.ILogoutStatus
import com.velmerel.account.interf.IRefreshTokenStatus
import com.velmerel.http.entity.HttpResponse
import com.velmerel.utils.AESUtils
import com.velmerel.utils.GsonUtil
import com.velmerel.utils.Preference
import com.velmerel.utils.SignatureUtil
import unnamed.ReportUtils

object NeuAccount : ILogin {

    /**
     * Event kinds passed as the type argument of notifyPlugins; each one selects which pair of
     * plugin callbacks fires.
     */
    private const val LOGIN = 0
    private const val CONNECT = 1
    private const val LOGOUT = 2
    /**
     * Code reported when logout or refreshToken is asked for with no valid current account, or
     * when logout gets a uid of 0.
     */
    private const val LOGIN_FAILURE = 4002
    /**
     * Code sent when a refreshed entry no longer passes hasLogin once merged; it is internal so
     * SwitchUserCallback can report it too.
     */
    internal const val LOCAL_FAILURE = 4001

    /**
     * 最后一次被踢时间，3秒内重复被踢只处理一次，[accountKicked]的forceRefresh参数可跳过该限制。
     */
    private var lastKickTime: Long = 0

    /**
     * 当前登录的帐号
     */
    internal var mCurrentUser: AccountEntry by Preference("currentAccount1", AccountEntry.emptyAccount())

    /**
     * 设备启动时间
     */
    private var mDeviceBootTime by Preference("DeviceBootTime", -1L)

    /**
     * 本地存储的多用户列表，以json形式持久化
     */
    val localUsers = LinkedHashSet<AccountEntry>()
    /**
     * JSON form of localUsers. saveLocalUser and logoutLocal rewrite it after each change, and
     * initAccount reads it back.
     */
    private var mLocalUsersJson by Preference("AccountsJson", "")

    /**
     * 登录过程中临时保存的appSecret
     */
    @get:Keep
    var loginAppSecret: String? = null
        /**
         * Set at the start of login or directLogin. It is cleared on failure, or in
         * checkLoginResult after being encrypted into the saved entry.
         */
        private set

    /**
     * 是否正在登录
     */
    @Volatile
    private var loggingIn = false

    /**
     * Receives account-level events. Login and logout post to it through uiThread, while
     * accountKicked calls it from inside the refresh callbacks.
     */
    var accountStateListener: AccountStateListener? = null

    /**
     * 插件列表
     */
    val plugins: ArrayList<AccountPlugin> = ArrayList()

    /**
     * The JvmName getters keep the property accessors from clashing on the JVM with the explicit
     * getAliveToken, getAppId and getUid functions. The value is empty when no valid account is
     * current.
     */
    @JvmStatic
    @get:Keep
    val aliveToken: String
        @JvmName("aliveTokenValue") get() = if (!hasLogin()) "" else mCurrentUser.atoken

    @JvmStatic
    fun getAliveToken(): String = aliveToken

    @JvmStatic
    @get:Keep
    val appId: String
        @JvmName("appIdValue") get() = if (!hasLogin()) "" else mCurrentUser.appId

    @JvmStatic
    fun getAppId(): String = appId

    @JvmStatic
    @get:Keep
    val appSecret: String?
        get() = if (!hasLogin()) {
            null
        } else {
            // The stored secret is encrypted with appId and uid as inputs, the same pair
            // checkLoginResult passes to encryptAppData, so both must still match the entry.
            AESUtils.decryptAppData(mCurrentUser.appSecret, mCurrentUser.appId, mCurrentUser.uid.toString())
        }

    /**
     * Returns the entry's ctimestamp, or -1 when not logged in.
     */
    @JvmStatic
    @get:Keep
    val refreshTokenTs: Long
        get() = if (!hasLogin()) -1L else mCurrentUser.ctimestamp

    /**
     * Unlike the getters above, this is not gated by hasLogin: it returns whatever uid the stored
     * entry holds.
     */
    @JvmStatic
    val uid: Long
        @JvmName("uidValue") get() = mCurrentUser.uid

    @JvmStatic
    fun getUid(): Long = uid

    /**
     * Lets Java callers reach the singleton through a method call.
     */
    @JvmStatic
    fun instance(): NeuAccount = this

    @JvmStatic
    @Keep
    fun isLoginSuccess(): Boolean = hasLogin()

    @JvmStatic
    @Keep
    fun isSelf(uid: Long): Boolean = uid == getSelfUid()

    /**
     * True when the expiry built from the entry's seventh component times 1000 plus its fifth
     * component is at most 60000 ms past getServerTime. For example, components 1000 and 500 give
     * 1,000,500, so any server time of 940,500 or later asks for a refresh.
     */
    @JvmStatic
    @Keep
    fun needRefreshToken(): Boolean {
        if (!hasLogin()) {
            return false
        }
        val entry = mCurrentUser
        // 剩余时间不超过60秒时需要刷新token
        return entry.component7() * 1000 + entry.component5() - getServerTime() <= 60000L
    }

    /**
     * Fans one event out to every plugin in registration order. Only errorCode -1 with a null
     * reason counts as success; any other pair takes the failure branch, so accountKicked's 0 and
     * "accountKicked" reach onLogoutFailed. Types other than the three constants do nothing.
     */
    private fun notifyPlugins(type: Int, errorCode: Int = -1, reason: String? = null) {
        if (plugins.isEmpty()) {
            return
        }
        if (errorCode == -1 && reason == null) {
            when (type) {
                LOGIN -> {
                    for (plugin in plugins) {
                        plugin.onLoginSuccess(uid, aliveToken)
                    }
                }
                CONNECT -> {
                    for (plugin in plugins) {
                        plugin.onConnectSuccess(uid)
                    }
                }
                LOGOUT -> {
                    for (plugin in plugins) {
                        plugin.onLogoutSuccess()
                    }
                }
            }
            return
        }
        when (type) {
            LOGIN -> {
                for (plugin in plugins) {
                    plugin.onLoginFailed(errorCode, reason)
                }
            }
            CONNECT -> {
                for (plugin in plugins) {
                    plugin.onConnectFailed(errorCode, reason)
                }
            }
            LOGOUT -> {
                for (plugin in plugins) {
                    plugin.onLogoutFailed(errorCode, reason)
                }
            }
        }
    }

    /**
     * Unless forceRefresh is set, a second call within 3000 ms of the last one is dropped. The
     * method tells plugins of a logout, then force-refreshes the token to learn whether the
     * session is really gone. refreshToken posts failures to the UI thread but calls success
     * directly.
     */
    fun accountKicked(forceRefresh: Boolean = false) {
        if (!forceRefresh && System.currentTimeMillis() - lastKickTime < 3000L) {
            return
        }
        lastKickTime = System.currentTimeMillis()
        NeuLog.iTag("NeuAccount", "[accountKick]账号被踢出, 申请token以获取ip等信息...")
        notifyPlugins(LOGOUT, 0, "accountKicked")
        refreshToken(object : IRefreshTokenStatus {
            override fun onRefreshTokenFailed(errorCode: Int, reason: String?, extras: AccountEntry?) {
                when (errorCode) {
                    // These three codes clear the current entry and hand the listener the extras
                    // entry carrying the kick's ip, device and time. Any other error leaves the
                    // account in place and is reported as a login failure.
                    AccountExceptions.EXCEPTION_LOGIN, HttpResponse.HTTP_RESPONSE_IKEY_ERROR, AccountExceptions.EXCEPTION_USER_IS_KICKED -> {
                        NeuLog.iTag(this, "[accountKick] kicked out for login in on another device,ip:%s,device:%s,time=%d",
                                extras?.ip, extras?.deviceName, extras?.kickTime)
                        mCurrentUser = AccountEntry.emptyAccount()
                        accountStateListener?.onAccountKicked(extras)
                    }
                    else -> {
                        NeuLog.iTag(this, "[accountKick] refresh token with account kick, %s msg = %s", errorCode, reason)
                        val info = ResultInfo()
                        info.reason = reason
                        info.resultCode = errorCode
                        accountStateListener?.onLoginFailed(info)
                    }
                }
            }

            override fun onRefreshTokenSuccess(accountEntry: AccountEntry) {
                NeuLog.iTag(this, "[accountKick] onRefreshTokenSuccess 刷新token成功 %s", accountEntry)
                accountStateListener?.onLogin(accountEntry)
                notifyPlugins(LOGIN)
            }
        }, true)
    }

    /**
     * Null plugins are ignored. The list keeps duplicates, so a plugin added twice is called
     * twice.
     */
    fun addPlugin(plugin: AccountPlugin?) {
        if (plugin == null) {
            return
        }
        plugins.add(plugin)
    }

    /**
     * Refreshes the saved token; on success it only reports CONNECT to plugins.
     */
    fun checkTokenHasExpired() {
        if (!hasLogin()) {
            logI(this, "cannot connect to server, cause sdk has not login")
            return
        }
        refreshToken(object : IRefreshTokenStatus {
            override fun onRefreshTokenFailed(errorCode: Int, reason: String?, extras: AccountEntry?) {
                logW(this, "refresh token failed, errorCode = %d, reason: %s  => %s", errorCode, reason.toString(), extras.toString())
                // Codes at or below -1000 return early and keep the saved account. So -1001
                // changes nothing, while 5 notifies plugins of a login failure and clears the
                // current user.
                if (errorCode <= -1000) {
                    return
                }
                notifyPlugins(LOGIN, errorCode, reason)
                mCurrentUser = AccountEntry.emptyAccount()
            }

            override fun onRefreshTokenSuccess(accountEntry: AccountEntry) {
                logI(this, "refresh token success, connected to server. uid = %d", accountEntry.uid)
                notifyPlugins(CONNECT)
            }
        }, true)
    }

    /**
     * Keeps one entry per uid. An existing entry is updated in place, so its position in the
     * insertion-ordered set is kept, and a new uid is appended. The whole set is then written back
     * as JSON.
     */
    private fun saveLocalUser(accountEntry: AccountEntry) {
        val savedEntry = localUsers.firstOrNull { accountEntry.uid == it.uid }
        if (savedEntry != null) {
            savedEntry.refresh(accountEntry)
            logI(this, "update user %d to LocalUsers", savedEntry.uid)
        } else {
            localUsers.add(accountEntry)
            logI(this, "add user %s to LocalUsers, current size:%d", accountEntry, localUsers.size)
        }
        mLocalUsersJson = GsonUtil.toJson(localUsers.toList())
        logD(this, "current user list :%s", localUsers)
    }

    fun getAccountEntry(): AccountEntry = mCurrentUser

    /**
     * Returns the uids in the order the users were first saved.
     */
    override fun getLoginUsers(): List<Long> {
        return localUsers.map { it.uid }.toMutableList()
    }

    override fun getSelfUid(): Long = mCurrentUser.uid

    /**
     * With a valid account and a nonzero offset, server time is elapsedRealtime plus
     * diffTimeWithServer, so wall-clock changes do not affect it. Otherwise it is
     * currentTimeMillis. Example: stimestamp 1,000,000 seen at elapsedRealtime 200 gives an offset
     * of 999,800, so at elapsedRealtime 5,200 this returns 1,005,000.
     */
    override fun getServerTime(): Long {
        var currentTimeMillis = System.currentTimeMillis()
        if (hasLogin() && mCurrentUser.isVaild()) {
            val diffTimeWithServer = mCurrentUser.diffTimeWithServer
            if (diffTimeWithServer == 0L) {
                NeuLog.logIntervalTAG(4, "NeuAccount", "serverTimeInterval2", 10000,
                        "[DEBUG_SERVER_TIME]NeuAccount login. getServerTime from local = %d", currentTimeMillis)
            } else {
                currentTimeMillis = SystemClock.elapsedRealtime() + diffTimeWithServer
                NeuLog.logIntervalTAG(4, "NeuAccount", "serverTimeInterval3", 10000,
                        "[DEBUG_SERVER_TIME]NeuAccount getServerTime from stimestamp = %d", currentTimeMillis)
            }
        } else {
            NeuLog.logIntervalTAG(4, "NeuAccount", "serverTimeInterval1", 10000,
                    "[DEBUG_SERVER_TIME]NeuAccount not login!! getServerTime() = %d", currentTimeMillis)
        }
        return currentTimeMillis
    }

    fun getServersTime(): Long = getServerTime()

    val serversTime: Long
        @JvmName("serversTimeValue") get() = getServerTime()

    /**
     * Logged-in state is just the current entry's validity check; there is no separate flag.
     */
    override fun hasLogin(): Boolean = mCurrentUser.isVaild()

    /**
     * Replaces localUsers with the list stored as JSON, then checks the current token.
     */
    fun initAccount() {
        logD(this, "init NeuAccount, execute init")
        localUsers.clear()
        val users = GsonUtil.fromJsonArray(mLocalUsersJson, AccountEntry::class.java)
        localUsers.addAll(users)
        checkTokenHasExpired()
    }

    /**
     * Only one login runs at a time: a call made while loggingIn is set returns without calling
     * loginStatus. The plain appSecret is held in loginAppSecret until the response arrives. rid
     * is sent with the request and later used to decrypt the returned ikey.
     */
    override fun login(appId: String, appSecret: String, uid: Long, secret: String, rid: String, loginStatus: ILoginStatus?) {
        if (loggingIn) {
            return
        }
        loggingIn = true
        loginAppSecret = appSecret
        HttpAccount.httpLogin(appId, appSecret, uid, secret, rid,
                object : IHttpLoginStatus {
                    // Both guards are reset before reporting, so a new login can start. The
                    // caller's callback and the listener are each posted to the UI thread.
                    override fun onLoginFailed(errorCode: Int, reason: String?) {
                        loginAppSecret = null
                        loggingIn = false
                        notifyPlugins(LOGIN, errorCode, reason)
                        ThreadPool.runOnUi { loginStatus?.onLoginFailed(errorCode, reason) }
                        uiThread {
                            val info = ResultInfo()
                            info.resultCode = errorCode
                            info.reason = reason
                            accountStateListener?.onLoginFailed(info)
                        }
                    }

                    override fun onLoginSuccess(accountEntry: AccountEntry) {
                        // checkLoginResult makes the entry current even when a plugin reports
                        // failure; only the reported outcome changes.
                        val info = checkLoginResult(this@NeuAccount, accountEntry, rid)
                        if (info.resultCode == ResultInfo.RESULT_SUCCESS) {
                            notifyPlugins(LOGIN)
                            uiThread { accountStateListener?.onLogin(accountEntry) }
                            ThreadPool.runOnUi(LoginSuccessNotifier(loginStatus, accountEntry, 0))
                        } else {
                            notifyPlugins(LOGIN, info.resultCode, info.reason)
                            ThreadPool.runOnUi { loginStatus?.onLoginFailed(info.resultCode, info.reason) }
                            uiThread { accountStateListener?.onLoginFailed(info) }
                        }
                    }
                })
    }

    /**
     * Follows the same flow as login but uses an account id. The generated timestamp takes the
     * place of rid, both in the request and in the ikey decryption.
     */
    override fun directLogin(appId: String, appSecret: String, accountId: String, status: ILoginStatus?) {
        if (loggingIn) {
            return
        }
        loggingIn = true
        loginAppSecret = appSecret
        val timestamp = ReportUtils.concatLong(System.currentTimeMillis(), "RID")
        HttpAccount.httpDirectLogin(appId, appSecret, accountId, timestamp,
                object : IHttpLoginStatus {
                    override fun onLoginFailed(errorCode: Int, reason: String?) {
                        loginAppSecret = null
                        loggingIn = false
                        notifyPlugins(LOGIN, errorCode, reason)
                        ThreadPool.runOnUi { status?.onLoginFailed(errorCode, reason) }
                        uiThread {
                            val info = ResultInfo()
                            info.resultCode = errorCode
                            info.reason = reason
                            accountStateListener?.onLoginFailed(info)
                        }
                    }

                    override fun onLoginSuccess(accountEntry: AccountEntry) {
                        val info = checkLoginResult(this@NeuAccount, accountEntry, timestamp)
                        if (info.resultCode == ResultInfo.RESULT_SUCCESS) {
                            notifyPlugins(LOGIN)
                            uiThread { accountStateListener?.onLogin(accountEntry) }
                            ThreadPool.runOnUi(LoginSuccessNotifier(status, accountEntry, 1))
                        } else {
                            notifyPlugins(LOGIN, info.resultCode, info.reason)
                            ThreadPool.runOnUi { status?.onLoginFailed(info.resultCode, info.reason) }
                            uiThread { accountStateListener?.onLoginFailed(info) }
                        }
                    }
                })
    }

    private fun checkLoginResult(account: NeuAccount, accountEntry: AccountEntry, timestamp: String): ResultInfo {
        synchronized(account) {
            accountEntry.appSecret = AESUtils.encryptAppData(loginAppSecret, accountEntry.appId, accountEntry.uid.toString())
            accountEntry.ikey = SignatureUtil.decryptIkey(accountEntry.ikey, timestamp, accountEntry.ctimestamp)
            //保底方案
            if (accountEntry.diffTimeWithServer == 0L) {
                accountEntry.diffTimeWithServer = accountEntry.stimestamp - SystemClock.elapsedRealtime()
            }
            var pluginResult: ResultInfo? = null
            this.loginAppSecret = null
            loggingIn = false
            var result = ResultInfo()
            account.saveLocalUser(accountEntry)
            account.mCurrentUser = accountEntry
            result.resultCode = ResultInfo.RESULT_SUCCESS
            result.reason = "login success"
            // Each plugin's result overwrites the previous one, and the loop stops at the first
            // non-null failure. A run that ends in null keeps the default success: results
            // [success, null] give success, while [null, failure, x] give that failure and never
            // call x.
            if (plugins.isNotEmpty()) {
                for (plugin: AccountPlugin in plugins) {
                    pluginResult = plugin.onCheckLoginResult()
                    if (pluginResult != null && pluginResult.resultCode != ResultInfo.RESULT_SUCCESS) {
                        break
                    }
                }
                if (pluginResult != null) {
                    result = pluginResult
                }
            }
            logI(account, "login complete. current user uid = %d", account.mCurrentUser.uid)
            return result
        }
    }

    /**
     * Logs out the current user, or fails with LOGIN_FAILURE when none is valid.
     */
    override fun logout(logoutStatus: ILogoutStatus?) {
        if (!hasLogin()) {
            logoutStatus?.onLogoutFailed(LOGIN_FAILURE, "uid can not be 0L")
            return
        }
        logout(getSelfUid(), logoutStatus)
    }

    override fun logoutLocal() {
        logoutLocal(getSelfUid())
    }

    /**
     * Logs the uid out, then drops it from localUsers and the stored JSON whether or not that
     * logout succeeded. A logout succeeds only for the current user or for -2.
     */
    @Synchronized
    override fun logoutLocal(uid: Long) {
        if (uid == 0L) {
            return
        }
        logout(uid, null)
        val entry = localUsers.firstOrNull { uid == it.uid }
        if (entry != null) {
            localUsers.remove(entry)
            mLocalUsersJson = GsonUtil.toJson(localUsers.toList())
            logI(this, "user: %d is removed by logoutLocal, current user list size = %d", uid, localUsers.size)
        }
    }

    override fun logout(uid: Long, logoutStatus: ILogoutStatus?) {
        if (uid == 0L) {
            logoutStatus?.onLogoutFailed(LOGIN_FAILURE, "uid can not be 0L")
            return
        }
        // A uid of -2 skips the match and logs out whoever is current; any other uid must be the
        // current one. Plugins also receive the not-activated failure.
        if (mCurrentUser.uid != uid && uid != -2L) {
            logI(this, "user: %d logout fail, cause this user has not activated", uid)
            notifyPlugins(LOGOUT, AccountExceptions.EXCEPTION_ACCOUNT_NOT_ACTIVATED, "this uid is not activated")
            logoutStatus?.onLogoutFailed(AccountExceptions.EXCEPTION_ACCOUNT_NOT_ACTIVATED, "this uid is not activated")
        } else {
            // The host's answer reaches the status callback (sent now, while the atoken stands);
            // the state listener runs through uiThread.
            HttpAccount.httpLogout(mCurrentUser, logoutStatus)
            // Plugins, the stored entry and the listener all change at once, without waiting for
            // the server's answer.
            notifyPlugins(LOGOUT)
            mCurrentUser = AccountEntry.emptyAccount()
            logI(this, "user: %d logout success", uid)
            uiThread { accountStateListener?.onLogout() }
        }
    }

    /**
     * The lookup and refresh run on the pool thread, so the lock covers only posting the task. An
     * unknown uid leaves the current user unchanged and refreshes that user's token instead.
     */
    @Synchronized
    override fun switchUser(uid: Long, callback: IRefreshTokenStatus?) {
        ThreadPool.runOnPool {
            localUsers.firstOrNull { uid == it.uid }?.let { mCurrentUser = it }
            HttpAccount.httpRefreshToken(mCurrentUser, SwitchUserCallback(callback), true)
        }
    }

    /**
     * Fails at once with LOGIN_FAILURE when not logged in. After that, failure callbacks are
     * posted to the UI thread, while success runs on whatever thread HttpAccount calls back on.
     */
    override fun refreshToken(callBack: IRefreshTokenStatus?, force: Boolean) {
        if (!hasLogin()) {
            callBack?.onRefreshTokenFailed(LOGIN_FAILURE, "not login, this uid maybe already logout or not login before.", null)
            return
        }
        logI(this, "refresh Token, current uid = %d", mCurrentUser.uid)
        HttpAccount.httpRefreshToken(mCurrentUser,
                object : IRefreshTokenStatus {

                    override fun onRefreshTokenFailed(errorCode: Int, reason: String?, accountEntry: AccountEntry?) {
                        ThreadPool.runOnUi { callBack?.onRefreshTokenFailed(errorCode, reason, accountEntry) }
                    }

                    // Merges the new token data into the current entry and assigns it back. Only
                    // an assignment runs the Preference delegate's setter; mutating the entry
                    // alone does not. If the merged entry fails hasLogin, the caller gets
                    // LOCAL_FAILURE with the returned entry.
                    override fun onRefreshTokenSuccess(accountEntry: AccountEntry) {
                        val updateAccountEntry = mCurrentUser
                        updateAccountEntry.refresh(accountEntry)
                        mCurrentUser = updateAccountEntry
                        if (hasLogin()) {
                            callBack?.onRefreshTokenSuccess(accountEntry)
                        } else {
                            callBack?.onRefreshTokenFailed(LOCAL_FAILURE, "refreshToken save account to local failed", accountEntry)
                        }
                    }
                }, force)
    }

    @Keep
    fun refreshTokenSync(): HttpResponse<AccountEntry> {
        return refreshTokenSync(false)
    }

    /**
     * Runs on the caller's thread. When not logged in, it returns code 0, reason "not login" and
     * an empty account without sending any request.
     */
    @Keep
    fun refreshTokenSync(forceRefresh: Boolean): HttpResponse<AccountEntry> {
        val ts = System.currentTimeMillis()
        if (!hasLogin()) {
            val response = HttpResponse<AccountEntry>()
            response.responseCode = 0
            response.reason = "not login"
            response.response = AccountEntry.emptyAccount()
            return response
        }
        val response = HttpAccount.refreshTokenSync(mCurrentUser, ts, forceRefresh)
        // As in the async path, only an OK response is merged and reassigned; any other response
        // is returned without touching the current entry.
        if (HttpResponse.HTTP_RESPONSE_OK == response.responseCode) {
            val entry = mCurrentUser
            entry.refresh(response.response)
            mCurrentUser = entry
        }
        return response
    }

    /**
     * Callbacks for account lifecycle events, reported to the host.
     */
    interface AccountStateListener {
        fun onAccountKicked(account: AccountEntry?)

        fun onLogin(account: AccountEntry)

        fun onLoginFailed(info: ResultInfo)

        fun onLogout()
    }

}
