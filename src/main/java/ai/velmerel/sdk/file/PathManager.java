/*
 * Works out where the SDK keeps its files. A static initializer picks the external storage root
 * once, when the class loads. The other methods build directories from it: subfolders of an
 * app-named folder on that root, folders in the context's cache and files areas, or external cache
 * folders split by process. Most getters create the directory through Utilities.ensureDirectory
 * before returning it; getExternalDir and getFilesDir return the path without that call. appDir is
 * a shared cache filled on first use from storageRoot and the application name, so the application
 * context and name must be available by then.
 */
package ai.velmerel.sdk.file;

import ai.velmerel.sdk.utils.ProcessUtils;
import ai.velmerel.sdk.utils.Utilities;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Path相关的管理器
 */
public class PathManager {

    /**
     * 外存储根路径
     */
    public static final File storageRoot;

    /**
     * 应用外存目录的缓存
     */
    public static File appDir;

    static {
        // 模拟存储路径下改用 EXTERNAL_STORAGE 环境变量指定的路径
        File file = Environment.getExternalStorageDirectory();
        // EMULATED_STORAGE_TARGET names the base of emulated storage; when it is unset or empty,
        // the usual default base is assumed.
        String emulatedStorageStageRoot = System.getenv("EMULATED_STORAGE_TARGET");
        if (emulatedStorageStageRoot == null || emulatedStorageStageRoot.length() == 0) {
            emulatedStorageStageRoot = "/storage/emulated";
        }

        String filePath = file == null ? null : file.getPath();
        // The reported path is replaced only when it lies under that base. For example,
        // "/storage/emulated/0" starts with "/storage/emulated", so the root becomes the
        // EXTERNAL_STORAGE path; any other path is kept as it is.
        if (filePath != null && filePath.startsWith(emulatedStorageStageRoot)) {
            file = new File(System.getenv("EXTERNAL_STORAGE"));
        }

        // storageRoot is final and set only here, so this choice holds for the whole process.
        storageRoot = file;
    }

    /**
     * 外存子目录
     *
     * @param dirName 目录名称
     * @return 目录
     */
    public static File getAppSubDir(String dirName) {
        // Filled lazily and without locking; concurrent first calls compute the same path from the
        // same inputs.
        if (appDir == null) {
            appDir = new File(storageRoot, Utilities.getApplicationName());
        }

        File dir = new File(appDir, dirName);
        // The directory is created before it is returned, so callers can write into it at once.
        Utilities.ensureDirectory(dir.getPath());
        return dir;
    }

    /**
     * 内存储缓存目录，优先内存储；内存储不可用时，使用外存储替代。
     *
     * @param dirName 目录名
     * @return 目录
     */
    public static File getCacheDir(String dirName) {
        File cacheDir;
        // 内存储目录
        cacheDir = new File(Utilities.getApplicationContext().getCacheDir(), dirName);
        // An existence check after ensureDirectory is how a failed creation of the internal cache
        // folder is detected.
        Utilities.ensureDirectory(cacheDir.getAbsolutePath());
        if (!cacheDir.exists()) {
            // The fallback goes under the app's external files root, not its external cache
            // folder.
            cacheDir = new File(Utilities.getApplicationContext().getExternalFilesDir(null), dirName);
            Utilities.ensureDirectory(cacheDir.getAbsolutePath());
        }
        return cacheDir;
    }

    /**
     * @return 下载目录
     */
    public static File getDownloadDir() {
        return getAppSubDir("download");
    }

    /**
     * 进程级外部缓存目录
     *
     * @return 外部缓存目录
     */
    public static File getExternalCacheDir(String cacheDir) {
        File innerExternalCache = new File(Utilities.getApplicationContext().getExternalCacheDir(), cacheDir);
        // The process tag adds a last level, giving <externalCache>/<cacheDir>/<tag>, so each
        // process writes to its own folder.
        innerExternalCache = new File(innerExternalCache, ProcessUtils.getProcessTag());
        Utilities.ensureDirectory(innerExternalCache.getPath());
        return innerExternalCache;
    }

    /**
     * @return 外存 SDCard 目录
     */
    public static File getExternalDir() {
        // Same lazy fill as in getAppSubDir, but the folder is not created here.
        if (appDir == null) {
            appDir = new File(storageRoot, Utilities.getApplicationName());
        }
        return appDir;
    }

    /**
     * @return 应用外部文件目录下的子目录
     */
    public static File getExternalFilesDir(String filesDir) {
        // Unlike the no-argument overload, which uses "file" under appDir, this one sits under the
        // app-specific external files root.
        File innerExternalFiles = new File(Utilities.getApplicationContext().getExternalFilesDir(null), filesDir);
        Utilities.ensureDirectory(innerExternalFiles.getPath());
        return innerExternalFiles;
    }

    public static File getExternalFilesDir() {
        return getAppSubDir("file");
    }

    /**
     * @return 外存 Pandora 业务目录
     */
    public static File getExternalPandoraDir() {
        return getAppSubDir("pandora");
    }

    /**
     * @return 文件存储目录
     */
    public static File getFilesDir() {
        return Utilities.getApplicationContext().getFilesDir();
    }

    /**
     * 日志目录
     *
     * @return 日志目录
     */
    public static File getLogDir() {
        // Logs use the cache path, so they also fall back to external files when internal cache
        // can't be created.
        return getCacheDir("log");
    }

    /**
     * 内存 Pandora 目录
     *
     * @return 内存的PandoraDir
     */
    public static File getPandoraDir() {
        // Context.getDir creates the private "app_pandora" folder in the app's data area if it is
        // missing.
        return Utilities.getApplicationContext().getDir("pandora", Context.MODE_PRIVATE);
    }

    /**
     * Wallpaper 目录
     *
     * @return Wallpaper 目录
     */
    public static File getWallpaperDir() {
        return getAppSubDir("wallpaper");
    }

    /**
     * @return 录音存储路径
     */
    public static File getYeeCallRecordDir() {
        return getAppSubDir("meicai_recorder");
    }

    /**
     * @return 图片存储目录
     */
    public static File getYeecallImageDir() {
        return getAppSubDir("meicai_images");
    }

    /**
     * @return 视频存储目录
     */
    public static File getYeecallVieoDir() {
        return getAppSubDir("meicai_videos");
    }
}
