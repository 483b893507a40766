/*
 * Adds the app's common headers to every request. Device and agent details are added only once the
 * privacy protocol is agreed; version, uid, ntoken, schoolId, an optional deviceId, language,
 * timestamp and deviceType are added always. Values are first collected in a HashMap, where a
 * later put with the same key replaces an earlier one. They are then copied onto a new builder,
 * which also sets fixed Content-type and Connection headers, and the built request is passed down
 * the chain.
 */
package app.cylania.http.interceptor;

import android.os.Build;
import android.text.TextUtils;

import app.cylania.ConstantUtils;
import app.cylania.account.AccountManager;
import app.cylania.base.AppContext;
import app.cylania.utils.LanguageUtil;
import app.cylania.utils.LogUtils;
import app.cylania.utils.NeuApiUtils;
import app.cylania.utils.NewSpUtils;
import app.cylania.utils.PhoneDataManager;
import app.cylania.utils.Rom;
import app.cylania.utils.StringUtils;

import com.velmerel.account.NeuAccount;
import com.velmerel.utils.UserAgentUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.HeaderMapConsumer;

/**
 * HTTP添加头信息的拦截器
 */
public class HttpHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String url;
        Request request = chain.request();
        url = request.url().toString();
        Map<String, String> headerMap = new HashMap<>();
        // Either the stored flag or the in-memory ConstantUtils.isAgree counts as agreement;
        // without one, no model, brand, UUID or User-Agent is sent.
        boolean isAgreePolicy = NewSpUtils.getBoolean("have_agreed_privacy_protocol") || ConstantUtils.isAgree;
        if (isAgreePolicy) {
            StringBuilder sb = new StringBuilder();
            String type = (Rom.isHarmonyOS() ? "HarmonyOS-" : "Android-");
            String flag = PhoneDataManager.isPad(AppContext.getAppContext()) ? "Android pad-" : "Android phone-";
            // The parts are joined with dashes, e.g. model M1, version 12, brand B and channel C
            // give "Android phone-Android-M1-12-B-C".
            sb.append(flag).append(type)
                    .append(PhoneDataManager.getSystemModel()).append("-").append(PhoneDataManager.getSystemVersion()).append("-")
                    .append(PhoneDataManager.getDeviceBrand()).append("-").append(ConstantUtils.CHANNEL);
            headerMap.put("agentApp", sb.toString());
            headerMap.put("requestId", PhoneDataManager.getUUID());
            headerMap.put("User-Agent", UserAgentUtil.getUserAgent());
        }
        headerMap.put("version", PhoneDataManager.getAppVersionName());
        // atoken
        if (StringUtils.isNotNull(url) && url.contains("edu_appserver/classroom/acquiredAtokenSecret")) {
            headerMap.put("atoken", NeuAccount.getAliveToken());
        }
        // token
        headerMap.put("uid", String.valueOf(NeuApiUtils.getInstance().getMySelfUId()));
        headerMap.put("ntoken", AccountManager.Companion.getInstance().getNToken());
        headerMap.put("schoolId", AccountManager.Companion.getInstance().getSchoolId());
        if (StringUtils.isNotNull(ConstantUtils.deviceId)) {
            headerMap.put("deviceId", ConstantUtils.deviceId);
        }
        //language
        headerMap.put("language", LanguageUtil.getCurrentLanguage());
        // timestamp
        headerMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // deviceType
        headerMap.put("deviceType", ConstantUtils.deviceType + "");
        // header() replaces any value of the same name already on the request, so these two
        // override whatever the caller set.
        Request.Builder requestBuilder = request.newBuilder()
                .header("Content-type", "application/json")
                .header("Connection", "keep-alive");
        // Map.forEach needs API 24, and this check lets only levels above 24 use it. API 24 and
        // below take the loop.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            headerMap.forEach(new HeaderMapConsumer(requestBuilder));
        } else {
            // Entries with an empty or null key or value are skipped. addHeader appends, so an
            // existing header of the same name stays alongside the new one.
            for (Map.Entry<String, String> header : headerMap.entrySet()) {
                if (!TextUtils.isEmpty(header.getKey()) && !TextUtils.isEmpty(header.getValue())) {
                    LogUtils.i("header:" + header.getKey());
                    requestBuilder.addHeader(header.getKey(), header.getValue());
                }
            }
        }
        return chain.proceed(requestBuilder.build());
    }

}
