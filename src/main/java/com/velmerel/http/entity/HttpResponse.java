/*
 * Result holder for an HTTP call, defaulting to code 200 with reason "success" so that only
 * failures need to overwrite the fields.
 */
package com.velmerel.http.entity;

import androidx.annotation.Keep;

@Keep
public class HttpResponse<T> {

    public int responseCode = 200;
    public String reason = VALUE_SUCCESS;
    public ResponseHeader responseHeader;
    public T response;
    public static final String KEY = "response";
    public static final String VALUE_SUCCESS = "success";

    public static final int HTTP_RESPONSE_OK = 200;
    public static final int HTTP_RESPONSE_IKEY_ERROR = 870;

    /**
     * Negative codes are outcomes decided locally; HttpCallbackAdapter, for example, reports a
     * transport IOException as HTTP_IO_EXCEPTION, which is -1001.
     */
    public static final int HTTP_NO_NETWORK = -1000;
    public static final int HTTP_IO_EXCEPTION = -1001;
    public static final int HTTP_RESPONSE_BODY_NULL = -1002;
    public static final int HTTP_RESPONSE_JSON_PARSED_NULL = -1003;
    public static final int HTTP_RESPONSE_JSON_PARSED_ENTRY_NULL = -1004;
    public static final int HTTP_RESPONSE_HEADER_IS_NULL = -999;


    @Override
    public String toString() {
        return "HttpResponse{" +
                "responseCode=" + responseCode +
                ", reason='" + reason + '\'' +
                ", responseHeader=" + responseHeader +
                ", response=" + response +
                '}';
    }
}
