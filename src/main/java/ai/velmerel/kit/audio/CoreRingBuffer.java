/*
 * Stores 16-bit PCM samples in a fixed-size byte ring, with tail as the write index and head as
 * the read index, both counted in bytes. Producers go through write, by way of putData,
 * putFrameForPlay or putDataForRecord; these differ only in whether a full ring drops old data or
 * the new frame. Consumers pull fixed-duration frames with getFrame, and tryFastPlay trims the
 * newest bytes behind tail to cut latency. head, tail and frameSize are plain public fields, and
 * no method here synchronizes on them.
 */
package ai.velmerel.kit.audio;

import ai.velmerel.sdk.debug.NeuLog;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

public class CoreRingBuffer {
    protected final String TAG = "CoreRingBuffer";
    /**
     * Backing store of bufferSize bytes. Samples are kept in ByteBuffer's default big-endian
     * order, which matches the getShort reads in tryFastPlay.
     */
    public final ByteBuffer ringData;
    public final int sampleRate;
    public final int bufferSize;
    /**
     * Read index in bytes. When it equals tail the ring is empty: getAvailableSizeInByte returns 0
     * and write treats the whole ring as free.
     */
    public int head = 0;
    /**
     * Write index in bytes. tryFastPlay moves it backwards to discard the newest data.
     */
    public int tail = 0;
    /**
     * Byte length of the most recent write, reassigned on every call to write. tryFastPlay uses it
     * to cap its analysis window.
     */
    public int frameSize = 0;
    public boolean debug = false;
    /**
     * 单次快速播放最少播放量。
     */
    public final int fastPlayMinBytes;

    /**
     * Defaults to a 256 KiB ring, about 8 seconds of mono audio at 16000 Hz.
     */
    public CoreRingBuffer(int sampleRate) {
        this(sampleRate, 256 * 1024);
    }

    public CoreRingBuffer(int sampleRate, int buffSizeInByte) {
        this.sampleRate = sampleRate;
        this.bufferSize = buffSizeInByte;
        this.ringData = ByteBuffer.allocate(bufferSize);
        // Number of samples in 20 ms, widened to long so sampleRate * 20 cannot overflow int. At
        // 16000 Hz this is 320 samples, so fastPlayMinBytes is 640.
        int frameSizeInShort = (int) ((long) sampleRate * 20 / 1000);
        fastPlayMinBytes = frameSizeInShort * 2;// 20ms
    }

    /**
     * Copies length bytes from the ring, starting at readIndex, into buff at offset start. The
     * ring's position is restored before the copy, so it never changes. The slice ends at the
     * ring's end, so a read that would wrap must be split into two calls.
     */
    public final void readRing(int readIndex, ByteBuffer buff, int start, int length) {
        ByteBuffer ring = ringData;
        int backupPos = ring.position();
        ring.position(readIndex);
        ByteBuffer readSlice = ring.slice();
        ring.position(backupPos);
        readSlice.limit(length);
        buff.position(start);
        buff.put(readSlice);
    }

    /**
     * Copies bytes start to start+length of buff into the ring at writeIndex. Slicing from
     * position 0 makes start an absolute offset whatever buff's position is. Both positions are
     * restored afterwards, the ring's even when put throws.
     */
    public final void writeRing(int writeIndex, ByteBuffer buff, int start, int length) {
        // Returns early on zero length. write relies on this when a frame ends exactly at the
        // ring's end and the second segment is empty.
        if (length == 0) return;
        int backupPos = buff.position();
        buff.position(0);
        ByteBuffer writeSlice = buff.slice();
        buff.position(backupPos);
        writeSlice.position(start);

        try {
            writeSlice.limit(start + length);
        } catch (IllegalArgumentException e) {
            // An out-of-range start+length is logged with the slice bounds and then rethrown.
            NeuLog.wTag(TAG, "slice limit:%d, read idx:%d, we set length:%d. slice capacity:%d", writeSlice.limit(), start, length, writeSlice.capacity());
            throw e;
        }

        ByteBuffer ring = ringData;
        backupPos = ring.position();
        ring.position(writeIndex);
        try {
            ring.put(writeSlice);
        } finally {
            ring.position(backupPos);
        }
    }

