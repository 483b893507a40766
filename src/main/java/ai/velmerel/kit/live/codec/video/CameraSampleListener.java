/*
 * Bridges encoder callbacks to the recorder's OnVideoDataAvailableListener. Every callback is
 * ignored unless recorder.running is true, and with no listener set the output is logged and
 * dropped. Each sample is copied out of the encoder buffer, passed through ScreenRecorder's NALU
 * header helper, and forwarded with its key-frame flag.
 */
package ai.velmerel.kit.live.codec.video;

import ai.velmerel.kit.live.codec.encoder.Encoder;
import ai.velmerel.sdk.debug.NeuLog;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public final class CameraSampleListener implements Encoder.OnSampleLister {
    public final CameraRecorder recorder;

    public CameraSampleListener(CameraRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void onFormatChanged(Encoder encoder, MediaFormat format) {
        if (!recorder.running) return;

        if (recorder.getListener() != null) {
            recorder.getListener().onFormatChanged(format);
        } else {
            NeuLog.wTag(this, "onFormatChanged: listener是空的");
        }
    }

    @Override
    public final void onSample(Encoder encoder, MediaCodec.BufferInfo info, ByteBuffer buffer) {
        if (!recorder.running) return;

        // This tests only the key frame bit, so a key frame that also has another flag bit set
        // is still reported as key.
        boolean keyFrame = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;

        byte[] info_buffer = new byte[info.size];

        // Reads exactly info.size bytes from the buffer's current position and advances it.
        // ByteBuffer.get throws BufferUnderflowException if fewer bytes remain.
        buffer.get(info_buffer);

        // The listener receives the array this helper returns, not the raw copy.
        info_buffer = ScreenRecorder.Companion.removeNaluHeader(info_buffer);

        if (recorder.getListener() != null) {
            recorder.getListener().onFrame(keyFrame, info_buffer);
        } else {
            NeuLog.wTag(this, "onSample: listener是空的");
        }
    }

    @Override
    public final void onCreateEncoderFailed() {
    }
}
