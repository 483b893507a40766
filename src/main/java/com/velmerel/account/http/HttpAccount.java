/*
 * Builds and posts the account HTTP requests for login, direct login, token refresh and logout
 * through NeuHttp. Each method stamps the request with the current time in milliseconds as
 * ctimestamp. It puts appId in a separate params map and the remaining fields in an
 * insertion-ordered form map, and parses replies as AccountEntry through the shared
 * accountEntryType token; logout parses a String instead. The async methods hand results to
 * callback wrappers, while refreshTokenSync blocks, serialises its callers on refreshLock and
 * writes the new token and server-time offset back into the entry it was given.
 */
package com.velmerel.account.http;

import ai.velmerel.sdk.debug.NeuLog;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.velmerel.account.NeuAccount;
import com.velmerel.account.entity.AccountEntry;
import com.velmerel.account.exception.AccountExceptions;
import com.velmerel.account.interf.IHttpLoginStatus;
import com.velmerel.account.interf.ILogoutStatus;
import com.velmerel.account.interf.IRefreshTokenStatus;
import com.velmerel.http.NeuHttp;
import com.velmerel.http.entity.HttpResponse;
import com.velmerel.utils.SignatureUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import unnamed.DirectLoginCallback;
import unnamed.HttpLoginCallback;
import unnamed.LogoutCallback;
import unnamed.RefreshTokenCallback;
import unnamed.StringUtils2;

public class HttpAccount {
    public static final String PATH_LOGIN          = "/AccountMgr/app/login";  // NeuVision登录
    public static final String PATH_DIRECT_LOGIN   = "/AccountMgr/app/directLogin";  // 直接NeuVision登录
    public static final String PATH_REFRESH_TOKEN  = "/AccountMgr/app/refreshToken";  // token刷新接口

    /**
     * An anonymous subclass lets Gson keep the AccountEntry type argument at runtime; every
     * request here except logout reuses this one instance.
     */
    public static final TypeToken accountEntryType = new TypeToken<AccountEntry>() {};

    /**
     * 用户NeuVision登录
     */
    public static void httpLogin(String appId, String appSecret, Long userId, String secret, String rid, IHttpLoginStatus callback) {
        // Inputs are checked in the order appId, appSecret, userId, secret, rid, and only the
        // first failure is reported; for example a null userId gives 868 and an empty rid gives
        // 864.
        if (TextUtils.isEmpty(appId) && callback != null) {
            callback.onLoginFailed(AccountExceptions.EXCEPTION_APPID_ERROR, "AppId can not be empty");
            return;
        }
        if (TextUtils.isEmpty(appSecret) && callback != null) {
            callback.onLoginFailed(AccountExceptions.EXCEPTION_APP_SECRET_ERROR, "AppSecret can not be empty");
            return;
        }
        if (userId == null && callback != null) {
            callback.onLoginFailed(AccountExceptions.EXCEPTION_ACCOUNT_NOT_EXISTS, "uid can not be empty");
            return;
        }
        if (TextUtils.isEmpty(secret) && callback != null) {
            callback.onLoginFailed(AccountExceptions.EXCEPTION_SECRET, "secret can not be empty");
            return;
        }
        if (TextUtils.isEmpty(rid) && callback != null) {
            callback.onLoginFailed(AccountExceptions.EXCEPTION_RID_MISS_MATCH, "rid can not be empty");
            return;
        }
        // The same timestamp goes into the form and into the callback, so the callback sees the
        // value that was sent.
        long ctimestamp = System.currentTimeMillis();

        Map<String, String> paramMap = StringUtils2.linkedMapOf("appId", appId);
        Map<String, String> formMap = new LinkedHashMap<>();
        formMap.put("uid", String.valueOf(userId));
        formMap.put("rid", rid);
        formMap.put("secret", secret);
        formMap.put("ctimestamp", String.valueOf(ctimestamp));

        // HttpLoginCallback receives the credentials and this timestamp along with the caller's
        // listener, and the outcome reaches callback only through it.
        NeuHttp.instance().httpPostAsync(PATH_LOGIN, paramMap, formMap,
                accountEntryType, new HttpLoginCallback(callback, userId, appId, appSecret, rid, ctimestamp), true);
    }

