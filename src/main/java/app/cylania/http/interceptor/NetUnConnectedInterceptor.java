/*
 * Fails a call up front with a ConnectException carrying the localized connect_error text when
 * NetworkUtils reports no connection, and otherwise passes the request on unchanged.
 */
package app.cylania.http.interceptor;

import app.cylania.R;
import app.cylania.base.AppContext;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.NetworkUtils;

import java.io.IOException;
import java.net.ConnectException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class NetUnConnectedInterceptor implements Interceptor {
   @NotNull @Override public Response intercept(Chain chain) throws IOException {
      Request request = chain.request();
      if (!NetworkUtils.isConnected(AppContext.getAppContext())) {
         // Thrown before chain.proceed, so no request is attempted.
         throw new ConnectException(AndroidApiAdapter.getString(R.string.connect_error));
      }
      return chain.proceed(request);
   }
}
