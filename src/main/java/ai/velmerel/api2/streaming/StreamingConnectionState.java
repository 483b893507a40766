package ai.velmerel.api2.streaming;

/**
 * States reported through StreamingEventHandler.onStreamingConnectionStateChanged, numbered 0 to
 * 3.
 */
public @interface StreamingConnectionState {
    /**
     * The streaming is disconnected
     */
    int STREAMING_CONNECTION_STATE_DISCONNECTED = 0;

    /**
     * The client successfully connects to the streaming
     */
    int STREAMING_CONNECTION_STATE_CONNECTED = 1;

    /**
     * The client is reconnecting to the streaming.
     */
    int STREAMING_CONNECTION_STATE_RECONNECTING = 2;

    /**
     * The client fails to connect to the streaming.
     */
    int STREAMING_CONNECTION_STATE_FAILED = 3;
}
