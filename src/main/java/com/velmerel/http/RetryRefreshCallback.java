/*
 * Continues an asynchronous request after a token refresh. It keeps the original TypeToken, result
 * callback, client and RequestParam, and when the refresh succeeds it replays the same request
 * with them through NeuHttp.startAsyncRequest. If the refresh fails, the caller's onFailed
 * receives the refresh error code and reason with a null body, and the request is not retried.
 */
package com.velmerel.http;

import com.google.gson.reflect.TypeToken;
import com.velmerel.account.entity.AccountEntry;
import com.velmerel.account.interf.IRefreshTokenStatus;

public final class RetryRefreshCallback implements IRefreshTokenStatus {

    public final NeuHttp http;
    public final NeuHttp.IHttpResult resultCallback;
    public final RequestParam requestParam;
    public final TypeToken typeToken ;

    public RetryRefreshCallback(TypeToken typeToken, NeuHttp.IHttpResult resultCallback, NeuHttp neuHttp, RequestParam requestParams) {
        http = neuHttp;
        requestParam = requestParams;
        this.typeToken = typeToken;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void onRefreshTokenFailed(int err, String reason, AccountEntry accountEntry) {
        NeuHttp.logProgress("auto refresh token failed (httpAsync)");
        if (resultCallback != null) {
            resultCallback.onFailed(err, reason, null);
        }
    }

    @Override
    public final void onRefreshTokenSuccess(AccountEntry accountEntry) {
        NeuHttp.logProgress("auto refresh token success (httpAsync)");
        NeuHttp.startAsyncRequest(typeToken, resultCallback, http, requestParam);
    }
}
