/*
 * Single-method contract returning a boolean environment flag; @Keep keeps it through code
 * shrinking.
 */
package com.velmerel.http;

import androidx.annotation.Keep;

@Keep
public interface IGetEnvironment {

    /**
     * 获取环境
     */
    boolean getEnvironment();
}
