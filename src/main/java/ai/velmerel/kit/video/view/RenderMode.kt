package ai.velmerel.kit.video.view

/**
 * How the video is placed in the view. FIT_* and CENTER_INSIDE keep the whole frame visible, and
 * CENTER_CROP fills the view and crops the overflow. Example: a 1280x720 video in a 1080x1080 view
 * becomes 1080x607.5 with FIT_CENTER and 1920x1080 with CENTER_CROP.
 */
enum class RenderMode {
    /**
     * Scale the video up to either the width or height of this view so that both dimensions of the
     * video will be equal to or less than the corresponding dimension of this view. The video is
     * then centered within this view.
     */
    FIT_CENTER,

    /**
     * Scale the video up to either the width or height of this view so that both dimensions of the
     * video will be equal to or less than the corresponding dimension of this view. The video is
     * then docked to top-start of this view.
     */
    FIT_START,

    /**
     * Scale the video up to either the width or height of this view so that both dimensions of the
     * video will be equal to or less than the corresponding dimension of this view. The video is
     * then docked to bottom-end of this view.
     */
    FIT_END,

    /** Center the video in this view, without performing any scaling. */
    CENTER,

    /**
     * Scale the video uniformly (maintain the video's aspect ratio) so that both dimensions (width
     * and height) of the video will be equal to or larger than the corresponding dimension of this
     * view. The video is then centered within this view.
     */
    CENTER_CROP,

    /**
     * Scale the video down (maintain the video's aspect ratio) so that both dimensions (width and
     * height) of the video will be equal to or smaller than the corresponding dimension of this
     * view. The video is then centered within this view.
     */
    CENTER_INSIDE
}
