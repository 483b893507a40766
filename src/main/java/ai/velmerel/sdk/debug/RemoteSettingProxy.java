/*
 * Shared singleton that reads and sets video frame rates on the VideoEngine instance. The
 * main-video methods use VideoType.Clear and the thumb methods use VideoType.Thumb, with no
 * caching or checks of their own.
 */
package ai.velmerel.sdk.debug;

import ai.velmerel.kit.video.VideoEngine;
import ai.velmerel.kit.video.VideoType;

public class RemoteSettingProxy {

    public static final RemoteSettingProxy INSTANCE = new RemoteSettingProxy();

    public int getMainVideoFrameRate() {
        return VideoEngine.getInstance().getVideoFrameRate(VideoType.Clear);
    }

    public int getThumbFrameRate() {
        return VideoEngine.getInstance().getVideoFrameRate(VideoType.Thumb);
    }

    public void setMainVideoFrameRate(int frameRate) {
        VideoEngine.getInstance().setVideoFrameRate(frameRate, VideoType.Clear);
    }

    public void setThumbFrameRate(int frameRate) {
        VideoEngine.getInstance().setVideoFrameRate(frameRate, VideoType.Thumb);
    }

}
