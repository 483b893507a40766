/*
 * Downloads files over HTTP in two ways. The Context-based downLoad saves into the app's external
 * pictures directory through saveUrlToFile, retrying the same URL and then, when online, rotating
 * its host through a configured list; saveUrlToFile can reuse a cached copy whose size matches the
 * server's, and reports failed or slow attempts. The listener-based downLoad writes into a given
 * file with optional resume via a Range request, reports progress to an IDownLoadFile, and stops
 * when onCancel clears the shared isDownLoad flag.
 */
package app.cylania.utils.download;

import ai.velmerel.sdk.utils.ExceptionUtils;

import android.content.Context;
import android.os.Environment;

import app.cylania.base.NeukoEnvironment;
import app.cylania.report.ReportServer;
import app.cylania.utils.FileUtils;
import app.cylania.utils.GsonUtils;
import app.cylania.utils.LogUtils;
import app.cylania.utils.PhoneAndroidVersion;
import app.cylania.videoclass.module.ReportBean;
import app.cylania.videoclass.view.title.NetManager;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DownloadFile {
    /**
     * Cleared by onCancel and checked after each chunk in the listener-based downLoad; volatile so
     * a cancel from another thread reaches the copy loop.
     */
    public volatile boolean isDownLoad;
    /**
     * Attempts per URL in the first pass, per host in the rotation pass, and the tryCount at which
     * a failure is reported.
     */
    public static final int MAX_TRY_COUNT = 2;

    public interface IDownLoadFile {
        void onFileLength(long fileLength);

        void onDownloadStart(long fileLength);

        void onSuccess(File file);

        void onFail(Exception e);

        void onProgress(final float percent, final long downLoadLength, final int downLoadDelta);

        void onEnd();
    }

    public DownloadFile() {
        isDownLoad = false;
    }

    public static void closeStreams(FileOutputStream fileOutputStream, InputStream inputStream, ReadableByteChannel readableByteChannel) {
        // One try covers all three closes, so the first IOException ends the sequence and is only
        // logged.
        try {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }

            if (inputStream != null) {
                inputStream.close();
            }

            if (readableByteChannel != null) {
                readableByteChannel.close();
            }
        } catch (IOException e) {
            LogUtils.e("DownloadFile", "closeBuffer Error:%s", ExceptionUtils.getStackTrace(e));
        }
    }

    /**
     * Sends code 4000 only when attempt number MAX_TRY_COUNT failed, and code 4001 whenever the
     * attempt took over 3000 ms, success or not; both can fire for one call. time is the attempt's
     * start in epoch milliseconds.
     */
    public static void reportDownloadStats(String url, int tryCount, boolean success, long length, long time) {
        final long cost = System.currentTimeMillis() - time;
        if (MAX_TRY_COUNT == tryCount && !success) {
            HashMap<String, Object> reqBody = new HashMap<>();
            reqBody.put("timestamp", time);
            reqBody.put("message", GsonUtils.toJSONString(new ReportBean("download retry:" + tryCount + " Pictures size:" + FileUtils.getFileSizeDescription(length) + " url:" + url, "")));
            ReportServer.INSTANCE.reportHttp(reqBody, 4000);
        }
        if (cost > 3000) {
            HashMap<String, Object> reqBody = new HashMap<>();
            reqBody.put("timestamp", time);
            reqBody.put("url", url);
            reqBody.put("message", GsonUtils.toJSONString(new ReportBean("timeout: " + cost + " Pictures size:" + FileUtils.getFileSizeDescription(length), "")));
            ReportServer.INSTANCE.reportHttp(reqBody, 4001);
        }
    }

    /**
     * Returns the saved file, or null when context is null or every attempt failed. fileName names
     * a subdirectory; the file inside takes the URL's last path segment without its query, e.g.
     * a.png from /docs/a.png?v=1.
     */
    public File downLoad(String url, Context context, String fileName) {
        LogUtils.i("DownloadFile", "downLoad url = %s", url);
        url = NetManager.spliceUrlRate(url);
        String[] urlArray = url.split("\\/");
        String urlFileName = urlArray[urlArray.length - 1];
        String[] names = urlFileName.split("\\?");
        String fileAbsolutePath;
        if (context != null) {
            fileAbsolutePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + fileName;
            String finalUrl = url;
            // First pass uses the unchanged URL with tryCount 0 and 1, so these attempts never
            // trigger the retry report.
            for (int i = 0; i < MAX_TRY_COUNT; ++i) {
                File file = saveUrlToFile(finalUrl, fileAbsolutePath, names[0], i);
                if (file != null) {
                    return file;
                }
            }

            if (NeukoEnvironment.instance().isOnline()) {
                List<String> addrList = Collections.synchronizedList(new ArrayList<>());
                // Any URL not containing the first pptEnOnlineList entry rotates through
                // pptChOnlineList instead.
                if (url.contains(NeukoEnvironment.pptEnOnlineList.get(0))) {
                    addrList.addAll(NeukoEnvironment.pptEnOnlineList);
                } else {
                    addrList.addAll(NeukoEnvironment.pptChOnlineList);
                }
                int cnt = addrList.size() * MAX_TRY_COUNT;
                for (int i = 0; i < cnt; ++i) {
                    for (String tmp : addrList) {
                        // A host matches when only the scheme precedes it; the URL then moves to
                        // the next host, wrapping: with three hosts, index 2 moves to 0, over six
                        // attempts in total. The new index goes to NeukoEnvironment.pdfIndex.
                        String[] pList = finalUrl.split(tmp);
                        if (pList[0].equals("https://") || pList[0].equals("http://")) {
                            int idx = (addrList.indexOf(tmp) + 1) % addrList.size();
                            finalUrl = finalUrl.replace(tmp, addrList.get(idx));
                            NeukoEnvironment.pdfIndex = idx;
                            break;
                        }
                    }

                    // If no host matched, the URL is retried as is; tryCount is the loop index, so
                    // index 2 is the attempt reported as a retry failure.
                    File file = saveUrlToFile(finalUrl, fileAbsolutePath, names[0], i);
                    if (file != null) {
                        return file;
                    }
                }
            }
        } else {
            return null;
        }

        LogUtils.i("DownloadFile", "downLoad X");
        return null;
    }

    public void onCancel() {
        isDownLoad = false;
    }

    /**
     * fileAbsolutePath is a directory, created if absent, holding fileName. Returns the file on
     * success or cache hit, else null; tryCount only feeds the stats report.
     */
    public File saveUrlToFile(String url, String fileAbsolutePath, String fileName, int tryCount) {
        LogUtils.i("DownloadFile", "saveUrlToFile fileName: " + fileName + ", url : " + url);
        boolean downLoadSuccess = false;
        File directory = new File(fileAbsolutePath);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        File outFile = new File(fileAbsolutePath + "/" + fileName);
        InputStream inputStream = null;
        ReadableByteChannel readableByteChannel = null;
        FileOutputStream fileOutputStream = null;
        long totalBytes = 0L;
        long start = System.currentTimeMillis();
        try {
            URL netUrl = new URL(url);
            // An existing file is reused only if its length equals the server's Content-Length;
            // that probe connection is closed before the download opens its own.
            if (outFile.exists()) {
                URLConnection lengthConnection = netUrl.openConnection();
                totalBytes = lengthConnection.getContentLength();
                if (lengthConnection instanceof HttpURLConnection) {
                    ((HttpURLConnection) lengthConnection).disconnect();
                }
                LogUtils.i("DownloadFile", "saveUrlToFile contentLength = fileLength ? %d = %d, fileName: %s", totalBytes, outFile.length(), fileName);
                if (totalBytes >= 0 && totalBytes == outFile.length()) {
                    LogUtils.i("DownloadFile", "saveUrlToFile use cached, fileName: %s", fileName);
                    // Flagging success before returning keeps the finally block from deleting the
                    // cached file.
                    downLoadSuccess = true;
                    return outFile;
                }
            } else {
                totalBytes = 0;
                outFile.createNewFile();
            }
            // Opening without append truncates any stale copy, so writing always begins at byte
            // zero.
            fileOutputStream = new FileOutputStream(outFile);
            LogUtils.i("DownloadFile", "saveUrlToFile====start, fileName: "+ fileName);
            // When isGreaterSeven holds, a channel transfer from position 0 with Long.MAX_VALUE as
            // count copies until the stream ends, and totalBytes becomes the count transferred.
            if (PhoneAndroidVersion.isGreaterSeven()) {
                readableByteChannel = Channels.newChannel(netUrl.openStream());
                totalBytes = fileOutputStream.getChannel().transferFrom(readableByteChannel, 0, Long.MAX_VALUE);
            } else {
                inputStream = netUrl.openConnection().getInputStream();
                byte[] bytes = new byte[1024];
                int byteRead;
                while((byteRead = inputStream.read(bytes)) != -1) {
                    totalBytes += byteRead;
                    fileOutputStream.write(bytes, 0, byteRead);
                }
            }
            downLoadSuccess = true;
            LogUtils.i("DownloadFile", "saveUrlToFile success, fileName: "+ fileName);
            return outFile;
        } catch (Exception e) {
            LogUtils.e("DownloadFile", "saveUrlToFile fileName: %s, Error = %s",fileName, ExceptionUtils.getStackTrace(e));
            // Returns the file only if success was already flagged; otherwise the finally block
            // deletes the partial file.
            return downLoadSuccess ? outFile : null;
        } finally {
            // Runs on every exit, cache hits included; totalBytes is the probed length or the
            // bytes copied so far.
            reportDownloadStats(url, tryCount, downLoadSuccess, totalBytes, start);
            closeStreams(fileOutputStream, inputStream, readableByteChannel);
            if (!downLoadSuccess) {
                outFile.delete();
            }
        }
    }

    /**
     * progress is the byte offset to resume from (0 starts fresh) and fileLength an expected
     * total, 0 or less meaning unknown. onFail follows an exception, onSuccess only an uncancelled
     * finish, and onEnd always comes last.
     */
    public void downLoad(String url, File outFile, IDownLoadFile listener, long progress, long fileLength, boolean deleteFailApk) {
        InputStream inputStream = null;
        int count;
        isDownLoad = true;
        HttpURLConnection httpURLConnection = null;
        RandomAccessFile randomFile = null;
        try {
            URL netUrl = new URL(url);
            httpURLConnection = (HttpURLConnection) netUrl.openConnection();
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setRequestMethod("GET");
            if (progress != 0) {
                LogUtils.i("DownloadFile", "===progress = %d", progress);
                // Requests bytes from progress onward, e.g. bytes=4096- after 4096 saved bytes.
                httpURLConnection.setRequestProperty("Range", "bytes=" + progress + "-");
            }
            long loadFileLength = httpURLConnection.getContentLength();
            // A server that ignores Range sends the whole body, so writing starts from the beginning.
            if (progress != 0 && httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                progress = 0;
            }
            LogUtils.i("DownloadFile", "downLoad: contentLength: " + loadFileLength +
                    ", fileSize: " + fileLength);
            if (listener != null) {
                // A caller-supplied total replaces the server length as percentage base, since
                // after a honored Range the server length covers only the remaining part.
                if (fileLength > 0) {
                    loadFileLength = fileLength;
                } else {
                    listener.onFileLength(loadFileLength);
                }
                listener.onDownloadStart(fileLength);
            }
            File parentFile = outFile.getParentFile();
            if (!parentFile.exists()) {
                boolean mkdirs = parentFile.mkdirs();
                LogUtils.i("DownloadFile", "downLoad parentFile.mkdirs: " + mkdirs);
            }
            LogUtils.i("DownloadFile", "downLoad parentFile.path: " + parentFile.getAbsolutePath() +
                    ", parentFile.exists: " + parentFile.exists());
            if (!outFile.exists()) {
                outFile.createNewFile();
            }
            // Mode rwd writes content through to storage on every write, so bytes counted in
            // progress are on disk when a later call resumes at that offset.
            randomFile = new RandomAccessFile(outFile, "rwd");
            randomFile.seek(progress);
            inputStream = httpURLConnection.getInputStream();
            byte[] buffer = new byte[1024];
            // Cancel is checked after each read, so the chunk read at that moment is dropped
            // unwritten and progress matches what was written.
            while ((count = inputStream.read(buffer)) != -1 && isDownLoad) {
                randomFile.write(buffer, 0, count);
                progress = progress + count;
                if (listener != null) {
                    // Percent uses the running offset, e.g. 5024 of 10000 bytes gives 50.24; count
                    // is the latest chunk size.
                    listener.onProgress(progress * 1.0f / loadFileLength * 100, progress, count);
                }
            }
            randomFile.close();
            // A cancelled file is deleted only when requested and a listener was passed; otherwise
            // it stays for a later resume.
            if (deleteFailApk && !isDownLoad && listener != null) {
                // 删除失败包
                LogUtils.w("DownloadFile", "delete apk "+ outFile.delete());
            }
            if (listener != null && isDownLoad) {
                LogUtils.i("DownloadFile", "download success, file size: " + outFile.length() +
                        ", file exists: "+ outFile.exists());
                listener.onSuccess(outFile);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(e);
            }
            LogUtils.e("DownloadFile", "===downLoad  Error class: %s ,  %s",
                    e.getClass().getSimpleName(), ExceptionUtils.getStackTrace(e));
        } finally {
            // Separate tries let each close run even if another fails; closing the already closed
            // file again has no effect.
            try {
                if (randomFile != null) {
                    randomFile.close();
                }
            } catch (IOException ignore) {
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ignore) {
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (listener != null) {
                listener.onEnd();
            }
        }
    }

}
