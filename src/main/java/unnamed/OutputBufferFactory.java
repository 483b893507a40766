/*
 * Supplies new OutputBuffer objects to a Pool. Each buffer is tagged with the track index given at
 * construction and gets its own new MediaCodec.BufferInfo.
 */
package unnamed;

import android.media.MediaCodec;

import com.otaliastudios.cameraview.internal.Pool;
import com.otaliastudios.cameraview.video.encoding.OutputBuffer;

public final class OutputBufferFactory implements Pool.Factory {
    public final int trackIndex;

    public OutputBufferFactory(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    @Override // com.otaliastudios.cameraview.internal.Pool.Factory
    public final Object create() {
        OutputBuffer outputBuffer = new OutputBuffer();
        outputBuffer.trackIndex = this.trackIndex;
        // A separate BufferInfo for each buffer means pooled buffers never share metadata.
        outputBuffer.info = new MediaCodec.BufferInfo();
        return outputBuffer;
    }
}
