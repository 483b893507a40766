/*
 * Static helpers for recursive deletion, recursive size, and free space on the data and external
 * volumes. deleteDirectory and directorySize walk the tree in the same way. A regular file is
 * handled directly, a directory recurses over listFiles, and anything that is neither is left out.
 * Free space is the StatFs available block count times the block size.
 */
package ai.velmerel.sdk.file;

import ai.velmerel.sdk.debug.NeuLog;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储工具类
 */
public class StorageUtils {

    /**
     * 删除目录
     *
     * @param directory 目录
     */
    public static boolean deleteDirectory(File directory, boolean keepDirectory) {
        // Returns false for a null or missing path, so callers can't tell "nothing to delete" from
        // a failed delete.
        if (directory == null || !directory.exists()) {
            return false;
        }

        // For a plain file the result is that of delete, and keepDirectory makes no difference.
        if (directory.isFile()) {
            NeuLog.iTag("StorageUtils", "remove file: %s", directory);
            return directory.delete();
        }

        if (directory.isDirectory()) {
            boolean result = true;
            for (File file : directory.listFiles()) {
                // 一旦有删除失败，后续子项不再删除
                if (!result || !deleteDirectory(file, keepDirectory)) {
                    result = false;
                }
            }

            // The result of deleting the folder itself is ignored, and the delete fails if any
            // child was left behind; the return value reflects only the children.
            if (!keepDirectory) {
                // 删除当前目录
                NeuLog.iTag("StorageUtils", "remove directory: %s", directory);
                directory.delete();
            }

            return result;
        }

        // 跳过链接、块设备、字符设备等.
        return true;
    }

    /**
     * 目录文件大小
     *
     * @param directory 目录
     */
    public static long directorySize(String directory) {
        // Wraps the string in a File and uses the File overload.
        return directorySize(new File(directory));
    }

    /**
     * 获取可用的存储空间。
     *
     * @return long 剩余存储空间大小
     */
    public static long getDataWriteAvailableSize() {
        long retval;
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // availableBlocks is a long, so the product is computed in long. For example, 1,000,000
        // blocks × 4096 bytes = 4,096,000,000 bytes, which is past the int range.
        retval = availableBlocks * blockSize;
        return retval;
    }

    /**
     * 获取可用的存储空间。
     *
     * @return long 剩余存储空间大小，-1代表计算异常。
     */
    public static long getSDCardWriteAvailableSize() {
        long retval = -1;

        // Space is measured only when the volume is mounted; otherwise the result stays -1.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                // StatFs throws IllegalArgumentException when it can't stat the path, and that
                // case also leaves -1.
                retval = availableBlocks * blockSize;
            } catch (IllegalArgumentException e) {
                // 返回 -1
            }
        }
        return retval;
    }

    /**
     * 判断SD卡是否可写。
     *
     * @return true 可写，false 不可写
     */
    public static boolean isSDCardWriteable() {
        boolean retval = false;
        String state = Environment.getExternalStorageState();
        // Only the MEDIA_MOUNTED state counts as writable; a read-only mount reports
        // MEDIA_MOUNTED_READ_ONLY and fails this test.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            if (!Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                retval = true;
            }
        }

        return retval;
    }

    /**
     * 目录文件大小
     *
     * @param directory 目录
     */
    public static long directorySize(File directory) {
        long size = 0;
        // A null or missing path counts as 0 bytes.
        if (directory == null || !directory.exists()) {
            return size;
        }

        if (directory.isFile()) {
            // 文件
            return directory.length();
        }

        if (directory.isDirectory()) {
            // Sizes add up through every level. For example, a folder holding a 100-byte file and
            // a subfolder with a 50-byte file gives 150.
            for (File file : directory.listFiles()) {
                size += directorySize(file);
            }
        }

        // 跳过链接、块设备、字符设备等.
        return size;
    }
}
