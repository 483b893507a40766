/*
 * Hit-tests a selected item's outline against a touch point or a rectangle. Each check copies a
 * stored path into a scratch path, shifts it by the item location, turns it into a Region clipped
 * to its bounds and tests that region. On a miss, it retries with the center path and then the
 * dash path when those are non-empty. The scratch objects are shared by both methods, so each call
 * overwrites what the previous one left in them.
 */
package ai.velmerel.kit.data.doodle.utils

import ai.velmerel.kit.data.doodle.DoodleView

import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region

class PathSelectHelper {
    internal var mTempPath = Path()
    val clipRegion = Region()
    val pathRegion = Region()
    val bounds = RectF()
    internal var selectPath = android.graphics.Path()
    internal var mSelectCenterPath : Path = Path()

    internal var mDashPath = Path()

    fun contains(doodle: DoodleView,x: Int, y: Int, locationX: Float, locationY: Float):Boolean {
        pathRegion.setEmpty()
        bounds.setEmpty()
        mTempPath.reset()

        mTempPath.set(selectPath)
        // Offsetting the copy leaves selectPath itself unchanged for later calls.
        mTempPath.offset(locationX, locationY)

        mTempPath.computeBounds(bounds, true)
        var performClick = doodle.settings().isIntersects()
        if(performClick) {
            // With isIntersects() the clip is the truncated bounds; otherwise it grows by 10 units
            // per side, so bounds (5.5, 5.5, 20.8, 20.8) give clip (-5, -5, 30, 30), and toInt()
            // truncation of the right and bottom edges cannot cut off the path's last partial
            // pixels.
            clipRegion.set(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt())
        } else {
            clipRegion.set(bounds.left.toInt() - 10, bounds.top.toInt() - 10, bounds.right.toInt() + 10, bounds.bottom.toInt() + 10)
        }

        // The region is the path's filled area within the clip, so a point counts only when it
        // lies inside the shape, not merely inside its bounds.
        pathRegion.setPath(mTempPath, clipRegion)
        performClick = pathRegion.contains(x, y)

        // Without isIntersects(), only selectPath is tested, using the widened clip; the center
        // and dash fallbacks apply only in this branch.
        if (doodle.settings().isIntersects()) {
            if (!performClick && !mSelectCenterPath.isEmpty) {
                pathRegion.setEmpty()
                bounds.setEmpty()
                mTempPath.reset()

                mTempPath.set(mSelectCenterPath)
                mTempPath.offset(locationX, locationY)

                mTempPath.computeBounds(bounds, true)
                clipRegion.set(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt())
                pathRegion.setPath(mTempPath, clipRegion)
                performClick = pathRegion.contains(x, y)

            }
            if (!performClick && !mDashPath.isEmpty) {
                pathRegion.setEmpty()
                bounds.setEmpty()
                mTempPath.reset()

                mTempPath.set(mDashPath)
                mTempPath.offset(locationX, locationY)

                mTempPath.computeBounds(bounds, true)
                clipRegion.set(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt())
                pathRegion.setPath(mTempPath, clipRegion)
                performClick = pathRegion.contains(x, y)
            }
        }

        return performClick
    }

    fun contains(rect: Rect, locationX: Float, locationY: Float):Boolean {
        pathRegion.setEmpty()
        bounds.setEmpty()
        mTempPath.reset()

        mTempPath.set(selectPath)
        mTempPath.offset(locationX, locationY)

        mTempPath.computeBounds(bounds, true)
        clipRegion.set(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt())

        pathRegion.setPath(mTempPath, clipRegion)
        // op() replaces pathRegion with its overlap with rect and returns true when that overlap
        // is non-empty.
        var performClick = pathRegion.op(rect, Region.Op.INTERSECT)

        // Unlike the point test, these fallbacks run whatever the settings are.
        if (!performClick && !mSelectCenterPath.isEmpty) {
            pathRegion.setEmpty()
            bounds.setEmpty()
            mTempPath.reset()

            mTempPath.set(mSelectCenterPath)
            mTempPath.offset(locationX, locationY)

            mTempPath.computeBounds(bounds, true)
            clipRegion.set(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt())
            pathRegion.setPath(mTempPath, clipRegion)
            performClick = pathRegion.op(rect, Region.Op.INTERSECT)
        }
        if (!performClick && !mDashPath.isEmpty) {
            pathRegion.setEmpty()
            bounds.setEmpty()
            mTempPath.reset()

            mTempPath.set(mDashPath)
            mTempPath.offset(locationX, locationY)

            mTempPath.computeBounds(bounds, true)
            clipRegion.set(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt())
            pathRegion.setPath(mTempPath, clipRegion)
            performClick = pathRegion.op(rect, Region.Op.INTERSECT)
        }

        return performClick
    }

}