    /**
     * 用户NeuVision直接登录
     */
    public static void httpDirectLogin(String appId, String appSecret, String userId, String rid, IHttpLoginStatus callback) {
        // Unlike httpLogin, userId is not checked here; it is sent under the key accountId.
        if (TextUtils.isEmpty(appId) && callback != null) {
            callback.onLoginFailed(AccountExceptions.EXCEPTION_APPID_ERROR, "AppId can not be empty");
            return;
        }
        if (TextUtils.isEmpty(appSecret) && callback != null) {
            callback.onLoginFailed(AccountExceptions.EXCEPTION_APP_SECRET_ERROR, "AppSecret can not be empty");
            return;
        }
        if (TextUtils.isEmpty(rid) && callback != null) {
            callback.onLoginFailed(AccountExceptions.EXCEPTION_RID_MISS_MATCH, "rid can not be empty");
            return;
        }
        long ctimestamp = System.currentTimeMillis();

        Map<String, String> paramMap = StringUtils2.linkedMapOf("appId", appId);
        Map<String, String> formMap = new LinkedHashMap<>();
        formMap.put("rid", rid);
        formMap.put("accountId", userId);
        formMap.put("ctimestamp", String.valueOf(ctimestamp));

        NeuHttp.instance().httpPostAsync(PATH_DIRECT_LOGIN, paramMap, formMap,
                accountEntryType, new DirectLoginCallback(callback, userId, appId, appSecret, rid, ctimestamp), true);
    }


    /**
     * token刷新接口
     *
     * @param accountEntry
     * @param refreshTokenCallback
     */
    public static void httpRefreshToken(@NonNull AccountEntry accountEntry, IRefreshTokenStatus refreshTokenCallback, boolean forceOrCheck) {
        // When forceOrCheck is true the request is always sent; when it is false,
        // NeuAccount.needRefreshToken() decides.
        if (forceOrCheck || NeuAccount.needRefreshToken()) {
            long ctimestamp = System.currentTimeMillis();

            Map<String, String> paramMap = new LinkedHashMap<>();
            paramMap.put("appId", accountEntry.getAppId());

            Map<String, String> formMap = new LinkedHashMap<>();
            formMap.put("uid", String.valueOf(accountEntry.getUid()));
            formMap.put("rid", accountEntry.getRid());
            // verifyIKEY is derived from the stored ikey, this call's timestamp and the app
            // secret. The same ctimestamp is also sent as a field, so both must come from the one
            // value read above.
            formMap.put("verifyIKEY", SignatureUtil.encryptIkey(accountEntry.getIkey(), ctimestamp, NeuAccount.getAppSecret()));
            formMap.put("ctimestamp", String.valueOf(ctimestamp));

            NeuLog.iTag("NeuAccount", "刷新token接口,params=%s  forms=%s", paramMap, formMap);

            NeuHttp.instance().httpPostAsync(PATH_REFRESH_TOKEN, paramMap, formMap, accountEntryType,
                    new RefreshTokenCallback(refreshTokenCallback), true);
        } else {
            // Here no request is made: the listener is called at once on the caller's thread with
            // the unchanged entry.
            NeuLog.iTag("NeuAccount", "dont need refresh account, return");
            refreshTokenCallback.onRefreshTokenSuccess(accountEntry);
        }
    }

