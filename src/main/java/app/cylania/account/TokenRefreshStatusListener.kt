/*
 * Records a token refresh outcome in two Ref.BooleanRef holders that the caller creates and reads.
 * refreshed becomes true on success and on failure alike, so it marks completion. kickedOut
 * becomes true only for failure codes 869, 870 and 4002. Log tags come from the class name and are
 * cached in a shared concurrentHashMap.
 */
package app.cylania.account

import ai.velmerel.sdk.utils.concurrentHashMap
import app.cylania.utils.LogUtils
import com.velmerel.account.entity.AccountEntry
import com.velmerel.account.interf.IRefreshTokenStatus
import kotlin.jvm.internal.Ref

class TokenRefreshStatusListener(val refreshed: Ref.BooleanRef, val kickedOut: Ref.BooleanRef) : IRefreshTokenStatus {

    override fun onRefreshTokenSuccess(accountEntry: AccountEntry) {
        LogUtils.i(logTag(), "switch user onRefreshTokenSuccess!")
        refreshed.element = true
    }

    override fun onRefreshTokenFailed(errorCode: Int, reason: String?, extras: AccountEntry?) {
        LogUtils.e(logTag(), "switch user onRefreshTokenFailed! errorCode = $errorCode")
        // Set on failure too, so a caller waiting on refreshed stops in either case.
        refreshed.element = true
        if(errorCode == 869
            || errorCode == 870
            || errorCode == 4002 ){
            // 踢除
            LogUtils.e(logTag(), "switch user onRefreshTokenFailed! Kicked out!")
            kickedOut.element = true
        }
    }

    // 由类名取日志 tag，按完整类名缓存
    private fun logTag(): String {
        val name: String = TokenRefreshStatusListener::class.java.name
        // The shared cache is emptied all at once when it passes 20000 entries.
        if (concurrentHashMap.size > 20000) {
            concurrentHashMap.clear()
        }
        var tag = concurrentHashMap[name] as String?
        if (tag == null) {
            val dotIndex = name.lastIndexOf(".")
            val dollarIndex = name.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
            tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                name
            } else {
                // Example: "app.cylania.account.TokenRefreshStatusListener" has no "$", so the tag
                // becomes "TokenRefreshStatusListener".
                name.substring(if (dotIndex < 0) 0 else dotIndex + 1, if (dollarIndex < 0) name.length else dollarIndex)
            }
            concurrentHashMap[name] = tag
        }
        return tag
    }
}
