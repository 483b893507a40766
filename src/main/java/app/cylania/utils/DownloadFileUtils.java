/*
 * Downloads files over HTTP to local storage in two ways. One is a resumable transfer that reports
 * progress through an IDownLoadFile callback. The other is a whole-file save with retries and
 * fallback hosts. The resumable path writes into a RandomAccessFile at a byte offset, and another
 * thread can stop it by clearing the shared static isDownLoad flag through onCancel. The image
 * path derives a file name from the URL and calls saveUrlToFile up to MAX_TRY_COUNT times. When
 * NeukoEnvironment reports online, it then rewrites the host through a list of alternatives and
 * tries again. Every saveUrlToFile attempt passes its outcome and timing to reportDownloadStats.
 */
package app.cylania.utils;

import ai.velmerel.sdk.utils.ExceptionUtils;

import android.content.Context;
import android.os.Environment;

import app.cylania.base.NeukoEnvironment;
import app.cylania.report.ReportServer;
import app.cylania.videoclass.module.ReportBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DownloadFileUtils {
    /**
     * Created lazily by getInstance, which guards construction with lock.
     */
    public static DownloadFileUtils sharedInstance = null;
    public static Object lock = new Object();

    /**
     * Static, so one flag is shared by every instance and every running transfer. downLoad sets it
     * true on entry, and onCancel clears it to stop whichever transfer is reading.
     */
    public static volatile boolean isDownLoad = false;
    /**
     * Number of attempts per pass in the image downLoad; reportDownloadStats also compares
     * tryCount against it.
     */
    public static final int MAX_TRY_COUNT = 2;

    /**
     * Callback order for the resumable downLoad: onFileLength unless the caller supplied a length,
     * then onProgress after each chunk, then onSuccess if not cancelled or onFail on an exception,
     * and onEnd last.
     */
    public interface IDownLoadFile {
        void onFileLength(long length);

        void onProgress(float progress, long total);

        void onSuccess(File file);

        void onFail(Exception e);

        void onEnd();
    }


    /**
     * Resumable fetch of downloadUrl into saveFile, starting at byte offset progress. A positive
     * newLength is the full file length the caller already knows, and it replaces the server's
     * length as the percentage base. isDel asks for the partial file to be deleted on cancel. The
     * call blocks the calling thread until the stream ends, fails or is cancelled.
     */
    public void downLoad(String downloadUrl, File saveFile, IDownLoadFile listener, long progress, long newLength, boolean isDel) {
        HttpURLConnection httpURLConnection = null;
        InputStream is = null;
        RandomAccessFile saveFileAccessFile = null;
        isDownLoad = true;
        try {
            URL url = new URL(downloadUrl);
            long total = 0;
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setRequestMethod("GET");
            // Asks only for the remaining bytes; with progress 2048 the header is bytes=2048-.
            if (progress != 0) {
                LogUtils.i("DownloadFileUtils", "===progress = %d", progress);
                httpURLConnection.setRequestProperty("Range", "bytes=" + progress + "-");
            }
            // For a ranged response this counts only the remaining bytes, and it is -1 when the
            // server sends no length.
            total = httpURLConnection.getContentLength();
            // A server that ignores Range sends the whole body, so writing starts from the beginning.
            if (progress != 0 && httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                progress = 0;
            }
            if (listener != null) {
                // A positive newLength becomes total and onFileLength is skipped, so percentages
                // measure against the whole file rather than the remaining part.
                if (newLength > 0) {
                    total = newLength;
                } else {
                    listener.onFileLength(total);
                }
            }
            // Mode rwd writes file content synchronously to the device. Seeking to progress makes
            // a resumed transfer continue after the saved bytes, or overwrite from zero when Range
            // was ignored.
            saveFileAccessFile = new RandomAccessFile(saveFile, "rwd");
            saveFileAccessFile.seek(progress);
            is = httpURLConnection.getInputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            // The read happens before the flag is checked, so a chunk read after onCancel is
            // dropped rather than written.
            while ((len = is.read(buf)) != -1 && isDownLoad) {
                saveFileAccessFile.write(buf, 0, len);
                progress += len;
                if (listener != null) {
                    // Example: progress 512 of total 2048 reports 25.0 and 512.
                    listener.onProgress(progress * 1.0f / total * 100f, progress);
                }
            }
            // isDownLoad is false here only after a cancel. The partial file is removed only when
            // isDel is set and a listener was given.
            if (isDel && !isDownLoad && listener != null) {
                boolean isDelResult = saveFile.delete();
                LogUtils.i("DownloadFileUtils", "delete apk " + isDelResult);
            }
            // A cancelled transfer reports neither success nor failure, only onEnd.
            if (listener != null && isDownLoad) {
                listener.onSuccess(saveFile);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(e);
            }
            LogUtils.e("DownloadFileUtils", "===downLoad  Error = %s", ExceptionUtils.getStackTrace(e));
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (saveFileAccessFile != null) {
                try {
                    saveFileAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after the connection and files are closed, whether the transfer finished, was
        // cancelled or failed.
        if (listener != null) {
            listener.onEnd();
        }
    }

    /**
     * Clears the shared flag, stopping a transfer in progress on any instance; the next downLoad
     * sets it back to true.
     */
    public void onCancel() {
        isDownLoad = false;
    }

    /**
     * 保存文件到本地
     *
     * @param targetFolder 缓存文件
     */
    public File saveUrlToFile(String url, String targetFolder, String fileName, int tryCount) {
        // Saves url as targetFolder/fileName and returns the file, or returns null after any
        // exception, deleting the file in that case. If the file already exists and the server's
        // content length equals its size, nothing is fetched and the existing file is returned.
        // Otherwise the file is rewritten from the start.
        LogUtils.i("DownloadFileUtils", "saveUrlToFile E");
        File destFile = new File(targetFolder);
        if (!destFile.exists()) {
            destFile.mkdirs();
        }
        File imageFile = new File(targetFolder + "/" + fileName);
        boolean success = false;
        InputStream is = null;
        FileOutputStream os = null;
        ReadableByteChannel rbc = null;
        long fileSize = 0L;
        long startTime = System.currentTimeMillis();
        try {
            boolean isDownload = true;
            URL urlObj = new URL(url);
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            } else {
                // A separate connection is opened only to read the content length, and it is
                // disconnected before any download begins.
                URLConnection lengthConnection = urlObj.openConnection();
                try {
                    fileSize = lengthConnection.getContentLength();
                } finally {
                    if (lengthConnection instanceof HttpURLConnection) {
                        ((HttpURLConnection) lengthConnection).disconnect();
                    }
                }
                LogUtils.w("DownloadFileUtils", "===saveUrlToFile  connection.getContentLength = File.length? %d = %d", fileSize, imageFile.length());
                // A negative length means the server gave none, so the file is fetched again.
                // Example: server 40960 against a local 40960 skips the download, while 40960
                // against 12000 refetches.
                if (fileSize < 0 || fileSize != imageFile.length()) {
                    isDownload = true;
                } else {
                    isDownload = false;
                }
            }
            if (isDownload) {
                // Opening without append truncates the file, so a stale or partial copy is
                // replaced, not extended.
                os = new FileOutputStream(imageFile);
                LogUtils.i("DownloadFileUtils", "saveUrlToFile====start");
                // On newer platforms the body is copied channel to channel with a count of
                // Long.MAX_VALUE, which in effect copies the whole blocking stream. transferFrom
                // returns the byte count, which becomes fileSize for the report.
                if (PhoneAndroidVersion.isGreaterSeven()) {
                    rbc = Channels.newChannel(urlObj.openStream());
                    fileSize = os.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);
                } else {
                    is = urlObj.openConnection().getInputStream();
                    int len;
                    byte[] buf = new byte[1024];
                    while ((len = is.read(buf)) != -1) {
                        fileSize += len;
                        os.write(buf, 0, len);
                    }
                }
            }
            // Also reached when the existing file was kept, so a skipped download counts as
            // success.
            success = true;
            if (isDownload) {
                LogUtils.i("DownloadFileUtils", "saveUrlToFile end ");
            }
        } catch (Exception e) {
            LogUtils.e("DownloadFileUtils", "saveUrlToFile Error = %s", ExceptionUtils.getStackTrace(e));
        } finally {
            // Each attempt is reported, success or not, before the streams are closed and a failed
            // file is deleted.
            reportDownloadStats(url, tryCount, success, fileSize, startTime);
            closeStreams(os, is, rbc);
            if (!success) {
                imageFile.delete();
            }
        }
        if (success) {
            return imageFile;
        } else {
            return null;
        }
    }

    /**
     * 下载图片
     */
    public File downLoad(String url, Context context, String path) {
        // Fetches an image into the app's external Pictures directory under path, returning the
        // saved file, or null once every attempt fails.
        LogUtils.i("DownloadFileUtils", "downLoad E url = %s", url);
        String[] urls = url.split("\\/");
        String fileName = urls[urls.length - 1];
        String[] fileNames = fileName.split("\\?");
        fileName = fileNames[0];
        // A null context returns null before any directory or network access.
        if (context == null) {
            return null;
        }
        String folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + path;
        //设置重试次数
        for (int tryCount = 0; tryCount < MAX_TRY_COUNT; tryCount++) {
            File file = saveUrlToFile(url, folder, fileName, tryCount);
            if (file != null) {
                return file;
            }
        }
        // Fallback when online: the URL's host is swapped for the next entry of a host list before
        // each further attempt.
        if (NeukoEnvironment.instance().isOnline()) {
            List<String> list = Collections.synchronizedList(new ArrayList<>());
            // The list is chosen by whether the URL contains the first entry of pptEnOnlineList;
            // any other URL uses pptChOnlineList.
            if (url.contains(NeukoEnvironment.pptEnOnlineList.get(0))) {
                list.addAll(NeukoEnvironment.pptEnOnlineList);
            } else {
                list.addAll(NeukoEnvironment.pptChOnlineList);
            }
            // Allows MAX_TRY_COUNT attempts per list entry, so three entries give six. When the
            // host matches an entry, each pass moves one step, cycling through every entry twice.
            for (int tryCount = 0, maxCount = MAX_TRY_COUNT * list.size(); tryCount < maxCount; tryCount++) {
                for (String s : list) {
                    String[] splitUrls = url.split(s);
                    if (splitUrls[0].equals("https://") || splitUrls[0].equals("http://")) {
                        int indexOf = list.indexOf(s);
                        indexOf = (indexOf + 1) % list.size();
                        url = url.replace(s, list.get(indexOf));
                        //线上域名循环
                        NeukoEnvironment.pdfIndex = indexOf;
                        break;
                    }
                }
                // If no entry matched, the same URL is retried unchanged.
                File file = saveUrlToFile(url, folder, fileName, tryCount);
                if (file != null) {
                    return file;
                }
            }
        }
        LogUtils.i("DownloadFileUtils", "downLoad X");
        return null;
    }

    /**
     * Closes output, input, then channel inside one try; an IOException is logged, not thrown.
     */
    public final void closeStreams(FileOutputStream os, InputStream is, ReadableByteChannel rbc) {
        try {
            if (os != null) {
                os.close();
            }
            if (is != null) {
                is.close();
            }
            if (rbc != null) {
                rbc.close();
            }
        } catch (IOException e) {
            LogUtils.e("DownloadFileUtils", "closeBuffer Error:%s", ExceptionUtils.getStackTrace(e));
        }
    }

    /**
     * Sends up to two reports per attempt. Code 4000 goes out when the attempt failed and tryCount
     * equals MAX_TRY_COUNT. Code 4001 goes out whenever the attempt took over 3000 ms, whether it
     * succeeded or not. Example: 3500 ms on a 2 MB file sends timeout: 3500 Pictures size:2.00MB.
     */
    public final void reportDownloadStats(String url, int tryCount, boolean success, long fileSize, long startTime) {
        long endTime = System.currentTimeMillis();
        if (tryCount == MAX_TRY_COUNT && !success) {
            HashMap<String, Object> downloadParams = new HashMap<>();
            downloadParams.put("timestamp", startTime);
            downloadParams.put("message", GsonUtils.toJSONString(new ReportBean("download retry:" + tryCount + " Pictures size:" + getFileSizeDescription(fileSize) + " url:" + url, "")));
            ReportServer.INSTANCE.reportHttp(downloadParams, 4000);
        }
        long downloadTime = endTime - startTime;
        if (downloadTime > 3000) {
            HashMap<String, Object> downloadParams = new HashMap<>();
            downloadParams.put("timestamp", startTime);
            downloadParams.put("url", url);
            downloadParams.put("message", GsonUtils.toJSONString(new ReportBean("timeout: " + downloadTime + " Pictures size:" + getFileSizeDescription(fileSize), "")));
            ReportServer.INSTANCE.reportHttp(downloadParams, 4001);
        }
    }

    /**
     * Picks the largest unit the size reaches, in steps of 1024, with two decimals: 1536 gives
     * 1.50KB and 3145728 gives 3.00MB. Below 1024 it prints whole bytes, such as 500B, and zero or
     * negative gives 0B.
     */
    public static String getFileSizeDescription(long size) {
        StringBuffer buffer = new StringBuffer();
        double kb = 1024;
        double mb = kb * 1024;// 定义MB的计算常量
        double gb = mb * 1024; // 定义GB的计算常量
        DecimalFormat decimalFormat = new DecimalFormat("###.00");
        if (size >= gb) {
            buffer.append(decimalFormat.format(size / gb)).append("GB");
        } else if (size >= mb) {
            buffer.append(decimalFormat.format(size / mb)).append("MB");
        } else if (size >= kb) {
            buffer.append(decimalFormat.format(size / kb)).append("KB");
        } else {
            if (size <= 0) buffer.append("0B");
            else buffer.append((int) size).append("B");
        }
        return buffer.toString();
    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check under the lock keeps two racing callers from both constructing one.
     */
    public static DownloadFileUtils getInstance() {
        if (sharedInstance == null) {
            synchronized (lock) {
                if (sharedInstance == null) {
                    sharedInstance = new DownloadFileUtils();
                }
            }
        }
        return sharedInstance;
    }
}
