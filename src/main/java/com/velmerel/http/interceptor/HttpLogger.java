/*
 * Receives each line from OkHttp's HttpLoggingInterceptor and writes it as a debug log under the
 * "[NeuHttp]" tag.
 */
package com.velmerel.http.interceptor;

import ai.velmerel.sdk.debug.NeuLog;

import androidx.annotation.Keep;

import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;

/**
 * okhttp的日志拦截器
 **/
@Keep
public class HttpLogger implements HttpLoggingInterceptor.Logger {

    private static final String HTTP_LOG_TAG = "[HttpLogger]";

    @Override
    public void log(@NotNull String s) {
        NeuLog.dTag("[NeuHttp]", s);
    }
}
