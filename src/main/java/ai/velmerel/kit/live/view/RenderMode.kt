package ai.velmerel.kit.live.view

/**
 * CameraRender special-cases only FIT_CENTER and CENTER; every other mode crops to fill.
 */
enum class RenderMode {
    /** 居中等比缩放，两端对齐 */
    FIT_CENTER,
    /** 左上角等比缩放，两端对齐 */
    FIT_START,
    /** 右下角等比缩放，两端对齐 */
    FIT_END,
    /** 居中显示，超出宽高被裁剪 */
    CENTER,
    /** 居中裁剪，铺满视频 */
    CENTER_CROP,
    /** 居中缩小到视频尺寸，不裁剪*/
    CENTER_INSIDE,
}
