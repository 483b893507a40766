package ai.velmerel.api2.streaming;

/**
 * Result codes from starting a stream. 0 is success and every other value is a failure reason; the
 * same codes reach the event handler's error callbacks.
 */
public @interface StartStreamingError {
    /**
     * Success to start streaming
     */
    int START_STREAMING_ERR_OK = 0;

    /**
     * Internal error to start streaming
     */
    int START_STREAMING_ERR_FAILED = 1;

    /**
     * The api kit is not initialized
     */
    int START_STREAMING_ERR_NOT_INITIALIZED = 2;

    /**
     * Already start streaming
     */
    int START_STREAMING_ERR_ALREADY_STARTED = 3;

    /**
     * Can't open the audio device for streaming
     */
    int START_STREAMING_ERR_OPEN_AUDIO_DEVICE = 4;

    /**
     * Can't open the video device for streaming
     */
    int START_STREAMING_ERR_OPEN_VIDEO_DEVICE = 5;

    /**
     * Unable to connect to RTMP source
     */
    int START_STREAMING_ERR_CONNECT_RTMP = 6;

    /**
     * Invalid argument for streaming.
     */
    int START_STREAMING_ERR_INVALID_ARGUMENT = 7;
}
