/*
 * Maps a JSON resource list split into images and audios, where each entry carries a code, MD5
 * checksum, type and URL.
 */
package app.cylania.videoclass.module

import com.google.gson.annotations.SerializedName

data class ResourcesBean(
    @SerializedName("images")
    val images: List<ResourcesData>,
    @SerializedName("audios")
    val audios: List<ResourcesData>,
) {
    /**
     * Both lists share this entry shape.
     */
    data class ResourcesData(
        @SerializedName("code")
        val code: String,
        @SerializedName("md5")
        val md5: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("url")
        val url: String,
    )
}
