package app.cylania.web.entry

import com.google.gson.annotations.SerializedName

/**
 * webView UserEntry
 */
class H5UserEntry {
    /**
     * Keys are short codes ("st" for serverTs), so the SerializedName strings must match the
     * page's JSON. The Kotlin property names can change freely.
     */
    @SerializedName("st")
    var serverTs: Long = 0L
    /**
     * Gson fills an instance built by the no-arg constructor, so any key missing from the JSON
     * keeps the default shown here.
     */
    @SerializedName("sid")
    var sid: String = ""
    // the current user role
    @SerializedName("r")
    var role: Short = -1
    // user count
    @SerializedName("uc")
    var userCount: Int = -1
    // the current user uid
    @SerializedName("uid")
    var uid: String = ""
    // the current user lessonId
    @SerializedName("lessonId")
    var lessonId: String = ""
    // chat groupId
    @SerializedName("chatGroupId")
    var chatGroupId: String = ""
    // the current user nickname
    @SerializedName("nn")
    var nickname: String = ""
    // network state
    @SerializedName("net")
    var net: String = ""
    // the current user list
    @SerializedName("ul")
    var ul: MutableList<H5User> = mutableListOf()
    // user list update time stamp
    @SerializedName("lts")
    var lts: Long = -1L
    // the current app language
    @SerializedName("lang")
    var lang: String = ""

}