    /**
     * Guards refreshTokenSync so that only one synchronous refresh runs at a time; the async path
     * does not take this lock.
     */
    public static final Object refreshLock = new Object();
    /**
     * Never returns null: a null entry yields a response with code 4002 instead of a request. The
     * caller supplies ctimestamp, which is used both for signing and as the entry's new
     * ctimestamp.
     */
    @NotNull
    public static HttpResponse<AccountEntry> refreshTokenSync(AccountEntry accountEntry, long ctimestamp, boolean forceOrCheck) {
        if (accountEntry == null) {
            HttpResponse<AccountEntry> response = new HttpResponse<>();
            response.responseCode = AccountExceptions.EXCEPTION_USER_NOT_LOGIN;
            response.reason = "user not login";
            return response;
        } else {
            synchronized (refreshLock) {
                // The need check runs inside the lock, so the check and the request form one step
                // relative to other callers of this method.
                if (forceOrCheck || NeuAccount.needRefreshToken()) {
                    Map<String, String> paramMap = new LinkedHashMap<>();
                    paramMap.put("appId", accountEntry.getAppId());
                    Map<String, String> formMap = new LinkedHashMap<>();
                    formMap.put("uid", String.valueOf(accountEntry.getUid()));
                    formMap.put("rid", accountEntry.getRid());
                    formMap.put("verifyIKEY", SignatureUtil.encryptIkey(accountEntry.getIkey(), ctimestamp, NeuAccount.getAppSecret()));
                    formMap.put("ctimestamp", String.valueOf(ctimestamp));

                    HttpResponse<AccountEntry> httpResponse = NeuHttp.instance().httpPost(PATH_REFRESH_TOKEN, paramMap, formMap, accountEntryType, true);

                    // Codes other than HTTP_RESPONSE_OK are returned as they came back.
                    if (httpResponse.responseCode == HttpResponse.HTTP_RESPONSE_OK) {
                        AccountEntry newEntry = httpResponse.response;
                        // An OK reply without a token is turned into 867, so an empty token is
                        // never written into the entry.
                        if (!TextUtils.isEmpty(newEntry.getAtoken())) {
                            // The caller's entry is updated in place rather than replaced, so any
                            // holder of that object sees the new token; fields of newEntry other
                            // than these are not copied.
                            accountEntry.setAtoken(newEntry.getAtoken());
                            accountEntry.setExpire(newEntry.getExpire());
                            accountEntry.setCtimestamp(ctimestamp);

                            accountEntry.setStimestamp(newEntry.getStimestamp());
                            // elapsedRealtime counts from boot and is not affected by wall-clock
                            // changes. For example, stimestamp 5,000,000 with elapsedRealtime
                            // 3,600,000 stores 1,400,000, and adding a later elapsedRealtime to it
                            // gives an estimate of the server's time.
                            long diffTimeWithServer = accountEntry.getStimestamp() - SystemClock.elapsedRealtime();
                            accountEntry.setDiffTimeWithServer(diffTimeWithServer);
                            NeuLog.iTag("NeuAccount", "[DEBUG_SERVER_TIME] save new diffTimeWithServer %s", diffTimeWithServer);

                            // The response now carries the caller's updated entry, not the parsed
                            // one.
                            httpResponse.response = accountEntry;
                        } else {
                            httpResponse.responseCode = AccountExceptions.EXCEPTION_TOKEN_ERROR;
                            httpResponse.reason = "http result token error";
                        }
                    }
                    return httpResponse;
                } else {
                    // With no refresh needed, the reply wraps NeuAccount's current entry, which
                    // need not be the one passed in, and leaves responseCode at HttpResponse's
                    // default.
                    HttpResponse<AccountEntry> httpResponse = new HttpResponse<>();
                    httpResponse.response = NeuAccount.instance().getAccountEntry();
                    return httpResponse;
                }
            }
        }
    }

    /**
     * Sends only uid and ctimestamp, with no verifyIKEY; the reply body is parsed as a String and
     * passed to LogoutCallback together with the listener.
     */
    public static void httpLogout(@NonNull AccountEntry entry, ILogoutStatus callback) {
        long ctimestamp = System.currentTimeMillis();

        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("appId", entry.getAppId());

        Map<String, String> formMap = new LinkedHashMap<>();
        formMap.put("uid", String.valueOf(entry.getUid()));
        formMap.put("ctimestamp", String.valueOf(ctimestamp));

        NeuHttp.instance().httpPostAsync("/AccountMgr/app/loginout", paramMap, formMap,
                new TypeToken<String>() {}, new LogoutCallback(callback), true);
    }
}
