/*
 * One-shot layout callback that, after layout, sets the writing-board page on the window's course
 * view and loads the board file at that page.
 */
package app.cylania.videoclass.activity

import android.view.ViewTreeObserver
import app.cylania.videoclass.module.WindowData
import java.io.File

/**
 * 填充视图布局完毕监听器
 */
internal class WritingBoardLayoutListener(
    private val viewTreeObserver: ViewTreeObserver,
    private val fragment: VideoClassFragment,
    private val windowData: WindowData,
    private val filePath: String,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (viewTreeObserver.isAlive) {
            // The listener is removed before the work so it runs once. The page is set before the
            // file loads, and both calls are skipped when the wid has no course view.
            viewTreeObserver.removeGlobalOnLayoutListener(this)
            val baseCourseView = fragment.courseViewMap[windowData.wid]
            baseCourseView?.setWritingBoardPage(windowData.page.toFloat())
            val graphicsTextCourseView = fragment.courseViewMap[windowData.wid]
            graphicsTextCourseView?.loadWritingBoard(File(filePath), windowData.page.toFloat())
        }
    }
}
