package unnamed;

import android.media.MediaCodec;
import android.os.Bundle;

import ai.velmerel.kit.video.VideoEncoder;
import ai.velmerel.sdk.debug.NeuLog;

/**
 * Kind 1: asks the encoder's codec for a sync (I) frame now; the rate (1..5) is the one the peer
 * suggested and is only logged.
 */
public final class FloatDispatchRunnable implements Runnable {
    private final Object target;
    private final float value;
    private final int kind;

    public FloatDispatchRunnable(Object target, float value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        VideoEncoder encoder = (VideoEncoder) target;
        MediaCodec codec = encoder.codec;
        if (codec == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
        try {
            codec.setParameters(bundle);
            NeuLog.dTag(VideoEncoder.TAG, "force I frame, rate:%f", value);
        } catch (Exception e) {
            NeuLog.wTag(VideoEncoder.TAG, "force I frame failed %s", e);
        }
    }
}
