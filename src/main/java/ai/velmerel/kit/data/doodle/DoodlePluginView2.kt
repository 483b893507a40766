/*
 * Embeds a courseware file as a custom item inside another doodle view. setCourseFile only stores
 * the path. addToParent then creates the courseware through the shared plugin registry and places
 * it under this view's other children. It also registers this view with the parent as a sized item
 * and copies the parent's pen, color, shape and listeners. Incoming touches are mapped out of the
 * item's rotation and position before normal dispatch.
 */
package ai.velmerel.kit.data.doodle

import ai.velmerel.kit.data.doodle.courseware.ICourseware
import ai.velmerel.kit.data.doodle.items.DoodleCustomItem
import ai.velmerel.kit.data.doodle.utils.DoodleLog

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout

import java.io.File

import org.json.JSONException

import unnamed.CommonUtils

class DoodlePluginView2(context: Context) : DoodleView(context) {

    lateinit var pluginInstance: ICourseware
    private lateinit var parentView: DoodleView
    private var courseFile = ""
    fun setCourseFile(filePath: String): DoodlePluginView2 {
        courseFile = filePath
        return this
    }
    /**
     * Returns this unchanged when no course file was set; an unsupported suffix still adds the
     * item, only without courseware.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Throws(JSONException::class)
    fun addToParent(doodle: DoodleView, width: Float, height: Float): DoodlePluginView2 {
        if (courseFile.isEmpty()) {
            DoodleLog.eTag(this, "please call setCourseFile() before addToParent()")
            return this
        }
        parentView = doodle
        val index = courseFile.lastIndexOf(".")
        if (-1 != index && index < courseFile.length - 1) {
            DoodlePluginManager.getInstance().getCoursewarePlugin(courseFile.substring(index + 1)).let {
                if (it != null) {
                    pluginInstance = it.createCourseware(context)
                    pluginInstance.setFile(File(courseFile))
                    val view = pluginInstance.coursewareView
                    val layout = FrameLayout(context)
                    // Forward touches on the wrapper to the courseware view
                    layout.setOnTouchListener { _, event -> view.dispatchTouchEvent(event) }
                    layout.addView(view, FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    ))
                    addView(layout, 0)
                }
            }
        }
        if (::parentView.isInitialized) {
            // Width and height are truncated to whole pixels, so 320.7 becomes 320.
            val item = DoodleCustomItem(parentView, this, width.toInt(), height.toInt())
            parentView.addItemView(item)
        }
        syncParamsFromParent()
        return this
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Works on a copy, so the caller's event stays untouched; the copy is recycled after
        // dispatch.
        val motion = MotionEvent.obtain(event)
        mTouchEventMatrix.reset()
        // Rotating by the negative item angle about the view centre undoes the item's rotation, so
        // a 30° item turns touches by -30°.
        mTouchEventMatrix.setRotate(
            -mDoodleRotateDegree.toFloat(),
            (width / 2).toFloat(),
            (height / 2).toFloat()
        )
        motion.transform(mTouchEventMatrix)
        val dx = -this.x
        val dy = -this.y
        // Moves the point from parent coordinates into this view's own by subtracting its
        // position.
        motion.offsetLocation(dx, dy)
        val konsumed = super.dispatchTouchEvent(motion)
        motion.recycle()
        return konsumed
    }

    override fun onScroll(dx: Float, dy: Float) {
        if (::pluginInstance.isInitialized) {
            pluginInstance.onWhiteboardScroll(dx, dy)
        }
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        // This can run before addToParent creates a courseware, so it returns early in that case.
        if (!::pluginInstance.isInitialized) {
            return
        }
        if (null == params) {
            return
        }
        var layoutParams = pluginInstance.coursewareView.layoutParams
        layoutParams.width = params.width
        layoutParams.height = params.height
        pluginInstance.coursewareView.layoutParams = layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            val margin = params as ViewGroup.MarginLayoutParams
        }
        // Passes width divided by height along with the current wbid; 800 by 600 gives about
        // 1.333.
        setBoardId(wbid, params.width.toFloat() / params.height)
    }

    fun syncParamsFromParent() {
        // Needs parentView set by addToParent; if called earlier, the lateinit read throws.
        val parent: DoodleView = parentView
        setDoodleInitialCallback(parent.mDoodleListener)
        setOperationListener(parent.mOperationProxy.operationListener)
        setPen(parent.pen)
        setColor(parent.color)
        setShape(parent.shape)
    }
    override fun toString(): String {
        return CommonUtils.concatStringLongString("doodle:", wbid, " -> ")
    }

}
