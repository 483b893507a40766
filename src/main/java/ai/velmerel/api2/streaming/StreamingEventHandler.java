package ai.velmerel.api2.streaming;

/**
 * Public interface to send streaming event callbacks from {@link StreamingKit}.
 */
public abstract class StreamingEventHandler {
    /**
     * error is a StartStreamingError value and message gives the detail.
     */
    public abstract void onMediaStreamingError(@StartStreamingError int error, String message);

    public abstract void onStartStreamingFailure(@StartStreamingError int error, String message);

    public abstract void onStartStreamingSuccess();

    public abstract void onStreamingConnectionStateChanged(@StreamingConnectionState int state);
}
