package app.cylania.videoclass.view.calssVideo.mode;

/**
 * @Description： 座位布局显示模式
 */
public enum SeatLayoutMode {

    /**
     * 默认模式
     */
    SEATLAYOUT_DEFAULT,

    /**
     * 浮动窗
     */
    SEATLAYOUT_FLOAT,
}
