/*
 * Logs each OkHttp exchange that passes through it as two LogUtils.i entries, one for the request
 * before it is sent and one for the response after it returns. A fixed set of report and
 * member-list URLs is skipped. Text bodies, as judged by isTextualBody, are read into memory and
 * pretty-printed through readRequestBody and formatBody; other bodies are noted as omitted.
 * Reading a response body consumes it, so intercept rebuilds the returned response around the
 * buffered bytes, and a JSON object response comes back with an added "url" field. Instances come
 * from Builder, which fills headerName, maxLines and lineFormat with defaults where the options
 * are empty.
 */
package app.cylania.http.interceptor;

import ai.velmerel.sdk.utils.ExceptionUtils;

import android.text.TextUtils;

import app.cylania.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LoggerOptions;

public class HttpLoggerInterceptor implements Interceptor {
    /**
     * Name of a request header whose value is printed beside the thread name and then removed from
     * the request before it is sent; Builder defaults it to "location".
     */
    public String headerName;
    /**
     * Line-count threshold used by formatBody: bodies with at most this many lines get a tab
     * indent, and longer ones go through lineFormat. Builder sets 20 when the option is zero or
     * negative.
     */
    public int maxLines;
    public static final Charset defaultCharset = StandardCharsets.UTF_8;

    /**
     * Format string with one %s placeholder, applied to each line of a body longer than maxLines.
     */
    public String lineFormat;

    /**
     * is Text Body
     *
     * @param mediaType mediaType
     * @return isText
     */

    public static boolean isTextualBody(MediaType mediaType) {
        // A body counts as text if its type is "text", or if its lowercased subtype contains
        // form-urlencoded, json, xml or html. For example "application/vnd.api+json" is text,
        // while "image/png" and a null type are not.
        if (mediaType == null) return false;
        if (mediaType.type() != null && mediaType.type().equals("text")) return true;
        String subtype = mediaType.subtype();
        if (subtype != null) {
            subtype = subtype.toLowerCase();
            return subtype.contains("x-www-form-urlencoded") || subtype.contains("json")
                    || subtype.contains("xml") || subtype.contains("html");
        } else {
            return false;
        }
    }

    /**
     * Renders the request body for the log without consuming the request: the body is written into
     * a separate Buffer and decoded with its declared charset, or UTF-8. Returns "" when there is
     * no body, and "error" if writing, decoding or formatting throws.
     */
    public final String readRequestBody(Request request) {
        try {
            Request copy = request.newBuilder().build();
            RequestBody requestBody = copy.body();
            if (requestBody == null) {
                return "";
            }
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            MediaType mediaType = requestBody.contentType();
            // MediaType.charset returns the given default when the content type has no charset
            // parameter.
            Charset charset = mediaType != null ? mediaType.charset(defaultCharset) : defaultCharset;
            if (charset == null) charset = defaultCharset;
            String body = buffer.readString(charset);
            // A form body is URL-decoded before it is split. A malformed percent sequence
            // throws here, and the catch returns "error".
            if (mediaType == null || "x-www-form-urlencoded".equals(mediaType.subtype())) {
                body = URLDecoder.decode(body, "UTF-8");
            }
            if (mediaType != null) {
                // Only the exact subtypes "x-www-form-urlencoded" and "json" are reformatted. For
                // example, "a=1&b=2" becomes "\ta=1\n\tb=2\n". Other subtypes are returned as they
                // are, without indentation.
                switch (mediaType.subtype()) {
                    case "x-www-form-urlencoded":
                        StringBuilder sb = new StringBuilder();
                        String[] subs = body.split("&");
                        for (String sub : subs) {
                            sb.append("\t").append(sub).append("\n");
                        }
                        body = sb.toString();
                        break;
                    case "json":
                        // JSON bodies go through formatBody, so a body starting with "{" or "["
                        // that does not parse throws, and this method returns "error".
                        body = formatBody(body);
                        break;
                }
            } else {
                // With no content type the body was already URL-decoded above, and only its first
                // line gets the tab.
                body = "\t" + body;
            }
            return body;
        } catch (Exception e) {
            return "error";
        }

    }

