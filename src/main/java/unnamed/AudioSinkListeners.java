/*
 * Static hooks, one for each AudioSink.Listener event, each taking the listener and that event's
 * arguments. Every body is empty, so a call has no effect and never reaches the listener.
 */
package unnamed;

import androidx.media3.exoplayer.audio.AudioSink;

public abstract class AudioSinkListeners {
    public static void notifyAudioSinkError(AudioSink.Listener listener, Exception exception) {
    }

    public static void notifyAudioTrackInitialized(AudioSink.Listener listener, AudioSink.AudioTrackConfig audioTrackConfig) {
    }

    public static void notifyAudioTrackReleased(AudioSink.Listener listener, AudioSink.AudioTrackConfig audioTrackConfig) {
    }

    public static void notifyFlushed(AudioSink.Listener listener) {
    }

    public static void notifyOffloadBufferEmptying(AudioSink.Listener listener) {
    }

    public static void notifyOffloadError(AudioSink.Listener listener) {
    }

    public static void notifyPositionDiscontinuity(AudioSink.Listener listener) {
    }

    /**
     * The underrun value is accepted and ignored, like every other argument here.
     */
    public static void notifyUnderrun(AudioSink.Listener listener, long value) {
    }
}
