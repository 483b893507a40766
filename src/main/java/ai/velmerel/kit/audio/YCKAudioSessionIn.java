/*
 * Holds the incoming audio of one sender (the `from` id). receiveFrame checks the id, folds the
 * volume level carried in each frame into a smoothed mix priority, and hands the frame to a
 * JitterBuffer. The buffer's output reaches this class on two paths. forceGetAFrame pulls frames,
 * decodes them into the ring buffer and returns one frame at a time. onFrameOut is the buffer's
 * push callback and appends decoded frames to frameQueue. Both paths share the decoder, the ring
 * buffer and the `mixing` flag. Until init has run, forceGetAFrame returns null, because the ring
 * buffer does not exist yet.
 */
package ai.velmerel.kit.audio;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.sdwan.monitor.CallMonitor;
import ai.velmerel.sdk.sdwan.utils.CallUtilsKt;
import ai.velmerel.sdk.utils.DeviceManager;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayDeque;

import org.jetbrains.annotations.NotNull;

public class YCKAudioSessionIn implements Closeable, JitterBuffer.JitterBufferReceiver {

    // 音量等级对应的优先级表
    public final static int DELAY_LEVELS_MS[] = new int[]{
            0, 10, 20, 40, 70, 110, 160, 220, 290, 370, 460, 560, 680, 820, 1000, 1200
    };
    /**
     * receiveFrame drops any frame whose sender id differs from this one.
     */
    protected final long from;
    public final JitterBuffer jitterBuffer;
    // 是否为录制机器人，录制机器人不混音
    public final boolean recordRobot;
    /**
     * Set by close and cleared again by init.
     */
    public boolean closed = false;
    // 音频输入处理
    public CoreRingBuffer ringBuffer;
    /**
     * Last sequence id taken from the jitter buffer; it is stamped as frameId on frames that
     * forceGetAFrame returns.
     */
    public short seqId;
    public AudioVolumeListener volumeListener;
    /**
     * The size passed to init, used for the ring buffer and for the silent frames built in
     * onFrameOut.
     */
    public int frameSize;
    // 统计音量
    public int averageVolume;
    public int volumeReportCounter;
    // 混音优先级
    public int mixPriority = 100;
    /**
     * Result of the latest mixing decision in forceGetAFrame; onFrameOut and
     * getJitterBufferLostRate also read it.
     */
    public boolean mixing;

    /**
     * Filled by onFrameOut and cleared by init under the lock on this object.
     */
    public final ArrayDeque<AudioFrameShort> frameQueue;

    public final YCKOpus decoder = new YCKOpus();
    // 是否需要尝试混音
    public boolean needMixing = true;
    /**
     * Counts empty jitter-buffer pulls; it is cleared when a frame arrives while the session is
     * mixed and unmuted, or whenever the sender is muted.
     */
    public int catonCount = 0;
    /**
     * Jitter buffer repeat factor of this session (0..5), raised and lowered by AudioEngine from
     * the loss rate while the session is mixed.
     */
    public int pendingCount;

    /**
     * Makes this session the jitter buffer's receiver and registers the buffer for frame logging
     * only when a CallMonitor instance exists.
     */
    public YCKAudioSessionIn(long from) {
        this.from = from;
        recordRobot = CallUtilsKt.isRecordRobot(from);
        jitterBuffer = new JitterBuffer(from);
        jitterBuffer.setReceiver(this);

        CallMonitor callMon = CallMonitor.getInstance(null);
        if (callMon != null) {
            callMon.addAudioFrameLog(from, jitterBuffer);
        }
        frameQueue = new ArrayDeque<>();
    }

    /**
     * Can run again on an existing session: it creates a new decoder and ring buffer, empties the
     * queue and restarts seqId at 0.
     */
    public final void init(int frameSize) {
        decoder.createDecoder(frameSize);
        this.frameSize = frameSize;

        ringBuffer = new CoreRingBuffer(frameSize);
        synchronized (this) {
            frameQueue.clear();
        }
        this.seqId = 0;
        this.closed = false;
    }

