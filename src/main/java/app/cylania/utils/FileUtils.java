/*
 * Static helpers for an Android app's file handling: storing a device identifier in a hidden file,
 * gzip compression and decompression between files, byte arrays and Base64 text, SHA-1 hashing,
 * size formatting, extension-based type checks, opening files in other apps and pruning old or
 * oversized cache content. readDeviceID and saveDeviceID both find their file through
 * getDeviceFile, and the compression and hashing routines share closeQuitely for stream cleanup.
 * The only shared state is the hex digit table and the log tag, and no helper depends on another
 * having been called first. Many of the I/O routines catch their exceptions, print or log them,
 * and signal failure with a null, empty or zero result, or with no signal at all for void ones.
 */
package app.cylania.utils;

import ai.velmerel.sdk.utils.ExceptionUtils;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import app.cylania.R;
import app.cylania.videoclass.helper.ReportHandler;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import unnamed.CommonUtils;
import unnamed.LogMessageBuilder;
import unnamed.MediaScanCompletedListener;
import unnamed.MultiTaskRunnable;
import unnamed.ReportUtils;

/**
 * 文件的工具类
 */
public class FileUtils {

    /**
     * Uppercase hex digit table indexed by a 4-bit value from 0 to 15; getSha1 uses it to turn
     * each digest byte into two characters.
     */
    protected static char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final String TAG = "FileUtils";

