/*
 * Holds the settings a StreamingKit is created from: the event handler, app id, Android Context,
 * and the audio and video stream configurations. The constructors differ only in how the two
 * configurations are filled: passed in, or built with their no-argument defaults.
 * StreamingKit.create returns null when this object or its Context is null.
 */
package ai.velmerel.api2.streaming;

import android.content.Context;

public class StreamingContext {
    public StreamingEventHandler eventHandler;
    public VideoStreamConfiguration videoStreamConfiguration;
    public AudioStreamConfiguration audioStreamConfiguration;
    public String appId;
    /**
     * Both flags are final and every constructor sets them to true, so isEnableAudioStreaming and
     * isEnableVideoStreaming always return true.
     */
    public final boolean enableAudioStreaming;
    public final boolean enableVideoStreaming;
    public Context context;

    public String getPublishUrl() {
        return null;
    }

    public String getAppId() {
        return appId;
    }

    public Context getContext() {
        return context;
    }

    public AudioStreamConfiguration getAudioStreamConfiguration() {
        return audioStreamConfiguration;
    }

    public VideoStreamConfiguration getVideoStreamConfiguration() {
        return videoStreamConfiguration;
    }

    public StreamingEventHandler getEventHandler() {
        return eventHandler;
    }

    public boolean isEnableAudioStreaming() {
        return enableAudioStreaming;
    }

    public boolean isEnableVideoStreaming() {
        return enableVideoStreaming;
    }

    /**
     * Constructor.
     */
    public StreamingContext(StreamingEventHandler eventHandler, String appId, Context context,
                            VideoStreamConfiguration videoStreamConfiguration) {
        this.eventHandler = eventHandler;
        this.appId = appId;
        this.context = context;
        this.enableVideoStreaming = true;
        this.enableAudioStreaming = true;
        // Defaults give 44100 Hz, SIZE_16_BITS, mono and a bitrate of 48.
        this.audioStreamConfiguration = new AudioStreamConfiguration();
        this.videoStreamConfiguration = videoStreamConfiguration;
    }

    /**
     * Constructor.
     */
    public StreamingContext(StreamingEventHandler eventHandler, String appId, Context context) {
        // Delegating with a fresh VideoStreamConfiguration means this form defaults both
        // configurations.
        this(eventHandler, appId, context, new VideoStreamConfiguration());
    }

    /**
     * Constructor.
     */
    public StreamingContext(StreamingEventHandler eventHandler, String appId, Context context,
                            VideoStreamConfiguration videoStreamConfiguration,
                            AudioStreamConfiguration audioStreamConfiguration) {
        this.eventHandler = eventHandler;
        this.appId = appId;
        this.context = context;
        this.enableVideoStreaming = true;
        this.enableAudioStreaming = true;
        // Unlike the four-argument form, the audio configuration is stored exactly as given, with
        // no default put in its place.
        this.videoStreamConfiguration = videoStreamConfiguration;
        this.audioStreamConfiguration = audioStreamConfiguration;
    }
}