    /**
     * Copies length_in_shorts samples from data's current position into a temporary byte buffer,
     * then stores them at tail. When free space does not exceed the frame, overwriteIfFull either
     * advances head by one frame, discarding the oldest bytes, or drops the new frame.
     */
    public final void write(ShortBuffer data, int length_in_shorts, boolean overwriteIfFull) {
        ByteBuffer readBuff = ByteBuffer.allocate(frameSize = (length_in_shorts * Short.BYTES));
        ShortBuffer readSlice = data.slice();
        readSlice.limit(length_in_shorts);
        // Writing through a short view leaves readBuff's position at 0, so readBuff.remaining()
        // equals frameSize.
        readBuff.asShortBuffer().put(readSlice);


        int available;
        // tail == head counts as an empty ring, giving bufferSize of free space.
        if (tail < head) {
            available = (head - tail);
        } else {
            available = bufferSize - tail + head;
        }
        // The <= keeps the ring from filling completely, which would make tail equal head and read
        // as empty. Example: bufferSize 1000, head 100 and tail 900 leave 200 bytes free, so a
        // 200-byte frame counts as full.
        if (available <= this.frameSize) {
            if (overwriteIfFull) {
                head = (head + frameSize) % bufferSize;
                NeuLog.wTag(TAG, "ringbuffer is full when write. sliently overwrite old data. head:%d, tail: %d, free:%d, frame:%d", head, tail, available, frameSize);
            } else {
                NeuLog.wTag(TAG, "ringbuffer is full when write. failed to write new data. head:%d, tail: %d, free:%d, frame:%d", head, tail, available, frameSize);
                return;
            }
        }

        if (tail >= head) {
            int end2end = (bufferSize - tail);
            // Example: bufferSize 1000, tail 900, frameSize 200. 100 bytes go to 900..999, the
            // other 100 go to 0..99, and tail becomes 100. If end2end equals frameSize, the second
            // write is empty and tail wraps to 0.
            if (end2end <= frameSize) {
                //分两段写
                writeRing(tail, readBuff, 0, end2end);
                writeRing(0, readBuff, bufferSize - tail, frameSize - bufferSize + tail);
                tail = frameSize - bufferSize + tail;
            } else {
                writeRing(tail, readBuff, 0, readBuff.remaining());
                tail += frameSize;
            }
        } else {
            // With tail behind head the free region is one contiguous block, and the full check
            // above ensures the frame fits before head.
            writeRing(tail, readBuff, 0, readBuff.remaining());
            tail += frameSize;
        }
        if (debug)
            NeuLog.vTag(TAG, "after put %d, head:%d, tail:%d. bufferSize:%d", frameSize, head, tail, bufferSize);
    }

    /**
     * Readable bytes from head to tail, adding the wrapped part when tail is behind head. Example:
     * bufferSize 1000, head 900, tail 100 gives 200.
     */
    public int getAvailableSizeInByte() {
        return tail >= head ? (tail - head) : tail + (bufferSize - head);
    }

    public AudioFrameShort getFrame() {
        return getFrame(20);
    }

    /**
     * Returns null unless a whole frame is buffered. Otherwise it removes lengthInMs of samples
     * from head, reading in two pieces when the frame crosses the ring's end. At 16000 Hz, 20 ms
     * is 320 samples or 640 bytes.
     */
    public AudioFrameShort getFrame(int lengthInMs) {
        int frame_size = (int) ((long) sampleRate * lengthInMs / 1000);
        int readableData = getAvailableSizeInByte();
        int frame_size_in_bytes = frame_size * 2;
        if (readableData < frame_size_in_bytes) return null;

        ByteBuffer readBuff = ByteBuffer.wrap(new byte[frame_size_in_bytes]);
        if (tail < head) {
            int end2end = (bufferSize - head);
            if (end2end <= frame_size_in_bytes) {
                //分两段读取
                readRing(head, readBuff, 0, end2end);
                readRing(0, readBuff, bufferSize - head, frame_size_in_bytes - bufferSize + head);
                head = frame_size_in_bytes - bufferSize + head;
            } else {
                //只需要一段读取
                readRing(head, readBuff, 0, frame_size_in_bytes);
                head += frame_size_in_bytes;
            }
        } else {
            readRing(head, readBuff, 0, frame_size_in_bytes);
            head += frame_size_in_bytes;
        }
        // flip sets limit to the bytes just read in and position to 0, so the short view covers
        // the whole frame.
        readBuff.flip();

        if (debug)
            NeuLog
                    .vTag(TAG, "after get %d, head:%d, tail:%d. remaining:%d,limit:%d", frame_size_in_bytes,
                            head, tail,
                            readBuff.remaining(), readBuff.limit());
        short[] array = new short[frame_size_in_bytes / 2];
        readBuff.asShortBuffer().get(array);
        return AudioFrameShort.makeFromData(array, sampleRate);
    }