    public final void receiveFrame(ByteBuffer audioData, AudioFrameContext context, int seqId, long from) {
        if (from != this.from) {
            NeuLog.vTag("YCKAudioSessionIn", "from %d is not the from accepted: %d", from, this.from);
            return;
        }
        // 调用 callMon，增加接收音频的流量统计。
        CallMonitor callMon = CallMonitor.getInstance(null);
        if (callMon != null) {
            callMon.calcAudioIoBits(from, audioData.remaining());
        }
        // The sequence id is narrowed to short, so it wraps at 16 bits.
        YCKJitterBufferFrame frame = new YCKJitterBufferFrame((short) seqId, audioData);
        frame.context = context;
        // 收到后计算优先级
        if (frame.context.getVolume() >= 0 && frame.context.getVolume() < DELAY_LEVELS_MS.length) {
            int priorityCandight = DELAY_LEVELS_MS[frame.context.getVolume()];
            // 新优先级更高时较快上升，否则缓慢下降
            if (priorityCandight > mixPriority) {
                mixPriority = ((mixPriority * 4) + priorityCandight) / 5;
            } else {
                mixPriority = ((mixPriority * 19) + priorityCandight) / 20;
            }
        }
        // 放入jitterBuffer中，是否立即解码，有jitterBuffer确认
        jitterBuffer.putFrame(frame);
    }


    /**
     * Destroys the decoder, then resets and closes the jitter buffer; the ring buffer and
     * frameQueue are left in place.
     */
    @Override
    public void close() {
        NeuLog.iTag("YCKAudioSessionIn", "close sessionIn:%d", this.from);
        decoder.destroy();
        jitterBuffer.reset();
        this.closed = true;
        jitterBuffer.close();
    }

