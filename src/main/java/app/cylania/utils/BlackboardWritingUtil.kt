/*
 * Saves a graphics-text board's content to a .wb file in the app cache and reports the outcome
 * through a shared map keyed by wid. An empty or missing board, or a directory that can't be made,
 * ends the call at once; otherwise saveCourse writes the file and calls back. Every path first
 * writes sourceDataMap[wid] and then calls onComplete. On success the entry is the file path; on
 * any other outcome it is an empty string. A caller waiting on several wids can therefore read the
 * map once each listener has fired.
 */
package app.cylania.utils

import ai.velmerel.kit.data.doodle.DoodleInterface
import android.content.Context
import app.cylania.videoclass.view.GraphicsTextCourseView
import java.io.File
import java.util.HashMap

/**
 *   @Desc: 存儲白板板書
 */
object BlackboardWritingUtil {

    /**
     * Called once the map entry for the wid has been written, on each outcome.
     */
    interface ISaveResultListener {
        fun onComplete()
    }

    fun saveBlackboardWriting(
        context: Context?,
        panelViewData: GraphicsTextCourseView?,
        wid: Long,
        sourceDataMap: HashMap<Long, String>,
        listener: ISaveResultListener
    ) {
        if (null == panelViewData || panelViewData.itemCount == 0) {
            LogPathUtils.LogIsPPT_I(
                "pptInGroup",
                "saveBlackboardWriting empty board wid=$wid"
            )
            // The same class-level lock guards every map write and listener call, so saves for
            // different wids don't update the shared HashMap at once.
            synchronized(BlackboardWritingUtil::class.java) {
                sourceDataMap[wid] = ""
                listener.onComplete()
            }
            return
        }
        val dir = "${context?.cacheDir?.absoluteFile}${File.separator}whiteboard"
        val picName = "$wid.wb"

        val file = File(dir)

        // mkdir creates only the last directory level, and an existing directory skips it.
        if (!file.exists() && !file.mkdir()) {
            LogPathUtils.LogIsPPT_I(
                "pptInGroup",
                "saveBlackboardWriting create dir failure wid=$wid"
            )
            synchronized(BlackboardWritingUtil::class.java) {
                sourceDataMap[wid] = ""
                listener.onComplete()
            }
            return
        }

        val filePath = "$dir${File.separator}$picName"

        panelViewData?.saveCourse(filePath, object : DoodleInterface.CourseSaveListener {
            override fun onSaveFailed(msg: String?) {
                LogPathUtils.LogIsPPT_I(
                    "pptInGroup",
                    "saveBlackboardWriting failure wid=$wid"
                )
                synchronized(BlackboardWritingUtil::class.java) {
                    sourceDataMap[wid] = ""
                    listener.onComplete()
                }
            }

            override fun onSaveSucceed() {
                LogPathUtils.LogIsPPT_I(
                    "pptInGroup",
                    "saveBlackboardWriting success wid=$wid"
                )
                synchronized(BlackboardWritingUtil::class.java) {
                    sourceDataMap[wid] = filePath
                    listener.onComplete()
                }
            }
        })
    }
}
