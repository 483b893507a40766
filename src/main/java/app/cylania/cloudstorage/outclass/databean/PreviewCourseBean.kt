package app.cylania.cloudstorage.outclass.databean

import com.google.gson.annotations.SerializedName

/**
 * 预览ppt数据
 */
data class PreviewCourseBean(@SerializedName("imageUrl") val imageUrl: String, @SerializedName("index") val index: Int,
  @SerializedName("isLoaded") var isLoaded: Boolean = false)
