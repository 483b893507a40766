/*
 * Gathers device facts for the app: build fields, RAM from the activity manager, storage from a
 * StatFs on the data directory, screen metrics, country and SIM checks, and several identifiers.
 * Every method is static. The only shared state is the single MemoryInfo object and the lazily
 * cached ActivityManager, which getAvailableBytes, getMemory and getTotalMemoryBytes(Context) each
 * refill before reading. deviceUid chains fallbacks, and its last step builds a string from
 * getDeviceBrand, getSystemStorage, getSystemVersion and getUpTime. Many lookups catch their
 * failures and return a default, null, 0 or an empty string instead of throwing.
 */
package app.cylania.utils;

import ai.velmerel.sdk.utils.ExceptionUtils;
import ai.velmerel.sdk.utils.RomUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.input.InputManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.InputDevice;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import app.cylania.base.AppContext;

import com.umeng.message.PushAgent;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import unnamed.LocaleLists;
import unnamed.NumberStrings;
import unnamed.StringBuilders;

public class PhoneDataManager {

    /** 读取系统只读属性(系统 SystemProperty) */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // Reaches the hidden SystemProperties class by reflection. Because get is static, the
            // receiver passed to invoke is ignored. An empty result maps to defaultValue, and any
            // failure, including a missing class or method, is printed and also yields
            // defaultValue.
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method get = props.getDeclaredMethod("get", String.class);
            String ret = (String) get.invoke(props, key);
            return TextUtils.isEmpty(ret) ? defaultValue : ret;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 获取设备IMEI
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static String getIMEI() {
        // getDeviceId needs the phone-state permission. Without it, the SecurityException is
        // logged and null is returned, and null is also returned when there is no telephony
        // service.
        TelephonyManager tm = (TelephonyManager) AppContext.getAppContext().
                getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                return tm.getDeviceId();
            } catch (SecurityException e) {
                LogUtils.e("PhoneDataManager", "===getIMEI===SecurityException:" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * 返回设备唯一标识
     */
    public static String deviceUid(Context context) {

        // The Android ID is tried first only when isGreaterTen is true; otherwise the lookup goes
        // straight to the push registration id. Any non-null Android ID is returned as is.
        if (PhoneAndroidVersion.isGreaterTen()) {
            // 先获取Android ID
            String AndroidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // 如果获取到了Android ID，直接返回
            if (AndroidId != null) {
                return AndroidId;
            }
        }
        // 其次使用友盟推送的注册id
        String deviceToken = PushAgent.getInstance(context).getRegistrationId();
        // Only a token equal to the empty string falls through to the composed identifier.
        if (!Objects.equals(deviceToken, "")) {
            return deviceToken;
        }

        // 都获取不到时，由当前时间、设备品牌、可用存储、系统版本和开机时长拼出一个标识
        Date date = new Date();

        // Each brand character replaces the next separator in the timestamp: first the two dashes,
        // then the colons. For brand "abc", "yyyy-MM-dd HH:mm:ss" becomes "yyyyaMMbdd HHcmm:ss".
        // Characters beyond the fourth find no separator left and change nothing.
        String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date).trim();
        String deviceBrand = getDeviceBrand().trim();
        String[] split = deviceBrand.split("");
        for (String s : split) {
            if (currentTime.contains("-")) {
                currentTime = currentTime.replaceFirst("-", s);
            } else {
                currentTime = currentTime.replaceFirst(":", s);
            }
        }
        // Keeps only the available-bytes half of the raw "available/total" string.
        String systemStorage = getSystemStorage(context, false).split("/")[0];
        String systemVersion = getSystemVersion().trim();
        String upTime = getUpTime();
        // After appending available bytes, release version and uptime seconds, any colon or space
        // still left is replaced by the brand's last character.
        String append = StringBuilders.newBuilder(currentTime).append(systemStorage).append(systemVersion).append(upTime).toString().
                replace(":", split[split.length - 1]).replace(" ", split[split.length - 1]);
        return append;
    }

    //获取ABI   ABI参数可以认为是： CPU架构 + 操作系统 + 编译器 = 应用程序运行（编译）所需要的一整套平台
    public static String getAbi() {
        // Gives a bracketed, comma-separated list in the order the platform reports the ABIs.
        return Arrays.toString(Build.SUPPORTED_ABIS);
    }

    /**
     * 获取App版本名
     *
     * @return string
     */
    public static String getAppVersionName() {
        // A null or empty versionName returns "". A failed lookup is logged and also ends with "",
        // because versionName keeps its initial value.
        String versionName = "";
        try {
            PackageManager pm = AppContext.getAppContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(AppContext.getAppContext().getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.i("PhoneDataManager", "===getAppVersionName===Exception:" + ExceptionUtils.getStackTrace(e));
        }
        return versionName;
    }

    /**
     * 字节到GB : 1073741824
     */
    public static final long G = 1073741824L;
    /**
     * A single MemoryInfo shared by all memory methods and overwritten in place on each call, so
     * its fields hold whatever the latest call read.
     */
    public static final MemoryInfo memoryInfo = new MemoryInfo();
    /**
     * Set on first use from the application context and reused afterwards.
     */
    public static ActivityManager activityManager;

    /**获取可用内存大小(GB)*/
    public static String getAvailMemory(Context mContext) {
        long size = getAvailableBytes(mContext);
        // Two decimals in GiB, e.g. 3221225472 bytes / G = "3.00GB".
        return String.format(Locale.US, "%.2fGB", (size * 1.0f / G));
    }

    /**获取当前可用内存*/
    public static String getAvailableMem(Context context) {
        long size = getAvailableBytes(context);
        // Below 1 GiB the value is shown in MiB, since size * 1024 / G equals size / 2^20, e.g.
        // 536870912 bytes gives "512.0MB".
        if (size >= G) {
            return String.format(Locale.US, "%.1fGB", (size * 1.0f / G));
        }
        return String.format(Locale.US, "%.1fMB", (size * 1024f / G));
    }

    /**获取当前可用内存(单位 byte)*/
    public static long getAvailableBytes(Context context) {
        MemoryInfo mi = memoryInfo;
        if(activityManager == null)
            activityManager = ((ActivityManager) context.getApplicationContext().getSystemService(
                    Context.ACTIVITY_SERVICE));
        try {
            // If the query throws, mi keeps the values of the previous successful call, or zero
            // before any.
            activityManager.getMemoryInfo(mi);
        }catch (Exception e){
            LogUtils.e("PhoneDataManager", "ActivityManager.getMemoryInfo Exception: " + e.getMessage());
        }
        return mi.availMem;
    }

    /**
     * 获取可用存储空间大小
     * */
    public static long getAvailableRom() {
        // Counts only blocks available to the app on the data partition, multiplied by the block
        // size.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long availableBlocks = statFs.getAvailableBlocksLong();
        return availableBlocks * statFs.getBlockSizeLong();
    }

    /**
     * 读取CPU信息——获取CPU型号
     */
    public static String getCpuName() {
        try (FileReader fileReader = new FileReader("/proc/cpuinfo");
             BufferedReader bufferedReader = new BufferedReader(fileReader)) {
            String text;
            while ((text = bufferedReader.readLine()) != null) {
                // Returns the text after the first colon of the first line containing "Hardware",
                // untrimmed, so it keeps any leading space. With no such line or an IOException it
                // falls back to Build.HARDWARE.
                if (text.contains("Hardware")) return text.split(":")[1];
            }
        } catch (IOException e) {
            LogUtils.e("PhoneDataManager", "===getTotalMemory===error:" + ExceptionUtils.getStackTrace(e));
        }
        return android.os.Build.HARDWARE;
    }

    /**
     * 获取设备品牌
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取设备所在国家代码
     * */
    public static String getDeviceCountryCode(Context mContext) {
        String currentCountry;
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            String simCountry = manager.getSimCountryIso();
            // A SIM country ISO code of exactly two characters wins and is lowercased.
            if (simCountry != null && simCountry.length() == 2) { // SIM card country info
                currentCountry = simCountry.toLowerCase();
                return currentCountry;
            } else if (simCountry != null && simCountry.length() == 2) {
                currentCountry = simCountry.toLowerCase();
                return currentCountry;
            }
        }
        // From API 24 the configuration's locale list is used through LocaleLists; older releases
        // read the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            currentCountry = LocaleLists.getLocale(mContext.getResources().getConfiguration().getLocales()).getCountry();
        }else{
            currentCountry = mContext.getResources().getConfiguration().locale.getCountry();
        }
        if (currentCountry != null && currentCountry.length() == 2) { // Locale country info
            currentCountry = currentCountry.toLowerCase();
            return currentCountry;
        }
        // "us" is returned when neither the SIM nor the locale gives a two-character country.
        return "us";
    }

