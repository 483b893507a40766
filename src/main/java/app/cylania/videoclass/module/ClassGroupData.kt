/*
 * Immutable snapshot of a class group's shared state, covering app files, seat area, video layout
 * and order, and browser sharing.
 */
package app.cylania.videoclass.module

import app.cylania.videoclass.module.browser.ShareBrowserData
import app.cylania.videoclass.module.signal.SignalSeatArea
import app.cylania.videoclass.module.signal.SignalVideoMoveData

/**
 * shareBrowser and videoOnScreen are the only properties with defaults, so Kotlin callers may
 * leave them out.
 */
data class ClassGroupData(
    val appData_file: ArrayList<AppDataFile>,
    val appInBackground: ArrayList<Long>,
    val isGroupLeaderSync: Boolean,
    val seatArea: SignalSeatArea,
    val uid: String,
    val videosShowInWhiteboard: Boolean,
    val videoLayoutAuto: Boolean,
    val videoStatus: List<SignalVideoMoveData>,
    val videoUidsByOrder: List<String>,
    val shareBrowser: ShareBrowserData? = null,
    val videoOnScreen: List<SignalVideoMoveData> = arrayListOf()
) {
}
