/*
 * Holds the tracker settings, mostly filled by Gson through the SerializedName keys, and one
 * process-wide current instance in config. isByteWrite is delegated to a Preference under
 * "isbytewrite" with default true instead of being a plain field. update makes this instance
 * current and pushes the native-log switch and the write-type switch to LoggerBase.
 */
package ai.velmerel.sdk.debug.tracker

import ai.velmerel.sdk.debug.LoggerBase
import ai.velmerel.sdk.utils.Preference
import com.google.gson.annotations.SerializedName

class TrackerConfig {
    companion object {
        /**
         * The getter is renamed so Java callers see currentConfig() next to getConfig().
         */
        @get:JvmName("currentConfig")
        var config : TrackerConfig = TrackerConfig()

        fun getConfig(): TrackerConfig = config
    }

    private val byteWritePreference = Preference("isbytewrite", true)

    @set:JvmName("setByteWriteValue")
    var isByteWrite: Boolean by byteWritePreference

    fun setByteWrite(byteWrite: Boolean) {
        isByteWrite = byteWrite
    }

    @SerializedName("native_open")
    var nativeLogOpen: Boolean = false

    /**
     * This field has no SerializedName, so Gson matches it by its field name.
     */
    var sdkUploadOnlyToday: Boolean = false

    @SerializedName("print_level")
    var logPrintLevel: Int = 6

    @SerializedName("write_level")
    var logWriteLevel: Int = 4

    @SerializedName("auto_upload")
    var autoUpload: Boolean = true

    @SerializedName("cache_days")
    var cacheDays: Int = 7

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes. maxDirSize below is 200 MiB.
     */
    @SerializedName("max_file_size")
    var maxFileSize: Long = 5 * 1024 * 1024L

    @SerializedName("max_dir")
    var maxDirSize: Long = 200 * 1024 * 1024L

    @SerializedName("intervals")
    var logIntervals: MutableList<IntervalLog> = mutableListOf()

    @SerializedName("filtered")
    var logFiltereds: MutableList<FilteredLog> = mutableListOf()

    fun update() {
        // config is assigned before the LoggerBase calls, so anything that reads config during
        // them sees this instance. Tracker.isByteWrite is not refreshed here.
        config = this
        LoggerBase.instance.setNativeLogSwitch(this.nativeLogOpen)
        LoggerBase.instance.switchWriteType()
    }
}
