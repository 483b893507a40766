/*
 * Orders overlapping views in two ways: by elevation, where a higher z draws on top, and by child
 * order inside a shared RelativeLayout. The boundary sits at z 100 and the seat video layout above
 * it at 105, and single views go above everything at 110 or below the boundary at 90. The screen
 * methods move windowLayout to just after or just before screenLayout. One lazily created instance
 * is shared.
 */
package app.cylania.videoclass.view.calssVideo.manage

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.cylania.utils.LogUtils
import kotlin.LazyThreadSafetyMode

class HierarchyManager {
    private var boundaryView: ViewGroup? = null

    fun setBoundaryView(boundaryView: ViewGroup?, seatVideoLayout: ViewGroup) {
        this.boundaryView = boundaryView
        boundaryView?.z = 100f //中间
        seatVideoLayout.z = 105f  //VP视频在最上面
    }

    fun addBoundaryAfter(view: View) {
        view.z = 110f
    }

    fun addBoundaryBefore(view: View) {
        view.z = 90f
    }

    /**
     * Only drops the reference; z values already set stay on the views.
     */
    fun unbinder() {
        if (boundaryView != null) {
            boundaryView = null
        }
    }

    fun setViewToScreenAfter(screenLayout: FrameLayout, windowLayout: FrameLayout) {
        LogUtils.debugI(TAG, "setViewToScreenAfter")
        val viewGroup = screenLayout.parent as RelativeLayout
        // Removing first avoids a second parent, and screenLayout's index is read afterwards:
        // children [screen, other, window] become [screen, window, other].
        viewGroup.removeView(windowLayout)
        val index = viewGroup.indexOfChild(screenLayout)
        viewGroup.addView(windowLayout, index + 1)
        viewGroup.invalidate()
    }

    fun setViewToScreenBefore(screenLayout: FrameLayout, windowLayout: FrameLayout) {
        LogUtils.debugI(TAG, "setViewToScreenBefore")
        val viewGroup = screenLayout.parent as RelativeLayout
        viewGroup.removeView(windowLayout)
        val index = viewGroup.indexOfChild(screenLayout)
        // Taking screenLayout's index pushes it one slot later, so windowLayout draws beneath it
        // when both have equal z.
        viewGroup.addView(windowLayout, index)
        viewGroup.invalidate()
    }

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HierarchyManager() }
        const val TAG = "HierarchyManager"
    }
}
