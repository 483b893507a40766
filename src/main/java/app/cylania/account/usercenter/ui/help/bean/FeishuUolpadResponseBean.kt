/*
 * Gson reads the feishuKey string from an upload response into this bean.
 */
package app.cylania.account.usercenter.ui.help.bean

import com.google.gson.annotations.SerializedName

data class FeishuUolpadResponseBean(
  // 飞书key
  @SerializedName("feishuKey")
  val feishuKey: String
)
