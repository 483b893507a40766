/*
 * Rewrites each request's host, and possibly its port, to values from the registered
 * InterceptCallBack before proceeding. With no callback or a blank host, the URL is rebuilt with
 * its original scheme, host and port. AtomicHelper holds the shared instance, and register and
 * unregister replace its single public callBack field.
 */
package app.cylania.http.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import unnamed.AtomicHelper;

/**
 * 切换host的拦截器
 */
public class HostIntercept implements Interceptor {

    public static HostIntercept instance() {
        return AtomicHelper.HOST_INTERCEPT;
    }

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        HttpUrl httpUrl = request.url();
        String hostUrl = httpUrl.host();
        int segHost = httpUrl.port();
        // callBack is copied into a local and null-checked on each read, since it can be
        // unregistered between reads.
        InterceptCallBack interceptCallBack = callBack;
        String host = interceptCallBack != null ? interceptCallBack.getHost() : null;
        if (host != null && !TextUtils.isEmpty(host.trim())) {
            InterceptCallBack interceptCallFactory = callBack;
            Integer port = interceptCallFactory == null ? null : interceptCallFactory.getPort();
            if (port != null && segHost > 0) {
                segHost = port;
            }
            hostUrl = host;
        }
        httpUrl = httpUrl.newBuilder().scheme(httpUrl.scheme()).host(hostUrl).port(segHost).build();

        request = requestBuilder.url(httpUrl).build();
        return chain.proceed(request);
    }

    public interface InterceptCallBack {
        String getHost();

        int getPort();
    }


    public void registerInterceptCallBack(InterceptCallBack callBack) {
        this.callBack = callBack;
    }

    public void unRegisterInterceptCallBack() {
        this.callBack = null;
    }

    public InterceptCallBack callBack;
}
