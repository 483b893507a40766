/*
 * Caches the device's API level once and answers exact-match and at-least questions about it
 * against named Android releases. initPhoneVersion must run before any check, because sdkVersion
 * stays 0 until then, and every comparison against a real release level would return false. Each
 * method reads only the cached field and never the live Build value, so any later write to the
 * public field changes every answer.
 */
package app.cylania.utils;

import android.os.Build;

/***
 * 手机版本管理
 */
public class PhoneAndroidVersion {
    /**
     * Public and writable, with a default of 0 until initPhoneVersion copies Build.VERSION.SDK_INT
     * into it.
     */
    public static int sdkVersion;

    /**
     * 读取手机的版本信息
     */
    public static void initPhoneVersion() {
        sdkVersion = Build.VERSION.SDK_INT;
        LogUtils.i("PhoneAndroidVersion", "===initPhoneVersion===获取手机Android版本:" + sdkVersion);
    }

    /**
     * 当前手机版本等于 5/5.0
     */
    public static boolean isEqualFive() {
        // This is an exact match only. Level 22 (5.1) returns false here, although isGreaterFive
        // returns true for it.
        return sdkVersion == Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 当前手机版本等于 4/4.4
     */
    public static boolean isEqualFour() {
        // KITKAT is level 19, so level 20 (4.4W) returns false here.
        return sdkVersion == Build.VERSION_CODES.KITKAT;
    }

    /**
     * 当前手机版本等于 6/6.0
     */
    public static boolean isEqualSix() {
        return sdkVersion == Build.VERSION_CODES.M;
    }

    /**
     * 当前手机版本大于等于 6/6.0
     */
    public static boolean isGreaterSix() {
        return sdkVersion >= Build.VERSION_CODES.M;
    }

    /**
     * 当前手机版本等于 7/7.0
     */
    public static boolean isEqualSeven() {
        return sdkVersion == Build.VERSION_CODES.N;
    }

    /**
     * 当前手机版本等于 8/8.0
     */
    public static boolean isEqualEight() {
        return  sdkVersion == Build.VERSION_CODES.O;
    }

    /**
     * 当前手机版本等于 9/9.0
     */
    public static boolean isEqualNine() {
        return sdkVersion == Build.VERSION_CODES.P;
    }

    /**
     * 当前手机版本等于 10/10.0
     */
    public static boolean isEqualTen() {
        return sdkVersion == Build.VERSION_CODES.Q;
    }

    /**
     * 当前手机版本等于 11/11.0
     */
    public static boolean isEqualEleven() {
        return sdkVersion == Build.VERSION_CODES.R;
    }

    /**
     * 当前手机版本大于等于 12/12.0
     */
    public static boolean isEqualTwelve() {
                // This is an at-least test with the same result as isGreaterTwelve. It is true on
                // level 31 and on every later level, such as 33.
                return sdkVersion >= Build.VERSION_CODES.S;
    }

    /**
     * 当前手机版本大于等于 12/12.1
     */
    public static boolean isEqualTwelve1() {
        // S_V2 is level 32, so a device on level 31 (12.0) returns false. The result matches
        // isGreaterTwelve1.
        return sdkVersion >= Build.VERSION_CODES.S_V2;
    }

    /**
     * 当前手机版本大于等于 13/13.0
     */
    public static boolean isEqualThirteen() {
        // TIRAMISU is level 33. The result is the same as isGreaterThirteen.
        return sdkVersion >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * 当前手机版本大于等于 7/7.0
     */
    public static boolean isGreaterSeven() {
        return sdkVersion >= Build.VERSION_CODES.N;
    }

    /**
     * 当前手机版本大于等于 8/8.0
     */
    public static boolean isGreaterEight() {
        return sdkVersion >= Build.VERSION_CODES.O;
    }

    /**
     * 当前手机版本大于等于 9/9.0
     */
    public static boolean isGreaterNine() {
        return sdkVersion >= Build.VERSION_CODES.P;
    }

    /**
     * 当前手机版本大于等于 10/10.0
     */
    public static boolean isGreaterTen() {
        return sdkVersion >= Build.VERSION_CODES.Q;
    }


    /**
     * 当前手机版本大于等于 4/4.4
     */
    public static boolean isGreaterFour() {
        return sdkVersion >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * 当前手机版本大于等于 5/5.0
     */
    public static boolean isGreaterFive() {
        return sdkVersion >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 当前手机版本大于等于 11/11.0
     */
    public static boolean isGreaterEleven() {
        return sdkVersion >= Build.VERSION_CODES.R;
    }

    /**
     * 当前手机版本大于等于 12/12.0
     */
    public static boolean isGreaterTwelve() {
        return sdkVersion >= Build.VERSION_CODES.S;
    }

    /**
     * 当前手机版本大于等于 12/12.1
     */
    public static boolean isGreaterTwelve1() {
        return sdkVersion >= Build.VERSION_CODES.S_V2;
    }

    /**
     * 当前手机版本大于等于 13/13.0
     */
    public static boolean isGreaterThirteen() {
        return sdkVersion >= Build.VERSION_CODES.TIRAMISU;
    }
}
