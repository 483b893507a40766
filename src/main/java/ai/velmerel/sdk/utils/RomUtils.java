/*
 * Identifies the device's ROM. The brand checks compare fixed lowercase names with Build.BRAND and
 * Build.MANUFACTURER. getRomInfo uses them to choose which pair of vendor system properties holds
 * the version, and reads those properties by reflection on android.os.SystemProperties. The result
 * is built once and then cached for the process.
 */
package ai.velmerel.sdk.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which vendor ROM the device runs, read from Build and the system properties.
 */
public class RomUtils {

    /**
     * A ROM's name (the brand for an unknown ROM) and its version.
     */
    public static class RomInfo {
        public final String name;
        public final String version;

        public RomInfo(String name, String version) {
            this.name = name;
            this.version = version;
        }
    }

    /**
     * Cached result of getRomInfo; null until the first call, and guarded by the class lock of
     * that synchronized method.
     */
    private static RomInfo romInfo;

    public static boolean isHuawei() {
        return is("huawei") || is("honor");
    }

    public static boolean isXiaomi() {
        return is("xiaomi") || is("redmi");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isOppo() {
        return is("oppo") || is("realme");
    }

    private static boolean is(String brand) {
        // equalsIgnoreCase called on the literal returns false for a null Build field rather than
        // throwing.
        return brand.equalsIgnoreCase(Build.BRAND) || brand.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static synchronized RomInfo getRomInfo() {
        if (romInfo == null) {
            String version;
            if (isHuawei()) {
                version = firstProperty("ro.build.version.emui", "ro.build.version.magic");
            } else if (isXiaomi()) {
                version = firstProperty("ro.miui.ui.version.name", "ro.mi.os.version.name");
            } else if (isVivo()) {
                version = firstProperty("ro.vivo.os.build.display.id", "ro.vivo.os.version");
            } else if (isOppo()) {
                version = firstProperty("ro.build.version.opporom", "ro.build.version.oplusrom");
            } else {
                version = "";
            }
            // Falls back to the build display id when the vendor properties are unset, or when the
            // brand matched none of the checks.
            if (TextUtils.isEmpty(version)) {
                version = Build.DISPLAY == null ? "" : Build.DISPLAY;
            }
            // The name is always the manufacturer, or "" when that is null, whichever branch
            // picked the version.
            romInfo = new RomInfo(Build.MANUFACTURER == null ? "" : Build.MANUFACTURER, version);
        }
        return romInfo;
    }

    /**
     * The Huawei ROM's CPU name, "" when it shows none.
     */
    public static String getHuaweiCpuInfo() {
        String info = firstProperty("ro.config.cpu_info_display", "ro.hardware.chipname");
        return info == null ? "" : info;
    }

    /**
     * android.os.SystemProperties.get, or null when the property is unset or cannot be read.
     */
    public static String getSystemProperty(String name) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            String value = (String) get.invoke(null, name);
            // An empty value maps to null just like an unset property, so callers only test for
            // null.
            return TextUtils.isEmpty(value) ? null : value;
        } catch (Throwable e) {
            return null;
        }
    }

    private static String firstProperty(String... names) {
        // Names are tried in order and the first non-empty value wins; the second property is read
        // only when the first gives nothing.
        for (String name : names) {
            String value = getSystemProperty(name);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }
}
