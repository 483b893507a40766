/*
 * Holds one account's credentials, token and server-time data as a serializable value. Helpers
 * build an empty instance, copy the account without the server-time offset, parse rid as a number,
 * check validity and merge in fresh values.
 */
package com.velmerel.account.entity

import ai.velmerel.sdk.debug.NeuLog
import android.os.SystemClock
import java.io.Serializable

/**
 * 账户实体
 * @param uid  用户id
 * @param appId  应用ID
 * @param appSecret 应用密钥
 * @param rid 组织ID,默认为0
 * @param ctimestamp 时间戳
 * @param atoken 用户token
 * @param expire 过期时间
 * @param ikey 密钥
 * @param stimestamp 服务器时间
 */
data class AccountEntry(
    var uid: Long,
    var appId: String,
    var appSecret: String,
    var rid: String,
    var ctimestamp: Long,
    var atoken: String,
    var expire: Long,
    var ikey: String,
    var stimestamp: Long,
    var ip: String? = null,
    var deviceName: String? = null,
    var kickTime: Long = 0,
    var diffTimeWithServer: Long = 0 //与服务器的差距
) : Serializable {
    companion object {
        fun emptyAccount(): AccountEntry {
            // rid is "0" here, and because uid is 0, isVaild returns false for this account.
            return AccountEntry(0, "", "", "0", 0, "", 0, "", 0, "", "", 0, 0)
        }
    }

    fun cloneWithoutDiff():AccountEntry{
        // Copies every field except diffTimeWithServer, which is reset to 0.
        return AccountEntry(uid,appId,appSecret,rid,ctimestamp,atoken,expire,ikey,stimestamp,ip,deviceName,kickTime,0);
    }
    fun getLongRid(defaultValue:Long):Long{
        return try {
            // For example, "42" gives 42, while "abc" or "" logs a warning and returns
            // defaultValue.
            rid.toLong()
        } catch (e: Exception) {
            NeuLog.wTag("NeuAccount","获取rid出错,%s",e);
            defaultValue
        };
    }
    fun isVaild(): Boolean {

        return uid != 0L && appId.isNotEmpty() && appSecret.isNotEmpty()
    }
    //刷新信息
    fun refresh(entry: AccountEntry?){
        // A null entry changes nothing. uid and ctimestamp keep their current values when the new
        // value is 0, but every other field is overwritten, even with empty or null values.
        if(entry==null)return;
        if(entry.uid!=0L) uid=entry.uid;
        appId=entry.appId;
        appSecret=entry.appSecret;
        rid=entry.rid;
        if(entry.ctimestamp!=0L)ctimestamp=entry.ctimestamp;
        atoken=entry.atoken;
        expire=entry.expire;
        ikey=entry.ikey;
        ip=entry.ip;
        deviceName=entry.deviceName;
        kickTime=entry.kickTime;
        stimestamp=entry.stimestamp;
        diffTimeWithServer=entry.diffTimeWithServer;
        NeuLog.iTag("NeuAccount","refresh user, 差距时间 = %d   启动时间 = %d   服务器时间:%d"
            ,diffTimeWithServer
            ,SystemClock.elapsedRealtime()
            ,stimestamp
        );
    }
}
