/*
 * Pool factory whose create call allocates a new direct ByteBuffer on every call, each with the
 * fixed capacity passed to the constructor.
 */
package unnamed;

import com.otaliastudios.cameraview.internal.Pool;

import java.nio.ByteBuffer;

public final class ByteBufferFactory implements Pool.Factory {

    public final int bufferSize;

    public ByteBufferFactory(int size) {
        bufferSize = size;
    }

    @Override
    public final Object create() {
        return ByteBuffer.allocateDirect(bufferSize);
    }
}
