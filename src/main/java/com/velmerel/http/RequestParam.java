/*
 * Mutable holder for everything needed to build one request; callers fill the public fields, and
 * by default checkLogin is on while every map, body and string stays null until set.
 */
package com.velmerel.http;

import androidx.annotation.Keep;

import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import okhttp3.RequestBody;

@Keep
public class RequestParam {
    public boolean isJsonRequest = false;
    public boolean isAsyncRequest;
    public boolean checkLogin = true;
    public boolean useJsonForm;
    public Map<String, String> headerMap;
    public Map<String, String> queryMap;

    public LinkedHashSet<String> pathSet;
    public Map<String, String> formMap;
    public RequestBody requestBody;
    public String host;
    public String pathProtocol;
    public int method;
    public String jsonBody;
    /**
     * IdentityHashMap compares keys by reference, so one query name can appear several times if
     * each key is a distinct String object.
     */
    public IdentityHashMap<String,String> repeatQueryMap;
}