    /**获取设备名称*/
    public static String getDeviceName() {
        String deviceName = "";
        try {
            // Logs every declared field of SystemProperties. The dummy Object passed to field.get
            // is ignored for static fields, and ArrayList fields are logged element by element
            // through log.
            Class<?> cl = Class.forName("android.os.SystemProperties");
            Field[] fields = cl.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                LogUtils.i("PhoneDataManager", "属性名:" + field.getName() + ",属性类型:" + field.getType().getName());
                if (field.getType().getName().equals("java.util.ArrayList")) {
                    ArrayList result = (ArrayList) field.get(new Object());
                    log(result);
                }
                LogUtils.i("PhoneDataManager", "属性值:" + field.get(new Object()).toString());
            }
            Method get = cl.getDeclaredMethod("get", String.class);
            get.setAccessible(true);
            // 这样就可以拿到系统的中的值
            deviceName = (String) get.invoke(null, "persist.sys.device_name");
        } catch (Exception e) {
            LogUtils.e("PhoneDataManager", StringBuilders.appendException(e, new StringBuilder("failed to get device name:")));
            deviceName = "";
        }
        StringBuilder builder = new StringBuilder("设备名称:");
        LogUtils.i("PhoneDataManager", StringBuilders.appendAll(builder, android.os.Build.DEVICE, " : ", deviceName));
        // The property read above only appears in the log; the value returned is Build.DEVICE.
        return android.os.Build.DEVICE;
    }

    /**
     * 设备信息id
     * */
    public static String getDisplayId() {
        return android.os.Build.DISPLAY;
    }

    /**
     * 获取出厂时间
     */
    public static String getFactoryTime() {

        // Build.TIME is in milliseconds since the epoch; a negative value gives "unknown".
        // Formatting uses the default locale and time zone.
        long time = Build.TIME;

        if (time < 0) {
            return "unknown";
        }

        Date date = new Date(time);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        return simpleDateFormat.format(date);
    }

    /**
     * 打印输入设备信息
     * */
    public static void getUSBDevices(Context mContext){
        // Only logs each input device's attributes; nothing is returned.
        InputManager im = (InputManager)mContext.getSystemService(Context.INPUT_SERVICE); //获取inputmanager
        int[] ids = im.getInputDeviceIds(); //获取输入设备的id
        for (int id : ids) {
            InputDevice inputDevice = im.getInputDevice(id);
            LogUtils.i("PhoneDataManager", "===getUSBDevices===inputDevice:" + inputDevice.toString());
            LogUtils.i("PhoneDataManager", "===getUSBDevices===isVirtual:" + inputDevice.isVirtual());
            LogUtils.i("PhoneDataManager", "===getUSBDevices===VendorId:" + inputDevice.getVendorId());
            LogUtils.i("PhoneDataManager", "===getUSBDevices===ProductId:" + inputDevice.getProductId());
            LogUtils.i("PhoneDataManager", "===getUSBDevices===External:" + inputDevice.isExternal());
            LogUtils.i("PhoneDataManager", "===getUSBDevices===Name:" + inputDevice.getName());
            LogUtils.i("PhoneDataManager", "===getUSBDevices===KeyCharacterMap:" + inputDevice.getKeyCharacterMap());
            LogUtils.i("PhoneDataManager", "===getUSBDevices===MotionRanges:" + inputDevice.getMotionRanges());
        }
    }

    /**
     * Chooses a vendor-specific property by ROM check. The second branch falls back to the vendor
     * model property when the market name property is empty, and unmatched ROMs get an empty
     * string.
     */
    public static String getMarketName() {
        String marketName = "";
        if(RomUtils.isHuawei()){
            marketName = getSystemProperty("ro.config.marketing_name", "");
        }else if(RomUtils.isXiaomi()){
            String vendorModel = getSystemProperty("ro.product.vendor.model", "");
            marketName = getSystemProperty("ro.product.marketname", vendorModel);
        }else if(RomUtils.isVivo()){
            marketName = getSystemProperty("ro.vivo.market.name", "");
        }else if(RomUtils.isOppo()){
            marketName = getSystemProperty("ro.vendor.oplus.market.name", "");
        }
        return marketName;
    }

    public static void log(ArrayList<Object> list) {
        for (int i = 0; i < list.size(); i++) {
            LogUtils.i("PhoneDataManager", "集合内容:" + list.get(i));
        }
    }

    /**
     * 获取可用内存及最大可用内存
     */
    public static String getMemory(Context ctx) {
        // Formats "available/total" in GiB with two decimals, e.g. "1.50GB/4.00GB".
        MemoryInfo mi = memoryInfo;
        if(activityManager == null)
            activityManager = ((ActivityManager) ctx.getApplicationContext().getSystemService(
                    Context.ACTIVITY_SERVICE));
        try {
            activityManager.getMemoryInfo(mi);
        }catch (Exception e){
            LogUtils.e("PhoneDataManager", "ActivityManager.getMemoryInfo Exception: " + e.getMessage());
        }
        return String.format(Locale.US, "%.2fGB/%.2fGB",
                (mi.availMem * 1.0f / G),(mi.totalMem * 1.0f / G));
    }

    //获取分辨率
    public static String getOpt(Activity mActivity) {
        DisplayMetrics metric = new DisplayMetrics();
        // getMetrics reports the area available to the app, which can be smaller than the physical
        // display. The result is "width*height", e.g. "1080*2340".
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）
        int height = metric.heightPixels; // 屏幕高度（像素）
        return width + "*" + height;
    }

    /**
     * 获取当前屏幕的高度：
     **/
    public static int getScreenHeight_type_1(Context mContext) {
        if(mContext != null){
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();//实例化DisplayMetrics
            // getRealMetrics reports the full physical size, including system bars. A null context
            // gives 0.
            display.getRealMetrics(outMetrics);
            return outMetrics.heightPixels;
        }
        return 0;

    }

    /**
     * 获取当前屏幕的宽度：
     **/
    public static int getScreenWidth_type_1(Context mContext) {
        if(mContext != null){
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();//实例化DisplayMetrics
            display.getRealMetrics(outMetrics);
            return outMetrics.widthPixels;
        }
        return 0;
    }

    /**
     * 获取SystemAPI等级
     * */
    public static int getSystemAPILevel() {
        return Build.VERSION.SDK_INT;
    }

    /** 系统可用磁盘空间 */
    public static String getSystemAvailStorage(Context context) {
        long availableBytes = getSystemAvailStorageBytes();
        // Formats with the context's locale and units.
        return Formatter.formatFileSize(context, availableBytes);
    }

    /** 系统可用磁盘空间--单位 byte */
    public static long getSystemAvailStorageBytes() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long availableBlocks = statFs.getAvailableBlocksLong();
        return availableBlocks * statFs.getBlockSizeLong();
    }

    /** 获取系统当前语言 */
    public static String getSystemLanguage() {
        return LanguageUtil.SYSTEM_LOCAL.getLanguage();
    }

    /**
     * 获取已安装语言包列表
     * @return 语言包列表
     */
    public static Locale[] getSystemLanguageList(){
        return Locale.getAvailableLocales();
    }

    /**
     * 获取设备型号
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /** 获取系统存储空间大小  withFormat 是否需要转为文件大小格式   否则返回的是byte */
    public static String getSystemStorage(Context context, boolean withFormat) {
        // Total and available counts come from the same StatFs snapshot. With withFormat false the
        // result is raw "available/total" bytes, which deviceUid splits on "/".
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long totalBlocks = statFs.getBlockCountLong();
        long availableBlocks = statFs.getAvailableBlocksLong();
        long blockSizeLong = statFs.getBlockSizeLong();
        long availableBytes = (availableBlocks * blockSizeLong);
        long totalBytes = totalBlocks * blockSizeLong;
        if (withFormat) {
            String availableStr = Formatter.formatFileSize(context, availableBytes);
            String totalStr = Formatter.formatFileSize(context, totalBytes);
            return availableStr + "/" + totalStr;
        }
        return availableBytes + "/" + totalBytes;
    }

    /**
     * 获取系统版本
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 获取RAM 大小信息 */
    public static String getTotalMemory(Context ctx) {
        long size = getTotalMemoryBytes(ctx);
        return String.format(Locale.US, "%.2fGB", (size * 1.0f / G));
    }

    /** RAM大小--单位 byte */
    public static long getTotalMemoryBytes(Context ctx) {
        MemoryInfo mi = memoryInfo;
        if(activityManager == null)
            activityManager = ((ActivityManager) ctx.getApplicationContext().getSystemService(
            Context.ACTIVITY_SERVICE));
        try {
            activityManager.getMemoryInfo(mi);
        }catch (Exception e){
            LogUtils.e("PhoneDataManager", "ActivityManager.getMemoryInfo Exception: " + e.getMessage());
        }
        return mi.totalMem;
    }

    /** RAM大小  size 单位byte */
    @Deprecated
    public static long getTotalMemoryBytes() {
        // Assumes the first line of /proc/meminfo is the total line, e.g. "MemTotal:  3906788 kB",
        // so token 1 is in kB and is multiplied by 1024. An IOException leaves 0.
        long totalMemory = 0L;
        try (FileReader fileReader = new FileReader("/proc/meminfo");
             BufferedReader bufferedReader = new BufferedReader(fileReader, 8 * 1024)) {
            String memTotalLine = bufferedReader.readLine();
            String[] tokens = memTotalLine.split("\\s+");
            for (String num : tokens) {
                // Each token is logged with the whole line as the tag.
                Log.i(memTotalLine, num + "\t");
            }
            int initial_memory = Integer.valueOf(tokens[1]);
            totalMemory = new Long(initial_memory * 1024L);
        } catch (IOException e) {
            LogUtils.e("PhoneDataManager", "===getTotalMemory===error:" + ExceptionUtils.getStackTrace(e));
        }
        return totalMemory;
    }

    /** 获取从开机到现在耗时--单位 秒*/
    public static String getUpTime() {
        // elapsedRealtime includes time spent in deep sleep; it is converted to whole seconds
        // here.
        long ut = SystemClock.elapsedRealtime() / 1000;
        return NumberStrings.concat(ut, "");
    }

    /** 获取随机 uuid */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 判断SIM卡所属国家是否为中国
     *
     * @return true/false
     */
    public static boolean isCN(Context mContext) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) mContext.
                getSystemService(Context.TELEPHONY_SERVICE);
        String mccMnc = mTelephonyMgr.getSimCountryIso();
        // Checks the SIM's ISO country code case-insensitively; an empty code gives false.
        return !TextUtils.isEmpty(mccMnc) && mccMnc.toUpperCase(Locale.US).contains("CN");
    }

    /**
     * 判断sim 卡是否是在中国
     */
    public static boolean isChinaSimCard(Context mContext) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) mContext.
                getSystemService(Context.TELEPHONY_SERVICE);
        String mccMnc = null;
        try {
            mccMnc = mTelephonyMgr.getSimOperator();
        } catch (Exception ignored) {
        }

        // A null or empty operator, or one containing "null" in any case, counts as no usable SIM.
        if (mccMnc == null || mccMnc.equals("") || mccMnc.toLowerCase(Locale.US).contains("null")) {
            return false;
        }
        // The operator string starts with the MCC, so only its first three digits are compared.
        return mccMnc.startsWith("460"); // 460 为中国运营商的MCC
    }

    /**
     * 是否是鸿蒙系统
     */
    public static boolean isHarmonyOs() {
        try {
            // Any Throwable, such as the class being absent, gives false. Otherwise the OS brand
            // is compared case-insensitively.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            LogUtils.i("PhoneDataManager","===isHarmonyOs===:"+buildExClass.toString() );
            return "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }

    //通过cpu型号 判断是否为显示器
    public static boolean isMonitor() {
        // Lowercases the CPU name from getCpuName and tests it for a fixed substring.
        return getCpuName().toLowerCase().contains("placeholder");
    }

    public static boolean isPad(Context mContext) {
        if(mContext == null){
            return false;
        }
        // True for the large and xlarge screen-size buckets.
        boolean isPad = (mContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        // 测试屏幕尺寸
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // The diagonal in inches comes from pixels divided by dpi on each axis, e.g. 1200x1920 at
        // 240 dpi gives sqrt(5² + 8²) ≈ 9.43, which counts as a pad.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // 屏幕尺寸
        double screenInches = Math.sqrt(x + y);
        // 大于7尺寸则为Pad
        if (isPad || screenInches >= 7.0) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是简体中文 zh_cn
     *
     * @return true/false
     */
    public static boolean isZH_CN(Context mContext) {
        // Reads the single locale field and compares both language and country case-insensitively.
        return mContext.getResources().getConfiguration().locale.
                getLanguage().equalsIgnoreCase("zh")
                && mContext.getResources().getConfiguration().locale.
                getCountry().equalsIgnoreCase("cn");
    }

    /**
     * 读取当前护眼模式
     */
    public static int readPureModeState(Context context) {
        // When isHarmonyOs is false the setting is not read and 1 is returned. A null context also
        // gives 1, and a missing setting gives 0.
        if (!PhoneDataManager.isHarmonyOs()) {
            return 1;
        }
        int state = 1;
        if (context != null) {
            try {
                state = android.provider.Settings.Secure.getInt(context.getContentResolver(), "pure_mode_state", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return state;
    }
}
