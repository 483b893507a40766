/*
 * Keeps received audio frames in a list ordered by 16-bit sequence id, compared with
 * NumberUtil.shortCompare. putFrame inserts under the object lock and drops duplicate ids. While
 * state is 1 (waiting), it moves state to 2 once the id span between the first and last frame
 * leaves 0..maxSeqGap. reset clears the frames and returns to state 1 with a gap limit of 10.
 * Until reset runs, state is 0 and the span check is skipped.
 */
package ai.velmerel.kit.audio;

import ai.velmerel.sdk.sdwan.utils.NumberUtil;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * 音频抖动缓冲
 */
public class YCKJitterBuffer {

    public interface JitterBufferReceiver {
        void onFrameOut(YCKJitterBufferFrame frame);
    }

    public JitterBufferReceiver receiver;
    public final long from;

    public YCKJitterBuffer(long from) {
        this.from = from;
    }

    public static final int BUFFER_DEFAULT_LENGTH = 10;
    public static final int BUFFER_MAX_LENGTH = 40;

    /**
     * Raw list of YCKJitterBufferFrame, oldest id first.
     */
    public final LinkedList frames = new LinkedList();
    /**
     * 1 means waiting on the first frames, 2 means continuity is broken. In this class it is set
     * only by reset and putFrame.
     */
    public int state;
    public int maxSeqGap;
    public long lastUpdateTime;


    public JitterBufferReceiver getReceiver() {
        return this.receiver;
    }

    // 按 seqId 从后向前查找位置有序插入
    public void putFrame(final YCKJitterBufferFrame insertFrame) {

        synchronized (this) {

            if (!this.frames.isEmpty()) {

                // The scan starts after the last element and walks backwards, so frames that
                // arrive in order are placed after one comparison.
                ListIterator j = this.frames.listIterator(this.frames.size());

                while (j.hasPrevious()) {
                    YCKJitterBufferFrame nowFrame = (YCKJitterBufferFrame) j.previous();

                    int compare = NumberUtil.shortCompare(insertFrame.seqId, nowFrame.seqId);
                    if (compare < 0) {// 新进来的帧 seqId 小于 当前循环的帧
                        // An id older than every stored frame goes to the head. For example,
                        // inserting 4 into 5,6,7 passes 7, 6 and 5, then adds 4 at index 0.
                        if (!j.hasPrevious()) {
                            j.add(insertFrame);
                            break;
                        }
                        continue;
                    } else if (compare == 0) {//已经存在,忽略新插入的帧
                        break;
                    } else {
                        // next() steps back over nowFrame so add places the new frame after it.
                        // For example, inserting 6 into 5,7 passes 7, meets 5, and lands between
                        // them.
                        j.next();
                        j.add(insertFrame);
                        break;
                    }
                }
            } else {
                this.frames.add(insertFrame);
            }

            if (this.state == 1 && !this.frames.isEmpty()) {// state == 1 首帧默认进入是等待
                YCKJitterBufferFrame first = (YCKJitterBufferFrame) this.frames.getFirst();
                YCKJitterBufferFrame last = (YCKJitterBufferFrame) this.frames.getLast();
                // The comparison result is used as the id span between the oldest and newest
                // frame.
                int gap = NumberUtil.shortCompare(last.seqId, first.seqId);
                if (gap >= 0 && gap <= this.maxSeqGap) {//仍然属于连续帧,暂不处理
                } else {
                    this.state = 2; // 连续帧被破坏,先设置状态...
                }
            }

        }

        // lastUpdateTime only changes when more than 1000 ms have passed since its last value. It
        // is written outside the lock.
        long now = System.currentTimeMillis();
        if (now - lastUpdateTime > 1000) {
            lastUpdateTime = now;
        }

    }

    /**
     * reset会清除缓存帧和状态
     */
    public void reset() {
        this.frames.clear();
        this.state = 1;
        // The gap limit returns to BUFFER_DEFAULT_LENGTH (10).
        this.maxSeqGap = BUFFER_DEFAULT_LENGTH;
        lastUpdateTime = System.currentTimeMillis();
    }

    public void setReceiver(JitterBufferReceiver receiver) {
        this.receiver = receiver;
    }
}
