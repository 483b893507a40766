/*
 * Immutable Gson model of a panel: edit and download flags, the current image id, a school id and
 * a list of PanelItem entries. @Parcelize generates the Parcel code so instances can pass between
 * Android components.
 */
package app.cylania.workspace.entry

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class TaskPanelEditEntry(
    @SerializedName("appCanEdit")
    val appCanEdit : Boolean,
    @SerializedName("currentImgId")
    val currentImgId : String?,
    @SerializedName("isShowDownload")
    val isShowDownload : Boolean,
    @SerializedName("list")
    val list : List<PanelItem>,
    @SerializedName("schoolId")
    val schoolId : String
               ) : Parcelable {
  /**
   * Items must be Parcelable as well, because the outer Parcel writes the list element by element.
   */
  @Parcelize
  data class PanelItem(
      @SerializedName("fileName")
      val fileName : String?,
      @SerializedName("fileType")
      val fileType : String?,
      @SerializedName("imgId")
      val imgId : String,
      @SerializedName("imgUrl")
      val imgUrl : String,
      @SerializedName("originImgId")
      val originImgId : String?,
      @SerializedName("thumbnailUrl")
      val thumbnailUrl : String?
  ) : Parcelable {
    /**
     * Joins name and type with a dot and turns null parts into empty text, so fileName "a" with
     * fileType null gives "a.".
     */
    fun getFullFileName(): String {
      return "${fileName.orEmpty()}.${fileType.orEmpty()}"
    }
  }
}
