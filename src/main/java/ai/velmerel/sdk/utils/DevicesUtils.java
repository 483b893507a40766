package ai.velmerel.sdk.utils;

import ai.velmerel.sdk.events.NetworkState;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Device facts: an id, the network mode, the CPU core count and whether memory is low.
 */
public class DevicesUtils {

    /**
     * Devices with less physical memory than this count as low-memory devices.
     */
    private static final long LOW_MEMORY_BYTES = 2L * 1024 * 1024 * 1024;

    private static String deviceId;
    private static Boolean lowMemory;

    /**
     * The device's ANDROID_ID; a random id kept for this run when there is none.
     */
    @SuppressLint("HardwareIds")
    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            String id = null;
            try {
                id = Settings.Secure.getString(
                        Utilities.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                // no context yet
            }
            deviceId = TextUtils.isEmpty(id) ? UUID.randomUUID().toString().replace("-", "") : id;
        }
        return deviceId;
    }

    /**
     * "wifi", "5G", "4G", "3G", "2G", "Unknown" or "NoNetwork".
     */
    public static String getNetMode(Context context) {
        if (NetworkState.connectivityManager == null && context != null) {
            NetworkState.connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        try {
            return NetworkState.networkTypeString();
        } catch (Exception e) {
            return "Unknown";
        }
    }

    /**
     * The number of CPU cores, counted from /sys/devices/system/cpu/cpuN.
     */
    public static int getNumCores() {
        try {
            File[] files = new File("/sys/devices/system/cpu/").listFiles(
                    pathname -> Pattern.matches("cpu[0-9]+", pathname.getName()));
            if (files != null && files.length > 0) {
                return files.length;
            }
        } catch (Exception e) {
            // falls back to the runtime's count
        }
        return Math.max(1, Runtime.getRuntime().availableProcessors());
    }

    /**
     * Whether the device has less than 2 GB of memory; read once.
     */
    public static synchronized boolean lowPhysicalMemoryDevices() {
        if (lowMemory == null) {
            long total = 0;
            try {
                ActivityManager am = (ActivityManager) Utilities.getApplicationContext()
                        .getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(info);
                total = info.totalMem;
            } catch (Exception e) {
                // unknown counts as not low
            }
            lowMemory = total > 0 && total < LOW_MEMORY_BYTES;
        }
        return lowMemory;
    }
}
