/*
 * Handles asynchronous MediaCodec events for a VideoEncoder and passes its encoded output on.
 * Codec-config buffers replace the encoder's parsed csd-0 info. Every other output buffer is
 * counted in the encoder metrics and handed to the encoder's listener through onSample. Format
 * changes store the codec's output format, notify the listener and refresh csd-0 info from that
 * format. Error and input-available events are ignored.
 */
package ai.velmerel.kit.video;

import ai.velmerel.kit.video.x265.NALUnitUtil;
import ai.velmerel.sdk.debug.NeuLog;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public final class EncoderCallback extends MediaCodec.Callback {

    public final VideoEncoder encoder;

    public EncoderCallback(VideoEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public final void onError(MediaCodec codec, MediaCodec.CodecException e) {

    }

    @Override
    public final void onInputBufferAvailable(MediaCodec codec, int index) {

    }

    @Override
    public final void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        if (index < 0) {
            return;
        }
        try {
            ByteBuffer source = codec.getOutputBuffer(index);
            if (source == null) {
                return;
            }
            // The output is copied into a heap buffer of info.size bytes, so the listener keeps
            // valid data after the codec buffer is released; flip makes it readable from position
            // 0.
            ByteBuffer data = ByteBuffer.allocate(info.size);
            data.put(source);
            data.flip();
            // Config buffers carry parameter sets rather than a frame, so they update csd0Info and
            // are never delivered as samples.
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                encoder.csd0Info = NALUnitUtil.getFromAndroidCSD0(data);
                codec.releaseOutputBuffer(index, false);
            } else {
                encoder.metrics.codecOutput.addValue(1);
                encoder.metrics.bitrate.addValue(info.size);
                // The listener runs on the codec callback thread before the buffer is released.
                encoder.listener.onSample(encoder, info, data);
                codec.releaseOutputBuffer(index, false);
            }
        } catch (Exception e) {
            NeuLog.wTag("VideoEncoder", e);
            // A frame that failed still hands its buffer back to the codec.
            try {
                codec.releaseOutputBuffer(index, false);
            } catch (IllegalStateException ignored) {
                // the codec may already be released
            }
        }
    }

    @Override
    public final void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        try {
            // The format is read from the codec, not from the argument, and stored on the encoder
            // before the listener is told.
            encoder.outputFormat = codec.getOutputFormat();
            encoder.listener.onFormatChanged(encoder, encoder.outputFormat);
            ByteBuffer buffer = encoder.outputFormat.getByteBuffer("csd-0");
            // If csd-0 is absent or empty, the csd0Info captured earlier is kept.
            if (buffer != null && buffer.remaining() > 0) {
                encoder.csd0Info = NALUnitUtil.getFromAndroidCSD0(buffer);
            }
        } catch (IllegalStateException e) {
            // the codec may already be released
        }
    }

}
