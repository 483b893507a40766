/*
 * The concrete kit that StreamingKit.create builds and keeps in the static instance field. Before
 * building it, create calls initializeNativeLibs, and it reuses an existing instance rather than
 * making a second one. StreamingKit.destroy calls doDestroy and then clears that field. Every
 * instance method is synchronized, so calls from different threads run one at a time. The bodies
 * here keep no state: int methods return 0, the preview renderer is null, and filter changes
 * report false.
 */
package ai.velmerel.api2.streaming.internal;

import ai.velmerel.api2.streaming.AudioFrameObserver;
import ai.velmerel.api2.streaming.AudioStreamConfiguration;
import ai.velmerel.api2.streaming.StreamingContext;
import ai.velmerel.api2.streaming.StreamingKit;
import ai.velmerel.api2.streaming.VideoFilter;
import ai.velmerel.api2.streaming.VideoFrameObserver;
import ai.velmerel.api2.streaming.VideoPreviewRenderer;
import ai.velmerel.api2.streaming.VideoStreamConfiguration;

/**
 * Streaming service external interface.
 */
public class StreamingKitImpl extends StreamingKit {
    /**
     * Declared to throw Exception, which create passes on to its caller; ctx is not stored.
     */
    public StreamingKitImpl(StreamingContext ctx) throws Exception {

    }

    /**
     * Static synchronized locks the class, not the instance. Returning true lets create continue;
     * false would make create return null.
     */
    public synchronized static boolean initializeNativeLibs() {
        return true;
    }

    /**
     * Runs inside StreamingKit.destroy, before the static instance is set to null.
     */
    public synchronized void doDestroy() {

    }

    @Override
    public synchronized int startStreaming(String streamUrl) {
        // 0 matches START_STREAMING_ERR_OK.
        return 0;
    }

    @Override
    public synchronized int stopStreaming() {
        return 0;
    }

    @Override
    public synchronized int enableAudioRecording(boolean enabled) {
        return 0;
    }

    @Override
    public synchronized int muteAudioStream(boolean mute) {
        return 0;
    }

    @Override
    public synchronized int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    @Override
    public synchronized int setLogFile(String filePath) {
        return 0;
    }

    /**
     * LogFilter values are masks, for example INFO 0x000f and WARN 0x000e; the argument is not
     * read here.
     */
    @Override
    public synchronized int setLogFilter(@LogFilter int filter) {
        return 0;
    }

    @Override
    public synchronized int setLogFileSize(int fileSizeInKBytes) {
        return 0;
    }

    /**
     * Not declared on StreamingKit, so callers need a StreamingKitImpl reference, such as the
     * static instance.
     */
    public synchronized int setVideoStreamConfiguration(VideoStreamConfiguration config) {
        return 0;
    }

    public synchronized int setAudioStreamConfiguration(AudioStreamConfiguration config) {
        return 0;
    }

    @Override
    public synchronized int enableVideoCapturing(boolean enabled) {
        return 0;
    }

    @Override
    public synchronized int muteVideoStream(boolean mute) {
        return 0;
    }

    /**
     * Callers must check for null before calling setView.
     */
    @Override
    public synchronized VideoPreviewRenderer getVideoPreviewRenderer() {
        return null;
    }

    @Override
    public synchronized int switchCamera() {
        return 0;
    }

    /**
     * @return Always success.
     */
    @Override
    public synchronized int registerAudioFrameObserver(AudioFrameObserver audioFrameObserver) {
        return 0;
    }

    /**
     * @return Always success.
     */
    @Override
    public synchronized int registerVideoFrameObserver(VideoFrameObserver videoFrameObserver) {
        return 0;
    }

    /**
     * Adds a video filter.
     *
     * @param filter media filter instance
     * @return true on success; false otherwise.
     */
    @Override
    public synchronized boolean addVideoFilter(VideoFilter filter) {
        // Returns false, the failure value, for every filter.
        return false;
    }

    /**
     * Remove a previously added video filter.
     *
     * @param filter media filter instance
     * @return true if filter has been removed.
     */
    @Override
    public synchronized boolean removeVideoFilter(VideoFilter filter) {
        return false;
    }

    /**
     * Unregisters an audioframe observer.
     */
    @Override
    public synchronized void unregisterAudioFrameObserver(AudioFrameObserver audioFrameObserver) {

    }

    @Override
    public synchronized void unregisterVideoFrameObserver(VideoFrameObserver videoFrameObserver) {

    }
}
