/*
 * Chooses the app's display locale from a stored language type and applies it to contexts and
 * resources. putLanguageType saves the type, and getCurrentLocale reads it back through
 * getLocaleByType. updateApplicationLocale, attachBaseContext and getNewLocalContext write the
 * resulting locale into configurations. getCurrentLanguage and isCurrentChinese report on that
 * chosen locale, while isChinese looks at the system configuration instead.
 */
package app.cylania.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import app.cylania.ConstantUtils;

import java.util.Locale;

public class LanguageUtil {

    /**
     * This value is captured once when the class loads, so later changes to the system language
     * are not reflected in it. isChinese, by contrast, reads the system locale on every call.
     */
    public static final Locale SYSTEM_LOCAL;
    public static final Locale THAI_LOCALE = new Locale("th");

    static {
        LocaleListCompat locales = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
        SYSTEM_LOCAL = locales.isEmpty() ? Locale.getDefault() : locales.get(0);
    }

    public static boolean isChinese() {
        LocaleListCompat locales = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
        Locale locale = locales.isEmpty() ? Locale.getDefault() : locales.get(0);
        return locale.getLanguage().equalsIgnoreCase("zh");
    }

    /**
     * 保存语言类型至SP
     *
     * @param languageType
     */
    public static void putLanguageType(int languageType) {
        NewSpUtils.saveData("locale_language", languageType);
    }

    public static int getLanguageType() {
        return NewSpUtils.getInt("locale_language");
    }

    /**
     * 更新语言设置
     *
     * @param context
     * @param languageType
     */
    public static void setLocale(Context context, int languageType) {
        // The locale comes from the stored type, not from languageType, so call putLanguageType
        // first.
        updateApplicationLocale(context.getApplicationContext());
    }

    /**
     * 更新应用的语言
     *
     * @param context
     */
    public static void updateApplicationLocale(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = LanguageUtil.getCurrentLocale();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Nothing is done when the locale already matches. Otherwise the live Configuration object
        // is changed in place and pushed back into the resources.
        if (locale.equals(configuration.locale)) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.setLocale(locale);
        }
        resources.updateConfiguration(configuration, dm);
    }
    public static Context attachBaseContext(Context newBase) {
        Context context = newBase;
        // From API 25 on, a copied configuration produces a new context, which is returned. On API
        // 24 and below, the resources of the passed context are updated and that same context is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            Resources res = context.getResources();
            Configuration config = new Configuration(res.getConfiguration());
            Locale locale= LanguageUtil.getCurrentLocale();
            config.setLocales(new LocaleList(locale));
            context = context.createConfigurationContext(config);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Resources res = context.getResources();
            Configuration config = new Configuration(res.getConfiguration());
            Locale locale = LanguageUtil.getCurrentLocale();
            config.setLocales(new LocaleList(locale));
            res.updateConfiguration(config, res.getDisplayMetrics());
        } else {
            Resources res = context.getResources();
            Configuration config = new Configuration(res.getConfiguration());
            Locale locale = LanguageUtil.getCurrentLocale();
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return context;
    }

    public static Context getNewLocalContext(Context context) {
        Locale currentLocale = LanguageUtil.getCurrentLocale();
        Locale savedLocale = context.getResources().getConfiguration().locale;
        // Returns the context untouched when its locale already matches. Otherwise it builds a
        // localized context and also updates the application's resources.
        if (currentLocale.equals(savedLocale)) return context;
        Context newContext = LanguageUtil.attachBaseContext(context);
        updateApplicationLocale(newContext.getApplicationContext());
        return newContext;
    }

    public static Locale getCurrentLocale() {
        return getLocaleByType(getLanguageType());
    }

    /**
     * 获取指定的语言配置
     *
     * @param languageType 0:跟随系统 1:简体中文 2:英文 其他:泰文
     * @return
     */
    public static Locale getLocaleByType(int languageType) {
        Locale locale;
        // The "matrx" channel always gets English, whatever the stored type.
        if (ConstantUtils.CHANNEL.equals("matrx")) {
            locale = Locale.ENGLISH;
        } else {
            switch (languageType) {
                // Type 0 follows the system language only when it is Chinese: a zh_TW system stays
                // zh_TW, while a French one gives English. Any value other than 0, 1 or 2 gives
                // Thai.
                case 0:
                    locale = SYSTEM_LOCAL;
                    if (!isChinese()) locale = Locale.ENGLISH;
                    break;
                case 1:
                    locale = Locale.SIMPLIFIED_CHINESE;
                    break;
                case 2:
                    locale = Locale.ENGLISH;
                    break;
                default:
                    locale = THAI_LOCALE;
                    break;
            }
        }
        return locale;
    }

    // 获取当前的语言简码：中文zh_CN、英文en_US
    public static String getCurrentLanguage(){
        // Any Chinese variant, traditional included, maps to zh_CN. Every other locale, Thai
        // included, maps to en_US.
        return isCurrentChinese() ? "zh_CN" : "en_US";
    }

    /**
     * 判断当前语言是否是中文
     * @return
     */
    public static boolean isCurrentChinese() {
        Locale currentLoc = getCurrentLocale();
        return TextUtils.equals(currentLoc.getLanguage(), Locale.CHINESE.getLanguage());
    }
}
