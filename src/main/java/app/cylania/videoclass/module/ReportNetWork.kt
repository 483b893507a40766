/*
 * Holds a network snapshot that Gson reads and writes under these names: mobile-data and Wi-Fi
 * flags, plus the current and previous network mode.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class ReportNetWork(
    @SerializedName("isOpenMobileData")
    var isOpenMobileData: Boolean = false,  // 流量
    @SerializedName("isOpenWifi")
    var isOpenWifi: Boolean = false,        // wifi
    @SerializedName("currentNetWork")
    var currentNetWork: String = "",        // 网路模式
    @SerializedName("lastNetWork")
    var lastNetWork: String = ""            // 上次的网路模式
)
