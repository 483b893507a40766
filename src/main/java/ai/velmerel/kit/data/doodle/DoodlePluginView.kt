/*
 * Shows a courseware file as the bottom layer of a doodle view and passes whiteboard scrolling on
 * to it. setCourseFile finds the plugin for the file suffix through the shared
 * DoodlePluginManager, then creates and wraps the courseware. Scroll callbacks that arrive before
 * that are dropped.
 */
package ai.velmerel.kit.data.doodle

import ai.velmerel.kit.data.doodle.courseware.ICourseware
import ai.velmerel.kit.data.doodle.utils.DoodleLog

import android.content.Context
import android.widget.FrameLayout

import java.io.File

class DoodlePluginView(context: Context) : DoodleView(context) {

    lateinit var pluginInstance: ICourseware

    override fun onScroll(dx: Float, dy: Float) {
        if (::pluginInstance.isInitialized) {
            pluginInstance.onWhiteboardScroll(dx, dy)
        }
    }

    /**
     * Runs after the parent's handling and reports the absolute doodle translation, so the
     * courseware can move to the same position.
     */
    override fun onVerticallyScroll() {
        super.onVerticallyScroll()
        if (::pluginInstance.isInitialized) {
            pluginInstance.onWhiteboardScrollTo(getDoodleTranslationX(),getDoodleTranslationY())
        }
    }

    fun setCourseFile(filePath: String): DoodlePluginView {
        if (filePath.isEmpty()) {
            DoodleLog.eTag(this, "please call setCourseFile() before addToParent()")
            return this
        }
        val index = filePath.lastIndexOf(".")
        // "dir/a.pdf" gives the suffix "pdf"; a path with no dot, or one ending in a dot, adds
        // nothing.
        if (-1 != index && index < filePath.length - 1) {
            DoodlePluginManager.getInstance().getCoursewarePlugin(filePath.substring(index + 1)).let {
                if (it != null) {
                    pluginInstance = it.createCourseware(context)
                    pluginInstance.setFile(File(filePath))
                    val view = pluginInstance.coursewareView
                    val layout = FrameLayout(context)
                    // Forward touches on the wrapper to the courseware view
                    layout.setOnTouchListener { _, event -> view.dispatchTouchEvent(event) }
                    layout.addView(view, FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    ))
                    // Index 0 draws the courseware first, behind the view's other children.
                    addView(layout, 0)
                }
            }
        }
        return this
    }

}