    /**
     * Text starting with "{" or "[" is reparsed and re-serialized with a two-space indent;
     * anything else is kept as it is. The result is then split on newlines, and each line ends
     * with "\n". Worked example with maxLines 20: {"a":1,"b":2} becomes 4 lines, each prefixed by
     * a tab. A 30-line body instead passes every line through lineFormat, which by default puts
     * two tabs and a space before it.
     */
    public final String formatBody(String raw) {
        try {
            StringBuilder result = new StringBuilder();
            String indent = "\t";
            if (raw.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(raw);
                raw = jsonObject.toString(2);
            } else if (raw.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(raw);
                raw = jsonArray.toString(2);
            }
            String[] lines = raw.split("\n");
            // True for short bodies whether or not they were JSON; only the line count decides.
            boolean json = lines.length <= maxLines;
            for (String line : lines) {
                if (json) {
                    result.append(indent).append(line);
                } else {
                    result.append(String.format(lineFormat, line));
                }
                result.append("\n");
            }

            return result.toString();
        } catch (Throwable e) {
            // Invalid JSON raises JSONException, a checked type, and sneakyThrow rethrows it
            // unwrapped, so callers catch the original exception.
            throw sneakyThrow(e);
        }
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().url().toString();
        // 上报与成员列表接口不打印日志
        if (url.contains("edu_monitor_server/clientLog/report")  || url.contains("edu_monitor_server/clientLog/reportList")
                || url.contains("edu_appserver/classroom/report")|| url.contains("edu_appserver/classroom/member-list")) {
            // Excluded URLs are matched by substring anywhere in the full URL. They are forwarded
            // with the headerName header still in place.
            return chain.proceed(request);
        }
        StringBuilder builder = new StringBuilder();
        builder.append("\t").append("Thread: ");
        Headers headers = request.headers();
        String name = headers.get(headerName);
        builder.append(Thread.currentThread().getName()).append("\t\t");

        if (!TextUtils.isEmpty(name)) {
            builder.append(name);
        }
        if (!TextUtils.isEmpty(name)) {
            // The header is stripped only when it had a non-empty value, so it shows in the log
            // but is not passed to chain.proceed.
            request = request.newBuilder().removeHeader(headerName).build();
        }
        builder.append("\n\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n");
        Connection connection = chain.connection();
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;
        // chain.connection() is null for an application interceptor, so the protocol shown then
        // falls back to HTTP_1_1; this value is used for display only.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        try {
            // If URL decoding throws, for example on a malformed percent sequence, the catch logs
            // the stack trace instead and the request is still sent below.
            builder.append("\tRequest:")
                    .append(request.method())
                    .append(" ")
                    .append(protocol)
                    .append("\n")
                    .append("\t").append(URLDecoder.decode(request.url().toString(), "UTF-8"))
                    .append("\n");
            if (hasRequestBody) {
                if (isTextualBody(requestBody.contentType())) {
                    builder.append("\n")
                            .append("\t").append("RequestBody:")
                            .append("\n")
                            .append(readRequestBody(request))
                            .append("\n");
                } else {
                    builder.append("\t").append("body: maybe [binary body], omitted!").append("\n");
                }
            }
            LogUtils.i("HttpLoggerInterceptor", builder.toString());
        } catch (Exception e) {
            LogUtils.e("HttpLoggerInterceptor", "===logForRequest===error:" + ExceptionUtils.getStackTrace(e));
        } finally {
            builder.append("\n");
        }
        final long startNs = System.nanoTime();
        Response rawResponse = chain.proceed(request);
        // The timer stops as soon as chain.proceed returns, and the body is read after that, so
        // body reading is not counted in tookMs.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        StringBuilder stringBuilder = new StringBuilder();
        ResponseBody responseBody = null;
        Response response = rawResponse.newBuilder().build();
        ResponseBody body = response.body();
        try {
            stringBuilder.append(response.message())
                    .append("\t")
                    .append("HTTP Response for:").append("\n")
                    .append("\t").append(URLDecoder.decode(request.url().toString(), "UTF-8"))
                    .append("\n")
                    .append("\t").append("Response Code:").append(response.code())
                    .append("\t").append("(")
                    .append(tookMs)
                    .append("ms")
                    .append(")").append(" ")
                    .append("\n");

            boolean hasResponseBody = HttpHeaders.hasBody(response);
            if (hasResponseBody) {
                if (body == null) {
                    // A missing body returns before anything is logged, so the response text built
                    // so far is dropped.
                    return rawResponse;
                }
                if (isTextualBody(body.contentType())) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    InputStream source = body.byteStream();
                    // The body is buffered fully in memory, 4096 bytes per read, until read
                    // returns -1 at the end of the stream.
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = source.read(buffer)) != -1) {
                        bos.write(buffer, 0, bytesRead);
                    }
                    bos.close();
                    byte[] responseBytes = bos.toByteArray();
                    // The original body has been read; keep a copy so a later parse failure still returns the content
                    rawResponse = rawResponse.newBuilder().body(ResponseBody.create(body.contentType(), responseBytes)).build();
                    MediaType mediaType = body.contentType();
                    Charset charset = mediaType != null ? mediaType.charset(defaultCharset) : defaultCharset;
                    if (charset == null) charset = defaultCharset;
                    String body_str = new String(responseBytes, charset);
                    stringBuilder.append("\n")
                            .append("\t").append("Response:").append("\n")
                            .append(formatBody(body_str));

