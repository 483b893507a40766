/*
 * Stores the blackboard's top-left and bottom-right corner coordinates as four mutable floats that
 * start at zero. The width is right X minus left X, so 1200 - 200 = 1000.
 */
package app.cylania.videoclass.control.classdata.viewInfo

import androidx.annotation.Keep

/**
 * 黑板左上角与右下角坐标
 */
@Keep
class ToolViewInfo {
    var bBoardLeftTop_X = 0F
    var bBoardLeftTop_Y = 0F
    var bBoardRightBottom_X = 0F
    var bBoardRightBottom_Y = 0F

    override fun toString(): String {
        return "ToolViewInfo(" +
                "bBoardLeftTop_X=$bBoardLeftTop_X, " +
                "bBoardLeftTop_Y=$bBoardLeftTop_Y, " +
                "bBoardRightBottom_X=$bBoardRightBottom_X, " +
                "bBoardRightBottom_Y=$bBoardRightBottom_Y)"
    }
}
