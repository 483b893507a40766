package ai.velmerel.kit.data.doodle.control

/**
 * 涂鸦的面板的不同状态
 *
 */
enum class DoodleMode {

    /**
     * 绘制状态
     */
    DRAW_MODE,

    /**
     * 进入编辑状态
     */
    EDIT_MODE,

    /**
     * 滚动模式
     */
    SCROLL_MODE,

    /**
     * 退出编辑状态
     */
    UNEDIT_MODE,

    /**
     * 仅选择模式
     */
    ONLYSELECT_MODE,
}
