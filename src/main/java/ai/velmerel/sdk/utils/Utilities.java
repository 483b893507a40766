/*
 * Holds the application Context, name and main process name in static fields set by initAppContext
 * or initEnvironment, beside file, logging and closing helpers. getApplicationContext,
 * getSystemService and isLargeScreen throw IllegalStateException until a context is set, so init
 * must run first, and hasInit reports whether it has. The silentlyClose overloads close a resource
 * while discarding any Throwable.
 */
package ai.velmerel.sdk.utils;

import ai.velmerel.sdk.debug.NeuLog;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import androidx.annotation.Keep;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.Socket;
import java.util.Locale;

@Keep
public class Utilities {
    /**
     * Null until initAppContext or initEnvironment runs; initAppContext leaves the two name fields
     * unchanged.
     */
    static Context sApplicationContext;
    static String sAppliationName;
    static String sMainProcessName;
    /**
     * Null means not yet computed; isLargeScreen fills it once and reuses it.
     */
    private static Boolean sIsLargeScreen;

    public static boolean createOrExistsDir(File file) {
        // 如果存在，是目录则返回 true，是文件则返回 false，不存在则返回是否创建成功
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    /**
     * A null or empty path becomes a null File, which the File overload answers with false.
     */
    public static boolean createOrExistsFile(String filePath) {
        File file = filePath == null || filePath.isEmpty() ? null : new File(filePath);
        return createOrExistsFile(file);
    }

    /**
     * An existing plain file at the path is deleted so a directory can take its place. The results
     * of delete and mkdirs are not checked, so true only means no exception was thrown; an
     * exception is logged and gives false.
     */
    public static boolean ensureDirectory(String path) {
        try {
            File loc = new File(path);
            if (loc.exists() && !loc.isDirectory()) {
                loc.delete();
            }
            if (!loc.exists()) {
                loc.mkdirs();
            }
            return true;
        } catch (Exception e) {
            NeuLog.wTag("Utilities", e);
        }
        return false;
    }

    public static Context getApplicationContext() {
        if (sApplicationContext == null) {
            throw new IllegalStateException("Common library is used before initialize!");
        }
        return sApplicationContext;
    }

    public static String getApplicationName() {
        return sAppliationName;
    }

    /**
     * Language code of the JVM default locale, for example en.
     */
    public static String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static Object getSystemService(String service) {
        if (sApplicationContext == null) {
            throw new IllegalStateException("Common library is used before initialize!");
        }
        return sApplicationContext.getSystemService(service);
    }

    public static boolean hasInit() {
        return sApplicationContext != null;
    }

    public static void initAppContext(Context ctx) {
        sApplicationContext = ctx;
    }

    public static void initEnvironment(Context ctx, String name, String processName) {
        sApplicationContext = ctx;
        sAppliationName = name;
        sMainProcessName = processName;
    }

    /**
     * Masks screenLayout down to its size class and treats LARGE and XLARGE as large; the result
     * is cached, so later configuration changes are not seen.
     */
    public static boolean isLargeScreen() {
        if (sIsLargeScreen == null) {
            int screenType = getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            sIsLargeScreen = screenType == Configuration.SCREENLAYOUT_SIZE_LARGE || screenType == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        }

        return sIsLargeScreen;
    }

    /**
     * Only MEDIA_MOUNTED counts, so storage mounted read-only gives false.
     */
    public static boolean isSDCardMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Output examples: null gives "null", an empty array gives "empty", and {1, 2} with ", " gives "[1, 2]".
     */
    public static String join(CharSequence delimiter, int[] tokens) {
        StringBuilder strBuilder = new StringBuilder();
        if (tokens == null) {
            strBuilder.append("null");
        } else if (tokens.length == 0) {
            strBuilder.append("empty");
        } else {
            strBuilder.append("[");

            for(int i = 0; i < tokens.length; ++i) {
                strBuilder.append(tokens[i]);
                // The delimiter goes between elements only, so {7} gives [7] with no delimiter.
                if (i != tokens.length - 1) {
                    strBuilder.append(delimiter);
                }
            }

            strBuilder.append("]");
        }

        return strBuilder.toString();
    }

    /**
     * Logs the name, a colon and the elements joined by commas with no spaces, e.g. name a and {1,
     * 2} log a:[1,2]. A null name becomes empty, and a null or empty array logs name:[].
     */
    public static void printArray(String name, int[] array) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append((name != null) ? name : "").append(":[");
        if (array != null && array.length > 0) {
            // The loop stops one short so the last element is appended after it without a trailing
            // comma.
            for(int i = 0; i < array.length - 1; ++i) {
                strBuilder.append(array[i]).append(",");
            }

            strBuilder.append(array[array.length - 1]);
        }

        strBuilder.append("]");
        NeuLog.iTag("Utilities", strBuilder.toString());
    }

    /**
     * Same format as the int overload, with each float in Java's default text form.
     */
    public static void printArray(String name, float[] array) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append((name != null) ? name : "").append(":[");
        if (array != null && array.length > 0) {
            for(int i = 0; i < array.length - 1; ++i) {
                strBuilder.append(array[i]).append(",");
            }

            strBuilder.append(array[array.length - 1]);
        }

        strBuilder.append("]");
        NeuLog.iTag("Utilities", strBuilder.toString());
    }

    /**
     * Elements go through StringBuilder.append, so each uses its toString and a null element
     * prints as null.
     */
    public static void printArray(String name, Object[] array) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append((name != null) ? name : "").append(":[");
        if (array != null && array.length > 0) {
            for(int i = 0; i < array.length - 1; ++i) {
                strBuilder.append(array[i]).append(",");
            }

            strBuilder.append(array[array.length - 1]);
        }

        strBuilder.append("]");
        NeuLog.iTag("Utilities", strBuilder.toString());
    }

    /**
     * Catches Throwable, not just IOException, so even errors raised by close are swallowed.
     */
    public static void silentlyClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }

    }

    /**
     * A null path makes the File constructor throw NullPointerException rather than return false.
     */
    public static boolean createOrExistsDir(String dirPath) {
        return createOrExistsDir(new File(dirPath));
    }

    /**
     * An existing path counts only if it is a regular file. Otherwise the parent directories are
     * created first, since createNewFile cannot make them; a bare name such as a.txt has a null
     * parent and so gives false. createNewFile returns false if the file appeared in between, and
     * an IOException is logged and gives false.
     */
    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        } else if (file.exists()) {
            return file.isFile();
        } else if (!createOrExistsDir(file.getParentFile())) {
            return false;
        } else {
            try {
                return file.createNewFile();
            } catch (IOException error) {
                NeuLog.wTag("Utilities", error);
                return false;
            }
        }
    }

    public static void silentlyClose(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable ignored) {
            }
        }

    }

    public static void silentlyClose(SQLiteDatabase sqlite) {
        if (sqlite != null) {
            try {
                sqlite.close();
            } catch (Throwable ignored) {
            }
        }

    }

    public static void silentlyClose(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (Throwable ignored) {
            }
        }

    }

    public static void silentlyClose(DatagramSocket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (Throwable ignored) {
            }
        }

    }

    public static void silentlyClose(AssetFileDescriptor assetfiled) {
        if (assetfiled != null) {
            try {
                assetfiled.close();
            } catch (Throwable ignored) {
            }
        }

    }
}
