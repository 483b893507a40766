/*
 * Holds a plugin call's result code and failure reason. resultCode takes the static, non-final
 * RESULT_SUCCESS value at construction, which is 200 unless reassigned.
 */
package com.velmerel.account.info;

import androidx.annotation.Keep;

/**
 * 插件返回结果储存
 */
@Keep
public class ResultInfo {
    public static int RESULT_SUCCESS = 200;

    public int resultCode = RESULT_SUCCESS; //返回的结果码
    public String reason;                   //失败原因

    public static ResultInfo get() {
        return new ResultInfo();
    }
}
