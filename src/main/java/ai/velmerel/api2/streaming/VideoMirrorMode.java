package ai.velmerel.api2.streaming;

/**
 * Values for VideoPreviewRenderer.setMirrorMode; 0 keeps the default behaviour.
 */
public @interface VideoMirrorMode {
    /**
     * 0: Uses the default mirror mode.
     */
    int VIDEO_MIRROR_MODE_AUTO = 0;

    /**
     * 1: Enables the mirror mode.
     */
    int VIDEO_MIRROR_MODE_ENABLED = 1;

    /**
     * 2: Disables the mirror mode.
     */
    int VIDEO_MIRROR_MODE_DISABLED = 2;
}
