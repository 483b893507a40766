/*
 * Refreshes the account token, when the account reports it is due, before letting an OkHttp
 * request continue down the chain. The refresh runs synchronously on the interceptor's thread, so
 * the request waits for it. A non-200 refresh result aborts the call with a TokenException that
 * carries the code, the reason and the response cast to AccountEntry.
 */
package app.cylania.http.interceptor;

import app.cylania.http.exception.TokenException;
import app.cylania.utils.LogUtils;

import com.velmerel.account.NeuAccount;
import com.velmerel.account.entity.AccountEntry;
import com.velmerel.http.entity.HttpResponse;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RefreshTokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NeuAccount.needRefreshToken()) {
            return chain.proceed(request);
        }
        LogUtils.i("[NeuKoHttp]start refresh token -> " + request.url());
        HttpResponse httpResponse = NeuAccount.instance().refreshTokenSync();
        if (httpResponse.responseCode != 200) {
            String message = "[NeuKoHttp] refresh token failed, code:" + httpResponse.responseCode + " reason:" + httpResponse.reason;
            LogUtils.e(message);
            throw new TokenException(message, httpResponse.responseCode, httpResponse.reason, (AccountEntry) httpResponse.response);
        }
        // The request sent here is the same object read before the refresh started.
        return chain.proceed(request);
    }
}
