/*
 * The chosen value is kept in FloatConfig.sidePattern and handed unchanged to the enter and exit
 * animators.
 */
package app.cylania.widget.floatview.enums

/**
 * 浮窗的贴边模式：DEFAULT 不贴边，LEFT..BOTTOM 拖动中贴边，AUTO_* 拖动后按较近一侧贴边，
 * RESULT_* 只在拖动结束时贴边。
 */
enum class SidePattern {
    DEFAULT,
    LEFT,
    RIGHT,
    TOP,
    BOTTOM,
    AUTO_HORIZONTAL,
    AUTO_VERTICAL,
    AUTO_SIDE,
    RESULT_LEFT,
    RESULT_RIGHT,
    RESULT_TOP,
    RESULT_BOTTOM,
    RESULT_HORIZONTAL,
    RESULT_VERTICAL,
    RESULT_SIDE,
}
