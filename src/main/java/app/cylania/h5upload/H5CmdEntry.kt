package app.cylania.h5upload

import app.cylania.cloudstorage.entry.SourceListEntry
import com.google.gson.annotations.SerializedName

/**
 * Command sent from the H5 page as JSON. Gson maps the short keys p, b, c, a and wid to these
 * fields.
 */
class H5CmdEntry {
    /**
     *  参数
     */
    @SerializedName("p")
    var parameters: SourceListEntry? = null

    /**
     * 是否群发 1群发 0指定发送
     */
    @SerializedName("b")
    var broadCast: Short = 0

    /**
     * 分类
     * 可以是云盘： cloud
     * 可以是白板： wb
     */
    @SerializedName("c")
    var category: String = ""

    /**
     * 命令行
     *
     * 如果c=cloud: open/close
     * 如果c=wb: scene/resize
     *
     * 如果c=asdf, a随便定义
     */
    @SerializedName("a")
    var action: String = ""


    /**
     * Stays -1 when the JSON has no "wid" key.
     */
    @SerializedName("wid")
    var wid: Long = -1

    override fun toString(): String {
        return "H5CmdEntry(category='$category', action='$action', parameters=$parameters, wid=$wid, broadCast=$broadCast)"
    }
}
