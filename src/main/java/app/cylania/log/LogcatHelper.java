/*
 * Writes this app's logcat output to timestamped files under the app's external files directory.
 * getInstance builds one shared helper, points PATH_LOGCAT at a Logcat folder and records the
 * process id. start then prepares a LogDumper with that pid, an output stream on a new file and a
 * logcat command, and starts it. stop clears the dumper's running flag and drops it, so the next
 * start opens a fresh file.
 */
package app.cylania.log;

import ai.velmerel.sdk.utils.ExceptionUtils;

import android.content.Context;

import app.cylania.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.LogDumper;
import unnamed.StringUtils2;

public class LogcatHelper {

    public static LogcatHelper INSTANCE = null;
    /**
     * This is only a default; init replaces it with the Logcat directory under getExternalFilesDir
     * before any file is created.
     */
    public static String PATH_LOGCAT = "/mnt/sdcard/Download/log";//log日志存放路径
    public LogDumper mLogDumper = null;
    public int mPId;

    /**
     * 初始化目录
     */
    public void init(Context context) {
        File file = context.getExternalFilesDir("Logcat");
        PATH_LOGCAT = file.getAbsolutePath();
        File dirFile = new File(file.toString());
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
    }

    public static LogcatHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LogcatHelper();
            INSTANCE.mLogDumper = null;
            INSTANCE.init(context);
            INSTANCE.mPId = android.os.Process.myPid();//获取当前用用程序的PID

        }
        return INSTANCE;
    }

    public String getFileName() {
        // Hyphens in the time part keep colons out of the file name, which start wraps as
        // log-<timestamp and suffix>.log.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        return StringUtils2.concat(str, "mABC");
    }

    public void start() {
        // A dumper is built once per start/stop cycle; calling start again while one exists reuses
        // it and calls its start again.
        if (mLogDumper == null) {
            String pid = String.valueOf(mPId);
            String dir = PATH_LOGCAT;
            LogDumper logDumper = new LogDumper();
            logDumper.logReader = null;
            logDumper.running = true;
            logDumper.command = null;
            logDumper.outputStream = null;
            LogUtils.debugI("11", "logcatTest==LogDumper");
            logDumper.pid = pid;
            try {
                LogUtils.debugI("11", "logcatTest==");
                String fileName = "log-" + getFileName() + ".log";
                File file = new File(dir, fileName);
                LogUtils.debugI("11", "logcatTest==1==" + file.getAbsolutePath());
                logDumper.outputStream = new FileOutputStream(file);
                LogUtils.debugI("11", "logcatTest==AA");
            } catch (FileNotFoundException e) {
                LogUtils.debugI("11", "logcatTest==BB==" + ExceptionUtils.getStackTrace(e));
                e.printStackTrace();
            }
            // For logcat, -d dumps the current buffer and exits instead of following it, and -v
            // time prefixes each line with its timestamp.
            logDumper.command = "logcat -d -v time";
            mLogDumper = logDumper;
        }
        LogUtils.debugI("11","logcatTest==start");
        mLogDumper.start();
    }

    public void stop() {
        if (mLogDumper != null) {
            mLogDumper.running = false;
            mLogDumper = null;
        }
    }

    public boolean isRunning(){
        return mLogDumper != null && mLogDumper.running;
    }
}
