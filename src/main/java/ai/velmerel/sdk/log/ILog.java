package ai.velmerel.sdk.log;

import ai.velmerel.sdk.debug.tracker.TrackerConfig;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public interface ILog {

    void flush();

    /**
     * 是否要上传log
     * @param isOpen 是否开启
     */
    @Deprecated
    void logSwitch(boolean isOpen);

    /**
     * @param isOpen
     */
    @Deprecated
    void setNativeLogSwitch(boolean isOpen);

    /**
     * 设置上传信息
     *
     * @param privateKey   key
     * @param privateScope scope
     */
    void setUploadInfo(@NonNull String privateKey, long privateScope);

    /**
     * 设置log的级别
     * @param level
     */
    @Deprecated
    void setLevel(int level);

    /**
     * 设置单个log文件的最大大小
     * @param maxFile
     */
    @Deprecated
    void setMaxFile(long maxFile);

    /**
     * 设置log文件夹的最大大小
     * @param limit
     */
    @Deprecated
    void setLogDirMaxLength(long limit);

    /**
     * 设置log文件的保留天数
     * @param day
     */
    @Deprecated
    void setExpiredDay(int day);

    /**
     * 是否自动上传log
     * @param isActive 是否开启
     * @param onlyWifi 是否仅在wifi下上传
     */
    @Deprecated
    void setAudoUpload(boolean isActive, boolean onlyWifi);


    void uploadLog(String authPath, UploadProcessCallback callback);

    /**
     * @param logs 需要上传日志文件名
     * @param callback
     */
    void uploadLog(String authPath, String[] logs, UploadProcessCallback callback);

    void setTrackerConfig(@NonNull TrackerConfig config);

}
