/*
 * Logs any number of values at info level under the "[SDKInit]" tag.
 */
package com.velmerel.log;

import ai.velmerel.sdk.debug.NeuLog;

public class InitLog {
    public static void log(Object ...log){
        NeuLog.iTag("[SDKInit]",log);
    }
}
