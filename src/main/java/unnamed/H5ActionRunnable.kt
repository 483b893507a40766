/*
 * Runs one H5 action for a control window on behalf of a window manager, casting the constructor's
 * untyped arguments back to their real types inside run. Only classId 0 is handled, and any other
 * value makes run do nothing. The entry's action name selects a branch. Some branches play sounds,
 * some parse the command JSON and pass user ids to the classroom activity, and others close,
 * raise, resize or restyle the window and then push the new state into the manager's data layers.
 * An early return ends run entirely.
 */
package unnamed

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.videoclass.ControlVideoType
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.control.ControlWindow
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.module.signal.SignalCupData
import app.cylania.web.entry.H5AwardParam
import app.cylania.web.entry.H5OSEntry
import app.cylania.web.entry.H5V2Entry
import app.cylania.web.entry.H5V3Entry
import com.velmerel.utils.GsonUtil
import org.json.JSONObject

/**
 * Shared runnable: classId 0 handles an H5 action of a control window
 * (host = manager, source = entry, target = window, payload = command json, flag = remove window).
 */
internal class H5ActionRunnable(
    private val host: Any?,
    private val source: Any?,
    private val target: Any?,
    private val payload: Any?,
    private val flag: Boolean,
    private val classId: Int
) : Runnable {
    /**
     * The casts throw ClassCastException on wrong types; host and source must be non-null, while
     * target and payload may be null.
     */
    override fun run() {
        when (classId) {
            0 -> {
                val manager = host as ControlWindowManager
                val h5v2Entry = source as H5V2Entry
                val videoC = target as ControlWindow?
                val commandJson = payload as String?
                val removeWindow = flag
                LogUtils.i(manager.tag, "doH5Action E action = %s, wid = %d, commandJson = %s", h5v2Entry.action, h5v2Entry.wid, commandJson)
                // Action names not listed below do nothing beyond the log line above.
                when (h5v2Entry.action) {
                    "es" -> {
                        // es and ps only play a bundled sound and ignore the command and the
                        // window.
                        manager.playRawAudio(R.raw.countdown_end_sound)
                    }
                    "ps" -> {
                        manager.playRawAudio(R.raw.countdown_prompt_sound)
                    }
                    "os" -> {
                        // A null or empty command does nothing; while ClassConfigManager reports a
                        // group starting, the move is logged and dropped.
                        if (!commandJson.isNullOrEmpty()) {
                            if (ClassConfigManager.isGroupStarting()) {
                                LogUtils.w(manager.tag, "doH5Action: os, but isGroupStarting ignored")
                                return
                            }
                            val h5OSEntry = GsonUtil.fromJsonObject<H5OSEntry>(commandJson, H5OSEntry::class.java)
                            val parameters = h5OSEntry.parameters
                            if (parameters != null) {
                                val uids = parameters.uids
                                // Only the first uid is used: with uids [42, 7] only user 42 is
                                // moved, and an empty list does nothing.
                                val targetUid = uids.getOrNull(0)
                                if (targetUid != null) {
                                    val uid = targetUid.toLong()
                                    val activity = manager.activity
                                    // The move needs a VideoAroundClassActivity; under any other
                                    // activity it is skipped.
                                    if (activity is VideoAroundClassActivity) {
                                        val videoAroundClassActivity = activity
                                        // ToBlackboard routes to onStageChange and ToSeat to
                                        // onPlatformClick, both with true for this action.
                                        when (parameters.getControlVideoType()) {
                                            ControlVideoType.ToBlackboard -> videoAroundClassActivity.onStageChange(uid, true)
                                            ControlVideoType.ToSeat -> videoAroundClassActivity.onPlatformClick(uid, true)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    "ds" -> {
                        // ds follows the os path step for step but passes false to the same two
                        // calls for the first uid.
                        if (!commandJson.isNullOrEmpty()) {
                            if (ClassConfigManager.isGroupStarting()) {
                                LogUtils.w(manager.tag, "doH5Action: os, but isGroupStarting ignored")
                                return
                            }
                            val h5OSEntry = GsonUtil.fromJsonObject<H5OSEntry>(commandJson, H5OSEntry::class.java)
                            val parameters = h5OSEntry.parameters
                            if (parameters != null) {
                                val uids = parameters.uids
                                val targetUid = uids.getOrNull(0)
                                if (targetUid != null) {
                                    val uid = targetUid.toLong()
                                    val activity = manager.activity
                                    if (activity is VideoAroundClassActivity) {
                                        val videoAroundClassActivity = activity
                                        when (parameters.getControlVideoType()) {
                                            ControlVideoType.ToBlackboard -> videoAroundClassActivity.onStageChange(uid, false)
                                            ControlVideoType.ToSeat -> videoAroundClassActivity.onPlatformClick(uid, false)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    "answer" -> {
                        // The window closes only when p.close is 1; optInt gives 0 when close is
                        // absent, while a missing p makes getJSONObject throw JSONException.
                        if (commandJson != null && videoC != null && JSONObject(commandJson).getJSONObject("p").optInt("close") == 1) {
                            manager.closeWindow(videoC, videoC.getWid(), removeWindow)
                        }
                    }
                    "status" -> {
                        if (commandJson != null && videoC != null) {
                            // getInt throws if p has no status; the value updates the view first,
                            // then the window data keyed by the window's TWid.
                            val status = JSONObject(commandJson).getJSONObject("p").getInt("status")
                            videoC.refreshWindowState(status)
                            manager.dataToViewManager?.dataTransformWindowData?.onStatusChangeControlWindow(videoC.getTWid(), status)
                        }
                    }
                    "tt" -> {
                        // Only teaching roles may bring a window to the front; for other roles the
                        // action is ignored.
                        if (!ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                            return
                        }
                        manager.bringToFront(h5v2Entry.wid.toString())
                    }
                    "cw" -> {
                        val mH5V3Entry = GsonUtil.fromJsonObject<H5V3Entry>(commandJson, H5V3Entry::class.java)
                        // With a command, the window closes only when p.self is 1; without one it
                        // closes unconditionally, both times using the entry's wid.
                        if (commandJson != null) {
                            if (mH5V3Entry != null) {
                                val parameters = mH5V3Entry.p
                                if (parameters != null && parameters.self == 1) {
                                    manager.closeWindow(videoC, h5v2Entry.wid.toString(), removeWindow)
                                }
                            }
                        } else {
                            manager.closeWindow(videoC, h5v2Entry.wid.toString(), removeWindow)
                        }
                        // The countdown audio is released and cleared whenever the entry's wid is
                        // the countdown window, even if no close happened above.
                        if (manager.countDownWid == h5v2Entry.wid) {
                            val audioModule = manager.audioModule
                            if (audioModule != null) {
                                audioModule.release()
                            }
                            manager.audioModule = null
                        }
                    }
                    "switch" -> {
                        if (commandJson != null && commandJson.isNotEmpty()) {
                            // Without an object under p the action ends; isShow and showNewPage
                            // read as 0, i.e. false, when absent.
                            val jSONObject = JSONObject(commandJson).optJSONObject("p")
                            if (jSONObject == null) {
                                return
                            }
                            val isShow = jSONObject.optInt("isShow") == 1
                            val newBook = jSONObject.optInt("showNewPage") == 1
                            val windows = manager.windows
                            if (isShow) {
                                // The window is looked up by the entry's wid in the manager's map,
                                // not taken from target; an unknown wid does nothing.
                                val videoControlView = windows[h5v2Entry.wid.toString()]
                                if (videoControlView != null) {
                                    videoControlView.showSwitch(newBook)
                                }
                            } else {
                                val videoControlView = windows[h5v2Entry.wid.toString()]
                                if (videoControlView != null) {
                                    videoControlView.hideSwitch()
                                }
                            }
                        }
                    }
                    "sr" -> {
                        // Only rpr entries with both a command and a window are handled; the
                        // status reaches the view before any member list is sent.
                        if (h5v2Entry.category == "rpr" && commandJson != null && videoC != null) {
                            val jSONObject = JSONObject(commandJson).getJSONObject("p")
                            val status = jSONObject.getInt("status")
                            videoC.refreshWindowState(status)
                            // Only status 4 sends cup data, and then memberList is required, since
                            // getJSONArray throws without it.
                            if (status == 4) {
                                val jSONArray = jSONObject.getJSONArray("memberList")
                                // convert the JSON member objects into maps
                                val memberList = ArrayList<HashMap<String, Any>>()
                                for (index in 0 until jSONArray.length()) {
                                    // Array entries that are not JSON objects are skipped, because
                                    // optJSONObject returns null for them.
                                    val member = jSONArray.optJSONObject(index) ?: continue
                                    val memberMap = HashMap<String, Any>()
                                    for (key in member.keys()) {
                                        // Values keep their org.json types, so nested values stay
                                        // JSONObject or JSONArray rather than maps.
                                        memberMap[key] = member.get(key)
                                    }
                                    memberList.add(memberMap)
                                }
                                manager.dataToViewManager?.dataTransformUserData?.sendCupData(memberList)
                            }
                            // Window data receives every rpr status, not only 4.
                            manager.dataToViewManager?.dataTransformWindowData?.onStatusChangeControlWindow(videoC.getTWid(), status)
                        }
                    }
                    "rw" -> {
                        // A missing parameters or app block ends the action before any resize.
                        val h5Param = h5v2Entry.parameters
                        if (h5Param == null) {
                            return
                        }
                        val h5PositioParam = h5Param.app
                        if (h5PositioParam == null) {
                            return
                        }
                        // resetClassroomInfo runs before the board size is read, so the bounds
                        // below are taken after that call.
                        manager.resetClassroomInfo()
                        // Both relative sizes are scaled by the same board width, so this ratio
                        // equals the pixel ratio and preserves it when a side is clamped.
                        val tRatio = h5PositioParam.tWidth.toFloat() / h5PositioParam.tHeight
                        val boardWidth = manager.classroomWidth
                        val boardHeight = manager.classroomHeight
                        LogUtils.i(manager.tag, "doH5Action resizeWindow 111: boardWidth: " + boardWidth + ", boardHeight: " + boardHeight + ", aa: " + boardWidth + ", bb:  " + boardHeight)
                        // the relative H5 position is scaled by the board width
                        var tWidth = (h5PositioParam.tWidth * boardWidth).toInt()
                        var tHeight = (h5PositioParam.tHeight * boardWidth).toInt()
                        var tx = (h5PositioParam.tx * boardWidth).toInt()
                        var ty = (h5PositioParam.ty * boardWidth).toInt()
                        // A relative width of exactly 1.0 pins the window to the board origin at
                        // full board width, less the seat column when classic seat mode and seat
                        // state are both on.
                        if (h5PositioParam.tWidth == 1.0f) {
                            if (ConstantUtils.isSeatModeInClassic() && ConstantUtils.isSeatStateInClassic()) {
                                tWidth = boardWidth - CalculateCourseUtils.getInstance().classInfo.seatWidth.toInt()
                            } else {
                                tWidth = boardWidth
                            }
                            if (videoC != null) {
                                when (videoC.category) {
                                    "rpr" -> {
                                        // Full-width rpr windows with status "2" or "3" also take
                                        // the full board height; math windows keep the scaled
                                        // height.
                                        if (videoC.getStatus() == "2" || videoC.getStatus() == "3") {
                                            tHeight = boardHeight
                                        }
                                    }
                                    "math" -> {
                                    }
                                }
                            }
                            tx = 0
                            ty = 0
                        }
                        // Clamping keeps the ratio: on a 1000x600 board with both relative sizes
                        // 0.8 and ratio 1, height 800 exceeds 600, so the size becomes 600x600.
                        if (tHeight > boardHeight) {
                            tWidth = (boardHeight * tRatio).toInt()
                            tHeight = boardHeight
                        }
                        // Width is clamped after height, so a window too big both ways ends
                        // bounded by the board width, with its height recomputed from the ratio.
                        if (tWidth > boardWidth) {
                            tHeight = (boardWidth / tRatio).toInt()
                            tWidth = boardWidth
                        }
                        // The origin is pushed back inside the board: with width 1000, tWidth 500
                        // and tx 800, the right edge 1300 overflows, so tx becomes 500.
                        if (tx < 0) {
                            tx = 0
                        } else if (tx + tWidth > boardWidth) {
                            tx = boardWidth - tWidth
                        }
                        // The same rule applies vertically against the board height.
                        if (ty < 0) {
                            ty = 0
                        } else if (ty + tHeight > boardHeight) {
                            ty = boardHeight - tHeight
                        }
                        LogUtils.i(manager.tag, "doH5Action resizeWindow 222: tWidth: " + tWidth + ", tHeight: " + tHeight)
                        // A negative size, as when the seat width exceeds the board width, skips
                        // both the resize and the teaching-tool sync.
                        if (tWidth >= 0 && tHeight >= 0) {
                            // math and rpr windows get a position offset by the board's left and
                            // top edges; other categories pass only width and height.
                            if (h5v2Entry.category == "math" || h5v2Entry.category == "rpr") {
                                if (h5v2Entry.category == "rpr") {
                                    LogUtils.debugI(manager.tag, "doH5Action 2:" + tWidth + ", " + tHeight + ", " + tx + ", " + ty)
                                    if (videoC != null) {
                                        videoC.resizeWindow(tx + manager.boardLeft, ty + manager.boardTop, tWidth, tHeight)
                                    }
                                } else {
                                    LogUtils.debugI(manager.tag, "doH5Action 3:" + tWidth + ", " + tHeight + ", " + tx + ", " + ty)
                                    if (videoC != null) {
                                        videoC.resizeWindow(tx + manager.boardLeft, ty + manager.boardTop, tWidth, tHeight)
                                    }
                                }
                            } else {
                                LogUtils.debugI(manager.tag, "doH5Action 1:" + tWidth + ", " + tHeight + ", " + tx + ", " + ty)
                                if (videoC != null) {
                                    videoC.resizeWindow(width = tWidth, height = tHeight)
                                }
                            }
                            // After a resize, the window's teaching tool is synced into the window
                            // data.
                            if (videoC != null) {
                                manager.dataToViewManager?.dataTransformWindowData?.syncTeachingToolToWindowData(videoC.teachingTool)
                            }
                        }
                    }
                    "draw" -> {
                    }
                    "award" -> {
                        // Each award entry adds a uid and a count at the same index, so the two
                        // lists stay paired for requestAward.
                        if (!commandJson.isNullOrEmpty()) {
                            val mH5meAwardEntry = GsonUtil.fromJsonObject<H5AwardParam>(commandJson, H5AwardParam::class.java)
                            val uids = mH5meAwardEntry?.p?.uids
                            val uidList = java.util.ArrayList<Long>()
                            val awdNumList = java.util.ArrayList<Int>()
                            if (uids != null) {
                                var i = 0
                                val length = uids.size
                                while (i < length) {
                                    val mH5meAwardPUidsEntry = uids[i]
                                    uidList.add(mH5meAwardPUidsEntry.uid.toLong())
                                    awdNumList.add(mH5meAwardPUidsEntry.num)
                                    i++
                                }
                            }
                            // No request is made without uids, or when the activity is not a
                            // VideoAroundClassActivity.
                            if (uidList.size > 0) {
                                val activity = manager.activity
                                if (activity is VideoAroundClassActivity) {
                                    activity.requestAward(uidList, awdNumList, SignalCupData.DISPLAY_MODE_SPECIFY)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
