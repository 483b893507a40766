/*
 * Holds a snapshot of a class session's shared state, read and written with Gson through the
 * SerializedName keys. The root type carries video layout flags, ordering and status lists, and
 * one nested object each for teaching tools, answer board, browser, laser pointer, graffiti and
 * share window. The nested types are plain mutable holders whose only logic is two shortened
 * toString overrides.
 */
package app.cylania.videoclass.module

import app.cylania.videoclass.module.browser.ShareBrowserData
import app.cylania.videoclass.module.signal.SignalSeatArea
import app.cylania.videoclass.module.signal.SignalVideoMoveData
import app.cylania.videoclass.view.answer.title.AnswerUserData
import com.google.gson.annotations.SerializedName

/**
 * Several parameters have no default, so there is no no-argument constructor and Gson creates
 * instances without running one. Keys missing from the JSON then leave fields such as cwid at 0
 * and lists at null instead of -1 or empty, even on non-null types.
 */
data class ClassCourseFile(
    @SerializedName("appData_file")
    var appDataFile: ArrayList<AppDataFile> = arrayListOf(),
    @SerializedName("cwid")
    var cwid: Long = -1L,
    @SerializedName("uid")
    var uid: String? = "",
    @SerializedName("videoLayoutAuto")
    var videoLayoutAuto: Boolean,
    @SerializedName("videosShowInWhiteboard")
    var videosShowInWhiteboard: Boolean,
    @SerializedName("videoUidsByOrder")
    var videoUidsByOrder: List<String>,
    @SerializedName("videoStatus")
    var videoStatus: List<SignalVideoMoveData> = arrayListOf(),
    @SerializedName("seatArea")
    var seatArea: SignalSeatArea,
    @SerializedName("browser")
    var browser: BrowserData,
    @SerializedName("teachingTools")
    var teachingTools: List<TeachingTool> = arrayListOf(),
    @SerializedName("answerBoard")
    var answerBoard: AnswerBoard? = null,
    @SerializedName("appInBackground")
    var appInBackground: List<String>?,
    @SerializedName("graffiti")
    var graffiti: Graffiti? = null,
    @SerializedName("sourceList")
    var sourceList: List<String>? = arrayListOf(),
    @SerializedName("shareBrowser")
    var shareBrowser: ShareBrowserData? = null,
    @SerializedName("cameraCover")
    var cameraCover: ArrayList<String>?,
    @SerializedName("laserPot")
    var laserPot: LaserPot? = null,
    @SerializedName("videoOnScreen")
    var videoOnScreen: List<SignalVideoMoveData> = arrayListOf(),
    @SerializedName("shareWindow")
    var shareWindow: ShareWindow? = null,
    @SerializedName("videoOnScreenUidsByOrder")
    var videoOnScreenUidsByOrder: List<Long> = arrayListOf()
) {
    // Every parameter has a default, so Kotlin generates a no-argument constructor. Gson starts
    // from these values, for example status "max" and wid 1, then overwrites only the keys present
    // in the JSON.
    data class TeachingTool(
        @SerializedName("tx")
        var tx: Float = 0f,
        @SerializedName("ty")
        var ty: Float = 0f,
        @SerializedName("tHeight")
        var tHeight: Float = 0f,
        @SerializedName("tWidth")
        var tWidth: Float = 0f,
        @SerializedName("c")
        var c: String = "",
        @SerializedName("wid")
        var wid: Long = 1,
        @SerializedName("visible")
        var visible: Boolean = false,
        @SerializedName("level")
        var level: Int = 0,
        @SerializedName("status")
        var status: String = "max",
        @SerializedName("mode")
        var mode: Int = 0
    )

    // All fields are nullable and default to null, so any key absent from the JSON stays null and
    // each must be checked before use.
    data class AnswerBoard(
        @SerializedName("teacherDisplayedBoardUid")
        var teacherDisplayedBoardUid: String? = null,
        @SerializedName("currStage")
        var currStage: Int? = null,
        @SerializedName("members")
        var members: List<AnswerUserData>? = null,
        @SerializedName("wid")
        var wid: Long? = null,
        @SerializedName("currLayout")
        var currLayout: Int? = null
    ) {
        // Prints only the member count instead of the full member list; currLayout is left out.
        override fun toString(): String {
            return "AnswerBoard(teacherDisplayedBoardUid='$teacherDisplayedBoardUid', currStage=$currStage, members.size=${members?.size}, wid=$wid)"
        }
    }

    data class ShareWindow(
        @SerializedName("isWindowMin")
        val isWindowMin: Boolean = false
    )

    // The defaults of -1, empty string and false come from the no-argument constructor, but an
    // explicit JSON null still replaces them, which the nullable types allow.
    data class BrowserData(
        @SerializedName("wid")
        var wid: Long? = -1,
        @SerializedName("url")
        var url: String? = "",
        @SerializedName("visible")
        var visible: Boolean? = false
    ) {
        /**
         * Leaves out visible, so instances that differ only in visibility log the same text while
         * equals still tells them apart.
         */
        override fun toString(): String {
            return "Browser(wid=$wid, url=$url)"
        }
    }

    // With no defaults this type, like the root, is built without a constructor, so absent keys
    // read as 0, 0f or false.
    data class LaserPot(
        @SerializedName("wid")
        val wid: Long,
        @SerializedName("tx")
        var tx: Float,
        @SerializedName("ty")
        var ty: Float,
        @SerializedName("visible")
        var visible: Boolean,
        @SerializedName("groupId")
        var groupId: Long
    )

    // graffitiWb maps string keys to string values and stays null unless the JSON supplies it.
    data class Graffiti(
        @SerializedName("open")
        var open: Boolean = false,
        @SerializedName("graffitiWb")
        var graffitiWb: HashMap<String, String>? = null
    )
}
