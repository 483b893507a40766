package ai.velmerel.api2.streaming;

/**
 * Values for setRenderMode. Numbering starts at 1, so 0 is not a mode.
 */
public @interface VideoRenderMode {
    /**
     * Hidden (1): Uniformly scale the video until it fills the visible boundaries. One dimension of the video may be clipped.
     */
    int RENDER_MODE_HIDDEN = 1;

    /**
     * Fit (2): Uniformly scale the video until one of its dimension fits the boundary. Black bars are added to the two sides of the view.
     */
    int RENDER_MODE_FIT = 2;

}
