/*
 * Zoom and pan state for a whiteboard page, mapped by Gson with each JSON key pinned to the
 * property's own name.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so absent keys keep 0 or true.
 */
data class ZoomViewBean(
    @SerializedName("tHeight") var tHeight: Float = 0F,
    @SerializedName("tWidth") var tWidth: Float = 0F,
    @SerializedName("tx") var tx: Float = 0F,
    @SerializedName("ty") var ty: Float = 0F,
    @SerializedName("w") var w: Int = 0,// 白板号
    @SerializedName("h") var h: Int = 0,// 页码
    @SerializedName("level") var level: Int = 0,
    @SerializedName("actionEnd") var actionEnd: Boolean = true
)
