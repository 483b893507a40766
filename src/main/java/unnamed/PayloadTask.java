package unnamed;

import java.nio.ByteBuffer;

import ai.velmerel.sdk.sdwan.transport.fec.YCKVideoQueueIn;

/**
 * A video payload handed to {@link YCKVideoQueueIn} from another thread, processed again on the
 * queue's executor thread.
 */
public final class PayloadTask implements Runnable {
    private final YCKVideoQueueIn queue;
    private final ByteBuffer payload;
    private final short thumbSeq;
    private final boolean isIFrame;
    private final boolean isThumb;

    public PayloadTask(YCKVideoQueueIn queue, ByteBuffer payload, short thumbSeq, boolean isIFrame, boolean isThumb) {
        this.queue = queue;
        this.payload = payload;
        this.thumbSeq = thumbSeq;
        this.isIFrame = isIFrame;
        this.isThumb = isThumb;
    }

    @Override
    public void run() {
        queue.processVideoPayload(payload, thumbSeq, isIFrame, isThumb);
    }
}
