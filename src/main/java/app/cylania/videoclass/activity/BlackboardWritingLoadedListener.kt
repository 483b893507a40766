package app.cylania.videoclass.activity

import app.cylania.utils.LogPathUtils
import app.cylania.videoclass.module.PanelViewData
import app.cylania.videoclass.module.WindowData

/**
 * Set on a window copied from the main room that carries blackboard writing: once the writing has
 * loaded into the doodle view, the group course readiness is checked again.
 */
internal class BlackboardWritingLoadedListener(
    private val windowData: WindowData,
    private val filePath: String,
    private val fragment: VideoClassFragment,
) : PanelViewData.IBlackboardWritingLoadedListener {
    override fun onBlackboardWritingLoaded() {
        LogPathUtils.LogIsPPT_I("pptInGroup", "onBlackboardWritingLoaded wid=${windowData.wid} path=$filePath")
        fragment.checkGroupCourseReady()
    }
}