                    responseBody = ResponseBody.create(body.contentType(), responseBytes);
                    String body_string = responseBody.string();
                    // Only a JSON object parses here. For arrays and plain text the byte copy set
                    // above is kept.
                    try {
                        // Only the returned body changes: {"id":1} comes back with a second key
                        // "url" holding the undecoded request URL, while the log above shows the
                        // server's original text.
                        JSONObject jsonObject = new JSONObject(body_string);
                        jsonObject.put("url",request.url().toString());
                        responseBody = ResponseBody.create(jsonObject.toString(), responseBody.contentType());
                        rawResponse = rawResponse.newBuilder().body(responseBody).build();
                    } catch (JSONException ignored) {
                    }
                } else {
                    stringBuilder.append("\t\t").append("body: maybe [binary body], omitted!");
                }
            }
            LogUtils.i("HttpLoggerInterceptor", stringBuilder.toString());
        } catch (IOException e) {
            // An I/O failure while reading closes the body and propagates to the caller, so the
            // call fails rather than returning a half-read response.
            if (body != null) body.close();
            throw e;
        } catch (Exception e) {
            // Any other failure is only logged, and rawResponse is returned as it stands at that
            // point.
            LogUtils.e("HttpLoggerInterceptor", "===logForResponse===error:" + ExceptionUtils.getStackTrace(e));
        }
        return rawResponse;
    }

    /**
     * Rethrows the given throwable unchanged without declaring checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the compiler accepts an undeclared checked
        // exception. The RuntimeException return type lets callers write "throw sneakyThrow(e)";
        // the method itself never returns.
        throw (T) thrown;
    }

    /**
     * Builder for {@code HttpLoggerInterceptor} instances.
     */
    public static class Builder {

        /**
         * Collects the values set by the setters; build reads them.
         */
        public final LoggerOptions options;

        public Builder() {
            options = new LoggerOptions();
        }

        /**
         * Copies the current options into a new interceptor on each call, so later setter calls do
         * not change interceptors already built.
         */
        public HttpLoggerInterceptor build() {
            HttpLoggerInterceptor interceptor = new HttpLoggerInterceptor();
            TextUtils.isEmpty(options.tag);
            if (TextUtils.isEmpty(options.headerName)) {
                interceptor.headerName = "location";
            } else {
                interceptor.headerName = options.headerName;
            }
            if (options.maxLines <= 0) {
                interceptor.maxLines = 20;
            } else {
                interceptor.maxLines = options.maxLines;
            }
            if (TextUtils.isEmpty(options.contain)) {
                interceptor.lineFormat = "\t\t %s\u00a0";
            } else {
                // contain sits between the prefix and the %s placeholder; for example contain "| "
                // gives "\t\t | %s".
                interceptor.lineFormat = ("\t\t " + options.contain) + "%s";
            }
            return interceptor;
        }

        /**
         * Sets the log level. The level is currently ignored.
         *
         * @param level The log level.
         */
        public Builder setLevel(int level) {
            return this;
        }


        /**
         * Sets the log tag.
         *
         * @param tag The log tag.
         */
        public Builder setTag(String tag) {
            options.tag = tag;
            return this;
        }

        /**
         * A null or empty name makes build fall back to "location".
         */
        public Builder setHeaderName(String headerName) {
            options.headerName = headerName;
            return this;
        }

        /**
         * Zero or negative values make build use 20.
         */
        public Builder setMaxLines(int maxLines) {
            options.maxLines = maxLines;
            return this;
        }

        /**
         * Text placed before each line of bodies longer than maxLines; empty keeps the default
         * format.
         */
        public Builder setContain(String contain) {
            options.contain = contain;
            return this;
        }

    }

}
