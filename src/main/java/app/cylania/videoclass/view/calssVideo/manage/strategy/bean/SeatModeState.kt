/*
 * Lists the seat layout states: default, classic and single-video open or closed, switches between
 * the two modes, and states before and after screen yielding, where one's own control and a
 * student's control can differ. SCREEN_JOIN marks syncing the blackboard after one of the modes
 * opens.
 */
package app.cylania.videoclass.view.calssVideo.manage.strategy.bean

/**
 * Ordinals follow declaration order, so adding a constant in the middle shifts every later
 * ordinal.
 */
enum class SeatModeState {
    /**
     * 默认状态
     */
    SEAT_DEFAULT,

    /**
     * 经典模式打开
     */
    CLASSIC_OPEN,

    /**
     * 经典模式关闭
     */
    CLASSIC_CLOSE,

    /**
     * 单视频模式打开
     */
    SINGLE_OPEN,

    /**
     * 单视频模式关闭
     */
    SINGLE_CLOSE,

    /**
     * 经典视频向单视频切换
     */
    CLASSIC_TO_SINGLE,

    /**
     * 单视频向经典视频切换
     */
    SINGLE_TO_CLASSIC,

    /**
     * 经典视频让屏之前打开
     */
    SCREEN_BEFORE_CLASSIC_OPEN,

    /**
     * 经典视频让屏之前打关闭
     */
    SCREEN_BEFORE_CLASSIC_CLOSE,

    /**
     * 单视频让屏之前打开
     */
    SCREEN_BEFORE_SINGLE_OPEN,

    /**
     * 单视频让屏前关闭
     */
    SCREEN_BEFORE_SINGLE_CLOSE,

    // 让屏后模式

    /**
     * 让屏后打开经典且经典控件打开
     */
    SCREEN_AFTER_OPEN_CLASSIC_OPEN,

    /**
     * 让屏后打开经典--自己的经典控件关闭--学生的经典控件开启
     */
    SCREEN_AFTER_OPEN_CLASSIC_CLOSE,

    /**
     * 让屏后关闭经典且自己的经典控件打开
     */
    SCREEN_AFTER_CLOSE_CLASSIC_OPEN,

    /**
     * 让屏后关闭经典--自己正常--学生的经典控件打开
     */
    SCREEN_AFTER_CLOSE_CLASSIC_CLOSE,

    /**
     * 让屏后打开单视频且单视频打开
     */
    SCREEN_AFTER_OPEN_SINGLE_OPEN,

    /**
     * 让屏后打开单视频且单视频关闭
     */
    SCREEN_AFTER_OPEN_SINGLE_CLOSE,

    /**
     * 让屏后关闭单视频且单视频打开
     */
    SCREEN_AFTER_CLOSE_SINGLE_OPEN,

    /**
     * 让屏后关闭单视频且单视频关闭
     */
    SCREEN_AFTER_CLOSE_SINGLE_CLOSE,

    /**
     * 开启经典或者单视频后再同步黑板
     */
    SCREEN_JOIN
}