    /**
     * 获取一帧解码后的音频，不混音时返回 null。
     */
    public AudioFrameShort forceGetAFrame(int mixPriority) {
        // 没有初始化
        if (ringBuffer == null) {
            return null;
        }
        // 录制机器人或JitterBuffer处于等待状态时不混音；
        // 其他情况下需要混音且混音优先级达到阈值（已在混音时阈值减半）才混音
        this.mixing = (!this.recordRobot && !jitterBuffer.isWaiting() && ((this.mixPriority >= mixPriority) || mixing && (this.mixPriority >= (mixPriority + 1) / 2)) && needMixing);

        // The decision above reads the previous `mixing` value. With a threshold of 100, a session
        // that is not mixed needs a priority of at least 100, but one already mixed stays in down
        // to (100+1)/2 = 50. fastMultiplier is 4 for 5 ms frames and 2 for 10 ms frames, but only
        // when this call decodes; if the ring buffer already held a frame, it stays 1.
        int fastMultiplier = 1;
        // Each pass that finds the ring buffer empty feeds it one decoded, recovered or
        // zero-filled frame and loops again; the loop ends only by returning.
        while (true) {
            AudioFrameShort ret = ringBuffer.getFrame();
            if (ret != null) {
                ret.frameId = seqId;
                // When the session is not mixed, the frame is still removed from the ring buffer
                // before null is returned.
                if (!this.mixing) {
                    return null;
                }
                // 计算音量并平滑，定期上报
                int sum = 0;
                short[] data = ret.data;
                for (int idx = 0; idx < data.length; idx += 10) {
                    sum += Math.abs(data[idx]);
                }
                // For a 480-sample frame, 48 samples are summed and the sum is divided by 48.
                int volume = sum / (data.length / 10);
                int sampleCount = fastMultiplier * 10;
                // With weight 10 (20 ms frames), an average of 100 and a frame volume of 210 give
                // (1000+210)/11 = 110.
                int smoothed = averageVolume = (averageVolume * sampleCount + volume) / (sampleCount + 1);
                // Reports every sampleCount frames: 10, 20 or 40 frames for 20, 10 or 5 ms frames,
                // which is 200 ms in each case.
                if (++volumeReportCounter >= sampleCount) {
                    volumeReportCounter = 0;
                    AudioVolumeListener listener = this.volumeListener;
                    if (listener != null) {
                        listener.reportAudioVolume(smoothed, this.from);
                    }
                }
                return ret;
            } else {
                YCKJitterBufferFrame jbfrm = jitterBuffer.getFrame();
                // Snapshot of the mixing flag, used for the monitor reporting below.
                boolean mix = this.mixing;

                CallMonitor callMon = CallMonitor.getInstance(null);
                if (callMon != null) {
                    // 遭遇卡顿，无数据，jb空
                    if (jbfrm == null) {
                        ++catonCount;
                    }
                    if (mix) {
                        callMon.startMixing(this.from);
                        // A stall is reported only after at least two empty pulls since the
                        // counter was last cleared.
                        boolean catoning = jbfrm == null && catonCount > 1;
                        if (!callMon.isMuted(this.from)) {
                            if (catoning) {
                                callMon.startAudioCaton(this.from);
                            } else {
                                if (jbfrm != null) {
                                    catonCount = 0;
                                }
                                callMon.stopAudioCaton(this.from);
                            }
                        } else {
                            catonCount = 0;
                            callMon.stopMixing(this.from);
                        }
                    } else {
                        callMon.stopMixing(this.from);
                    }
                }


                if (jbfrm != null) {
                    // seqId advances even for droppable frames, which are skipped without
                    // decoding.
                    seqId = jbfrm.seqId;
                    if (jbfrm.isDroppable) {
                        continue;
                    }
                    AudioFrameContext actx = jbfrm.context;
                    // The frame duration in the context sets the decoder's frame length; 20 and 40
                    // ms leave fastMultiplier at 1.
                    if (actx.isFrameMs5()) {
                        fastMultiplier = 4;
                        decoder.setFrameMs(5);
                    } else if (actx.isFrameMs10()) {
                        fastMultiplier = 2;
                        decoder.setFrameMs(10);
                    } else if (actx.isFrameMs20()) {
                        decoder.setFrameMs(20);
                    } else if (actx.isFrameMs40()) {
                        decoder.setFrameMs(40);
                    } else {
                        NeuLog.dTag("YCKAudioSessionIn", "context error");
                    }
                    if (!mixing) {  // 如果不被混音，不走解码流程，直接把空帧塞进去
                        short[] recIn = new short[decoder.getDecFrameSize()];
                        ringBuffer.putData(recIn);
                    } else {
                        if (jbfrm.isPreviousFrameLost) {
                            // The recovered audio for the lost previous frame goes into the ring
                            // buffer ahead of this frame's own decode, and seqId is stepped back
                            // by one so the next frame returned carries the lost frame's id.
                            ShortBuffer s = decoder.decodeWithFec(jbfrm.data);
                            if (s == null) {
                                NeuLog.wTag("YCKAudioSessionIn", "decode with fec failed in from %d , seq:%d", this.from, jbfrm.seqId);
                            } else {
                                NeuLog.iTag("YCKAudioSessionIn", "decode with fec in from %d , seq:%d", this.from, jbfrm.seqId);
                                ringBuffer.putData(s.array());
                                seqId = (short) (jbfrm.seqId - 1);
                            }
                        }
                        ShortBuffer s = decoder.decode(jbfrm.data);
                        if (s == null) {
                            NeuLog.wTag("YCKAudioSessionIn", "decode failed in from %d , seq:%d", this.from, jbfrm.seqId);
                        } else {
                            ringBuffer.putData(s.array());
                            // 查看是否是在加快播放阶段
                            if (jitterBuffer.isAccelerating() && DeviceManager.INSTANCE.isHighPerformanceDevice() && jbfrm.seqId % fastMultiplier == 0) {
                                NeuLog.logIntervalTAG("YCKAudioSessionIn", "tryFastPlay", 10000, "tryFastPlay");
                                long start = System.currentTimeMillis();
                                ringBuffer.tryFastPlay(jbfrm.fastLevel);
                                long end = System.currentTimeMillis();

                            }
                        }
                    }
                } else {
                    if (!mixing) {  // 如果不被混音，不走解码流程，直接把空帧塞进去
                        short[] recIn = new short[decoder.getDecFrameSize()];
                        ringBuffer.putData(recIn);
                    } else {
                        // With no packet available, the decoder is called with null and whatever
                        // it returns is queued.
                        ShortBuffer s = decoder.decode(null);
                        if (s == null) {
                            NeuLog.wTag("YCKAudioSessionIn", "decode with null failed in from %d", this.from);
                        } else {
                            ringBuffer.putData(s.array());
                        }
                    }
                }
            }
        }
    }

