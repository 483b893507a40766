/*
 * Bridges an OkHttp asynchronous call to a NeuHttp.IHttpResult. The constructor captures the
 * client, the request parameters and the Gson TypeToken. OkHttp later invokes one of onFailure or
 * onResponse. Transport errors become HTTP_IO_EXCEPTION with the stack trace as the reason.
 * Received responses are converted by NeuHttp.handleResponseUnchecked and go to onSuccess only for
 * code 200, otherwise to onFailed with the code, the reason and the parsed body.
 */
package com.velmerel.http;

import ai.velmerel.sdk.utils.ExceptionUtils;

import com.google.gson.reflect.TypeToken;
import com.velmerel.http.entity.HttpResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * okhttp响应回调的封装
 **/
public final class HttpCallbackAdapter implements Callback {

    public final NeuHttp http;
    public final NeuHttp.IHttpResult resultCallback;
    public final RequestParam requestParam;
    public final TypeToken typeToken;

    public HttpCallbackAdapter(TypeToken typeToken, NeuHttp.IHttpResult resultCallback, NeuHttp neuHttp, RequestParam requestParams) {
        http = neuHttp;
        this.resultCallback = resultCallback;
        requestParam = requestParams;
        this.typeToken = typeToken;
    }

    @Override
    public final void onFailure(@NotNull Call call, @NotNull IOException e) {
        // Both reporting and network logging are skipped when no result callback was given.
        if (resultCallback != null) {
            String stackTrace = ExceptionUtils.getStackTrace(e);
            resultCallback.onFailed(HttpResponse.HTTP_IO_EXCEPTION, "IOException:" + stackTrace, null);


            NeuHttp.logNetworkException(requestParam.pathProtocol, "IOException:" + stackTrace);
        }
    }

    @Override
    public final void onResponse(@NotNull Call call, @NotNull Response response) {
        // Nobody consumes the result, so the response is closed here without parsing, which
        // releases its connection back to OkHttp.
        if (resultCallback == null) {
            response.close();
            return;
        }
        HttpResponse httpResponse = NeuHttp.handleResponseUnchecked(http, requestParam.pathProtocol, response, typeToken);
        if (httpResponse.responseCode == HttpResponse.HTTP_RESPONSE_OK) {
            resultCallback.onSuccess(httpResponse.response);
        } else {
            resultCallback.onFailed(httpResponse.responseCode, httpResponse.reason, httpResponse.response);
        }
    }
}