    /**
     * Queues the whole array for playback; old data is overwritten when the ring is full.
     */
    public void putData(short[] data) {
        ShortBuffer buffer = ShortBuffer.wrap(data);
        putFrameForPlay(buffer, buffer.remaining());
    }

    /**
     * On the recording path, new samples are dropped when the ring is full, so unread data is
     * kept.
     */
    public void putDataForRecord(ShortBuffer data, int sample_count) {
        write(data, sample_count, false);
    }

    public void putFrameForPlay(ShortBuffer data, int sample_count) {
        write(data, sample_count, true);
    }

    /**
     * Small ByteBuffer.wrap demo; it prints 0 and 1.
     */
    public static void main(String[] args) {
        ByteBuffer wrap = ByteBuffer.wrap(new byte[]{
                1
        });
        System.out.println(wrap.position());
        System.out.println(wrap.remaining());
    }


    /**
     * 快速缩短1帧数据延时。<br/>
     * 这里采用相邻相关性的方法。一般连续数据的两点之间 数据有相似性，而跳变一般会有明显的不同。<br/>
     *
     * @return 从尾部移除的字节数
     */
    public int tryFastPlay(int threshold) {

        // The window ends at tail and must not wrap. Requiring tail >= fastPlayMinBytes keeps
        // data_start non-negative.
        int read_tail = tail;
        int bytesRemove = 0;
        if (read_tail >= fastPlayMinBytes && getAvailableSizeInByte() >= fastPlayMinBytes) {
            long start_time = System.currentTimeMillis();
            // Window length in samples. At 16000 Hz the window is the last 320 samples, unless the
            // byte count of the last write is smaller.
            int resolution = Math.min(frameSize, fastPlayMinBytes / 2);
            int data_start = read_tail - resolution * 2;
            short[] array = new short[resolution];
            array[0] = ringData.getShort(data_start);
            // Smoothing weight. At 16000 Hz, 640/160 gives 4, so each smoothed value is
            // (4*previous + sample)/5.
            int deltaCount = fastPlayMinBytes / 160;


            int deltaSum = 0;
            int dataSum = 0;
            int x = 2;
            // Builds an exponentially smoothed copy of the window in array. It also sums the
            // absolute smoothed and raw values for the averages below.
            while (x < resolution * 2) {
                int read_id = x / 2;
                array[read_id] = (short) ((array[read_id - 1] * deltaCount + ringData.getShort(data_start + x)) / (deltaCount + 1));
                deltaSum += Math.abs(array[read_id]);
                dataSum += Math.abs(ringData.getShort(data_start + x));
                x += 2;
            }
            int avgdelta = deltaSum / resolution;
            int avgvalue = dataSum / resolution;
            if (threshold < 0) threshold = 0;
            // Maps the caller's value to a divisor from 9 (input 0 or less) down to 3 (input 6 or
            // more). A smaller divisor gives larger tolerances. Example: avgvalue 900 gives a
            // tolerance of 200 at input 0 and 600 at input 6.
            threshold = 9 - Math.min(threshold, 6);
            int deltaScoreThreshold = Math.max(5, avgdelta * 2 / threshold);
            int valueScoreThreshold = Math.max(5, avgvalue * 2 / threshold);

            int init_offset = resolution / 10;
            // Indexed by candidate cut length in samples. Integer.MAX_VALUE marks a length with no
            // score.
            int[] deltaScorelist = new int[resolution / 2];
            int[] valueScorelist = new int[resolution / 2];
            for (int i = 0; i < resolution / 2; i++) {
                deltaScorelist[i] = Integer.MAX_VALUE;
                valueScorelist[i] = Integer.MAX_VALUE;
            }
            // Tries each cut length init_offset, in bytes, stepping by 2. Segment A is the last
            // init_offset bytes of the window and segment B is the equally long block before it.
            // If they match, dropping A leaves audio that ends much as before.
            while (init_offset < resolution) {
                // Gives up after 10 ms of wall time. init_offset then stays below resolution, and
                // nothing is removed.
                if (System.currentTimeMillis() - start_time > 10) {
                    bytesRemove = 0;
                    break;
                }
                final int offsetA = resolution * 2 - init_offset;
                final int offsetB = resolution * 2 - init_offset * 2;

                int scoreIndex = init_offset / 2;

                short begin_a, begin_b, end_a, end_b;
                begin_a = ringData.getShort(data_start + offsetA);
                end_a = ringData.getShort(data_start + (resolution * 2 - 2));
                begin_b = ringData.getShort(data_start + offsetB);
                end_b = ringData.getShort(data_start + (offsetA - 2));
                // Quick pre-check that compares the first samples of A and B and their last
                // samples before the full comparison.
                if (Math.abs(begin_a - begin_b) <= valueScoreThreshold &&
                        Math.abs(end_a - end_b) <= valueScoreThreshold)
                {
                    int delta = 0;
                    int value = 0;
                    int deltaCheckCount = 0;
                    // Compares the segments sample by sample on both smoothed and raw values. It
                    // stops early once both running averages exceed twice their tolerance.
                    for (int x2 = 0; x2 < init_offset; x2 += 2) {
                        short pre = array[(offsetA + x2) / 2];
                        short suf = array[(offsetB + x2) / 2];
                        short data_pre = ringData.getShort(data_start + offsetA + x2);
                        short data_suf = ringData.getShort(data_start + offsetB + x2);

                        delta += Math.abs(pre - suf);
                        value += Math.abs(data_pre - data_suf);
                        deltaCheckCount++;
                        if (delta / deltaCheckCount <= deltaScoreThreshold * 2 ||
                                value / deltaCheckCount <= valueScoreThreshold * 2)
                        {
                        } else {
                            break;
                        }
                    }
                    delta = delta / deltaCheckCount;
                    // Only averages under 1.5 times the tolerance are recorded as scores.
                    if (delta < deltaScoreThreshold * 3 / 2)
                        deltaScorelist[scoreIndex] = delta;
                    value = value / deltaCheckCount;
                    if (value < valueScoreThreshold * 3 / 2)
                        valueScorelist[scoreIndex] = value;
                }

                init_offset += 2;
            }
            // 超时退出时不做调整
            if (init_offset >= resolution) {
                int closest = Integer.MAX_VALUE;
                int minpos = 0;
                int minvpos = 0;
                int minv = Integer.MAX_VALUE;
                // Finds the lowest smoothed and raw scores. The strict < keeps the shortest cut on
                // ties.
                for (int i = 0; i < resolution / 2; i++) {
                    if (deltaScorelist[i] < closest) {
                        closest = deltaScorelist[i];
                        minpos = i;
                    }
                    if (valueScorelist[i] < minv) {
                        minv = valueScorelist[i];
                        minvpos = i;
                    }
                }
                // Uses the smoothed-score position unless the best smoothed score is exactly 0, in
                // which case the raw-score position is used. Position 0 removes nothing. Example:
                // the best smoothed score at index 40 removes 80 bytes.
                if ((minpos > 0 || minvpos > 0))
                    bytesRemove = (closest > 0 ? minpos : minvpos) * 2;
                else
                    bytesRemove = 0;
            }
        }

        // Moving tail back discards the newest bytes, so less audio is waiting to play.
        if (bytesRemove > 0) tail -= bytesRemove;
        return bytesRemove;
    }
}
