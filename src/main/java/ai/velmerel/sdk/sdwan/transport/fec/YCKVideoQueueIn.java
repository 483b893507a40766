/*
 * Receives FEC-coded video packets from one sender, groups them by sequence id into an ordered
 * list of partial frames, decodes complete frames in order and hands them to the listener. It also
 * decides when to ask that sender for a fresh I-frame or for retransmission (nack).
 * processVideoPayload is the entry point. Calls from any other thread are queued as a task on the
 * bound single-thread executor, so the frame list and sequence state change on that thread. Until
 * an I-frame arrives, waitingForIFrame makes it discard everything, and lastSeqId gates which
 * frames count as new. metrix must be set before payloads are processed.
 */
package ai.velmerel.sdk.sdwan.transport.fec;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.sdwan.executors.BindedExecutors;
import ai.velmerel.sdk.sdwan.metrix.Metrix;
import ai.velmerel.sdk.sdwan.transport.fec.packet.YCKNackPacket;
import ai.velmerel.sdk.sdwan.transport.fec.packet.YCKRaptorPacket;
import ai.velmerel.sdk.sdwan.utils.NumberUtil;
import ai.velmerel.sdk.utils.DeviceManager;

import com.velmerel.thread.Task;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ThreadLocalRandom;

import unnamed.PayloadTask;

public class YCKVideoQueueIn {
    private static final String TAG = "VideoQIn";

    /**
     * Callbacks out of the queue: decoded frames, plus I-frame and nack requests aimed back at the
     * sender. isThumb tells which of the two streams a request is about.
     */
    public interface VideoInListener {
        public void onReceiveVideo(ByteBuffer videoData, ByteBuffer context, short seq, long uid);

        public void askForIFrameFrom(long uid, boolean isThumb);

        public void askForNack(YCKNackPacket ack, long uid, boolean isThumb);

    }

    /**
     * Only ONLY_THUMB changes the packet filter. In every other mode, thumbnail packets are
     * dropped and full-stream packets are accepted.
     */
    public static class RequestMode {
        public static int NORMAL = 10;
        public static int ONLY_THUMB = 1;
        public static int NO_VIDEO = 0;
    }

    public String logTag = TAG;
    /**
     * Kept in ascending sequence order, with the oldest frame at index 0. Each entry gathers the
     * packets of one frame until it can be decoded.
     */
    public final LinkedList<YCKVideoFrameIn> frames = new LinkedList<>();
    public final boolean lowPerformance;
    public Metrix metrix;
    public final long uid;
    /**
     * Sequence id of the last delivered or skipped-to frame. Only packets newer than this are
     * accepted.
     */
    public short lastSeqId;
    /**
     * Starts true, so nothing is decoded before the first I-frame.
     */
    public boolean waitingForIFrame = true;
    public int requestMode;
    /**
     * Millisecond timestamp of the last accepted packet, where 0 means none yet. It is read under
     * the object lock together with setVideoRequestMode.
     */
    public long lastPacketTime;
    public long lastNackTime;
    public long lastIFrameAskTime;
    public final VideoInListener listener;
    public final BindedExecutors.SingleThreadBindedExec executor;
    public final YCKRaptor raptor;

    public YCKVideoQueueIn(long uid, VideoInListener listener, BindedExecutors.SingleThreadBindedExec executor) {
        requestMode = RequestMode.NORMAL;
        lowPerformance = DeviceManager.INSTANCE.isLowPerformanceDevice();
        this.uid = uid;
        logTag = TAG + ":" + uid;
        this.listener = listener;
        this.executor = executor;
        this.raptor = YCKRaptor.getInstance();
    }

    /**
     * Throttles I-frame requests more as the call grows. With 20 participants, a request 800 ms
     * after the last one is suppressed, while one after 1200 ms passes the second clause. Above 31
     * participants, more than 2000 ms must pass.
     */
    public final void requestIFrame(boolean isThumb) {
        long now = System.currentTimeMillis();
        long diff = now - lastIFrameAskTime;
        int participantsNum = metrix.currentParticipantsNum();
        if (diff > 500 && participantsNum < 10
                || diff > 1000 && participantsNum < 32
                || diff > 2000) {
            // Updated only when a request is actually sent, so suppressed calls don't extend the
            // wait.
            lastIFrameAskTime = now;
            listener.askForIFrameFrom(uid, isThumb);
        }
    }

