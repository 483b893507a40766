/*
 * Gson maps a JSON problems array into Problem entries, and each title is read from the key
 * spelled titile.
 */
package app.cylania.account.usercenter.ui.help.bean

import com.google.gson.annotations.SerializedName

data class CommonProblemListBean(
  @SerializedName("problems")
  val problems: List<Problem>
) {
  data class Problem(
    @SerializedName("content")
    val content: String?,
    @SerializedName("titile")
    val title: String?,
  )
}
