/*
 * Process names computed once at class load from App.getPackageName().
 */
package com.velmerel.utils;

import com.velmerel.base.App;

public class Constants {
    public static final String PROCESS_MAIN = App.getPackageName();
    public static final String PROCESS_VOIP = App.getPackageName() + ".voip";
}
