package ai.velmerel.api2.streaming;

import ai.velmerel.kit.video.VideoFrame;

/**
 * Callback to be invoked when new video frame generated.
 */
public interface VideoFrameObserver {
    /**
     * Called on each video frame when new frame generated.
     */
    void onVideoFrame(VideoFrame frame);
}
