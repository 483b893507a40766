package ai.velmerel.kit.data.doodle.utils.common;

import ai.velmerel.kit.data.doodle.utils.DoodleLog;
import ai.velmerel.sdk.utils.UtilsBridge;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.FileComparator;
import unnamed.StringUtils2;
import unnamed.VisibleFileFilter;

public class FileUtils {

    /**
     * Returns the sign of the difference instead of casting the long difference to int, which
     * could flip the sign when the times are far apart.
     */
    public static int compareByLastModified(File o1, File o2) {
        long cmp = o1.lastModified() - o2.lastModified();
        if (cmp > 0L) {
            return 1;
        } else {
            return cmp == 0L ? 0 : -1;
        }
    }

    /**
     * Same sign-only approach as compareByLastModified, so sizes beyond the int range still order
     * correctly.
     */
    public static int compareByLength(File o1, File o2) {
        long cmp = o1.length() - o2.length();
        if (cmp > 0L) {
            return 1;
        } else {
            return cmp == 0L ? 0 : -1;
        }
    }

    /**
     * Directories sort before files; otherwise by name.
     */
    public static int compareByName(File o1, File o2) {
        // Within the same kind, String.compareTo is case-sensitive, so "B.txt" sorts before
        // "a.txt". Paths that are neither file nor directory also fall through to the name
        // comparison.
        return o1.isDirectory() && o2.isFile() ? -1 : (o1.isFile() && o2.isDirectory() ? 1 :
                o1.getName().compareTo(o2.getName()));
    }

