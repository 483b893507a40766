/*
 * Wraps one nullable isPage flag that defaults to false.
 */
package app.cylania.videoclass.module.group

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GroupControlBean(
  @SerializedName("isPage")
  val isPage: Boolean? = false
)