    /**
     * Same as forceGetAFrame.
     */
    public AudioFrameShort tryGetAFrame(int mixPriority) {
        return forceGetAFrame(mixPriority);
    }

    /**
     * Only a switch from false to true resets the jitter buffer.
     */
    public void setNeedMixing(boolean needMixing) {
        if (!this.needMixing && needMixing) {
            jitterBuffer.reset();
            NeuLog.iTag("YCKAudioSessionIn", "%d,reset jitterBuffer as set needMixing to true", this.from);
        }
        this.needMixing = needMixing;
    }

    public boolean isNeedMixing() {
        return needMixing;
    }

    /**
     * Returns 0 for recording robots and for sessions that are not currently mixed.
     */
    public int getJitterBufferLostRate() {
        if (recordRobot) {
            return 0;
        }
        if (!mixing) {
            return 0;
        }
        return jitterBuffer.getLostRate();
    }

    public int getAudioFrameMs() {
        return decoder.getFrameMs();
    }

    public int getMixPriority() {
        return mixPriority;
    }

    public short getSeqId() {
        return seqId;
    }

    public void setAudioPreferredMode(int mode) {
        jitterBuffer.setAudioPreferredMode(mode);
    }

    public void setAudioVolumeListener(AudioVolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    @Override
    public void onFrameOut(@NotNull YCKJitterBufferFrame frame) {
        if (frame.isDroppable) {
            return;
        }
        ArrayDeque<AudioFrameShort> frameQueue = this.frameQueue;
        int fastMultiplier = 1;
        AudioFrameContext actx = frame.context;
        if (actx.isFrameMs5()) {
            fastMultiplier = 4;
            decoder.setFrameMs(5);
        } else if (actx.isFrameMs10()) {
            fastMultiplier = 2;
            decoder.setFrameMs(10);
        } else if (actx.isFrameMs20()) {
            decoder.setFrameMs(20);
        } else if (actx.isFrameMs40()) {
            decoder.setFrameMs(40);
        } else {
            NeuLog.dTag("YCKAudioSessionIn", "context error");
        }
        if (!mixing) {  // 如果不被混音，不走解码流程，直接把空帧塞进去
            // The silent frame gets frameSize and 10 * fastMultiplier, for example 40 for 5 ms
            // frames.
            AudioFrameShort ff = AudioFrameShort.getSilentFrame(frameSize, 10 * fastMultiplier);
            frameQueue.add(ff);
        } else {
            if (frame.isPreviousFrameLost) {
                ShortBuffer s = decoder.decodeWithFec(frame.data);
                if (s == null) {
                    NeuLog.wTag("YCKAudioSessionIn", "decode with fec failed in from %d , seq:%d", this.from, frame.seqId);
                } else {
                    NeuLog.iTag("YCKAudioSessionIn", "decode with fec in from %d , seq:%d", this.from, frame.seqId);
                    ringBuffer.putData(s.array());
                    AudioFrameShort frame1 = ringBuffer.getFrame();
                    if (frame1 != null) {
                        // The recovered frame is labeled with the id of the lost frame that
                        // precedes this one.
                        frame1.frameId = frame.seqId - 1;
                        NeuLog.vTag("YCKAudioSessionIn", "fec = %s", frame1.toString());
                        frameQueue.addLast(frame1);
                    }
                }
            }
            ShortBuffer s = decoder.decode(frame.data);
            if (s == null) {
                NeuLog.wTag("YCKAudioSessionIn", "decode failed in from %d , seq:%d", this.from, frame.seqId);
            } else {
                ringBuffer.putData(s.array());
                AudioFrameShort frame1 = ringBuffer.getFrame();
                if (frame1 != null) {
                    frame1.frameId = frame.seqId;
                    NeuLog.vTag("YCKAudioSessionIn", "decode = %s", frame1);
                    frameQueue.addLast(frame1);
                }
                // 查看是否是在加快播放阶段
                if (jitterBuffer.isAccelerating() && frame.seqId % fastMultiplier == 0) {
                    ringBuffer.tryFastPlay(frame.fastLevel);
                }
            }
        }
    }

    /**
     * Receives the smoothed volume together with the sender id.
     */
    public interface AudioVolumeListener {
        void reportAudioVolume(int volume, long from);
    }

}