    /**
     * recursively into the calculation of the folder size
     *
     * @param f File
     * @return folder size
     */
    public static long caculateFileSize(File f) {
        // A null or missing path counts as 0, and so does a directory whose listing fails or is
        // empty.
        long size = 0;
        if (f != null && f.exists()) {
            if (f.isFile()) {
                return f.length();
            }
            File[] flist = f.listFiles();
            if (flist == null || flist.length == 0) {
                return size;
            }
            for (int i = 0; i < flist.length; i++) {
                size = size + caculateFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * copy whole folder
     *
     * @param srcPath Source folder
     * @param dstPath Target copy folder
     * @throws IOException
     */
    public static void copyDirectory(String srcPath, String dstPath) throws IOException {
        // The target is created before the source is checked, so an empty or missing source still
        // leaves an empty target folder behind.
        new File(dstPath).mkdirs();
        File[] files = new File(srcPath).listFiles();
        // A missing or unlistable source counts as not found. An empty folder is copied as an
        // empty folder.
        if (files == null)
            throw new FileNotFoundException(StringUtils2.concat("Source file not found.", srcPath));
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                copyFile(files[i], new File(new File(dstPath).getAbsolutePath()
                        + File.separator + files[i].getName()));
            } else if (files[i].isDirectory()) {
                copyDirectory(StringUtils2.builderOf(srcPath, "/").append(files[i].getName()).toString(),
                        StringUtils2.builderOf(dstPath, "/").append(files[i].getName()).toString());
            }
        }
    }

    /**
     * copy file
     *
     * @param src source
     * @param des des
     * @throws IOException
     */
    public static void copyFile(File src, File des) throws IOException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(src));
            // An existing destination file is truncated and overwritten. A missing parent folder
            // makes this throw.
            bos = new BufferedOutputStream(new FileOutputStream(des));
            // The buffer is 5 * 1024 = 5120 bytes per read.
            byte[] bt = new byte[1024 * 5];
            int len = 0;
            while ((len = bis.read(bt)) != -1) {
                bos.write(bt, 0, len);
            }
            bos.flush();
        } finally {
            if (bis != null) bis.close();
            if (bos != null) bos.close();
        }
    }

    /**
     * File and folder delete method
     *
     * @param f File or folder to delete
     */
    public static void delete(File f) {
        // delete the file directly
        if (f.isFile()) {
            f.delete();
        } else if (f.isDirectory()) {
            // File.delete cannot remove a non-empty directory, so children are deleted first and
            // the folder last. Every boolean result is ignored, so failures are silent.
            File[] fileList = f.listFiles();
            // if it is empty directory then remove the folder
            if (fileList == null || fileList.length == 0) {
                f.delete();
            } else {
                for (int i = 0; i < fileList.length; i++) {
                    delete(fileList[i]);
                }
                f.delete();
            }
        }
    }

    /**
     * @param url file path
     * @return byte[] content
     */
    public static byte[] file2bytes(String url) {
        // A null or empty path returns null, the same as a missing file.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return file2bytes(new File(url));
    }

    /**
     * @param file source
     * @return byte[] content
     */
    public static byte[] file2bytes(File file) {
        byte[] content = null;
        FileInputStream in = null;
        ByteArrayOutputStream out = null;
        // Null means missing, a directory, or a read error. An empty file yields a non-null
        // zero-length array.
        if (file == null || !file.exists() || file.isDirectory()) {
            DoodleLog.iTag("FileUtils", "file don't exist or is dic!");
            return null;
        }
        try {
            in = new FileInputStream(file);
            out = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            for (int n; (n = in.read(b)) != -1; ) {
                out.write(b, 0, n);
            }
            content = out.toByteArray();
        } catch (Exception e) {
            DoodleLog.wTag("FileUtils", e);
        } finally {
            silentlyClose(in);
            silentlyClose(out);
        }
        return content;
    }

    /**
     * bytes write file
     *
     * @param url     file path
     * @param content Need to write the bytes
     * @param append  is append, if true, then bytes will be added to the end of the file, or file will
     *                be covered
     * @return is succeed or not
     */
    public static boolean bytes2file(String url, byte[] content, boolean append) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return bytes2file(new File(url), content, append);
    }

    /**
     * @param file    target file
     * @param content bytes content
     * @param append  is append, if true, then bytes will be added to the end of the file, or file will
     *                be covered
     * @return is succeed or not
     */
    public static boolean bytes2file(File file, byte[] content, boolean append) {
        if (file == null) return false;
        FileOutputStream out = null;
        try {
            // With append false the file is truncated first. Null content or a missing parent
            // folder ends in the catch and returns false.
            out = new FileOutputStream(file, append);
            out.write(content);
            out.flush();
        } catch (Exception e) {
            DoodleLog.wTag("FileUtils", e);
            return false;
        } finally {
            silentlyClose(out);
        }
        return true;
    }

    /**
     * Get file folder
     */
    public static File[] getDirDeep1Files(File dir) {
        // A null or non-directory argument gives an empty array, never null.
        if (dir != null && dir.isDirectory()) {
            return dir.listFiles(new VisibleFileFilter(2));
        }
        return new File[0];
    }

    /**
     * Count the folders directly under a folder
     *
     * @return folder count, or -1 if not a directory
     */
    public static int getDirCount(File path) {
        // -1 keeps "not a directory" apart from a real count of 0. Only direct children are
        // counted, not nested ones.
        if (path == null || !path.isDirectory()) {
            return -1;
        }
        int count = 0;
        for (File file : path.listFiles()) {
            if (file.isDirectory()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Count the files directly under a folder
     *
     * @return file count, or -1 if not a directory
     */
    public static int getFileCount(File path) {
        if (path == null || !path.isDirectory()) {
            return -1;
        }
        int count = 0;
        for (File file : path.listFiles()) {
            if (file.isFile()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Get Dir Size
     */
    public static long getDirSize(File dir) {
        // Unlike caculateFileSize, there is no null check here. A missing path is neither file nor
        // listable, so it adds 0.
        if (dir.isFile()) return dir.length();
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += getDirSize(file);
            }
        }
        return size;
    }

    /**
     * Move File to DestFile Path
     */
    public static boolean moveFile(File file, String destFileName) {
        // renameTo reports failure as false and does not throw.
        return file.renameTo(new File(destFileName));
    }

    /**
     * Delete File by FilePath
     */
    public static void delete(String filePath) {
        File file = getFileByPath(filePath);
        if (file != null) {
            delete(file);
        }
    }

    /**
     * Get File By filePath
     */
    public static File getFileByPath(String filePath) {
        // Returns null when UtilsBridge.isSpace accepts the path, which makes delete(String) do
        // nothing.
        return UtilsBridge.isSpace(filePath) ? null : new File(filePath);
    }

    /**
     * Order the file folder by filename
     */
    public static File[] orderFileByName(File[] files) {
        // With fewer than two entries the same array, possibly null, is returned.
        if (files == null || files.length < 2) {
            return files;
        }
        // Arrays.asList writes through to the given array, so the sort also reorders the caller's
        // array. The result is a separate copy.
        List<File> fileList = Arrays.asList(files);
        Collections.sort(fileList, new FileComparator(9));
        return fileList.toArray(new File[files.length]);
    }

    public static File[] orderFileByLastModifiedDate(File[] files) {
        if (files == null || files.length < 2) {
            return files;
        }

        List<File> fileList = Arrays.asList(files);
        Collections.sort(fileList, new FileComparator(10));
        return fileList.toArray(new File[files.length]);
    }

    /**
     * Order the file folder by filesize
     */
    public static File[] orderFileByLength(File[] files) {
        if (files == null || files.length < 2)
            return files;

        List<File> fileList = Arrays.asList(files);
        Collections.sort(fileList, new FileComparator(7));

        return fileList.toArray(new File[files.length]);
    }

    public static boolean writeFileFromString(final String filePath,
                                              final String content,
                                              final boolean append) {
        return writeFileFromString(getFileByPath(filePath), content, append);
    }

    public static boolean writeFileFromString(final File file,
                                              final String content,
                                              final boolean append) {
        if (file == null || content == null) return false;
        // Stops with false when UtilsBridge.createOrExistsFile reports false.
        if (!UtilsBridge.createOrExistsFile(file)) {
            Log.e("FileIOUtils", "create file <" + file + "> failed.");
            return false;
        }
        BufferedWriter bw = null;
        try {
            // FileWriter uses the platform default charset. The true result is fixed before the
            // finally block closes the writer.
            bw = new BufferedWriter(new FileWriter(file, append));
            bw.write(content);
            bw.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Null is ignored, and every Throwable from close is swallowed, Errors included.
     */
    public static void silentlyClose(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
