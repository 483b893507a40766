/*
 * Receives an encoder's output format changes and each encoded sample with its buffer info.
 */
package ai.velmerel.kit.video;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface CameraEncodeDataListener {
    void onFormatChange(MediaFormat format);

    void onSample(MediaCodec.BufferInfo drainBufferInfo, ByteBuffer byteBuffer);
}
