/*
 * Reports the current locale and its country code, using AndroidApiAdapter.getLocale() on API 24
 * and later and Locale.getDefault() before that.
 */
package app.cylania.utils;

import android.os.Build;

import java.util.Locale;

/**
 * 区域工具类
 */
public class CountryUtils {

    public static Locale getLocal(){
        return  Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? AndroidApiAdapter.getLocale() : Locale.getDefault();
    }

    /**
     * 获取当前区域,US,CN
     */
    public static String getCountryCode(){
        // getCountry() gives the region part, such as US or CN, and may be empty when the locale
        // has no region.
        return  Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? AndroidApiAdapter.getLocale().getCountry() : Locale.getDefault().getCountry();
    }
}
