/*
 * Static HTTP calls behind Config. One GETs the SDK configuration for an app id and the other
 * POSTs door control extension info, both through the shared NeuHttp instance. Each turns a non-OK
 * response code into a failure value.
 */
package ai.velmerel.sdk.config.http;

import ai.velmerel.sdk.config.entries.ConfigEntry;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velmerel.http.NeuHttp;
import com.velmerel.http.entity.HttpResponse;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.StringUtils2;

public class HttpConfig
{
    public static ConfigEntry httpGetConfig(String appId)
    {
        // An empty or null app id skips the request and yields null.
        if (TextUtils.isEmpty(appId)) return null;
        final String url = "/AccountMgr/sdkProjectConfig/getSdkConfig";
        LinkedHashMap<String, String> params = StringUtils2.linkedMapOf("appId", appId);
        // The anonymous TypeToken subclass keeps the ConfigEntry type at runtime, so the response
        // body can be parsed into it.
        HttpResponse<ConfigEntry> ret = NeuHttp.instance().httpGet(url, params, new TypeToken<ConfigEntry>()
        {
        });
        return ret.responseCode == HttpResponse.HTTP_RESPONSE_OK ? ret.response : null;
    }

    public static boolean httpUploadExtendInfo(String appId, JSONObject info)
    {
        // Returns false without sending a request when info is null or the app id is empty.
        if (info == null || TextUtils.isEmpty(appId)) return false;
        final String url = "/AccountMgr/doorControl/saveDoorControlInfo";
        LinkedHashMap<String, String> params = StringUtils2.linkedMapOf("appId", appId);
        Map<String, String> fields = new LinkedHashMap<>();
        // The JSON object is sent in string form in the doorJsonInfo field, while appId goes in
        // the separate params map.
        fields.put("doorJsonInfo", info.toString());
        HttpResponse<String> httpResponse = NeuHttp.instance().httpPost(url, params, fields, new TypeToken<String>()
        {
        }, true);
        return httpResponse.responseCode == HttpResponse.HTTP_RESPONSE_OK;
    }
}
