package ai.velmerel.api2.streaming;

import ai.velmerel.kit.video.VideoFrame;

/**
 * Attached and detached through StreamingKit.addVideoFilter and removeVideoFilter.
 */
public abstract class VideoFilter {
    /**
     * Process video frame data and return new processed frame data.
     */
    public abstract VideoFrame process(VideoFrame frame);
}
