package com.velmerel.http.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The "responseHeader" object of an SDK backend reply: the status code and its message.
 */
@Keep
public class ResponseHeader implements Serializable {
    public int status;
    public String msg;

    @Override
    public String toString() {
        return "ResponseHeader{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                '}';
    }
}
