/*
 * Reads single fields out of JSON response strings: a top-level "sid", "response.session", and the
 * "responseHeader" values status, errcode and lastModified. Each method parses its input afresh,
 * so nothing is shared between calls, and returns a sentinel (-1, null or false) instead of
 * throwing on empty input, parse errors or missing keys. readFromStream produces the single-line
 * string these parsers take, and decodeJsonLanguageString picks a per-language entry from an
 * object keyed by language code.
 */
package ai.velmerel.sdk.utils;

import ai.velmerel.sdk.debug.NeuLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private static final String TAG = "JsonUtils";

    /**
     * Strings that do not start with "{", including null, come back unchanged. For an object, the
     * entry keyed by the current language code wins; for example {"en":"Hi","fr":"Salut"} under a
     * French default locale gives "Salut".
     */
    public static String decodeJsonLanguageString(String value) {
        if (value != null && value.startsWith("{")) {
            try {
                JSONObject jobj = new JSONObject(value);
                return jobj.getString(getLanguage());
            } catch (Exception e) {
                try {
                    JSONObject jobj = new JSONObject(value);
                    // Reached when the input is not valid JSON or has no entry for the current
                    // language: "zh" is used when the language equals "zh_TW" or "zh_CN",
                    // otherwise "en", so a German locale on the example above gives "Hi". If that
                    // key is missing too, the original string is returned.
                    if ("zh_TW".equals(getLanguage())
                            || "zh_CN".equals(getLanguage())) {
                        value = jobj.getString("zh");
                    } else {
                        value = jobj.getString("en");
                    }
                } catch (Exception exc) {
                    return value;
                }
            }
        }
        return value;
    }

    /**
     * Returns responseHeader.lastModified, or -1 when the input is empty, unparsable or lacks
     * either key.
     */
    public static long getJsonContentTimestamp(String result) {
        if ((result == null) || "".equals(result)) {
            return -1L;
        }

        try {
            JSONObject jo = new JSONObject(result);

            JSONObject header = jo.getJSONObject("responseHeader");
            return header.getLong("lastModified");
        } catch (JSONException e) {
            NeuLog.eTag(TAG, e);
        } catch (RuntimeException e) {
            NeuLog.eTag(TAG, e);
        }

        return -1L;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getSID(String result) {
        if ((result == null) || "".equals(result)) {
            return null;
        }

        try {
            JSONObject jo = new JSONObject(result);

            return jo.getString("sid");
        } catch (JSONException e) {
            NeuLog.eTag(TAG, e);
        } catch (RuntimeException e) {
            NeuLog.eTag(TAG, e);
        }

        return null;
    }

    public static String getSession(String result) {
        if ((result == null) || "".equals(result)) {
            return null;
        }

        try {
            JSONObject jo = new JSONObject(result);
            JSONObject response = jo.getJSONObject("response");

            return response.getString("session");
        } catch (JSONException e) {
            NeuLog.eTag(TAG, e);
        } catch (RuntimeException e) {
            NeuLog.eTag(TAG, e);
        }

        return null;
    }

    /**
     * Whitespace-only input is rejected by the trim check before any parsing. Only JSONException
     * is caught here, and a missing status gives false just like any status other than 304.
     */
    public static boolean is304Response(String result) {
        if ((result == null) || result.trim().length() == 0) {
            return false;
        }

        try {
            JSONObject jo = new JSONObject(result);
            int code = jo.getJSONObject("responseHeader").getInt("status");
            return 304 == code;
        } catch (JSONException e) {
            NeuLog.eTag(TAG, e);
        }

        return false;
    }

    /**
     * Reads responseHeader.status first, and only when that read throws (status absent or not an
     * int) retries with responseHeader.errcode. So {"responseHeader":{"errcode":200}} returns
     * true, while {"responseHeader":{"status":500,"errcode":200}} returns false with no fallback.
     */
    public static boolean isNewDataAvailable(String result) {
        if ((result == null) || "".equals(result)) {
            return false;
        }
        try {
            JSONObject jo = new JSONObject(result);
            JSONObject header = jo.getJSONObject("responseHeader");
            int status = header.getInt("status");
            return (200 == status);
        } catch (Exception e) {
            try {
                JSONObject jo = new JSONObject(result);
                JSONObject header = jo.getJSONObject("responseHeader");
                int status = header.getInt("errcode");
                return (200 == status);
            } catch (JSONException e1) {
                NeuLog.eTag(TAG, e1);
            } catch (Exception e1) {
                NeuLog.eTag(TAG, e1);
            }
        }
        return false;
    }

    /**
     * Reads status as a string: "ok" gives false and "403" gives true. Any other value, a missing
     * header or a parse error gives false.
     */
    public static boolean isSessionTimeOut(String result) {
        if ((result == null) || "".equals(result)) {
            return false;
        }

        try {
            JSONObject jo = new JSONObject(result);

            if (jo.getJSONObject("responseHeader").getString("status")
                    .equals("ok")) {
                return false;
            } else {
                return jo.getJSONObject("responseHeader").getString("status")
                        .equals("403");
            }
        } catch (JSONException e) {
            NeuLog.eTag(TAG, e);
        } catch (RuntimeException e) {
            NeuLog.eTag(TAG, e);
        }

        return false;
    }

    /**
     * Same check as the first step of isNewDataAvailable, with no errcode fallback.
     */
    public static boolean isValidResponseContent(String result) {
        if ((result == null) || "".equals(result)) {
            return false;
        }

        try {
            JSONObject jo = new JSONObject(result);
            JSONObject header = jo.getJSONObject("responseHeader");
            int status = header.getInt("status");
            return 200 == status;
        } catch (JSONException e) {
            NeuLog.eTag(TAG, e);
        } catch (RuntimeException e) {
            NeuLog.eTag(TAG, e);
        }

        return false;
    }

    /**
     * readLine drops line terminators, so "a\nb" becomes "ab". The stream is not closed here, and
     * any IOException is logged and yields null rather than the text read so far.
     */
    public static String readFromStream(InputStream is) {
        if (is == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is));
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            NeuLog.eTag(TAG, e);
            if (e instanceof SocketException) {
            } else if (e instanceof SocketTimeoutException) {
            } else if (e instanceof UnknownHostException) {
            }
            return null;
        }
        return sb.toString();
    }
}
