/*
 * Builds a Retrofit whose OkHttp client runs every request through the host-switching,
 * connectivity, token, header, base-URL and logging interceptors, in the order they were added.
 * Each interceptor sees the request as changed by the ones before it, so the logger, added last,
 * sees the rewritten host and the added headers. The Gson converter sends BaseDataEntity subtypes
 * to HttpResponseAdapter and String values to NullTypeAdapterFactory. Shared instances live in
 * RetrofitHolder, and the two static getters only read them.
 */
package app.cylania.http;

import app.cylania.base.BaseDataEntity;
import app.cylania.base.NeukoEnvironment;
import app.cylania.http.adapter.HttpResponseAdapter;
import app.cylania.http.adapter.NullTypeAdapterFactory;
import app.cylania.http.interceptor.ChangeBaseUrlInterceptor;
import app.cylania.http.interceptor.HostIntercept;
import app.cylania.http.interceptor.HttpHeaderInterceptor;
import app.cylania.http.interceptor.HttpLoggerInterceptor;
import app.cylania.http.interceptor.HttpNTokenInterceptor;
import app.cylania.http.interceptor.NetUnConnectedInterceptor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velmerel.dns.NeuDns;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.RetrofitHolder;

/**
 * retrofit管理类
 */
public class RetrofitManager {

    public final Retrofit retrofit;

    public RetrofitManager(boolean isOld) {
        // isOld true sets 30 seconds for connect, read and write; false sets 16 seconds.
        int timeout = isOld ? 30 : 16;
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)  //允许失败重试
                .readTimeout(timeout, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(timeout, TimeUnit.SECONDS)//设置写的超时时间
                .connectTimeout(timeout, TimeUnit.SECONDS)//设置连接超时时间
                .addInterceptor(HostIntercept.instance())  //切换域名
                .addInterceptor(new NetUnConnectedInterceptor())//网络拦截器
                .addInterceptor(new HttpNTokenInterceptor()) // ntoken
                .addInterceptor(new HttpHeaderInterceptor())//请求头拦截器
                .addInterceptor(new ChangeBaseUrlInterceptor())//拦截，运行时 修改 baseUrl
                .proxySelector(new NeuProxySelector())
                .dns(new NeuDns())//dns解析
                .addInterceptor(new HttpLoggerInterceptor.Builder().
                        setTag("HttpRequest-:").
                        setLevel(4).
                        setMaxLines(30).
                        setHeaderName("location").
                        build())
                .build();
        // This Gson is used for both request and response bodies, so the date format and null
        // handling apply in both directions.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")      //时间格式化
                .serializeNulls()                          //null值处理
                .registerTypeAdapterFactory(new NullTypeAdapterFactory<>())  //字符串 null值处理
                .registerTypeHierarchyAdapter(BaseDataEntity.class, new HttpResponseAdapter()) //BaseEntity解析
                .setPrettyPrinting()                       //格式化序列化json串输出
                .disableHtmlEscaping()                     //解析出来的String类型 不用进行html转译
                .create();

        // The base URL is read from NeukoEnvironment once, here, and stays fixed for the life of
        // this Retrofit.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(NeukoEnvironment.instance().getURL())
                .build();
    }

    /**
     * Returns the shared client held in RetrofitHolder.INSTANCE instead of building a new one.
     */
    public static Retrofit instance() {
        return RetrofitHolder.INSTANCE.retrofit;
    }

    /**
     * Returns the separate shared client held in RetrofitHolder.UPLOAD_INSTANCE.
     */
    public static Retrofit upLoadInstance() {
        return RetrofitHolder.UPLOAD_INSTANCE.retrofit;
    }
}
