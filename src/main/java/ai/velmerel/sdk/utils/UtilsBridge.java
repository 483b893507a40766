/*
 * Collects static helpers for paths, byte sizes, version strings and storage state, some
 * delegating to Utilities. Version strings are compared numerically component by component, and
 * byte counts are scaled to B, KB, MB or GB using 1024-based units and formatted with the default
 * locale.
 */
package ai.velmerel.sdk.utils;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import unnamed.CommonUtils;

public class UtilsBridge {
    /**
     * A null path throws NullPointerException from isEmpty; an empty path gives null.
     */
    public static File toFile(final String filePath) {
        return filePath.isEmpty() ? null : new File(filePath);
    }

    public static final int BYTE = 1;
    /**
     * Units are powers of 1024: KB is 2^10, MB 2^20 and GB 2^30 bytes.
     */
    public static final int KB = 1024;
    public static final int MB = 1048576;
    public static final int GB = 1073741824;

    @SuppressLint("DefaultLocale")
    public static String byte2FitMemorySize(final int byteSize) {
        // Widens to long and uses a precision of 3.
        return byte2FitMemorySize(byteSize, 3);
    }

    @SuppressLint("DefaultLocale")
    public static String byte2FitMemorySize(final long byteSize) {
        return byte2FitMemorySize(byteSize, 3);
    }

    public static int compareVersion(String firstVersion, String otherVersion) {
        String[] firstComponents = firstVersion.split("\\.");
        String[] otherComponents = otherVersion.split("\\.");
        ArrayList<String> firstList = new ArrayList<String>();
        ArrayList<String> otherList = new ArrayList<String>();
        for (String firstComponent : firstComponents) {
            firstList.add(firstComponent);
        }

        for (String otherComponent : otherComponents) {
            otherList.add(otherComponent);
        }

        int numComponents = Math.max(firstList.size(), otherList.size());

        while (firstList.size() < numComponents) {
            firstList.add("0");
        }
        while (otherList.size() < numComponents) {
            otherList.add("0");
        }

        for (int i = 0; i < numComponents; ++i) {
            // A non-numeric or empty component, as from an empty version string, throws
            // NumberFormatException.
            int firstValue = Integer.valueOf(firstList.get(i));
            int otherValue = Integer.valueOf(otherList.get(i));

            if (firstValue > otherValue) {
                return 1;
            } else if (firstValue < otherValue) {
                return -1;
            }
        }

        return 0;
    }

    public static boolean createOrExistsDir(File file) {
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    public static boolean createOrExistsFile(final String filePath) {
        return Utilities.createOrExistsFile(filePath);
    }

    public static boolean createOrExistsFile(final File file) {
        return Utilities.createOrExistsFile(file);
    }

    public static boolean isSDCardEnableByEnvironment() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Null, empty and whitespace-only strings all count as space.
     */
    public static boolean isSpace(final String input) {
        if (input == null) return true;
        for (int i = 0, len = input.length(); i < len; ++i) {
            if (!Character.isWhitespace(input.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    @SuppressLint("DefaultLocale")
    public static String byte2FitMemorySize(final long byteSize, final int precision) {
        if (precision < 0) {
            throw new IllegalArgumentException("precision shouldn't be less than zero!");
        }
        if (byteSize < 0) {
            throw new IllegalArgumentException("byteSize shouldn't be less than zero!");
        } else if (byteSize < KB) {
            // String.format without a Locale uses the default one, so the decimal separator can
            // differ by device.
            return String.format(CommonUtils.concatIntAndStrings(precision, "%.", "fB"),
                    (double) byteSize);
        } else if (byteSize < MB) {
            return String.format(CommonUtils.concatIntAndStrings(precision, "%.", "fKB"),
                    (double) byteSize / KB);
        } else if (byteSize < GB) {
            return String.format(CommonUtils.concatIntAndStrings(precision, "%.", "fMB"),
                    (double) byteSize / MB);
        } else {
            return String.format(CommonUtils.concatIntAndStrings(precision, "%.", "fGB"),
                    (double) byteSize / GB);
        }
    }
}