    public int getVideoRequestMode() {
        return requestMode;
    }

    public void processVideoPayload(ByteBuffer payload, short thumbSeq, boolean isIFrame,
                                    boolean isThumb) {
        // Rewraps the same arguments as a task for the bound executor and returns. The real work
        // runs later on that thread.
        if (!executor.isInEventLoop()) {
            Task task = new Task("VQIn:" + uid, new PayloadTask(this, payload, thumbSeq, isIFrame, isThumb), 5000);
            executor.submit(task);
            return;
        }
        // Packets from the stream that the current mode doesn't want are discarded before parsing.
        if (isThumb && requestMode != RequestMode.ONLY_THUMB) {
            // drop thumb
            NeuLog.wTag(logTag, "receive thumb while non-thumbMode from: %d", uid);
            return;
        } else if (!isThumb && requestMode == RequestMode.ONLY_THUMB) {
            // drop non-thumb
            NeuLog.wTag(logTag, "receive non-thumb while thumbMode from: %d", uid);
            return;
        }
        YCKRaptorPacket packet = YCKRaptorPacket.create(payload, uid);
        if (packet == null)
            return;

        // need wait for i frame and this frame is not i frame, just request i frame
        if (waitingForIFrame) {
            // Partial frames from before the reset can't be decoded against the coming I-frame, so
            // they are discarded.
            frames.clear();
            if (!isIFrame) {
                NeuLog.dTag(logTag, "receive a frame which is not iframe when waiting for iframe, from:%d",
                        uid);
                requestIFrame(requestMode == RequestMode.ONLY_THUMB);
                return;
            }

            // now i frame come
            waitingForIFrame = false;
            // set last seq id to the seq just before the iframe
            // all the previous frame should drop as they will all be behind the iframe
            lastSeqId = (short) (packet.getSeqId() - 1);

            NeuLog.dTag(logTag, "receive i frame,from:%d", uid);
        }

        // drop old packets, to handle delayed packets
        if (NumberUtil.shortCompare(packet.getSeqId(), lastSeqId) <= 0) {
            // Only packets at least 10 behind can trigger a reset. nextInt(51) gives 0..50, and
            // only 0 and 50 pass, so about 2 of every 51 such packets go on to the check below.
            if ((short) (packet.getSeqId() - lastSeqId) <= -10 && ThreadLocalRandom.current().nextInt(51) % 50 == 0) {
                // 用来处理以下情况， 由于某些原因导致 过去很久后突然过来一堆包， seqId很靠前
                synchronized (this) {
                    // A reset needs three things: a packet accepted earlier, more than 5 s of
                    // silence since then, and this packet at least 100 behind. For example,
                    // lastSeqId 500, packet 350 (difference -150) after 6 s of silence sets
                    // waitingForIFrame, and the next packet clears the queue.
                    if (0 == lastPacketTime || System.currentTimeMillis() - lastPacketTime <= 5000 || (short) (packet.getSeqId() - lastSeqId) > -100) {
                        return;
                    }
                    waitingForIFrame = true;
                }

                NeuLog.iTag(logTag, "drop outdated video packet:%d last:%d from:%d, and reset the queue",
                        packet.getSeqId(), lastSeqId, uid);
            }

            // Every stale packet is dropped, whether or not a reset was triggered.
            return;
        }

        lastPacketTime = System.currentTimeMillis();

        // find if the packet belong to a unfinished frame
        YCKVideoFrameIn frame = null;
        // Scans from the newest frame backwards. idxUnReadyFrame ends as the index of the matching
        // frame or as the insertion point. Example: with seqs [5,7,9] and packet 8, the index goes
        // 2 to 1 at 9, then back to 2 at 7, giving [5,7,8,9].
        int idxUnReadyFrame = frames.size() - 1;
        boolean foundFrame = false;
        for (Iterator<YCKVideoFrameIn> iter = frames.descendingIterator(); idxUnReadyFrame >= 0
                && iter.hasNext(); ) {
            frame = iter.next();
            if (NumberUtil.shortCompare(packet.getSeqId(), frame.seqId) < 0) {
                idxUnReadyFrame--;
            } else if (packet.getSeqId() == frame.seqId) {
                foundFrame = true;
                // A packet the frame refuses ends processing for this call.
                if (!frame.addPacket(packet)) {
                    return;
                }
                break;
            } else {
                // not found, but we are in the right place to insert
                // as the last packet seq larger than this
                idxUnReadyFrame++;
                break;
            }
        }
        // all queued frames are newer than this packet (or the queue is empty): insert at the head
        if (idxUnReadyFrame < 0) {
            idxUnReadyFrame = 0;
        }

        // No frame with this seq exists yet, so a new one starts accumulating at the sorted
        // position found above.
        if (!foundFrame) {
            frame = new YCKVideoFrameIn(uid);
            frame.isIFrame = isIFrame;
            frame.seqId = packet.getSeqId();
            frame.state = YCKVideoFrameIn.FrameState.ACCUMELAING;
            if (!frame.addPacket(packet)) {
                return;
            }
            frames.add(idxUnReadyFrame, frame);
        }

        // if the frame is a ready iframe, decode it early and drop the frames before it
        if (frame.isIFrame && frame.state == YCKVideoFrameIn.FrameState.READY_FOR_DECODE
                && idxUnReadyFrame > 0) {
            // Example for the early-decode test below: lastSeqId 100 and a ready I-frame seq 110
            // at index 3 give gap 10 > 3+4. The I-frame is then decoded at once, skipping the
            // incomplete frames ahead of it.
            short seqGap = (short) (frame.seqId - lastSeqId);
            // I 帧加速
            int nrCount = 0;
            for (int i = 0; i < idxUnReadyFrame; ++i) {
                YCKVideoFrameIn f = frames.get(i);
                if (f.state != YCKVideoFrameIn.FrameState.READY_FOR_DECODE) {
                    ++nrCount;
                }
            }

            if (seqGap > idxUnReadyFrame + 4 || nrCount > 5 || frames.size() > idxUnReadyFrame + 10 || lowPerformance) {
                NeuLog.iTag(logTag, "提前直接解I帧,gap = %d,pos = %d,nr = %d,count = %d,isThumb = %b", seqGap, idxUnReadyFrame, nrCount, frames.size(), isThumb);
                ByteBuffer rawData = raptor.decode(frame.packets);
                if (rawData == null) {
                    NeuLog.iTag(logTag, "decode failed,seq = %d,isThumb = %b", frame.seqId, isThumb);
                    // A failed decode returns the frame to accumulating, so it waits for more
                    // packets.
                    frame.state = YCKVideoFrameIn.FrameState.ACCUMELAING;
                } else {
                    if (rawData.remaining() != packet.totalSize) {
                        NeuLog.wTag(logTag,
                                "decode length:%d != total_size:%d,seq=%d,isThumb = %b",
                                rawData.remaining(), packet.totalSize, frame.seqId, isThumb);
                    } else {
                        VideoRawFrame rawframe = new VideoRawFrame(frame.seqId, rawData);
                        listener.onReceiveVideo(rawframe.videoData, rawframe.context, frame.seqId, uid);
                        lastSeqId = frame.seqId;
                        // Removes the I-frame and every frame before it, which is idxUnReadyFrame
                        // + 1 entries.
                        for (int i = 0; i <= idxUnReadyFrame; ++i) {
                            frames.removeFirst();
                        }
                    }
                }
            }
        }

        // check if frame in the head can be decoded
        YCKVideoFrameIn headFrame;
        // Delivers from the head while the head is ready and newer than lastSeqId, stopping at the
        // first frame that isn't.
        for (headFrame = frames.peekFirst(); headFrame != null
                && headFrame.state == YCKVideoFrameIn.FrameState.READY_FOR_DECODE
                && NumberUtil.shortCompare(headFrame.seqId, lastSeqId) == 1; headFrame = frames.peek()) {
            ByteBuffer rawData = raptor.decode(headFrame.packets);
            if (rawData == null) {
                NeuLog.iTag(logTag, "decode video failed : seq = %d", headFrame.seqId);
                // The frame stays at the head in accumulating state, which blocks delivery until
                // more packets complete it.
                headFrame.state = YCKVideoFrameIn.FrameState.ACCUMELAING;
                break;
            } else {
                YCKRaptorPacket firstpacket = headFrame.packets.get(0);
                if (rawData.remaining() != firstpacket.totalSize) {
                    NeuLog.wTag(logTag,
                            "decoded length " + rawData.remaining() + " != totalSize: " + firstpacket.totalSize + " in seq " + firstpacket.getSeqId());
                    // Stops delivery and leaves the frame in place at the head.
                    break;
                } else {
                    // we got the raw frame
                    try {
                        VideoRawFrame rawframe = new VideoRawFrame(headFrame.seqId, rawData);
                        listener.onReceiveVideo(rawframe.videoData, rawframe.context, rawframe.seqId,
                                uid);
                    } catch (Exception ex) {
                        NeuLog.wTag(logTag, "failed to decode video rawFrame or notify listener. %d %s", headFrame.seqId, ex);
                    }
                }
            }

            // Reached after a successful delivery or after a caught exception, so a frame whose
            // parsing or notification threw is still consumed.
            lastSeqId = headFrame.seqId;

            frames.removeFirst();
        }

        // drop frames in heading and request iframe
        long nowTime = System.currentTimeMillis();

        // A non-null headFrame here means a head frame exists that could not be delivered.
        boolean didReadFrameInFront = headFrame != null;
        boolean readFrameGapTooLarge = false;
        if (didReadFrameInFront) {
            // The head has been blocked for more than 4 s since its recorded nack time.
            if ((nowTime - headFrame.nackTime) > 4000) {
                NeuLog.iTag(logTag, "uid:%d clear inQueue when frame in the head of the queue too old,isThumb:%b",
                        uid, isThumb);
                readFrameGapTooLarge = true;
            } else {
                // Example: head 100, newest 130 and 15 queued frames give a gap of 30 > 25, so the
                // queue is judged too sparse.
                short gap = (short) (frames.getLast().seqId - headFrame.seqId);
                if (gap > frames.size() + 10) {
                    NeuLog.iTag(logTag, "uid:%d clear inQueue when frame with gap %d, too large than queue size:%d " +
                                    "isThumb:%b",
                            uid, (int) gap, frames.size(), isThumb);
                    readFrameGapTooLarge = true;
                }
            }
        }

        // Drops from the head until an I-frame is first, and the old head is always removed. If an
        // I-frame remains, lastSeqId becomes its seq minus 1 so it is the next deliverable frame.
        // Otherwise the queue waits for a new I-frame.
        if (frames.size() > 60 || readFrameGapTooLarge) {
            // find the next iframe
            NeuLog.iTag(logTag, "clear video in queue when reach max size");
            YCKVideoFrameIn first;
            do {
                frames.removeFirst();
                first = frames.peek();
            } while (first != null && !first.isIFrame);

            if (first != null) {
                lastSeqId = (short) (first.seqId - 1);
            } else {
                requestIFrame(isThumb);
                waitingForIFrame = true;
            }
        }

        // Asks for an I-frame whenever a packet leaves exactly 30 frames queued.
        if (frames.size() == 30) {
            requestIFrame(isThumb);
        }

        // Counts as stuck when the packet's frame sits more than 3 places behind the head and over
        // 2 frames are queued. Mask scales the nacking down: above 64 participants it becomes 2
        // (at most 2 frames nacked, 200 ms between whole-frame nacks), and above 128 it becomes 3.
        if (idxUnReadyFrame > 3 && frames.size() > 2) {
            // stuck
            // request Nack
            int mask = lowPerformance ? 2 : 1;
            int size = metrix.currentParticipantsNum();
            if (size > 128) {
                mask = 3;
            } else if (size > 64) {
                mask = 2;
            }

            int aframe2NackSize = Math.min(frames.size() - 2, 5 / mask);
            YCKVideoFrameIn aFrame = frames.getFirst();
            // A head at least 4 ahead of lastSeqId means whole frames are missing, so an I-frame
            // is cheaper than nacks.
            short diff = (short) (aFrame.seqId - lastSeqId);
            if (diff >= 4) {
                // too many frame not decoded, just request i frame
                requestIFrame(isThumb);
            } else {
                // When the difference is 2 or 3, whole frames before the head never arrived. A
                // nack with blockNums 0 for the seq before the head makes the sender's processNack
                // resend all of that frame's packets.
                if (diff > 1) {
                    long time = System.currentTimeMillis();
                    if (lastNackTime == 0 || time - lastNackTime > 100 * mask) {
                        YCKNackPacket nack = new YCKNackPacket();
                        nack.seqId = (short) (aFrame.seqId - 1);
                        nack.nTries = 2;
                        nack.blockNums = 0;
                        listener.askForNack(nack, uid, isThumb);
                        lastNackTime = time;
                    }
                }

                Iterator<YCKVideoFrameIn> iter = frames.iterator();
                int count = 0;
                // The position guard also limits the count. For example, with idxUnReadyFrame 4
                // and mask 1, only counts 0 and 1 pass, so at most two frames are nacked.
                while (iter.hasNext() && count < aframe2NackSize
                        && idxUnReadyFrame >= (count + 2 + mask)) {
                    ++count;
                    frame = iter.next();
                    if (frame.state != YCKVideoFrameIn.FrameState.ACCUMELAING)
                        continue;
                    long time = System.currentTimeMillis();
                    int rtt = metrix.avgRTT();
                    // Clamps the round-trip time to 30..400 ms before using it as the base retry
                    // wait.
                    if (rtt < 30)
                        rtt = 30;
                    if (rtt > 400)
                        rtt = 400;
                    // the nack interval grows by 50 * mask for every try
                    if (!lowPerformance) {
                        // Back-off is rtt + tries × 50 × mask. For example, rtt 80, two earlier
                        // tries and mask 1 give a wait of 180 ms. At most 5 nacks go out per
                        // frame, or 3 on low-performance devices.
                        if ((double) (time - frame.nackTime) < rtt + frame.nackTries * 50 * mask
                                || frame.nackTries > 4) {
                            continue;
                        }
                    } else {
                        if ((double) (time - frame.nackTime) < rtt + frame.nackTries * 50 * mask
                                || frame.nackTries > 2) {
                            continue;
                        }
                    }

                    ++frame.nackTries;
                    frame.nackTime = time;

                    YCKNackPacket nack = new YCKNackPacket();
                    nack.seqId = frame.seqId;
                    nack.nTries = (byte) frame.nackTries;
                    nack.blockNums = (byte) frame.blockNum;
                    // Copies the block map, so the nack doesn't hold the frame's own array.
                    nack.blksMap = new long[frame.blockNum];
                    System.arraycopy(frame.blksMap, 0, nack.blksMap, 0, frame.blockNum);
                    listener.askForNack(nack, uid, isThumb);

                    if (frame.nackTries > 2) {
                        YCKRaptorPacket rPacket = frame.packets.get(0);
                        // Ceiling division gives the symbol count, so totalSize 2000 with
                        // symbolSize 944 gives 3.
                        int total = (int) ((rPacket.totalSize - 1) / rPacket.symbolSize + 1);
                        int nrecv = frame.packets.size();
                        NeuLog.iTag(logTag,
                                "nack for seq:%d tries:%d blks:%d map:%d    sym:%d recv:%d,from:%d",
                                nack.seqId, nack.nTries, nack.blockNums, nack.blksMap[0], total, nrecv, uid);
                    }
                }
            }
        }
    }

    /**
     * Changing to a video mode resets the queue and asks for an I-frame directly, without
     * requestIFrame's throttle. Re-setting the same video mode after more than 5 s without packets
     * also forces a wait for a new I-frame.
     */
    public void setVideoRequestMode(int mode) {
        if (requestMode != mode) {
            requestMode = mode;
            if (mode != RequestMode.NO_VIDEO) {
                waitingForIFrame = true;
                listener.askForIFrameFrom(uid, mode == RequestMode.ONLY_THUMB);
            }
        } else if (requestMode != RequestMode.NO_VIDEO) {
            synchronized (this) {
                if (0 != lastPacketTime && System.currentTimeMillis() - lastPacketTime > 5000) {
                    waitingForIFrame = true;
                }
            }
        }
    }
}
