/*
 * Runnable that passes one captured block of short samples, together with its frame context, to
 * the session's sendFrame wherever the task runs. Any Throwable is caught and logged with the
 * session seqId rather than propagated.
 */
package ai.velmerel.kit.audio;

import ai.velmerel.sdk.debug.NeuLog;

import java.nio.ShortBuffer;

public final class RawAudioTask implements Runnable {

    public RawAudioTask(YCKAudioSessionOut session, short[] data, AudioFrameContext ctx) {
        this.session = session;
        this.samples = data;
        this.context = ctx;
    }

    public final YCKAudioSessionOut session;

    public final short[] samples;

    public final AudioFrameContext context;

    @Override
    public void run() {
        YCKAudioSessionOut session = this.session;
        short[] samples = this.samples;
        AudioFrameContext ctx = this.context;

        try {
            // ShortBuffer.wrap shares the samples array without copying, so the array must stay
            // unchanged until sendFrame returns.
            session.sendFrame(ShortBuffer.wrap(samples), (ctx));
        } catch (Throwable e) {
            NeuLog.eTag("AudioSessionOut", "failed to process raw recorded audio.%d %s", session.seqId, e);
        }
    }
}
