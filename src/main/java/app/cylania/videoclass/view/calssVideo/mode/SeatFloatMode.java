package app.cylania.videoclass.view.calssVideo.mode;

/**
 * Float-window seat display: three views, one large view, or hidden.
 */
public enum SeatFloatMode {
    /**
     * 窗口显示是三画面 模式
     */
    FLOAT_MODE_THREE_VIEW,

    /**
     * 窗口显示是一大屏 模式
     */
    FLOAT_MODE_ONE_VIEW,

    /**
     * 不显示
     */
    FLOAT_MODE_NO_VIEW
}
