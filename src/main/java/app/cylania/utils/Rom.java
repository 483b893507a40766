/*
 * Identifies the device's system build and its version from system properties, read through the
 * getprop shell command or by reflection on android.os.SystemProperties. check does the main work:
 * its first call probes a fixed sequence of properties and stores the outcome in the static
 * romType and romVersion fields, and later calls only compare the cached romType with their
 * argument. The is* methods wrap check, and getName and getVersion fill the cache on demand.
 * getMiuiVersion, getHarmonyVersion and getDisplayID read their own properties apart from that
 * cache.
 */
package app.cylania.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class Rom {

    /*===== 小米系统名称 ====*/
    public static final String ROM_MIUI = "MIUI";
    /*===== 华为系统名称 ====*/
    public static final String ROM_EMUI = "EMUI";
    /*===== 魅族系统名称 ====*/
    public static final String ROM_FLYME = "FLYME";
    /*===== OPPO系统名称 ====*/
    public static final String ROM_OPPO = "OPPO";
    /*===== Vivo系统名称 ====*/
    public static final String ROM_VIVO = "VIVO";
    /*===== OnePlus系统名称 ====*/
    public static final String ROM_ONEPLUS = "ONEPLUS";
    /*===== 手机厂商名称 ====*/
    public static final String ROM_QIKU = "QIKU";
    /*===== 坚果手机品牌名称 ====*/
    public static final String ROM_SMARTISAN = "SMARTISAN";
    /*===== 华为鸿蒙系统标识 ====*/
    public static final String ROM_HARMONY_RINGTONE = "Huawei_Tune_Harmony.ogg";
    /**
     * Value of ro.build.hide.replacements that check also counts as ROM_HARMONY_RINGTONE.
     */
    public static final String ROM_HARMONY2_0_0 = "2.0.0";
    /*===== 科大讯飞手机品牌名称 ====*/
    public static final String ROM_iFLYTEK = "iFLYTEK";
    public static final String ROM_EEBBK = "EEBBK";
    /**
     * Cached result of the first check call, shared by every caller; null until then.
     */
    public static String romType;
    /**
     * Version text found with romType; which property supplies it depends on the branch check
     * took.
     */
    public static String romVersion;
    public static String displayId;

    public static boolean is360() {
        // Also true when the fallback in check stored an upper-cased Build.MANUFACTURER equal to
        // QIKU or 360.
        return Rom.check(ROM_QIKU) || Rom.check("360");
    }

    public static boolean isFlyme() {
        return Rom.check(ROM_FLYME);
    }

    public static boolean isMiui14() {
        // Needs the cached type ROM_MIUI and ro.miui.ui.version.code reading exactly 14.
        return isMiui() && TextUtils.equals(Rom.getProp("ro.miui.ui.version.code"), "14");
    }
    public static boolean isMiuiPad14(Context context){
        return PhoneDataManager.isPad(context) && isMiui14();
    }

    public static boolean isMiui() {
        return Rom.check(ROM_MIUI);
    }

    public static boolean isEmui() {
        return Rom.check(ROM_EMUI);
    }

    public static boolean isVivo() {
        return Rom.check(ROM_VIVO);
    }

    public static boolean isOppo() {
        return Rom.check(ROM_OPPO);
    }

    public static boolean isOnePlus() {
        return Rom.check(ROM_ONEPLUS);
    }

    public static boolean isSmartisan() {
        return Rom.check(ROM_SMARTISAN);
    }

    public static boolean isiFLYTEK() {
        return Rom.check(ROM_iFLYTEK);
    }

    public static boolean isHarmonyOS() {
        // True only when check moved a ROM_EMUI device to ROM_HARMONY_RINGTONE, in which case
        // isEmui is false.
        return Rom.check(ROM_HARMONY_RINGTONE);
    }

    public static boolean isEEBBK() {
        return Rom.check(ROM_EEBBK);
    }

    public static int getMiuiVersion() {
        String version = "v5";
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            String rs = (String) get.invoke(null, "ro.miui.ui.version.name");
            // Keeps the text from the first V, then one or two characters after it: V12 gives 12
            // and V9 gives 9. With no V, or a result that is not a number, the exception is caught
            // and 0 is returned.
            version = rs.substring(rs.indexOf("V")).trim();
            int length = version.length();
            if (length == 2) {
                version = version.substring(1, 2);
            } else if (length > 2) {
                version = version.substring(1, 3);
            }
            return Integer.parseInt(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getDisplayID() {
        // Read once through getprop and cached; a null result is read again on the next call.
        if (displayId == null) {
            displayId = getProp("ro.build.display.id");
        }
        return displayId;
    }

    /**
     * @return empty string if unavailable. ex.3.0.0, 4.0
     */
    public static String getHarmonyVersion() {
        String version = "";
        try {
            @SuppressLint("PrivateApi")
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            @SuppressLint("DiscouragedPrivateApi")
            Method method = clazz.getDeclaredMethod("get", String.class);
            // Empty or failing reads leave the empty string, so callers test for emptiness rather
            // than null.
            String getValue = (String) method.invoke(clazz, "hw_sc.build.platform.version");
            if (!TextUtils.isEmpty(getValue)) {
                version = getValue;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return version;
    }

    public static boolean check(String rom) {
        // Once romType is set, later calls skip all the probes below.
        if (romType != null) {
            return romType.equals(rom);
        }

        // Probes run in this order and the first non-empty property decides the type; its value
        // also becomes romVersion.
        if (!TextUtils.isEmpty(romVersion = Rom.getProp("ro.miui.ui.version.name"))) {
            romType = ROM_MIUI;
        } else if (!TextUtils.isEmpty(romVersion = Rom.getProp("ro.build.version.emui"))) {
            romType = ROM_EMUI;
            //获取版本号
            romVersion = Rom.getProp("ro.config.ringtone");
            if (!TextUtils.isEmpty(romVersion)) {
                if (romVersion.equals(ROM_HARMONY_RINGTONE)) {
                    romType = ROM_HARMONY_RINGTONE;
                    romVersion = Rom.getProp("ro.build.hide.replacements");
                } else {
                    romVersion = Rom.getProp("ro.build.hide.replacements");
                    if (!TextUtils.isEmpty(romVersion)) {
                        if (romVersion.equals(ROM_HARMONY2_0_0)) {
                            romType = ROM_HARMONY_RINGTONE;
                        }
                    }
                }
            }
        } else if (!TextUtils.isEmpty(romVersion = Rom.getProp("ro.oplus.version.base"))) {
            romType = ROM_ONEPLUS;
        } else if (!TextUtils.isEmpty(romVersion = Rom.getProp("ro.build.version.opporom"))) {
            romType = ROM_OPPO;
        } else if (!TextUtils.isEmpty(romVersion = Rom.getProp("ro.vivo.os.version"))) {
            romType = ROM_VIVO;
        } else if (!TextUtils.isEmpty(romVersion = Rom.getProp("ro.smartisan.version"))) {
            romType = ROM_SMARTISAN;
        } else {
            // With none of the properties set, Build.DISPLAY is searched case-insensitively for
            // FLYME and kept as the version if found; otherwise the brand property or the
            // upper-cased manufacturer names the type and the version is unknown.
            romVersion = Build.DISPLAY;
            if (romVersion.toUpperCase().contains(ROM_FLYME)) {
                romType = ROM_FLYME;
            } else {
                String productBrand = Rom.getProp("ro.product.brand");
                if (!TextUtils.isEmpty(productBrand) && productBrand.contains(ROM_EEBBK)) {
                    romType = ROM_EEBBK;
                } else if (!TextUtils.isEmpty(productBrand) && productBrand.contains(ROM_iFLYTEK)) {
                    romType = ROM_iFLYTEK;
                } else {
                    romType = Build.MANUFACTURER.toUpperCase();
                }
                romVersion = "unknown";
            }
        }
        return romType.equals(rom);
    }

    public static String getName() {
        if (romType == null) {
            // The empty argument only triggers the probes; the comparison result is ignored.
            check("");
        }
        return romType;
    }

    public static String getVersion() {
        if (romVersion == null) {
            // If romType is already cached, check returns at once and romVersion stays null.
            check("");
        }
        return romVersion;
    }

    public static String getProp(String name) {
        String line = null;
        BufferedReader input = null;
        Process p = null;
        try {
            // Runs getprop and keeps only the first output line; a failed command is logged and
            // yields null, as does a command that prints nothing.
            p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
        } catch (IOException ex) {
            LogUtils.e("Rom", "Unable to read prop " + name, ex);
        } finally {
            // The reader and the process are released on every path, including after an exception.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }

}
