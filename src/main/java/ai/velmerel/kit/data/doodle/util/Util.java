/*
 * Static helpers for the doodle views. They size a memory cache from the app's heap class, write
 * SharedPreferences with apply(), close streams quietly, convert dp to px, and encode floats and
 * shorts as bytes. A single Gson with a WhiteboardEntry adapter is shared by fromJson and toJson
 * and created lazily by whichever runs first.
 */
package ai.velmerel.kit.data.doodle.util;

import ai.velmerel.kit.data.WhiteboardEntry;
import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.utils.UtilsBridge;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Util {
    private static Gson doodleGson;
    /**
     * Guards the one-time creation of doodleGson in fromJson and toJson.
     */
    private static Object LOCK = new Object();

    public static int calculateMemoryCacheSize(Context context) {
        ActivityManager am = ContextCompat.getSystemService(context, ActivityManager.class);
        boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        // Apps declaring largeHeap use the larger memory class. Both values are in megabytes.
        int memoryClass = largeHeap ? am.getLargeMemoryClass() : am.getMemoryClass();

        long target = (long) memoryClass * 1024 * 1024;
        // The cache gets one seventh of the heap, or one tenth on low-RAM devices. For example,
        // 256 MB gives 268435456 / 7 = 38347922 bytes.
        int size = (int) (target / (am.isLowRamDevice() ? 10 : 7));
        return size;
    }

    public static void clearProperties(SharedPreferences sp) {
        SharedPreferences.Editor edit = sp.edit();

        edit.clear();

        edit.apply();
    }

    /**
     * Closes 'closeable', ignoring any checked exceptions. Does nothing if 'closeable' is null.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest for non-negative input, so 10 dp at density 2.75 gives 27.5
        // + 0.5, which truncates to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static byte[] floatToByte(float f) {
        int i = Float.floatToIntBits(f);
        byte[] bytes = new byte[4];
        for (int j = 0; j < 4; j++) {
            // This first builds the IEEE bits in big-endian order. For 1.0f that is 3F 80 00 00.
            int offset = 24 - j * 8;
            bytes[j] = (byte) ((i >> offset) & 0xff);
        }
        byte[] last = new byte[4];
        System.arraycopy(bytes, 0, last, 0, 4);
        int m = 2;
        // Swapping bytes 0↔3 and 1↔2 gives little-endian order, so 1.0f is returned as 00 00 80
        // 3F. The ByteBuffer wrap returns that same array.
        for (int k = 0; k < m; k++) {
            int temp = last[k];
            last[k] = last[4 - k - 1];
            last[4 - k - 1] = (byte) temp;
        }
        return ByteBuffer.wrap(last).order(ByteOrder.BIG_ENDIAN).array();
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (doodleGson == null) {
            // Double-checked creation, so only the first caller builds the Gson.
            synchronized (LOCK) {
                if (doodleGson == null) {
                    doodleGson = new GsonBuilder()
                            .registerTypeAdapter(WhiteboardEntry.class, new WhiteboardEntryAdapter())
                            .create();
                }
            }
        }
        return doodleGson.fromJson(json, clazz);
    }

    /**
     * @return 剩余内存
     */
    public static long getFreeMem(Context context) {
        ActivityManager am = ContextCompat.getSystemService(context, ActivityManager.class);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // availMem is in bytes and is logged in a readable size before being returned.
        am.getMemoryInfo(info);
        NeuLog.iTag("DoodleView", "getFreeMem image cache size set = %s", UtilsBridge.byte2FitMemorySize(info.availMem));
        return info.availMem;
    }

    /**
     * 屏幕高
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕宽
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void saveProperty(SharedPreferences sp, String key, int value) {
        SharedPreferences.Editor edit = sp.edit();

        edit.putInt(key, value);

        // apply() updates the in-memory values right away and writes to disk asynchronously.
        edit.apply();
    }

    public static byte[] shortToByte(short s) {
        short temp = s;
        byte[] b = new byte[2];
        for (int i = 0; i < b.length; i++) {
            // The low byte comes first (little-endian), so 0x1234 gives {0x34, 0x12}.
            b[i] = new Integer(temp & 0xff).byteValue();
            temp = (short) (temp >> 8); // 向右移8位
        }
        return b;
    }

    public static String toJson(Object obj) {
        if (doodleGson == null) {
            synchronized (LOCK) {
                if (doodleGson == null) {
                    doodleGson = new GsonBuilder()
                            .registerTypeAdapter(WhiteboardEntry.class, new WhiteboardEntryAdapter())
                            .create();
                }
            }
        }
        return doodleGson.toJson(obj);
    }

    // 高位在前 低位在后
    public static byte[] shortToByte(int res) {
        // Only the low 16 bits are kept and returned high byte first, so both 0x1234 and 0x11234
        // give {0x12, 0x34}.
        int temp = res;
        byte[] b = new byte[2];
        for (int i = 0; i < b.length; i++) {
            b[i] = new Integer(temp & 0xff).byteValue();//将最低位保存在最低位 //0xff 1111 1111  与操作将高位清零
            temp = temp >> 8; // 向右移8位
        }
        //交换位置
        byte m = b[0];
        b[0] = b[1];
        b[1] = m;
        return b;
    }
    public static void saveProperty(SharedPreferences sp, String key, boolean value) {
        SharedPreferences.Editor edit = sp.edit();

        edit.putBoolean(key, value);

        edit.apply();
    }

    public static void saveProperty(SharedPreferences sp, String key, String value) {
        SharedPreferences.Editor edit = sp.edit();

        edit.putString(key, value);

        edit.apply();
    }
}
