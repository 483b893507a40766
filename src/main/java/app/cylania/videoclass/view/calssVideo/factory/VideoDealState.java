/*
 * Movement states of a video tile; the adapter repositions only tiles in SEATING.
 */
package app.cylania.videoclass.view.calssVideo.factory;

public enum VideoDealState {
    /**
     * 平台内左右移动
     */
    LEFT_TO_RIGHT,
    RIGHT_TO_LEFT,
    /**
     * 平台
     */
    SEATING,
    /**
     * 平台到黑板
     */
    BLACKBOARD,
    /**
     * 黑板到平台
     */
    TOP_TO_BOTTOM,
    /**
     * 黑板移动
     */
    BOTTOM_TO_TOP
}
