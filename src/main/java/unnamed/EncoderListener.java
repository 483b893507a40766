package unnamed;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import ai.velmerel.kit.video.VideoEncoder;

/**
 * Receives what a video encoder produces: its output format, each encoded sample, and each newly
 * captured frame to encode.
 */
public interface EncoderListener {
    void onFormatChanged(VideoEncoder codec, MediaFormat format);

    void onSample(VideoEncoder codec, MediaCodec.BufferInfo info, ByteBuffer buffer);

    boolean onNewVideoCapture(SurfaceTexture surfaceTexture);
}
