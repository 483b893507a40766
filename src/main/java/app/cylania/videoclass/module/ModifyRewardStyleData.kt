/*
 * Gson-mapped reward style change: a numeric trigger plus cup animation settings, all required and
 * read-only.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class ModifyRewardStyleData(
        @SerializedName("trigger")
        val trigger: Long,
        @SerializedName("cupAnimationId")
        val cupAnimationId: String,// 奖杯动画id
        @SerializedName("cupAnimationRandom")
        val cupAnimationRandom: Boolean// 是否随机样式
)
