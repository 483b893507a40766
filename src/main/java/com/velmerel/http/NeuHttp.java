/*
 * Sends the app's signed HTTP calls over one shared OkHttpClient, either blocking the caller or
 * through OkHttp's dispatcher. The request helpers pass a RequestParam, filled from their
 * arguments or given directly, to httpSync or httpAsync. Both run httpRequestPreCheck for path,
 * network and login, refresh the account token first when NeuAccount asks for it, and then hand
 * off to httpSyncImpl or httpAsyncImpl. Those build the OkHttp Request in buildRequest, which
 * formats the path, writes the query and body, and signs them with an account secret. Replies are
 * decoded by handleResponse, also reachable through handleResponseUnchecked, into an HttpResponse
 * whose responseCode is either the server header's status or a local error code.
 */
package com.velmerel.http;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.utils.ExceptionUtils;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.velmerel.account.NeuAccount;
import com.velmerel.account.exception.AccountExceptions;
import com.velmerel.dns.NeuDns;
import com.velmerel.http.entity.HttpResponse;
import com.velmerel.http.entity.ResponseHeader;
import com.velmerel.http.interceptor.HttpLogger;

import com.velmerel.utils.FilePathUtils;
import com.velmerel.utils.GsonUtil;
import com.velmerel.utils.NetworkUtils;
import com.velmerel.utils.SignatureUtil;
import com.velmerel.utils.UserAgentUtil;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ReportUtils;
import unnamed.StringUtils2;
import unnamed.NoProxySelector;
import unnamed.NeuHttpHolder;

@Keep
public class NeuHttp {

    /**
     * Header name that carries the alive token on logged-in requests; initSettings also redacts it
     * from header logs.
     */
    private static final String KEY_ALIVE_TOKEN = "atoken";

    private static final String HTTP_HOST = "https://service.example:1443";

    /**
     * Tag that logProgress attaches to every progress line.
     */
    public static final String KEY_LOG_TAG = "[NeuHttp]";

    /**
     * One client used by every request from this instance, holding the cache, timeout, logging,
     * DNS and proxy setup from initSettings.
     */
    private OkHttpClient mOkHttpClient;

    /**
     * Header name for the signature computed in buildRequest; also redacted from header logs.
     */
    private static final String KEY_SIGNATURE = "Signature";

    /**
     * Source-only constants for RequestParam.method. buildRequest attaches a body only for POST,
     * and any value other than POST ends up as OkHttp's GET.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Method {
        int GET = 0;
        int POST = 1;
    }

    /**
     * Builds the client right away, so mOkHttpClient is set before any request.
     */
    private NeuHttp() {
        initSettings();
    }

    // Lets the holder class in another package create the instance.
    public NeuHttp(int ignored) {
        this();
    }

    /**
     * Configures a 20 MiB response cache (20 * 1024 * 1024 bytes) in the HTTP cache directory, a
     * 20 second connect timeout, header-level logging, NeuDns for name lookup and NoProxySelector
     * for proxy choice.
     */
    private void initSettings() {
        OkHttpClient client = new OkHttpClient();
        OkHttpClient.Builder builder = client.newBuilder();
        File cacheDir = FilePathUtils.getHttpCacheDir();
        Cache cache = new Cache(cacheDir, 20 * 1024 * 1024);
        builder.cache(cache);
        builder.connectTimeout(20L, TimeUnit.SECONDS);
        HttpLogger httpLogger = new HttpLogger();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(httpLogger);
        // This is a network interceptor, so it logs the headers as actually sent, including
        // the User-Agent set last in buildRequest. Token and Signature values are redacted.
        loggingInterceptor.level(HttpLoggingInterceptor.Level.HEADERS);
        loggingInterceptor.redactHeader(KEY_ALIVE_TOKEN);
        loggingInterceptor.redactHeader(KEY_SIGNATURE);
        builder.addNetworkInterceptor(loggingInterceptor);
        builder.dns(new NeuDns());
        builder.proxySelector(new NoProxySelector());
        mOkHttpClient = builder.build();
    }

    /**
     * Returns the instance held in NeuHttpHolder.INSTANCE.
     */
    public static NeuHttp instance() {
        return NeuHttpHolder.INSTANCE;
    }

    /**
     * Callback for async requests: onSuccess gets the parsed value, and onFailed gets the
     * responseCode and reason; httpAsync passes null as defObj when the pre-check fails.
     */
    public interface IHttpResult<T> {
        void onSuccess(@NonNull T t);

