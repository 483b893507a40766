package ai.velmerel.api2.streaming;

import ai.velmerel.api2.streaming.internal.StreamingKitImpl;

/**
 * Public interface to control audio and video streaming in games and apps.
 */
public abstract class StreamingKit {
    public abstract int enableAudioRecording(boolean enable);

    public abstract int muteAudioStream(boolean mute);

    public abstract int adjustRecordingSignalVolume(int volume);

    public abstract int startStreaming(final String streamUrl);

    public abstract int stopStreaming();

    public abstract int enableVideoCapturing(boolean enable);

    public abstract int muteVideoStream(boolean mute);

    public abstract int switchCamera();

    public abstract int registerAudioFrameObserver(AudioFrameObserver audioFrameObserver);

    public abstract int registerVideoFrameObserver(VideoFrameObserver videoFrameObserver);

    public abstract VideoPreviewRenderer getVideoPreviewRenderer();

    public abstract boolean addVideoFilter(VideoFilter videoFilter);

    public abstract boolean removeVideoFilter(VideoFilter videoFilter);

    public abstract void unregisterAudioFrameObserver(AudioFrameObserver audioFrameObserver);

    public abstract void unregisterVideoFrameObserver(VideoFrameObserver videoFrameObserver);

    /**
     * The single shared instance, set by create and cleared by destroy; both lock the class.
     */
    public static StreamingKitImpl instance;

    public static synchronized StreamingKit create(StreamingContext context) throws Exception {
        // Without an Android Context no kit is built, and null is returned instead of an
        // exception.
        if(context == null || context.getContext() == null) {
            return null;
        }
        // Native libraries must load before the implementation is constructed; failure also
        // returns null.
        if (!StreamingKitImpl.initializeNativeLibs()) {
            return null;
        }

        // Later calls return the existing instance and ignore the context passed in.
        if(instance == null) {
            instance = new StreamingKitImpl(context);
        }

        return instance;
    }

    /**
     * Only one StreamingKit instance allowed per application.
     */
    public static synchronized void destroy() {
        if (instance != null) {
            // Release the implementation before clearing the field, so the next create builds a
            // fresh one.
            instance.doDestroy();
            instance = null;
        }
    }

    /**
     * Sets the file path and name of the log file.
     *
     * @param filePath File path of the log file.
     * @return
     *   - 0: Success.
     *   - Failure: an error code is returned.
     */
    public abstract int setLogFile(String filePath);

    /**
     * Sets the log filter level.
     *
     * @param filter Filters for outputting API logs to the log file.
     * @return
     *   - 0: Success.
     *   - Failure: Failure.
     */
    public abstract int setLogFilter(@LogFilter int filter);

    /**
     * Sets the size of the streaming log files.
     *
     * @param fileSizeInKBytes Log file size, in KB.
     * @return
     *   - 0: Success.
     *   - Failure: Failure.
     */
    public abstract int setLogFileSize(int fileSizeInKBytes);

    /**
     * Bit masks where each wider level contains the narrower ones, e.g. WARN 0x0e includes ERROR
     * 0x0c, which includes CRITICAL 0x08; DEBUG 0x080f includes INFO 0x0f.
     */
    public @interface LogFilter {
        int LOG_FILTER_OFF       = 0x0000; // do not output any log information
        int LOG_FILTER_DEBUG     = 0x080f; // output all API logs
        int LOG_FILTER_INFO      = 0x000f; // output information, warnings and errors
        int LOG_FILTER_WARN      = 0x000e; // output warnings and errors
        int LOG_FILTER_ERROR     = 0x000c; // output errors
        int LOG_FILTER_CRITICAL  = 0x0008; // output critical errors only
    }
}
