package unnamed;

import ai.velmerel.kit.video.VideoEncoder;
import ai.velmerel.sdk.debug.NeuLog;

/**
 * Work on a video encoder's EGL pipeline. Kind 0: the capture size changed, so the codec is rebuilt
 * at the encoder's current size. Kind 1: stop() tears the codec down and releases its input
 * surface.
 */
public final class EncoderTask implements Runnable {
    private final VideoEncoder encoder;
    private final int kind;

    public EncoderTask(VideoEncoder encoder, int kind) {
        this.encoder = encoder;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            encoder.reconfigureCodec();
            return;
        }
        if (encoder.codec == null) {
            return;
        }
        try {
            encoder.codec.stop();
            encoder.codec.release();
        } catch (Exception e) {
            NeuLog.wTag(VideoEncoder.TAG, "release encoder failed %s", e);
        }
        encoder.codec = null;
        if (encoder.inputSurface != null) {
            encoder.inputSurface.release();
            encoder.inputSurface = null;
        }
    }
}