        void onFailed(int code, String reason, @Nullable T defObj);
    }

    // Entry points for the request callbacks, which live outside this class.
    public static <T> HttpResponse<T> handleResponseUnchecked(NeuHttp http, String pathProtocol, Response response,
                                                         TypeToken<T> token) {
        // Any Throwable from handleResponse, including an IOException from reading the body,
        // leaves through rethrow unchanged, so callers need not declare IOException.
        try {
            return http.handleResponse(pathProtocol, response, token);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Goes straight to httpAsyncImpl, so unlike requestAsync it skips the path, network and login
     * pre-check and the token refresh.
     */
    public static <T> void startAsyncRequest(TypeToken<T> token, IHttpResult<T> result, NeuHttp http,
                                              RequestParam requestParam) {
        http.httpAsyncImpl(requestParam, token, result);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        // E is inferred as RuntimeException at the call site and the cast is erased at runtime, so
        // the original checked exception is thrown as is. The return type only lets callers write
        // throw rethrow(...); the method never returns normally.
        throw (E) thrown;
    }

    /**
     * Passes args unchanged to NeuLog.iTag under KEY_LOG_TAG; in this class the first argument is
     * always a format pattern.
     */
    public static void logProgress(Object... args) {
        NeuLog.iTag(KEY_LOG_TAG, args);
    }

    private static void logHttpStart(String pathProtocol) {
        logProgress("start request {%s}", pathProtocol);
    }

    private static void logHttpSuccess(String pathProtocol, String body) {
        logProgress("response {%s} success, result: %s", pathProtocol, body);
    }

    private static void logHttpSuccess(String pathProtocol, Iterable body) {
        logProgress("response {%s} success, result: %s", pathProtocol, TextUtils.join(",", body));
    }

    /**
     * Logs a network failure with the fixed errorCode -1001; nothing is returned or thrown.
     */
    public static void logNetworkException(String pathProtocol, String body) {
        logHttpException(pathProtocol, -1001, body);
    }

    private static void logHttpException(String pathProtocol, int errorCode, String reason) {
        logProgress("response {%s} failed, errorCode: %s, reason: %s", pathProtocol, errorCode, reason);
    }

    /**
     * Synchronous entry for a caller-built RequestParam, run entirely on the calling thread.
     */
    public <T> HttpResponse<T> request(@NonNull RequestParam requestParam, TypeToken<T> token) {
        return httpSync(requestParam, token);
    }

    /**
     * Each sync helper below sets method, pathProtocol and only the parts it is given; every other
     * RequestParam field, such as checkLogin, host and headerMap, keeps its default.
     */
    public <T> HttpResponse<T> httpGet(@NonNull String pathProtocol, TypeToken<T> token) {
        RequestParam requestParam = new RequestParam();
        requestParam.method = Method.GET;
        requestParam.pathProtocol = pathProtocol;
        return httpSync(requestParam, token);
    }

    public <T> HttpResponse<T> httpGet(@NonNull String pathProtocol, Map<String, String> queryMap, TypeToken<T> token) {
        RequestParam requestParam = new RequestParam();
        requestParam.method = Method.GET;
        requestParam.pathProtocol = pathProtocol;
        requestParam.queryMap = queryMap;
        return httpSync(requestParam, token);
    }

    public <T> HttpResponse<T> httpGet(@NonNull String pathProtocol, LinkedHashSet<String> pathSet,
                                       Map<String, String> queryMap, TypeToken<T> token) {
        RequestParam requestParam = new RequestParam();
        requestParam.method = Method.GET;
        requestParam.pathProtocol = pathProtocol;
        requestParam.pathSet = pathSet;
        requestParam.queryMap = queryMap;
        return httpSync(requestParam, token);
    }

    public <T> HttpResponse<T> httpPost(@NonNull String pathProtocol, Map<String, String> formMap,
                                        TypeToken<T> token) {
        RequestParam requestParam = new RequestParam();
        requestParam.method = Method.POST;
        requestParam.pathProtocol = pathProtocol;
        requestParam.formMap = formMap;
        return httpSync(requestParam, token);
    }

    public <T> HttpResponse<T> httpPost(@NonNull String pathProtocol, Map<String, String> queryMap,
                                        Map<String, String> formMap, TypeToken<T> token) {
        RequestParam requestParam = new RequestParam();
        requestParam.method = Method.POST;
        requestParam.pathProtocol = pathProtocol;
        requestParam.queryMap = queryMap;
        requestParam.formMap = formMap;
        return httpSync(requestParam, token);
    }

    /**
     * With useJsonForm true, formMap is sent as a JSON object body instead of form fields.
     */
    public <T> HttpResponse<T> httpPost(@NonNull String pathProtocol, Map<String, String> queryMap, Map<String, String> formMap, TypeToken<T> token, boolean useJsonForm) {
        RequestParam requestParam = new RequestParam();
        requestParam.method = Method.POST;
        requestParam.pathProtocol = pathProtocol;
        requestParam.queryMap = queryMap;
        requestParam.formMap = formMap;
        requestParam.useJsonForm = useJsonForm;
        return httpSync(requestParam, token);
    }

    public <T> HttpResponse<T> httpPost(@NonNull String pathProtocol, LinkedHashSet<String> pathSet,
                                        Map<String, String> queryMap, Map<String, String> formMap,
                                        TypeToken<T> token) {
        RequestParam requestParam = new RequestParam();
        requestParam.method = Method.POST;
        requestParam.pathProtocol = pathProtocol;
        requestParam.pathSet = pathSet;
        requestParam.queryMap = queryMap;
        requestParam.formMap = formMap;
        return httpSync(requestParam, token);
    }

    /**
     * Sends bodyJson as an application/json body; the same JSON text also goes into the signature.
     */
    public <T> HttpResponse<T> httpPostJson(@NonNull String pathProtocol, String bodyJson, TypeToken<T> token) {
        RequestParam requestParam = new RequestParam();
        requestParam.method = Method.POST;
        requestParam.pathProtocol = pathProtocol;
        requestParam.isJsonRequest = true;
        requestParam.jsonBody = bodyJson;
        return httpSync(requestParam, token);
    }

    public <T> HttpResponse<T> httpPostJson(@NonNull String pathProtocol, Map<String, String> queryMap, String bodyJson, TypeToken<T> token) {
        RequestParam requestParam = new RequestParam();
        requestParam.method = Method.POST;
        requestParam.pathProtocol = pathProtocol;
        requestParam.queryMap = queryMap;
        requestParam.isJsonRequest = true;
        requestParam.jsonBody = bodyJson;
        return httpSync(requestParam, token);
    }

    /**
     * Asynchronous counterpart of request; it returns without waiting, and outcomes arrive only
     * through result.
     */
    public <T> void requestAsync(@NonNull RequestParam requestParam, TypeToken<T> token, IHttpResult<T> result) {
        httpAsync(requestParam, token, result);
    }

    /**
     * The async helpers mirror the sync ones field for field and differ only in going through
     * httpAsync.
     */
    public <T> void httpGetAsync(@NonNull String pathProtocol, TypeToken<T> token, IHttpResult<T> result) {
        RequestParam requestParam = new RequestParam();
        requestParam.method = Method.GET;
        requestParam.pathProtocol = pathProtocol;
        httpAsync(requestParam, token, result);
    }

    public <T> void httpGetAsync(@NonNull String pathProtocol, Map<String, String> queryMap, TypeToken<T> token, IHttpResult<T> result) {
        RequestParam requestParam = new RequestParam();
        requestParam.method = Method.GET;
        requestParam.pathProtocol = pathProtocol;
        requestParam.queryMap = queryMap;
        httpAsync(requestParam, token, result);
    }

    public <T> void httpGetAsync(@NonNull String pathProtocol, LinkedHashSet<String> pathSet, Map<String, String> queryMap, TypeToken<T> token, IHttpResult<T> httpResult) {
        RequestParam requestParam = new RequestParam();
        requestParam.method = Method.GET;
        requestParam.pathProtocol = pathProtocol;
        requestParam.pathSet = pathSet;
        requestParam.queryMap = queryMap;
        httpAsync(requestParam, token, httpResult);
    }

    public <T> void httpPostAsync(@NonNull String pathProtocol, Map<String, String> formMap, TypeToken<T> token, IHttpResult<T> result) {
        RequestParam requestParam = new RequestParam();
        requestParam.method = Method.POST;
        requestParam.pathProtocol = pathProtocol;
        requestParam.formMap = formMap;
        httpAsync(requestParam, token, result);
    }

    public <T> void httpPostAsync(@NonNull String pathProtocol, Map<String, String> queryMap, Map<String, String> formMap, TypeToken<T> token, IHttpResult<T> result) {
        RequestParam requestParam = new RequestParam();
        requestParam.method = Method.POST;
        requestParam.pathProtocol = pathProtocol;
        requestParam.queryMap = queryMap;
        requestParam.formMap = formMap;
        httpAsync(requestParam, token, result);
    }

    public <T> void httpPostAsync(@NonNull String pathProtocol, Map<String, String> queryMap, Map<String, String> formMap, TypeToken<T> token, IHttpResult<T> result, boolean useJsonForm) {
        RequestParam requestParam = new RequestParam();
        requestParam.method = Method.POST;
        requestParam.pathProtocol = pathProtocol;
        requestParam.queryMap = queryMap;
        requestParam.formMap = formMap;
        requestParam.useJsonForm = useJsonForm;
        httpAsync(requestParam, token, result);
    }

    public <T> void httpPostAsync(@NonNull String pathProtocol, LinkedHashSet<String> pathSet, Map<String, String> queryMap, Map<String, String> formMap, TypeToken<T> token, IHttpResult<T> result) {
        RequestParam requestParam = new RequestParam();
        requestParam.method = Method.POST;
        requestParam.pathProtocol = pathProtocol;
        requestParam.pathSet = pathSet;
        requestParam.queryMap = queryMap;
        requestParam.formMap = formMap;
        httpAsync(requestParam, token, result);
    }

    public <T> void httpPostJsonAsync(@NonNull String pathProtocol, String jsonBody, TypeToken<T> token, IHttpResult<T> result) {
        RequestParam requestParam = new RequestParam();
        requestParam.method = Method.POST;
        requestParam.pathProtocol = pathProtocol;
        requestParam.isJsonRequest = true;
        requestParam.jsonBody = jsonBody;
        httpAsync(requestParam, token, result);
    }

    public <T> void httpPostJsonAsync(@NonNull String pathProtocol, Map<String, String> queryMap, String jsonBody, TypeToken<T> token, IHttpResult<T> result) {
        RequestParam requestParam = new RequestParam();
        requestParam.method = Method.POST;
        requestParam.pathProtocol = pathProtocol;
        requestParam.queryMap = queryMap;
        requestParam.isJsonRequest = true;
        requestParam.jsonBody = jsonBody;
        httpAsync(requestParam, token, result);
    }

    /**
     * IdentityHashMap compares keys by reference, so two distinct String objects with the same
     * text can both be keys, which yields a repeated parameter such as ?id=1&id=2.
     */
    public <T> void httpGetAsync(@NonNull String pathProtocol, Map<String, String> queryMap, IdentityHashMap<String, String> repeatQueryMap, TypeToken<T> token, IHttpResult<T> result) {
        RequestParam requestParam = new RequestParam();
        requestParam.method = Method.GET;
        requestParam.pathProtocol = pathProtocol;
        requestParam.queryMap = queryMap;
        requestParam.repeatQueryMap = repeatQueryMap;
        httpAsync(requestParam, token, result);
    }

    @NotNull
    private <T> HttpResponse<T> httpRequestPreCheck(@NonNull RequestParam requestParam) {
        // The returned HttpResponse keeps its default code when every check passes, because the
        // checks assign a code only on failure; callers compare it with HTTP_RESPONSE_OK. A null
        // or empty path throws instead of producing a code.
        if (TextUtils.isEmpty(requestParam.pathProtocol)) {
            throw new IllegalStateException("Http Request pathProtocol can not be empty!");
        }
        logHttpStart(requestParam.pathProtocol);
        String logTag = "NeuHttp";
        // The network check has priority: an offline request reports HTTP_NO_NETWORK even if the
        // login check would also fail.
        boolean isConnected = NetworkUtils.isConnected();
        if (!isConnected) {
            NeuLog.wTag(logTag, "cannot request, cause network is not available!");
        }
        HttpResponse<T> result = new HttpResponse<>();
        if (!isConnected) {
            result.responseCode = HttpResponse.HTTP_NO_NETWORK;
            result.reason = "local net work is not available";
        } else if (!("/AccountMgr/app/login".equals(requestParam.pathProtocol)
                || "/AccountMgr/app/directLogin".equals(requestParam.pathProtocol)
                || "/clientlogfilemgr/log/upload".equals(requestParam.pathProtocol))
                && requestParam.checkLogin
                && !NeuAccount.isLoginSuccess()) {
            // Reached only when the path is not login, directLogin or log upload, the RequestParam
            // asks for a login check, and NeuAccount reports no successful login; the three exempt
            // paths can be sent before a login.
            result.responseCode = AccountExceptions.EXCEPTION_USER_NOT_LOGIN;
            result.reason = "user not login";
        }
        // Only failures are logged here; a passing request was already logged by logHttpStart.
        if (HttpResponse.HTTP_RESPONSE_OK != result.responseCode) {
            logHttpException(requestParam.pathProtocol, result.responseCode, result.reason);
        }
        return result;
    }

    private <T> void httpAsync(@NonNull RequestParam requestParam, TypeToken<T> token, IHttpResult<T> result) {
        HttpResponse<T> httpResponse = httpRequestPreCheck(requestParam);
        if (HttpResponse.HTTP_RESPONSE_OK != httpResponse.responseCode) {
            // A null result is allowed; the failure is then only logged.
            if (result != null) {
                result.onFailed(httpResponse.responseCode, httpResponse.reason, null);
            }
            return;
        }

        // Login, directLogin and refreshToken skip the refresh step, so a refresh-token request
        // cannot start another refresh of its own. Log upload is not listed here and can still
        // trigger a refresh.
        if ("/AccountMgr/app/login".equals(requestParam.pathProtocol)
                || "/AccountMgr/app/directLogin".equals(requestParam.pathProtocol)
                || "/AccountMgr/app/refreshToken".equals(requestParam.pathProtocol)) {
            httpAsyncImpl(requestParam, token, result);
            return;
        }

        // While NeuAccount reports that the token needs no refresh, the request is sent at once.
        if (!NeuAccount.needRefreshToken()) {
            httpAsyncImpl(requestParam, token, result);
            return;
        }

        logProgress("auto Start httpRefreshToken (httpAsync)");
        // This method then returns without sending anything; RetryRefreshCallback receives the
        // token type, callback, this client and the same RequestParam, and decides what follows
        // the refresh.
        NeuAccount.instance().refreshToken(new RetryRefreshCallback(token, result, this, requestParam), false);
    }

    @NotNull
    private <T> HttpResponse<T> httpSync(@NonNull RequestParam requestParam, TypeToken<T> token) {
        HttpResponse<T> httpResponse = httpRequestPreCheck(requestParam);
        if (HttpResponse.HTTP_RESPONSE_OK != httpResponse.responseCode) {
            return httpResponse;
        }

        // Same exemption as in httpAsync, for the same reason.
        if ("/AccountMgr/app/login".equals(requestParam.pathProtocol)
                || "/AccountMgr/app/directLogin".equals(requestParam.pathProtocol)
                || "/AccountMgr/app/refreshToken".equals(requestParam.pathProtocol)) {
            return httpSyncImpl(requestParam, token);
        }

        if (!NeuAccount.needRefreshToken()) {
            return httpSyncImpl(requestParam, token);
        }

        logProgress("auto Start httpRefreshToken (httpSync)");
        // Blocks for the token refresh. The literal 200 is compared here, not HTTP_RESPONSE_OK.
        HttpResponse<?> httpResponse1 = NeuAccount.instance().refreshTokenSync();
        if (200 == httpResponse1.responseCode) {
            logProgress("auto refresh token success (httpSync)");
            return httpSyncImpl(requestParam, token);
        } else {
            logProgress("auto refresh token failed (httpSync)");
            // The refresh reply has another type, so its code and reason are copied into a new
            // HttpResponse<T> with no response, and the original request is not sent.
            HttpResponse<T> result1 = new HttpResponse<>();
            result1.responseCode = httpResponse1.responseCode;
            result1.reason = httpResponse1.reason;
            result1.response = null;
            return result1;
        }
    }

    @NotNull
    private Request buildRequest(@NonNull RequestParam requestParam) {
        // Every RequestParam field is read up front. pathProtocol is then rewritten locally, while
        // requestParam.pathProtocol keeps the unformatted template that the signature and login
        // checks use.
        String host = requestParam.host;
        int method = requestParam.method;
        String pathProtocol = requestParam.pathProtocol;
        LinkedHashSet<String> pathSet = requestParam.pathSet;
        Map<String, String> headerMap = requestParam.headerMap;
        Map<String, String> queryMap = requestParam.queryMap;
        Map<String, String> repeatQueryMap = requestParam.repeatQueryMap;
        Map<String, String> formMap = requestParam.formMap;
        String jsonBody = requestParam.jsonBody;
        boolean isJsonRequest = requestParam.isJsonRequest;
        boolean isAsyncRequest = requestParam.isAsyncRequest;
        boolean useJsonForm = requestParam.useJsonForm;
        if (mOkHttpClient == null) {
            initSettings();
        }

        // pathProtocol is a format string: pathSet values fill its placeholders in insertion
        // order, e.g. "/user/%s/orders" with {"42"} gives "/user/42/orders". String.format ignores
        // extra values and throws MissingFormatArgumentException when there are too few.
        if (pathSet != null && pathSet.size() > 0) {
            String[] array = pathSet.toArray(new String[pathSet.size()]);
            if (array.length > 0) {
                pathProtocol = String.format(pathProtocol, (Object[]) array);
            }
        }

        // Two copies of the query are built: queryStr with raw values for the signature, and
        // urlQueryStr with values passed through Uri.encode for the URL; keys are encoded in
        // neither. size spans both maps, so only the first pair gets "?", e.g. queryMap {a="x y"}
        // plus repeatQueryMap {b="1"} give "?a=x y&b=1" and "?a=x%20y&b=1".
        StringBuilder queryStr = new StringBuilder();
        StringBuilder urlQueryStr = new StringBuilder();
        int size = 0;
        if (queryMap != null && queryMap.size() > 0) {
            Set<String> set = queryMap.keySet();
            for (String key : set) {
                queryStr.append(size == 0 ? "?" : "&");
                String value = queryMap.get(key);
                // Null and empty values are sent as "key=", never dropped.
                if (TextUtils.isEmpty(value)) value = "";
                queryStr.append(key).append("=").append(value);
                urlQueryStr.append(size == 0 ? "?" : "&").append(key).append("=").append(Uri.encode(value));
                size++;
            }
        }
        if (repeatQueryMap != null && repeatQueryMap.size() > 0) {
            Set<String> set = repeatQueryMap.keySet();
            for (String key : set) {
                queryStr.append(size == 0 ? "?" : "&");
                String value = repeatQueryMap.get(key);
                if (TextUtils.isEmpty(value)) value = "";
                queryStr.append(key).append("=").append(value);
                urlQueryStr.append(size == 0 ? "?" : "&").append(key).append("=").append(Uri.encode(value));
                size++;
            }
        }
        String queryStrStr = "";
        // With no parameters both the signed query string and the URL suffix stay empty.
        if (size > 0) {
            queryStrStr = queryStr.toString();
            pathProtocol = ReportUtils.newBuilder(pathProtocol).append(urlQueryStr.toString()).toString();
        }

        // A requestBody preset in RequestParam is used as is; formBodyStr then stays empty and
        // jsonBody is signed as given.
        RequestBody requestBody = requestParam.requestBody;
        String formBodyStr = "";
        if (requestBody == null) {
            // useJsonForm turns a non-empty formMap into the JSON body, replacing any jsonBody.
            // With an empty formMap the given jsonBody is kept, and a null one becomes an empty
            // string.
            if (useJsonForm) {
                if (formMap != null && formMap.size() > 0) {
                    jsonBody = GsonUtil.mapToJson(formMap);
                }
                if (jsonBody == null) jsonBody = "";
            }
            if (!isJsonRequest && !useJsonForm) {
                // Form entries with null values are left out of both the body and formStr. formStr
                // keeps raw values joined as "k1=v1&k2=v2" for the signature, while FormBody
                // encodes them on the wire.
                FormBody.Builder formBuilder = new FormBody.Builder();
                StringBuilder formStr = new StringBuilder();
                if (formMap != null && formMap.size() > 0) {
                    int formSize = 0;
                    Set<String> formKeySet = formMap.keySet();
                    for (String key : formKeySet) {
                        String value = formMap.get(key);
                        if (value != null) {
                            formBuilder.add(key, value);
                            if (formSize > 0) {
                                formStr.append("&");
                            }
                            formStr.append(key).append("=").append(value);
                            formSize++;
                        }
                    }
                }
                formBodyStr = formStr.toString();
                // An empty formMap still yields an empty FormBody, which POST needs because
                // builder.post takes a non-null body.
                requestBody = formBuilder.build();
            } else {
                // Creating the JSON body is retried while it throws, and each failure is logged.
                // Failures at tryTimes 0 through 5 are counted; the seventh failure finds tryTimes
                // 6 > 5 and is rethrown, so there are at most seven attempts.
                int tryTimes = 0;
                while (requestBody == null) {
                    try {
                        requestBody = RequestBody.create(
                                jsonBody, MediaType.get("application/json; charset=utf-8"));
                    } catch (Exception e) {
                        if (tryTimes > 5) {
                            throw e;
                        } else {
                            tryTimes++;
                            NeuLog.wTag(this, e);
                        }
                    }
                }
            }
        }

        Request.Builder builder = new Request.Builder();
        // A non-empty RequestParam.host replaces the environment host; the URL is host, then
        // formatted path, then encoded query.
        String url = (TextUtils.isEmpty(host) ? NeuEnvironment.instance().getHost() : host) + pathProtocol;
        builder.url(url);
        // The body is built for every method but attached only for POST; for a GET with a formMap,
        // the form text still goes into the signature.
        if (method == Method.POST) {
            builder.post(requestBody);
        } else if (method == Method.GET) {
            builder.get();
        }

        // Login and directLogin, and every request made while not logged in, are signed with the
        // login app secret, or stay unsigned when that secret is empty, and carry no alive token.
        if ("/AccountMgr/app/login".equals(requestParam.pathProtocol)
                || "/AccountMgr/app/directLogin".equals(requestParam.pathProtocol)
                || !NeuAccount.isLoginSuccess()) {
            if (!TextUtils.isEmpty(NeuAccount.instance().getLoginAppSecret())) {
                builder.header(KEY_SIGNATURE, SignatureUtil.getEncrypt(NeuAccount.instance().getLoginAppSecret(), requestParam.pathProtocol, pathSet, queryStrStr, formBodyStr, jsonBody));
            }
        } else {
            // Logged-in requests are signed with the account app secret and carry the alive token
            // when one exists. The signature covers the template path, pathSet, raw query, raw
            // form text and JSON body, so changing how any of those strings is built changes the
            // signature.
            String appSecret = NeuAccount.getAppSecret();
            builder.header(KEY_SIGNATURE, SignatureUtil.getEncrypt(appSecret, requestParam.pathProtocol, pathSet, queryStrStr, formBodyStr, jsonBody));
            String aliveToken = NeuAccount.getAliveToken();
            if (aliveToken != null) {
                builder.addHeader(KEY_ALIVE_TOKEN, aliveToken);
            }
        }
        // Caller headers are added after the signature and token with addHeader, so they sit
        // beside same-named headers rather than replace them; null values are skipped.
        if (headerMap != null && headerMap.size() > 0) {
            Set<String> keySet = headerMap.keySet();
            for (String key : keySet) {
                String value = headerMap.get(key);
                if (value != null) {
                    builder.addHeader(key, value);
                }
            }
        }

        // Runs last, so any User-Agent from headerMap is replaced by UserAgentUtil's value.
        builder.removeHeader("User-Agent").addHeader("User-Agent", UserAgentUtil.getUserAgent());
        logProgress((isAsyncRequest ? "Async" : "") + " Request %s", url);
        return builder.build();
    }

    private <T> void httpAsyncImpl(@NonNull RequestParam requestParam, TypeToken<T> token, IHttpResult<T> result) {
        // Marks the caller's RequestParam as async before building; in buildRequest the flag only
        // changes the log line.
        requestParam.isAsyncRequest = true;
        Request request = buildRequest(requestParam);
        Call call = mOkHttpClient.newCall(request);
        // enqueue returns at once and runs the call on OkHttp's dispatcher; HttpCallbackAdapter
        // gets the same RequestParam and callback.
        call.enqueue(new HttpCallbackAdapter(token, result, this, requestParam));
    }

    @NotNull
    private <T> HttpResponse<T> httpSyncImpl(@NonNull RequestParam requestParam, TypeToken<T> token) {
        requestParam.isAsyncRequest = false;
        Request request = buildRequest(requestParam);
        Call call = mOkHttpClient.newCall(request);
        HttpResponse<T> httpResponse = new HttpResponse<>();
        try {
            // execute blocks the calling thread, and handleResponse then reads the body on this
            // thread too.
            Response response = call.execute();
            httpResponse = handleResponse(requestParam.pathProtocol, response, token);
        } catch (IOException e) {
            String errorStack = ExceptionUtils.getStackTrace(e);
            httpResponse.responseCode = HttpResponse.HTTP_IO_EXCEPTION;
            httpResponse.reason = StringUtils2.concat("IOException:", errorStack);
            logHttpException(requestParam.pathProtocol, httpResponse.responseCode, httpResponse.reason);
        }
        return httpResponse;
    }

    /**
     * Codes it can produce: the HTTP code and message when the status is not 2xx. -1002 means an
     * empty body, -1003 means the body has no responseHeader, and -999 means a null header.
     * Otherwise the header's status and msg replace 200. -1004 means a 200 without a parsed
     * response.
     */
    @NotNull
    private <T> HttpResponse<T> handleResponse(String pathProtocol, @NonNull Response response, TypeToken<T> token) throws IOException {
        HttpResponse<T> httpResponses = new HttpResponse<>();
        // A non-2xx status ends decoding: the status code and message become the result and the
        // response is closed. Each later stage runs only while responseCode still equals
        // HTTP_RESPONSE_OK.
        if (!response.isSuccessful()) {
            httpResponses.responseCode = response.code();
            httpResponses.reason = response.message();
            response.close();
        }

        String body = null;
        if (httpResponses.responseCode == HttpResponse.HTTP_RESPONSE_OK) {
            ResponseBody responseBody = response.body();
            // string() reads the whole body and closes it, so it can be read only once. A 2xx with
            // no content, such as 204, ends as HTTP_RESPONSE_BODY_NULL.
            body = responseBody != null ? responseBody.string() : null;
            if (TextUtils.isEmpty(body)) {
                httpResponses.responseCode = HttpResponse.HTTP_RESPONSE_BODY_NULL; //返回的body为空串
                httpResponses.reason = "response body is null";
            }
        }

        HttpResponse<T> parseObj = null;
        if (httpResponses.responseCode == HttpResponse.HTTP_RESPONSE_OK) {
            try {
                // Parse errors are only logged; a null parseObj sends decoding to the fallback
                // below.
                parseObj = GsonUtil.fromJson(body, token);
            } catch (Throwable e) {
                NeuLog.wTag(this, "json解析错误 body:%s %s", body, e.getMessage());
            }
        }

        if (httpResponses.responseCode == HttpResponse.HTTP_RESPONSE_OK) {
            if (parseObj == null) {
                // Fallback when the typed parse fails. Only the header is kept, so response stays
                // null, and a 200 here becomes -1004 below.
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(body);
                } catch (JSONException ignored) {
                }
                // Without a responseHeader key the code set in the else branch does not last: the
                // header stays null, so the check below replaces it with
                // HTTP_RESPONSE_HEADER_IS_NULL.
                if (jsonObj != null && jsonObj.has("responseHeader")) {
                    String strRspHeader = jsonObj.optString("responseHeader");
                    httpResponses.responseHeader = GsonUtil.fromJson(strRspHeader, ResponseHeader.class);
                } else {
                    httpResponses.responseCode = HttpResponse.HTTP_RESPONSE_JSON_PARSED_NULL; //非标准化返回
                    httpResponses.reason = "response json parsed to null";
                }
            } else {
                httpResponses.responseHeader = parseObj.responseHeader;
                httpResponses.response = parseObj.response;
            }

            if (httpResponses.responseHeader == null) {
                httpResponses.responseCode = HttpResponse.HTTP_RESPONSE_HEADER_IS_NULL;
                httpResponses.reason = "response header is null";
            } else {
                // From here the server's header status decides: any status other than
                // HTTP_RESPONSE_OK is returned as the code, with msg as the reason, even when a
                // response was parsed.
                httpResponses.responseCode = httpResponses.responseHeader.status;
                httpResponses.reason = httpResponses.responseHeader.msg;
            }
        }

        if (httpResponses.responseCode == HttpResponse.HTTP_RESPONSE_OK) {
            if (httpResponses.response == null) {
                httpResponses.responseCode = HttpResponse.HTTP_RESPONSE_JSON_PARSED_ENTRY_NULL; //返回内容为空
                httpResponses.reason = "response json parsed entry to null";
            }
        }

        if (httpResponses.responseCode == HttpResponse.HTTP_RESPONSE_OK) {
            // Iterable results are logged joined by commas, and anything else by toString.
            if (httpResponses.response instanceof Iterable<?>) {
                logHttpSuccess(pathProtocol, (Iterable) httpResponses.response);
            } else {
                logHttpSuccess(pathProtocol, httpResponses.response == null ? "null" : httpResponses.response.toString());
            }
        } else {
            logHttpException(pathProtocol, httpResponses.responseCode, httpResponses.reason);
        }
        return httpResponses;
    }
}
