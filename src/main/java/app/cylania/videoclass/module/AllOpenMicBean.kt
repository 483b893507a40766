package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

/**
 * One key open
 */
data class AllOpenMicBean(
    @SerializedName("control")
    val control: Int,
    @SerializedName("trigger")
    val trigger: Long
)
