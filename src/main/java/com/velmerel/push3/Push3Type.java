/*
 * Source-only string-definition annotation: lint can limit an annotated String to these seven
 * values, and the annotation is absent at runtime.
 */
package com.velmerel.push3;

import androidx.annotation.Keep;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
@Retention(RetentionPolicy.SOURCE)
@StringDef({
        Push3Type.FCM,
        Push3Type.JPUSH,
        Push3Type.HMS,
        Push3Type.MIPUSH, //小米
        Push3Type.FLY_ME,//魅族
        Push3Type.OPPO,
        Push3Type.VIVO
})
public @interface Push3Type {
    String FCM = "FCM";
    String JPUSH = "JPUSH";
    // A constant's name does not always match its value, so compare against the constant rather
    // than its name.
    String HMS = "HUAWEI";
    String MIPUSH = "XIAOMI";
    String FLY_ME = "MEIZU";
    String OPPO = "OPPO";
    String VIVO = "VIVO";
}
