package ai.velmerel.api2.streaming;

import android.view.SurfaceView;

/**
 * Controls the local preview, obtained from StreamingKit.getVideoPreviewRenderer. Each setter
 * returns 0 on success and any other value on failure.
 */
public interface VideoPreviewRenderer {
    /**
     * Sets the video display mode.
     *
     * @param mode The video display mode. See VideoRenderMode.
     * @return
     *   - 0: Success.
     *   - Failure: Failure.
     */
    int setRenderMode(@VideoRenderMode int mode);

    /**
     * Sets the local video mirror mode.
     *
     * @param mirrorMode The local video mirror mode. See VideoMirrorMode.
     * @return
     *   - 0: Success.
     *   - Failure: Failure.
     */
    int setMirrorMode(@VideoMirrorMode int mirrorMode);

    /**
     * Sets the local video view.
     *
     * @param surfaceView Used to initialize the View used for local video display.
     * @return
     * - 0: Success.
     * - Failure: Failure.
     */
    int setView(SurfaceView surfaceView);

}
