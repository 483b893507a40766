/*
 * Supplies short-sample audio frames for playback, through either a try fetch or a forced fetch.
 */
package ai.velmerel.kit.audio;

public interface YCKPlaybackSourceProvider {
    AudioFrameShort tryGetAFrame();
    boolean isAvailable();
    AudioFrameShort forceGetAFrame();
}
