/*
 * Maps the JSON key appData_file onto progressList, which may be null.
 */
package app.cylania.videoclass.module.group

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GroupOrderedBean(
  @SerializedName("appData_file")
  val progressList: MutableList<MediaProgress>?
)
