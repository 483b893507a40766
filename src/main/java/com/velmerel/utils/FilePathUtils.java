/*
 * Resolves and creates app storage locations: per-process subdirectories under the app cache dir,
 * and files in the app's private "logs" directory. ensureDirectory replaces a plain file sitting
 * at a directory path with a new directory. getLogFile creates the file if it is absent and logs
 * its path and size.
 */
package com.velmerel.utils;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.utils.ProcessUtils;

import android.content.Context;

import com.velmerel.base.App;

import java.io.File;

public class FilePathUtils {
    /**
     * Returns true whenever nothing throws, even if delete or mkdirs returned false, so true does
     * not prove the directory exists.
     */
    public static boolean ensureDirectory(String dirName) {
        try {
            File dir = new File(dirName);
            if (dir.exists() && !dir.isDirectory()) {
                dir.delete();
            }

            if (!dir.exists()) {
                dir.mkdirs();
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static File getCacheDir(String path) {
        // The layout is cacheDir/path/processName, so each process gets its own subdirectory; the
        // HTTP cache in process x sits at cache/http/x.
        File file = new File(App.getAppContext().getCacheDir(), path);
        file = new File(file, ProcessUtils.getProcessName());
        ensureDirectory(file.getPath());
        return file;
    }

    public static File getHttpCacheDir() {
        return getCacheDir("http");
    }
    
    public static File getLogDir() {
        return App.getAppContext().getDir("logs", Context.MODE_PRIVATE);
    }
    
    public static File getLogFile(String fileName) {
        File logFile = null;
        try {
            File logDir = getLogDir();
            if (logDir == null) {
                NeuLog.iTag("FilePathUtils", "[getLogDir] get logs dir == null");
                return null;
            }
            
            // mkdirs is tried only for a missing directory. If it fails, exist is false and
            // logFile stays null.
            boolean exist = logDir.exists() ? true : logDir.mkdirs();
            if (exist) {
                logFile = new File(logDir, fileName);
                // The size is read before createNewFile, so a new file is logged as 0 bytes.
                NeuLog.iTag("FilePathUtils", "[getLogDir] filePath:%s\nfileSize:%dbytes",
                        logFile.getAbsolutePath(), logFile.length());
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
            }
            
            // The method still returns logFile after this check, and that value may be null or a
            // File that does not exist.
            if (logFile == null || !logFile.exists()) {
                NeuLog.iTag("FilePathUtils", "[getLogDir] get (create) log file failed");
            }
        } catch (Exception e) {
            NeuLog.iTag("FilePathUtils", "[getLogDir] get file exception:%s", e);
            return null;
        }
        return logFile;
    }
}
