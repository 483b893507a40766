/*
 * Gson model for one workspace app: type codes, a code and a name, two jump addresses, an open
 * mode, an icon and a red-dot count. @Keep stops shrinking tools from removing or renaming the
 * class.
 */
package app.cylania.workspace.entry

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class WorkSpaceSingleEntry {
  /**
   * 分类
   */
  @SerializedName("appType")
  var appType: Int? = null
  /**
   * 标题类型
   */
  @SerializedName("headerType")
  var headerType: Int = 0
  /**
   * 应用code
   */
  @SerializedName("code")
  var code: String? = ""
  /**
   * 名称
   */
  @SerializedName("name")
  var name: String? = ""
  /**
   * 地址
   */
  @SerializedName("url")
  var url: String? = ""
  /**
   * 普通用户跳转地址
   */
  @SerializedName("murl")
  var murl: String? = ""

  /**
   * Defaults to 0 when the key is missing.
   */
  @SerializedName("paramType")
  var paramType: Int? = 0
  /**
   * 应用跳转打开方式，默认为1
   */
  @SerializedName("appOpenType")
  var appOpenType: Int = 1
  /**
   * 图标地址
   */
  @SerializedName("icon")
  var icon: String? = ""
  /**
   * 红点数
   */
  @SerializedName("redPointNum")
  var redPointNum: Int? = 0

  /**
   * The debug string omits appType, appOpenType and redPointNum, and prints headerType after the
   * closing parenthesis.
   */
  override fun toString(): String {
    return "WorkSpaceSingleEntry(code=$code, name=$name, url=$url, murl=$murl, paramType=$paramType, icon=$icon), headerType = ${headerType}"
  }
}
