/*
 * Holds the layout measurements for the screen, classroom, blackboard, seats, teacher, students
 * and floating document layout as mutable properties. Every property starts at zero or false, so
 * an instance can be read before anything fills it in. Nothing here computes or checks values, so
 * whoever writes the fields must keep them consistent. @Keep stops minification from removing the
 * class.
 */
package app.cylania.videoclass.control.classdata.viewInfo

import androidx.annotation.Keep

/**
 * 课堂信息
 */
@Keep
class ClassInfo {
    /**
     * This is an Int, as are toolWidth, notchWidth and the two singleModeStandard values. The
     * other measurements are Float, so arithmetic that mixes them needs a conversion.
     */
    var titleLayoutHeight = 0//toop高
    var sreenWidth = 0F//屏幕宽
    var sreenHeight = 0F//屏幕高
    var classroomWidth = 0F//教室宽
    var classroomHeight = 0F//教室高

    /**
     * Together with the classroom size, these give the classroom's far edges on screen. For
     * example, maginLeft 40 plus classroomWidth 1000 puts the right edge at 1040.
     */
    var maginLeft = 0F//教室距离屏幕左侧的距离
    var maginTop = 0F//教室距离屏幕顶部的距离

    var toolWidth = 0//画笔工具宽

    var notchWidth = 0//刘海宽

     var paletteWidth = 0F    // 画板工具宽度

    //教室
    var blackboardActualWidth = 0F//黑板模式：实际黑板宽度（动画生效中可能小于设计宽度）
    var paletteHeight = 0F//黑板模式：画笔工具栏高度

    var blackboardTop = 0F/**黑板中间区域的TOP*/
    var blackboardLeft = 0F/**黑板中间区域的LEFT*/
    /**
     * The middle area's width is right minus left. For example, a left of 100 and a right of 900
     * give 800.
     */
    var blackboardRight = 0F/**黑板中间区域的RIGHT*/

    var recordClassicBlackboardWidth = 0F//传统录制 黑板相对自身y轴右边界的距离
    var recordClassicBlackboardHeight = 0F//传统录制 黑板相对自身x轴顶边界的距离

    var seatWidth = 0F//座位区总宽
    var seatHeight = 0F//座位区总高

    var seatLeft = 0F//教室距离座位区最左侧的距离
    var seatTop = 0F//座位区距离教室顶部的距离

    var recordSeatTopHeight = 0F//教师镜像翻转后座位区底部的距离

    var seatTopHeight = 0F//教师镜像翻转后座位区底部的距离

    var seatContentHeight = 0F//座位区内部高

    var teacherWidth = 0F//教师宽
    var teacherHeight = 0F//教师高

    var teacherTop = 0F//教师区与座位区顶部的距离
    var teacherLeft = 0F//教师区与座位区最左侧的距离

    var studentWidth = 0F//学生宽
    var studentHeight = 0F//学生高

    var studentTop = 0F//座位区与学生区顶部的距离 (头像区top)
    var studentLeft = 0F//座位区与学生区最左侧的距离
    var studentCenter = 0F//学生区最中间的位置

    var singleModeStandardWidth = 0
    var singleModeStandardHeight = 0

    var maxHeight = 0F //最大化高

    var minHeight = 0F //最小化高

    var fViewWidth = 0F //floatLayout宽

    var fViewHeight = 0F //floatLayout高

    var fViewMaginLeft = 0F //floatLayout到窗口左侧的距离

    var fViewMaginTop = 0F //floatLayout到窗口顶部的距离

    var fLayoutLeft = 0F //文档左侧的位置

    var fLayoutTop = 0F //文档顶部的位置

    var fLayoutWidth = 0F //文档宽

    var fLayoutHeight = 0F //文档高

    var fTopHeight = 0F // 窗口顶部栏的高度
    /**
     * Defaults to false, like isVertical below, until something sets it.
     */
    var isFloatData = false //是否是文档模式

    var isVertical = false //是否是竖屏状态

    /**
     * Builds one log string, with embedded newlines splitting it into groups of fields. The screen
     * size is printed under the keys screenWidth and screenHeight rather than the property
     * spelling, so search logs for those keys.
     */
    override fun toString(): String {
        return "ClassInfo(" +
                "titleLayoutHeight=$titleLayoutHeight, " +
                "screenWidth=$sreenWidth, screenHeight=$sreenHeight, " +
                "classroomWidth=$classroomWidth, classroomHeight=$classroomHeight, " +
                "maginLeft=$maginLeft, maginTop=$maginTop, " +
                "toolWidth=$toolWidth, \nnotchWidth=$notchWidth, " +
                "paletteWidth=$paletteWidth, blackboardActualWidth=$blackboardActualWidth, " +
                "paletteHeight=$paletteHeight, blackboardTop=$blackboardTop, " +
                "blackboardLeft=$blackboardLeft, blackboardRight=$blackboardRight, " +
                "\nrecordClassicBlackboardWidth=$recordClassicBlackboardWidth, " +
                "recordClassicBlackboardHeight=$recordClassicBlackboardHeight, " +
                "seatWidth=$seatWidth, seatHeight=$seatHeight, seatLeft=$seatLeft, seatTop=$seatTop, " +
                "recordSeatTopHeight=$recordSeatTopHeight,\n seatTopHeight=$seatTopHeight, seatContentHeight=$seatContentHeight, " +
                "teacherWidth=$teacherWidth, teacherHeight=$teacherHeight, teacherTop=$teacherTop, teacherLeft=$teacherLeft, " +
                "studentWidth=$studentWidth, studentHeight=$studentHeight, " +
                "\nstudentTop=$studentTop, studentLeft=$studentLeft, studentCenter=$studentCenter, " +
                "singleModeStandardWidth=$singleModeStandardWidth, singleModeStandardHeight=$singleModeStandardHeight, " +
                "maxHeight=$maxHeight, minHeight=$minHeight, fViewWidth=$fViewWidth," +
                "\n fViewHeight=$fViewHeight, fViewMaginLeft=$fViewMaginLeft, fViewMaginTop=$fViewMaginTop, " +
                "fLayoutLeft=$fLayoutLeft, fLayoutTop=$fLayoutTop, " +
                "fLayoutWidth=$fLayoutWidth, fLayoutHeight=$fLayoutHeight, fTopHeight=$fTopHeight, " +
                "isFloatData=$isFloatData" +
                ")"
    }


}