    /**
     * 读取设备id
     *
     * @param context
     * @return
     */
    public static String readDeviceID(Context context) {
        // Returns null when the file cannot be opened or read, since FileNotFoundException is an
        // IOException and text is only assigned after the whole file has been read; an existing
        // empty file yields "".
        String text = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        File file = getDeviceFile(context);
        FileInputStream fis = null;
        try {
            StringBuffer sb = new StringBuffer();
            fis = new FileInputStream(file);

            isr = new InputStreamReader(fis, "UTF-8");
            reader = new BufferedReader(isr);
            int c;
            // Reads one character at a time until read returns -1, so the whole file, including
            // any trailing newline, becomes the ID text unchanged.
            while ((c = reader.read()) > -1) {
                sb.append((char) c);
            }
            reader.close();
            text = sb.toString();
        } catch (IOException e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return text;
    }

    /***
     * 将设备id写入设备文件
     * @param strid
     * @param context
     */
    public static void saveDeviceID(String strid, Context context) {
        FileOutputStream out = null;
        OutputStreamWriter osw = null;
        try {
            // The location depends on the current permission and mount state, so an ID saved while
            // external storage was usable is looked up elsewhere by readDeviceID if that state
            // changes later.
            File file = getDeviceFile(context);
            LogUtils.debugD(TAG, "===saveDeviceID===" + file.getAbsolutePath());
            if (!file.exists()) {
                file.createNewFile();
            }

            // FileOutputStream without append truncates, so any earlier ID is replaced rather than
            // extended.
            out = new FileOutputStream(file);
            osw = new OutputStreamWriter(out, "UTF-8");
            osw.write(strid);
            osw.close();
        } catch (Exception e) {
            // Failures are only logged; callers get no signal that the ID was not stored.
            LogUtils.e("save file fail:" + ExceptionUtils.getStackTrace(e));
        } finally {
            if (osw != null) {
                try {
                    osw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 取id保存的文件
     *
     * @param context
     * @return
     */
    public static File getDeviceFile(Context context) {
        File file;
        // External storage is used only when it is mounted and both read and write permissions are
        // granted; otherwise the app-private files directory is used. Either way the file is
        // .DEVICES under aray/cache/devices, and the directory chain is created if absent. The
        // returned File itself may not exist yet.
        boolean sdcardRead = context.getPackageManager().checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        boolean sdcardWrite = context.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        boolean sdcardState = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdcardState && sdcardRead && sdcardWrite) {
            File saveFile = new File(Environment.getExternalStorageDirectory(), "aray/cache/devices");
            if (!saveFile.exists()) {
                saveFile.mkdirs();
            }
            file = new File(saveFile, ".DEVICES");
        } else {
            File saveFile = new File(context.getFilesDir(), "aray/cache/devices");
            if (!saveFile.exists()) {
                saveFile.mkdirs();
            }
            file = new File(saveFile, ".DEVICES");
        }
        return file;
    }

    /**
     * gzip压缩
     *
     * @param src
     * @param dest
     */
    public static void gzip(File src, File dest) {
        // Copies src through a gzip stream into dest in 1024-byte chunks; errors are printed and
        // may leave a partial or empty dest file.
        FileInputStream fis = null;
        GZIPOutputStream gos = null;
        try {
            int length = 0;
            byte[] b = new byte[1024];
            fis = new FileInputStream(src);
            gos = new GZIPOutputStream(new FileOutputStream(dest));
            // FileInputStream.read returns -1 at end of file and a positive count otherwise for a
            // non-empty buffer, so "> 0" ends the loop at end of input.
            while ((length = fis.read(b)) > 0) {
                gos.write(b, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing gos also writes the gzip trailer, so dest is complete only once this close
            // succeeds.
            closeQuitely(fis);
            closeQuitely(gos);
        }
    }

    /**
     * 将字节压缩
     *
     * @param bytes
     * @return
     */
    public static byte[] bytesToGzipBytes(byte[] bytes) {
        // Returns null if compression fails; an empty input still produces a non-empty gzip stream
        // holding only header and trailer.
        byte[] outBytes = null;
        InputStream fis = null;
        ByteArrayOutputStream baos = null;
        GZIPOutputStream gos = null;
        try {
            int length = 0;
            byte[] b = new byte[1024];
            fis = new ByteArrayInputStream(bytes);
            baos = new ByteArrayOutputStream();
            gos = new GZIPOutputStream(baos);
            while ((length = fis.read(b)) > 0) {
                gos.write(b, 0, length);
            }
            // Closing the gzip stream must come before toByteArray because close finishes the
            // stream and writes the trailer (CRC and length); reading baos earlier would give a
            // truncated archive.
            closeQuitely(gos);
            closeQuitely(fis);
            outBytes = baos.toByteArray();
            closeQuitely(baos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outBytes;
    }

    /**
     * 将字节压缩并转为base64
     *
     * @param bytes
     * @return
     */
    public static String bytesToGzipBase64(byte[] bytes) {
        // Same compression as bytesToGzipBytes, but the result is Base64 text, and "" instead of
        // null on failure.
        String base64 = "";
        InputStream fis = null;
        ByteArrayOutputStream baos = null;
        GZIPOutputStream gos = null;
        try {
            int length = 0;
            byte[] b = new byte[1024];
            fis = new ByteArrayInputStream(bytes);
            baos = new ByteArrayOutputStream();
            gos = new GZIPOutputStream(baos);
            while ((length = fis.read(b)) > 0) {
                gos.write(b, 0, length);
            }
            closeQuitely(gos);
            closeQuitely(fis);
            // Base64.DEFAULT wraps the output with line breaks, so the text can contain newlines;
            // gzipBase64ToBytes decodes with the same flag.
            base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            closeQuitely(baos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64;
    }

    /**
     * 将文件压缩
     *
     * @param target
     * @return
     */
    public static byte[] fileToGzipBytes(File target) {
        // Returns null when the file cannot be opened or read.
        byte[] outBytes = null;
        InputStream fis = null;
        ByteArrayOutputStream baos = null;
        GZIPOutputStream gos = null;
        try {
            int length = 0;
            byte[] b = new byte[1024];
            fis = new FileInputStream(target);
            baos = new ByteArrayOutputStream();
            gos = new GZIPOutputStream(baos);
            while ((length = fis.read(b)) > 0) {
                gos.write(b, 0, length);
            }
            // finish writes the gzip trailer without closing baos, so toByteArray returns a
            // complete archive; the streams are closed afterwards in finally.
            gos.finish();
            outBytes = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuitely(fis);
            closeQuitely(gos);
            closeQuitely(baos);
        }
        return outBytes;
    }

    /**
     * 将base64转为字节并解压
     *
     * @param base64
     * @return
     */
    public static byte[] gzipBase64ToBytes(String base64) {
        // Reverses bytesToGzipBase64: decode Base64, inflate, collect output. Returns null if the
        // text is not valid Base64 or does not start with a gzip header, because baos is then
        // never created.
        byte[] outBytes = null;
        ByteArrayInputStream fis = null;
        GZIPInputStream zin = null;
        ByteArrayOutputStream baos = null;
        try {
            byte[] buffer = Base64.decode(base64, Base64.DEFAULT);
            fis = new ByteArrayInputStream(buffer);
            zin = new GZIPInputStream(fis);
            baos = new ByteArrayOutputStream();
            int offset = -1;
            buffer = new byte[1024];
            while ((offset = zin.read(buffer)) >= 0) {
                baos.write(buffer, 0, offset);
            }
            outBytes = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuitely(fis);
            closeQuitely(zin);
            if (null != baos) {
                closeQuitely(baos);
            }
        }
        // If inflation failed part-way, outBytes is still null but baos holds what was inflated so
        // far; closing a ByteArrayOutputStream has no effect, so toByteArray still returns that
        // partial data. Example: a stream whose trailer is damaged yields the body decoded before
        // the error instead of null.
        if (null == outBytes || outBytes.length <= 0) {
            if (null != baos) {
                outBytes = baos.toByteArray();
            }
        }
        closeQuitely(baos);
        return outBytes;
    }

    /**
     * 将字节解压
     *
     * @param bytes
     * @return
     */
    public static byte[] gzipBytesToBytes(byte[] bytes) {
        // Same inflation as gzipBase64ToBytes but takes raw gzip bytes; returns null when the
        // bytes do not start with a gzip header.
        byte[] outBytes = null;
        ByteArrayInputStream fis = null;
        GZIPInputStream zin = null;
        ByteArrayOutputStream baos = null;
        try {
            fis = new ByteArrayInputStream(bytes);
            zin = new GZIPInputStream(fis);
            baos = new ByteArrayOutputStream();
            int offset = -1;
            byte[] buffer = new byte[1024];
            while ((offset = zin.read(buffer)) >= 0) {
                baos.write(buffer, 0, offset);
            }
            outBytes = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuitely(fis);
            closeQuitely(zin);
            if (null != baos) {
                closeQuitely(baos);
            }
        }
        // On a mid-stream failure the partially inflated output in baos is returned instead of
        // null, as in gzipBase64ToBytes.
        if (null == outBytes || outBytes.length <= 0) {
            if (null != baos) {
                outBytes = baos.toByteArray();
                closeQuitely(baos);
                return outBytes;
            }
        }
        closeQuitely(baos);
        return outBytes;
    }

    /**
     * 将字节解压并形成文件
     *
     * @param bytes
     * @return
     */
    public static File gzipBytesToFile(byte[] bytes, String dirPath) {
        // The output name is the current time in milliseconds, so two calls in the same
        // millisecond into one directory write to the same file.
        File outFile = new File(dirPath, System.currentTimeMillis() + "");
        ByteArrayInputStream fis = null;
        GZIPInputStream zin = null;
        FileOutputStream fos = null;
        try {
            fis = new ByteArrayInputStream(bytes);
            zin = new GZIPInputStream(fis);
            fos = new FileOutputStream(outFile);
            int offset = -1;
            byte[] buffer = new byte[1024];
            while ((offset = zin.read(buffer)) >= 0) {
                fos.write(buffer, 0, offset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuitely(fis);
            closeQuitely(zin);
            closeQuitely(fos);
        }
        // outFile is returned even when inflation failed, so it may be missing or hold partial
        // data; callers must check it themselves.
        return outFile;
    }

    /**
     * 将文件解压
     *
     * @param gzip
     * @param target
     */
    public static void ungzip(File gzip, File target) {
        // Inflates gzip into target; failures are printed and may leave target missing or partial,
        // with no signal to the caller.
        GZIPInputStream gis = null;
        FileOutputStream fos = null;
        try {
            gis = new GZIPInputStream(new FileInputStream(gzip));
            fos = new FileOutputStream(target);
            int len = 0;
            byte[] b = new byte[1024];
            while ((len = gis.read(b)) >= 0) {
                fos.write(b, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuitely(gis);
            closeQuitely(fos);
        }
    }

    /**
     * 对流的关闭
     *
     * @param closeable
     */
    public static void closeQuitely(Closeable closeable) {
        // Null-safe; an IOException from close is printed and swallowed, so the remaining closes
        // in a finally block still run.
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将文件转为sha1
     *
     * @param file
     * @return
     */
    public static String sha1(File file) {
        // Streams the file through SHA-1 with a 10 MiB buffer (10 × 1024 × 1024 = 10485760 bytes)
        // and returns lowercase hex, or "" on any failure. Because getSha1 returns uppercase, the
        // two results for one file match only when compared case-insensitively.
        String value = "";
        final int BUFF_SIZE = 1024 * 1024 * 10;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[BUFF_SIZE];
            int len = 0;
            while ((len = fis.read(buffer)) > 0) {
                md.update(buffer, 0, len);
            }
            // Signum 1 makes the 20-byte digest a non-negative number, but toString(16) drops
            // leading zeros, so the loop left-pads to 40 hex digits. Example: a digest starting
            // 0x00 0x0A gives 37 digits, and 3 zeros are prepended.
            BigInteger bi = new BigInteger(1, md.digest());
            value = bi.toString(16);
            int needAddLen = 40 - value.length();
            if (needAddLen > 0) {
                String str = "0";
                for (int i = 0; i < needAddLen; i++) {
                    value = str + value;
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "get sha1 " + e.getMessage());
            value = "";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return value;
    }

    /***
     * 功能  通过uri集合类返回的clipData里面的内容转成Uri[]类型
     */
    public static Uri[] ClipDataToUriArray(ClipData clipData) {
        // Returns null for null input; otherwise the array has one slot per item, in order, and a
        // slot is null where the item carries no URI.
        if (clipData == null) {
            return null;
        }
        Uri[] allUris = new Uri[clipData.getItemCount()];
        for (int index = 0; index < clipData.getItemCount(); ++index) {
            final ClipData.Item item = clipData.getItemAt(index);
            allUris[index] = item.getUri();
        }
        return allUris;
    }

    /**
     * Callbacks passed to copyFile; copyFile itself calls onStart, or onError when the source is
     * missing, on the calling thread, and what the background task reports is decided by
     * MultiTaskRunnable.
     */
    public interface ICopyFileListener {
        void onStart();

        void onEnd();

        void onSuccess(File file);

        void onError(Throwable throwable);
    }

    /**
     * 拷贝文件
     *
     * @param oldFile
     * @param newFile
     * @param listener
     */
    public static void copyFile(final File oldFile, final File newFile, ICopyFileListener listener) {
        // Only the source's existence is checked here; onStart fires before the background work is
        // queued, and a missing source reports onError synchronously without starting any thread.
        // A null listener is allowed.
        if (oldFile.exists()) {
            if (null != listener) {
                listener.onStart();
            }
            // 在子线程中拷贝文件
            ThreadUtil.runOnThread(new MultiTaskRunnable(newFile, listener, 15, oldFile));
        } else {
            if (null != listener) {
                listener.onError(new Throwable("file does not exist"));
            }
        }
    }

    /**
     * 获取后缀名
     *
     * @param filePath
     * @return
     */
    public static String getFileSuffix(String filePath) {
        // Returns "" for null or empty input and for a path with no dot. The first search looks
        // for the literal two characters backslash and dot; when that is absent, the last plain
        // dot is used. Example: "notes/report.v2.PDF" gives "PDF", case kept.
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }

        int startIndex = filePath.lastIndexOf("\\.");
        if (-1 == startIndex) {
            startIndex = filePath.lastIndexOf(".");
        }

        String suffix = "";
        if (-1 != startIndex) {
            suffix = filePath.substring(startIndex + 1);
        }

        return suffix;
    }

    /**
     * 返回文件描述
     *
     * @param size
     * @return
     */
    public static String getFileSizeDescription(long size) {
        StringBuffer bytes = new StringBuffer();
        // Pattern "###.00" always prints two decimals, and the thresholds are binary: 1024,
        // 1048576 and 1073741824 bytes, all within int range. Example: 1536 bytes is 1.5 KB,
        // printed "1.50KB"; 3221225472 is "3.00GB"; 512 gives "512B"; 0 or a negative size gives
        // "0B".
        DecimalFormat format = new DecimalFormat("###.00");
        if (size >= 1024 * 1024 * 1024) {
            double i = (size / (1024.0 * 1024.0 * 1024.0));
            bytes.append(format.format(i)).append("GB");
        } else if (size >= 1024 * 1024) {
            double i = (size / (1024.0 * 1024.0));
            bytes.append(format.format(i)).append("MB");
        } else if (size >= 1024) {
            double i = (size / (1024.0));
            bytes.append(format.format(i)).append("KB");
        } else if (size <= 0) {
            bytes.append("0B");
        } else {
            bytes.append((int) size).append("B");
        }
        return bytes.toString();
    }

    /**
     * 返回文件的大小
     *
     * @param file
     * @return
     */
    public static long getFileSize(File file) {
        // Opening the stream first means a missing file or a directory throws
        // FileNotFoundException before the exists check, so both yield 0; a readable regular file
        // yields file.length().
        long size = 0L;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            if (file.exists()) {
                size = file.length();
            } else {
                LogUtils.w(TAG, "===getFileSize=== file does not exist!!!");
            }
        } catch (FileNotFoundException e) {
            LogUtils.w(TAG, "===getFileSize=== open file fail:\n" + e.getMessage());
        } catch (IOException e) {
            LogUtils.w(TAG, "===getFileSize=== get file size fail:\n" + e.getMessage());
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return size;
    }

    /**
     * 删除图片目录和缓存目录中超时或超出大小的文件
     *
     * @param context
     */
    public static void deleteTimeoutOrMaxSizeFile(Context context) {
        // Cleans the app's external Pictures directory and external cache directory independently,
        // each against its own age and size limit. If the Pictures directory is unavailable, it
        // logs, reports quality event 7000 and skips the cache directory too.
        File file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (file == null) {
            LogUtils.e(TAG, "deleteTimeoutOrMaxSizeFile E  file is null");
            ReportHandler.Companion.getInstance().reportQualityEvent(7000);
            return;
        }
        String filePath = file.getAbsolutePath();
        String tempPath = context.getExternalCacheDir().getAbsolutePath();
        File picturesDir = new File(filePath);
        File cacheDir = new File(tempPath);
        if (picturesDir.exists()) {
            deleteTimeoutOrMaxSizeFile(picturesDir);
        }
        if (cacheDir.exists()) {
            deleteTimeoutOrMaxSizeFile(cacheDir);
        }
    }

    /**
     * 删除
     * 当文件修改时间超过30天时删除
     * 当文件最大字节超过300M时删除
     *
     * @param file
     */
    public static void deleteTimeoutOrMaxSizeFile(File file) {
        File[] childrenFile = file.listFiles();
        // listFiles returns null for a non-directory or an unlistable one, so nothing is done
        // then.
        if (childrenFile == null) return;
        // Size is the recursive total of all regular files below. The limit 3.145728E08 bytes is
        // 300 × 1024 × 1024, and 2592000000 ms is 30 × 24 × 3600 × 1000, that is 30 days.
        double length = getDirContentSize(file);
        boolean exceedMaxLength = length > 3.145728E08;
        for (int i = 0; i < childrenFile.length; i++) {
            File child = childrenFile[i];
            long mTime = child.lastModified();
            long timeout = mTime + 2592000000L;
            // Once the directory total exceeds the limit, every direct child is marked regardless
            // of age; otherwise only children unmodified for 30 days are. A child whose
            // lastModified is 0, as for one removed meanwhile, counts as expired, and a
            // subdirectory is judged by its own timestamp, with its whole subtree marked. Marking
            // uses deleteOnExit, so nothing is removed until the VM exits.
            if (System.currentTimeMillis() > timeout || exceedMaxLength) {
                deleteOnExitFile(child);
            }
        }
    }

    private static long getDirContentSize(File dir) {
        // A regular file, or a directory that cannot be listed, contributes its own length; an
        // empty directory contributes 0. Recursion follows the tree to every depth.
        File[] children = dir.listFiles();
        if (children == null) {
            return dir.length();
        }
        long total = 0L;
        for (File child : children) {
            total += getDirContentSize(child);
        }
        return total;
    }

    /**
     * 删除文件或者文件夹
     *
     * @param file     文件
     * @param isDelete true退出时删除   false立即删除
     */
    public static void deleteFile(File file, boolean isDelete) {
        // With isDelete true the whole tree is only registered for deletion at VM exit. Otherwise
        // it deletes depth-first, children first so a directory is empty when its own delete runs;
        // if any child survives, the directory is left in place and no error is reported.
        if (isDelete) {
            deleteOnExitFile(file);
        } else {
            File[] files = file.listFiles();
            try {
                if (files != null) { // 递归删除
                    for (File files1 : files) {
                        deleteFile(files1, isDelete);
                    }
                }
                // listFiles is null for a regular file, which lets the same check delete plain
                // files and emptied directories.
                if (file.listFiles() == null || file.listFiles().length == 0) {
                    file.delete();
                }
            } catch (Exception e) {
                LogUtils.e(TAG, ReportUtils.appendStackTrace(e, new StringBuilder("===deleteFile===error:")));
            }
        }
    }

    /**
     * 删除文件或者文件夹(退出时刻删除)
     *
     * @param file
     */
    public static void deleteOnExitFile(File file) {
        // Children are registered before their parent because deleteOnExit deletes in reverse
        // registration order; this makes each directory's contents go before the directory itself,
        // which could not be deleted while non-empty.
        File[] files = file.listFiles();
        try {
            if (files != null) { // 递归删除
                for (File files1 : files) {
                    deleteOnExitFile(files1);
                }
            }
            file.deleteOnExit();
        } catch (Exception e) {
            LogUtils.e(TAG, ReportUtils.appendStackTrace(e, new StringBuilder("===deleteFile===error:")));
        }
    }

    public static File createImageFile(Context context) {
        // The prefix is built from JPEG_, a local timestamp with second precision and an
        // underscore; createTempFile appends a unique part and ".jpg" and creates the empty file,
        // so two calls in the same second still get different files.
        final String imageFileName = CommonUtils.concatThreeStrings("JPEG_",
                new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()), "_");
        File imageFile = null;
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            // If storageDir is null, createTempFile falls back to the platform's default temporary
            // directory. An IOException leaves imageFile null, which is returned after logging.
            imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException ioe) {
            LogUtils.e(TAG, "===createImageFile===error:" + ExceptionUtils.getStackTrace(ioe));
        }
        if (imageFile != null) {
            LogUtils.d(TAG, "======createImageFile===imageFile.exists():" + imageFile.exists());
            if (imageFile.exists()) {
                LogUtils.d(TAG, "======createImageFile:" + imageFile.getAbsolutePath());

                // The new file is announced to the media store, by scanning its path when
                // PhoneAndroidVersion.isGreaterFour() holds, otherwise by broadcasting
                // ACTION_MEDIA_MOUNTED for the parent of the storage directory.
                if (PhoneAndroidVersion.isGreaterFour()) {
                    MediaScannerConnection.scanFile(context, new String[]{
                                    imageFile.getAbsolutePath()},
                            null, new MediaScanCompletedListener(context));
                } else {
                    String str = storageDir.getParent();
                    File parentFile = new File(str);
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(parentFile.getAbsoluteFile())));
                }
            }
        }
        LogUtils.d(TAG, LogMessageBuilder.build(imageFile, "======createImageFile===imageFile:"));
        return imageFile;
    }

    /**
     * 获取文件的扩展名
     *
     * @param filename
     * @return
     */
    public static String getFileExtension(String filename) {
        String suffix = null;
        // Returns null when the name has no dot and "" when it ends with one; only the part after
        // the last dot is kept, with its case. Example: "archive.tar.gz" gives "gz".
        int index = filename.lastIndexOf('.');
        if (index < 0) {
            return null;
        }
        suffix = filename.substring(index + 1);
        return suffix;

    }

    /**
     * 根据文件的类型返回对应的图片
     *
     * @param filePath
     * @return
     */
    public static int getViewIcon(String filePath) {
        // Maps the category from getFileType to a drawable; "unknown" and any category without a
        // case keep the unknown-file icon.
        int mResID = R.drawable.vclass_openlist_file_unknown;
        String fileType = getFileType(filePath);
        switch (fileType) {
            case "ppt":
                mResID = R.drawable.vclass_openlist_file_ppt;
                break;
            case "pdf":
                mResID = R.drawable.vclass_openlist_file_pdf;
                break;
            case "word":
                mResID = R.drawable.vclass_openlist_file_word;
                break;
            case "video":
                mResID = R.drawable.vclass_openlist_file_video;
                break;
            case "audio":
                mResID = R.drawable.vclass_openlist_file_audio;
                break;
            case "pic":
                mResID = R.drawable.vclass_openlist_file_pic;
                break;

        }
        return mResID;
    }

    /**
     * 返回文件的格式分类
     *
     * @param filePath
     * @return
     */
    public static String getFileType(String filePath) {
        String type = "unknown";

        // The last dot-separated segment of the whole path is lowercased and matched, so a dot in
        // a directory name counts when the file name has none. Example: "Lesson.PPTX" gives "ppt",
        // while "/data.v2/readme" tests "v2/readme" and gives "unknown".
        if (filePath.contains(".")) {
            String[] split = filePath.split("\\.");
            String lowerCase = split[split.length - 1].toLowerCase();
            switch (lowerCase) {
                case "jpeg":
                case "jpg":
                case "png":
                case "image":
                    type = "pic";
                    break;
                case "mp4":
                case "mov":
                case "media":
                    type = "video";
                    break;
                case "ppt":
                case "pptx":
                    type = "ppt";
                    break;
                case "pdf":
                    type = "pdf";
                    break;
                case "doc":
                case "docx":
                    type = "word";
                    break;
                case "aac":
                case "m4a":
                case "mp3":
                case "wav":
                case "wma":
                case "flac":
                    type = "audio";
                    break;
            }
        }

        return type;
    }

    /**
     * Accepts only jpeg, jpg and png, case-insensitively, without a leading dot; unlike
     * getFileType, "image" is not counted as a picture.
     */
    public static boolean isImage(String extension) {
        boolean isImage = false;
        switch (extension.toLowerCase()) {
            case "jpeg":
            case "jpg":
            case "png":
                isImage = true;
                break;
        }
        return isImage;
    }

    /**
     * Union of the extensions accepted by isAudio and isVideo.
     */
    public static boolean isMultiMedia(String extension) {
        boolean isMultiMedia = false;
        switch (extension.toLowerCase()) {
            case "aac":
            case "mp3":
            case "m4a":
            case "wav":
            case "wma":
            case "flac":
            case "mp4":
            case "mov":
            case "media":
                isMultiMedia = true;
                break;
        }
        return isMultiMedia;
    }

    /**
     * Same extensions that getFileType maps to "video".
     */
    public static boolean isVideo(String extension) {
        boolean isVideo = false;
        switch (extension.toLowerCase()) {
            case "mp4":
            case "mov":
            case "media":
                isVideo = true;
                break;
        }
        return isVideo;
    }

    /**
     * Same extensions that getFileType maps to "audio".
     */
    public static boolean isAudio(String extension) {
        boolean isMultiMedia = false;
        switch (extension.toLowerCase()) {
            case "aac":
            case "mp3":
            case "m4a":
            case "wav":
            case "wma":
            case "flac":
                isMultiMedia = true;
                break;
        }
        return isMultiMedia;
    }

    public static boolean isPPTHtml(String extension) {
        // Case-insensitive comparison with "pptxhtml"; the literal is already lowercase.
        return "pptxhtml".toLowerCase().equals(extension.toLowerCase());
    }

    public static boolean isClassFile(String extension) {
        // Accepts every extension that getFileType classifies, plus "pptxhtml",
        // case-insensitively.
        boolean isMultiMedia = false;
        switch (extension.toLowerCase()) {
            case "aac":
            case "doc":
            case "pdf":
            case "ppt":
            case "pptx":
            case "docx":
            case "jpg":
            case "mp3":
            case "m4a":
            case "mp4":
            case "jpeg":
            case "pptxhtml":
            case "image":
            case "mov":
            case "media":
            case "png":
            case "wav":
            case "wma":
            case "flac":
                isMultiMedia = true;
                break;
        }
        return isMultiMedia;
    }

    public static void openFile(File file, Context context) {
        // The read-permission flag lets the receiving app open the URI returned by
        // UriUtils.pathToUri. setDataAndTypeAndNormalize lowercases the URI scheme and MIME type;
        // the type is null when getMimeType finds none. An ActivityNotFoundException from
        // startActivity, when no app handles the data, propagates to the caller.
        Uri uri = UriUtils.pathToUri(file.getAbsolutePath(), context);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndTypeAndNormalize(uri, FileUtils.getMimeType(file));
        context.startActivity(intent);
    }

    public static void openFile(String filePath, Context context) {
        // Same as openFile(File, Context), starting from a path string.
        Uri uri = UriUtils.pathToUri(filePath, context);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndTypeAndNormalize(uri, FileUtils.getMimeType(new File(filePath)));
        context.startActivity(intent);
    }

    /**
     * 返回文件的mimnetype
     *
     * @param file
     * @return
     */
    public static String getMimeType(File file) {

        // Looks up the text after the last dot of the file name as given, without changing case;
        // returns null for a name without a dot or an extension MimeTypeMap does not know.
        String extension = getFileExtension(file.getName());

        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        return null;
    }

    /**
     * 通过fileChannel对大文件进行sha的hash算法
     *
     * @param file 文件
     * @return String
     */
    public static String getSha1(File file) {
        // Hashes the whole file by memory-mapping it read-only instead of streaming it, and
        // returns uppercase hex, or "" if SHA-1 is unavailable, the file cannot be opened or the
        // mapping fails.
        MessageDigest messagedigest = null;
        try {
            messagedigest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (messagedigest == null) {
            return "";
        }

        FileInputStream in = null;
        try {
            in = new FileInputStream(file);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (in == null) {
            return "";
        }
        FileChannel ch = in.getChannel();

        MappedByteBuffer byteBuffer = null;
        try {
            byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Closing the stream here is allowed because a mapping, once made, does not depend on its
        // channel staying open.
        closeQuitely(in);
        if (byteBuffer == null) {
            return "";
        }
        messagedigest.update(byteBuffer);
        byte[] bytes = messagedigest.digest();
        // Each byte becomes two uppercase digits, high nibble first; the mask promotes the byte to
        // int so negative bytes index correctly. Example: byte 0xA7 (-89) gives (0xA7 & 0xF0) >> 4
        // = 10, which is 'A', and 0xA7 & 0xF = 7, so "A7". A SHA-1 result is always 40 characters.
        int n = bytes.length;
        // 每个字节用 16 进制表示的话，使用两个字符
        StringBuffer sb = new StringBuffer(2 * n);
        for (int i = 0; i < n; i++) {
            char c0 = hexDigits[(bytes[i] & 0xf0) >> 4];// 取字节中高 4 位的数字转换
            char c1 = hexDigits[bytes[i] & 0xf];// 取字节中低 4 位的数字转换
            sb.append(c0);
            sb.append(c1);
        }
        return sb.toString();
    }
}
