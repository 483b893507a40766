/*
 * Records a per-call timeline of OkHttp connection and exchange events in eventLog, and prints the
 * whole timeline through LogUtils.d once the call ends or fails. Each event handler reads
 * SystemClock.elapsedRealtime() and appends the milliseconds since the previous recorded event and
 * since callStart, then moves lastEventTime forward. The three fields therefore form shared state
 * that relies on callStart arriving first. FACTORY is how OkHttp obtains a listener for each call;
 * because COLLECTING_INFO is the constant false, it hands back EventListener.NONE and creates no
 * instance of this class.
 */
package app.cylania.http.interceptor;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import app.cylania.utils.LogUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpRequestTimeConsuming extends EventListener {

   /**
    * Tag for both printed logs, from callEnd and from callFailed.
    */
   static final String TAG = "[HttpRequestTimeConsuming]";
   /**
    * Compile-time switch; when true, FACTORY returns a new listener per call, so each call gets
    * its own timers and log buffer.
    */
   public static final boolean COLLECTING_INFO = false;

   public static final Factory FACTORY = call -> {
      if (COLLECTING_INFO) {
         return new HttpRequestTimeConsuming();
      }
      return EventListener.NONE;
   };

   /**
    * Grows with one line or more per event and is never cleared, so each print shows this call's
    * full history.
    */
   public final StringBuilder eventLog = new StringBuilder();
   /**
    * Time of callStart; the base for every "total cost" figure.
    */
   public long startTime;
   /**
    * Time of the most recently recorded event; the base for "cost". If callStart is at 1000 ms and
    * dnsStart at 1003 ms, dnsStart logs cost 3ms and total 3ms.
    */
   public long lastEventTime;

   /**
    * Closes the timeline by timing the last step, adding the URL and printing the whole buffer.
    * For example, a start at 1000 ms and an end at 1240 ms give a total cost of 240ms.
    */
   @Override public void callEnd(@NotNull Call call) {
      super.callEnd(call);
      long currentEventTime = SystemClock.elapsedRealtime();
      long costTime = currentEventTime - this.lastEventTime;
      long totalCostTime = currentEventTime - this.startTime;
      this.lastEventTime = currentEventTime;
      eventLog.append("callEnd cost ").append(costTime).append("ms")
          .append(", total cost ").append(totalCostTime).append("ms")
          .append("\n")
          .append("callEnd ").append(call.request().url()).append("\n");
      LogUtils.d(TAG, eventLog.toString());
   }

   /**
    * Works like callEnd for a call that ended with ioe; the exception itself is not written, only
    * the timing and the URL.
    */
   @Override public void callFailed(@NotNull Call call, @NotNull IOException ioe) {
      super.callFailed(call, ioe);
      long currentEventTime = SystemClock.elapsedRealtime();
      long costTime = currentEventTime - this.lastEventTime;
      long totalCostTime = currentEventTime - this.startTime;
      this.lastEventTime = currentEventTime;
      eventLog.append("callFailed cost ").append(costTime).append("ms")
          .append(", total cost ").append(totalCostTime).append("ms")
          .append("\n")
          .append("callFailed ").append(call.request().url()).append("\n");
      LogUtils.d(TAG, eventLog.toString());
   }

   /**
    * Sets both timers to the same instant, so the first event after it reports equal cost and
    * total. It prints nothing; the log opens with a line holding a single space.
    */
   @Override public void callStart(@NotNull Call call) {
      super.callStart(call);
      long currentEventTime = SystemClock.elapsedRealtime();
      this.startTime = currentEventTime;
      this.lastEventTime = currentEventTime;
      eventLog.append(" ")
          .append("\n")
          .append("callStart ").append(call.request().url()).append("\n");
   }

   /**
    * Cost always runs from whichever event was recorded just before. For a TLS connection that is
    * secureConnectEnd, not connectStart, so use the total column for the full connect span.
    */
   @Override
   public void connectEnd(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy,
       @Nullable Protocol protocol) {
      super.connectEnd(call, inetSocketAddress, proxy, protocol);
      long currentEventTime = SystemClock.elapsedRealtime();
      long costTime = currentEventTime - this.lastEventTime;
      long totalCostTime = currentEventTime - this.startTime;
      this.lastEventTime = currentEventTime;
      eventLog.append("connectEnd cost ").append(costTime).append("ms")
          .append(", total cost ").append(totalCostTime).append("ms")
          .append("\n");
   }

   /**
    * Records a failed connection attempt with the usual timing; ioe is not logged.
    */
   @Override
   public void connectFailed(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy,
       @Nullable Protocol protocol, @NotNull IOException ioe) {
      super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
      long currentEventTime = SystemClock.elapsedRealtime();
      long costTime = currentEventTime - this.lastEventTime;
      long totalCostTime = currentEventTime - this.startTime;
      this.lastEventTime = currentEventTime;
      eventLog.append("connectFailed cost ").append(costTime).append("ms")
          .append(", total cost ").append(totalCostTime).append("ms")
          .append("\n");
   }

   /**
    * Cost here is the gap after the previous event, such as dnsEnd, before the socket connect
    * begins.
    */
   @Override public void connectStart(@NotNull Call call, @NotNull InetSocketAddress inetSocketAddress, @NotNull Proxy proxy) {
      super.connectStart(call, inetSocketAddress, proxy);
      long currentEventTime = SystemClock.elapsedRealtime();
      long costTime = currentEventTime - this.lastEventTime;
      long totalCostTime = currentEventTime - this.startTime;
      this.lastEventTime = currentEventTime;
      eventLog.append("connectStart cost ").append(costTime).append("ms")
          .append(", total cost ").append(totalCostTime).append("ms")
          .append("\n");
   }

   /**
    * For a reused connection the connect and DNS events are absent, so cost spans from whichever
    * event came last.
    */
   @Override public void connectionAcquired(@NotNull Call call, @NotNull Connection connection) {
      super.connectionAcquired(call, connection);
      long currentEventTime = SystemClock.elapsedRealtime();
      long costTime = currentEventTime - this.lastEventTime;
      long totalCostTime = currentEventTime - this.startTime;
      this.lastEventTime = currentEventTime;
      eventLog.append("connectionAcquired cost ").append(costTime).append("ms")
          .append(", total cost ").append(totalCostTime).append("ms")
          .append("\n");
   }

   /**
    * Normally the last event before callEnd, so callEnd's cost is then the short gap after
    * release.
    */
   @Override public void connectionReleased(@NotNull Call call, @NotNull Connection connection) {
      long currentEventTime = SystemClock.elapsedRealtime();
      long costTime = currentEventTime - this.lastEventTime;
      long totalCostTime = currentEventTime - this.startTime;
      this.lastEventTime = currentEventTime;
      eventLog.append("connectionReleased cost ").append(costTime).append("ms")
          .append(", total cost ").append(totalCostTime).append("ms")
          .append("\n");
   }

   /**
    * When dnsStart came just before, cost is the lookup time. The domain and the resolved
    * addresses follow, e.g. "dnsEnd cost 47ms, total cost 50ms host\t[...]".
    */
   @Override public void dnsEnd(@NotNull Call call, @NotNull String domainName, @NotNull List<InetAddress> inetAddressList) {
      super.dnsEnd(call, domainName, inetAddressList);
      long currentEventTime = SystemClock.elapsedRealtime();
      long costTime = currentEventTime - this.lastEventTime;
      long totalCostTime = currentEventTime - this.startTime;
      this.lastEventTime = currentEventTime;
      eventLog.append("dnsEnd cost ").append(costTime).append("ms")
          .append(", total cost ").append(totalCostTime).append("ms ")
          .append(domainName).append("\t").append(Arrays.toString(inetAddressList.toArray())).append("\n");
   }

   /**
    * Appends the domain being resolved after the timing.
    */
   @Override public void dnsStart(@NotNull Call call, @NotNull String domainName) {
      super.dnsStart(call, domainName);
      long currentEventTime = SystemClock.elapsedRealtime();
      long costTime = currentEventTime - this.lastEventTime;
      long totalCostTime = currentEventTime - this.startTime;
      this.lastEventTime = currentEventTime;
      eventLog.append("dnsStart cost ").append(costTime).append("ms")
          .append(", total cost ").append(totalCostTime).append("ms ").append(domainName)
          .append("\n");
   }

   /**
    * Appends the URL and the list of proxies selected for it.
    */
   @Override public void proxySelectEnd(@NonNull Call call, @NonNull HttpUrl url, @NonNull List<Proxy> proxies) {
      super.proxySelectEnd(call, url, proxies);
      long currentEventTime = SystemClock.elapsedRealtime();
      long costTime = currentEventTime - this.lastEventTime;
      long totalCostTime = currentEventTime - this.startTime;
      this.lastEventTime = currentEventTime;
      eventLog.append("proxySelectEnd cost ").append(costTime).append("ms")
          .append(", total cost ").append(totalCostTime).append("ms ")
          .append(url).append("\t").append(Arrays.toString(proxies.toArray())).append("\n");
   }

   /**
    * Appends the URL whose proxy is about to be chosen.
    */
   @Override public void proxySelectStart(@NonNull Call call, @NonNull HttpUrl url) {
      super.proxySelectStart(call, url);
      long currentEventTime = SystemClock.elapsedRealtime();
      long costTime = currentEventTime - this.lastEventTime;
      long totalCostTime = currentEventTime - this.startTime;
      this.lastEventTime = currentEventTime;
      eventLog.append("proxySelectStart cost ").append(costTime).append("ms")
          .append(", total cost ").append(totalCostTime).append("ms ").append(url)
          .append("\n");
   }

   /**
    * Cost covers writing the request body; byteCount is not logged.
    */
   @Override public void requestBodyEnd(@NotNull Call call, long byteCount) {
      super.requestBodyEnd(call, byteCount);
      long currentEventTime = SystemClock.elapsedRealtime();
      long costTime = currentEventTime - this.lastEventTime;
      long totalCostTime = currentEventTime - this.startTime;
      this.lastEventTime = currentEventTime;
      eventLog.append("requestBodyEnd cost ").append(costTime).append("ms")
          .append(", total cost ").append(totalCostTime).append("ms")
          .append("\n");
   }

   /**
    * Fires only for requests that have a body.
    */
   @Override public void requestBodyStart(@NotNull Call call) {
      super.requestBodyStart(call);
      long currentEventTime = SystemClock.elapsedRealtime();
      long costTime = currentEventTime - this.lastEventTime;
      long totalCostTime = currentEventTime - this.startTime;
      this.lastEventTime = currentEventTime;
      eventLog.append("requestBodyStart cost ").append(costTime).append("ms")
          .append(", total cost ").append(totalCostTime).append("ms")
          .append("\n");
   }

   /**
    * Records the timing of a failed request write; ioe is not logged.
    */
   @Override public void requestFailed(@NotNull Call call, @NotNull IOException ioe) {
      super.requestFailed(call, ioe);
      long currentEventTime = SystemClock.elapsedRealtime();
      long costTime = currentEventTime - this.lastEventTime;
      long totalCostTime = currentEventTime - this.startTime;
      this.lastEventTime = currentEventTime;
      eventLog.append("requestFailed cost ").append(costTime).append("ms")
          .append(", total cost ").append(totalCostTime).append("ms")
          .append("\n");
   }

   /**
    * Cost covers writing the headers; the request argument is not logged.
    */
   @Override public void requestHeadersEnd(@NotNull Call call, @NotNull Request request) {
      super.requestHeadersEnd(call, request);
      long currentEventTime = SystemClock.elapsedRealtime();
      long costTime = currentEventTime - this.lastEventTime;
      long totalCostTime = currentEventTime - this.startTime;
      this.lastEventTime = currentEventTime;
      eventLog.append("requestHeadersEnd cost ").append(costTime).append("ms")
          .append(", total cost ").append(totalCostTime).append("ms")
          .append("\n");
   }

   /**
    * Cost is the gap since the previous step, usually connectionAcquired.
    */
   @Override public void requestHeadersStart(@NotNull Call call) {
      super.requestHeadersStart(call);
      long currentEventTime = SystemClock.elapsedRealtime();
      long costTime = currentEventTime - this.lastEventTime;
      long totalCostTime = currentEventTime - this.startTime;
      this.lastEventTime = currentEventTime;
      eventLog.append("requestHeadersStart cost ").append(costTime).append("ms")
          .append(", total cost ").append(totalCostTime).append("ms")
          .append("\n");
   }

   /**
    * Fires when the body has been read to the end or closed, so cost reflects how long the reader
    * took, not only network time.
    */
   @Override public void responseBodyEnd(@NotNull Call call, long byteCount) {
      super.responseBodyEnd(call, byteCount);
      long currentEventTime = SystemClock.elapsedRealtime();
      long costTime = currentEventTime - this.lastEventTime;
      long totalCostTime = currentEventTime - this.startTime;
      this.lastEventTime = currentEventTime;
      eventLog.append("responseBodyEnd cost ").append(costTime).append("ms")
          .append(", total cost ").append(totalCostTime).append("ms")
          .append("\n");
   }

   /**
    * Cost is the gap between the response headers and the start of body reading.
    */
   @Override public void responseBodyStart(@NotNull Call call) {
      super.responseBodyStart(call);
      long currentEventTime = SystemClock.elapsedRealtime();
      long costTime = currentEventTime - this.lastEventTime;
      long totalCostTime = currentEventTime - this.startTime;
      this.lastEventTime = currentEventTime;
      eventLog.append("responseBodyStart cost ").append(costTime).append("ms")
          .append(", total cost ").append(totalCostTime).append("ms")
          .append("\n");
   }

   /**
    * Records the timing of a failed response read; ioe is not logged.
    */
   @Override public void responseFailed(@NotNull Call call, @NotNull IOException ioe) {
      super.responseFailed(call, ioe);
      long currentEventTime = SystemClock.elapsedRealtime();
      long costTime = currentEventTime - this.lastEventTime;
      long totalCostTime = currentEventTime - this.startTime;
      this.lastEventTime = currentEventTime;
      eventLog.append("responseFailed cost ").append(costTime).append("ms")
          .append(", total cost ").append(totalCostTime).append("ms")
          .append("\n");
   }

   /**
    * Cost covers receiving and parsing the response headers.
    */
   @Override public void responseHeadersEnd(@NotNull Call call, @NotNull Response response) {
      super.responseHeadersEnd(call, response);
      long currentEventTime = SystemClock.elapsedRealtime();
      long costTime = currentEventTime - this.lastEventTime;
      long totalCostTime = currentEventTime - this.startTime;
      this.lastEventTime = currentEventTime;
      eventLog.append("responseHeadersEnd cost ").append(costTime).append("ms")
          .append(", total cost ").append(totalCostTime).append("ms")
          .append("\n");
   }

   /**
    * Cost here is mostly the wait for the server's first response after the request was written.
    */
   @Override public void responseHeadersStart(@NotNull Call call) {
      super.responseHeadersStart(call);
      long currentEventTime = SystemClock.elapsedRealtime();
      long costTime = currentEventTime - this.lastEventTime;
      long totalCostTime = currentEventTime - this.startTime;
      this.lastEventTime = currentEventTime;
      eventLog.append("responseHeadersStart cost ").append(costTime).append("ms")
          .append(", total cost ").append(totalCostTime).append("ms")
          .append("\n");
   }

   /**
    * Cost is the TLS handshake time; the handshake details are not logged.
    */
   @Override public void secureConnectEnd(@NotNull Call call, @Nullable Handshake handshake) {
      super.secureConnectEnd(call, handshake);
      long currentEventTime = SystemClock.elapsedRealtime();
      long costTime = currentEventTime - this.lastEventTime;
      long totalCostTime = currentEventTime - this.startTime;
      this.lastEventTime = currentEventTime;
      eventLog.append("secureConnectEnd cost ").append(costTime).append("ms")
          .append(", total cost ").append(totalCostTime).append("ms")
          .append("\n");
   }

   /**
    * Fires only for secure connections.
    */
   @Override public void secureConnectStart(@NotNull Call call) {
      super.secureConnectStart(call);
      long currentEventTime = SystemClock.elapsedRealtime();
      long costTime = currentEventTime - this.lastEventTime;
      long totalCostTime = currentEventTime - this.startTime;
      this.lastEventTime = currentEventTime;
      eventLog.append("secureConnectStart cost ").append(costTime).append("ms")
          .append(", total cost ").append(totalCostTime).append("ms")
          .append("\n");
   }
}
