package unnamed;

import android.media.MediaFormat;
import android.util.Pair;

import java.nio.ByteBuffer;

import ai.velmerel.kit.video.VideoDecoder;
import ai.velmerel.kit.video.YCKFrameContext;

/**
 * Receives what a video decoder reports: frame flags, format changes, lack of performance, the need
 * of an I-frame, decoder failure, and whether (and when) a decoded frame is rendered.
 */
public interface FrameListener {
    void onVideoFlag(YCKFrameContext ctx);

    void onFormatChanged(VideoDecoder decoder, MediaFormat newFormat);

    void onLackPerformance();

    void askIFrame();

    Pair<Boolean, Long> getRenderStrategy(VideoDecoder decoder, ByteBuffer data, YCKFrameContext videoContext);

    void onAllDecoderError();
}
