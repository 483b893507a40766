/*
 * Runs one step of a video decoder's work, chosen by mode: 0 stops and releases the MediaCodec and
 * surface, 1 decodes one queued frame, and any other value builds the codec. A decode step takes
 * the head of the shared frame queue, trims backlog and records stalls with CallMonitor. It makes
 * sure decoding begins on an I-frame, configures and starts the codec from that frame's CSD0, then
 * feeds the frame in and waits briefly for one output. Blocked input or stalled output restarts
 * the codec. Afterwards it submits a new step while frames remain, and all state lives on the
 * VideoDecoder.
 */
package unnamed;

import ai.velmerel.kit.video.MimeType;
import ai.velmerel.kit.video.QuickTimer;
import ai.velmerel.kit.video.VideoDecoder;
import ai.velmerel.kit.video.VideoFrame;
import ai.velmerel.kit.video.YCKFrameContext;
import ai.velmerel.kit.video.x265.NALUnitUtil;
import ai.velmerel.kit.video.x265.SPSParser;
import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.sdwan.monitor.CallMonitor;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Size;

import java.nio.ByteBuffer;
import java.util.Iterator;

import lombok.SneakyThrows;

public final class DecodeTask implements Runnable {

    private static final int RELEASE_CODEC = 0;
    private static final int START_DECODE = 1;

    public final int mode;
    public final VideoDecoder decoder;

    public DecodeTask(VideoDecoder decoder, int mode) {
        this.mode = mode;
        this.decoder = decoder;
    }


    /**
     * SneakyThrows lets checked exceptions from the codec calls escape run without a throws
     * clause; the decode path itself catches Exception and hands it to handleDecodeError.
     */
    @SneakyThrows
    @Override
    public void run() {
        // Any mode other than RELEASE_CODEC and START_DECODE falls to the default branch, which
        // builds the codec.
        switch (mode) {
            default:
                decoder.createCodec();
                break;
            case RELEASE_CODEC:
                // Release resets the pending count and stops the codec before freeing the surface
                // and the codec. It leaves the state Uninitialized with an empty failedCodecNames
                // list for the next build.
                decoder.pendingCount = 0;
                decoder.codec.stop();
                decoder.surface.release();
                decoder.codec.release();
                decoder.state = DecoderState.Uninitialized;
                decoder.failedCodecNames.clear();
                break;
            case START_DECODE:
                // A task that arrives after decoding stopped does nothing and does not reschedule
                // itself.
                if (!decoder.decoding) {
                    NeuLog.wTag(decoder.tag, "decoder is not in decoding state");
                    return;
                }

                // With more than 10 queued frames, the queue is walked up to the first I-frame
                // past the head. Every frame before it is dropped and reported as a jump.
                // Positions 0, 5, 10 and so on get FLAG_NOT_RENDER_TO_SCREEN along the way.
                // Example: 12 frames with I-frames at 0 and 7 flag frames 0 and 5, then drop
                // frames 0 to 6. With no later I-frame, nothing is dropped.
                if (decoder.frameQueue.size() > 10) {
                    int remove = 0;
                    for (Object frame : decoder.frameQueue) {
                        VideoFrame item = (VideoFrame) frame;
                        if (remove % 5 == 0) {
                            item.context.setFlag(YCKFrameContext.FLAG_NOT_RENDER_TO_SCREEN);
                        }

                        if (item.context.isIFrame() && remove != 0) {
                            if (remove > 0) {
                                NeuLog.wTag(decoder.tag, "线程堆积,删除新I帧之前所有帧,count = %d ,bufferSize = %d,executor = %s", remove, decoder.frameQueue.size(), decoder.executor);
                                for (int i = 0; i < remove; i++) {
                                    decoder.frameQueue.pollFirst();
                                }
                                CallMonitor.getInstance(null).addJump(decoder.userId, remove);
                            }
                            break;
                        }

                        remove++;
                    }
                }

                // lastDecodeTime works as a stall marker: 0 means no frame was ever taken, -1
                // means no stall is open, and a positive value is the time an empty queue was
                // first seen. An empty poll opens a stall record only from -1, so nothing is
                // recorded before the first frame.
                VideoFrame videoFrame = (VideoFrame) decoder.frameQueue.pollFirst();
                if (videoFrame == null) {
                    if (decoder.lastDecodeTime < 0) {
                        decoder.lastDecodeTime = System.currentTimeMillis();
                        //没有拿到frame,但是之前并没有检测视频过程中是否存在停滞
                        final CallMonitor callMonitor = CallMonitor.getInstance(null);
                        if (callMonitor != null && callMonitor.isCameOn(decoder.userId)) {
                            callMonitor.startVideoCaton(decoder.userId);
                        }
                    }
                    return;
                }
                //排除第一次
                if (decoder.lastDecodeTime == 0) {
                    decoder.lastDecodeTime = -1;
                }

                //检测获取之前是否存在停滞
                if (decoder.lastDecodeTime > 0) {
                    //若存在,则结束此次记录
                    final CallMonitor callMonitor = CallMonitor.getInstance(null);
                    if (callMonitor != null && callMonitor.isCameOn(decoder.userId)) {
                        callMonitor.stopVideoCaton(decoder.userId);
                    }
                    decoder.lastDecodeTime = -1;
                }

                if (decoder.state.level < 2 && !videoFrame.context.isIFrame()) {
                    //未解码过I帧,先解码I帧
                    int pCount = 0;
                    VideoFrame iFrame = null;
                    final Iterator<VideoFrame> iterator = decoder.frameQueue.iterator();
                    while (iterator.hasNext()) {
                        final VideoFrame next = iterator.next();
                        if (next.context.isIFrame()) {
                            iFrame = next;
                            break;
                        }
                        pCount++;
                    }
                    // With no I-frame anywhere in the queue, none of its frames can start
                    // decoding, so it is cleared.
                    if (iFrame == null) {
                        decoder.frameQueue.clear();
                    } else {
                        for (int i = 0; i <= pCount; i++) {
                            decoder.frameQueue.pollFirst();
                        }
                    }
                    if (iFrame != null) {
                        videoFrame = iFrame;
                    } else {
                        // A new I-frame is requested, throttled by a threshold that cycles through
                        // 0, 50, 100 and 150 ms as decodedCount advances. With decodedCount at 2
                        // the request goes out only if more than 100 ms have passed since
                        // lastOutputTime, which is then reset to now.
                        int cnt = (decoder.decodedCount++ % 4);
                        if (System.currentTimeMillis() - decoder.lastOutputTime > cnt * 50) {
                            decoder.listener.askIFrame();
                            decoder.lastOutputTime = System.currentTimeMillis();
                        }
                        // This return skips the resubmission at the end of run.
                        return;
                    }

                }
                // The timer is enabled only when a dataChecker is attached; it times the stages
                // marked by addPoint.
                try (
                        QuickTimer timer = new QuickTimer("DecodeAFrame", decoder.dataChecker != null, decoder.userId)) {
                    final YCKFrameContext context = videoFrame.context;
                    final ByteBuffer videoData = videoFrame.videoData;
                    boolean isPostReset = false;
                    if (decoder.dataChecker != null) {
                        // With a dataChecker, the frame keeps a slice with its own position, so
                        // copying out of videoData below does not consume the buffer the checker
                        // later sees.
                        videoFrame.videoData = videoData.slice();
                    }

                    if (context.isIFrame()) {
                        NeuLog.iTag(decoder.tag, "start resolve i frame");
                        // Testing a slice leaves videoData's position untouched for the split and
                        // the copy that follow.
                        final boolean withCSD0 = NALUnitUtil.withCSD0(videoData.slice());
                        //如果没有CSD0，则跳过参数解析
                        if (!withCSD0) {
                            NeuLog.wTag(decoder.tag, "iframe should contains CSD0, but not");
                        } else {
                            if (decoder.dataChecker != null) {
                                decoder.dataChecker.inputed(videoFrame);
                                // Marks that the checker already saw this frame, so it is not
                                // reported again after the input buffer is filled.
                                isPostReset = true;
                            }
                            final NALUnitUtil.HEVC_CSD0_Info HEVC_CSD0_info = NALUnitUtil.splitInfoFromIFrame(videoData);
                            SPSParser.Parameter param;
                            // A failed SPS parse falls back to a default Parameter, so decodeWidth
                            // and decodeHeight take its values instead of the frame being aborted.
                            try {
                                param = new SPSParser(HEVC_CSD0_info.sps.slice()).parseAVC();
                            } catch (Exception ex) {
                                param = new SPSParser.Parameter();
                            }
                            decoder.decodeWidth = param.getWidth();
                            decoder.decodeHeight = param.getHeight();
                            // Before any CSD0 is stored, the codec is rebuilt when isX264
                            // disagrees with whether mimeType is AVC, except while the state is
                            // Configured.
                            if (decoder.csd0Info == null) {
                                // rebuild the decoder when the stream type differs from the current mime type
                                if (decoder.state != DecoderState.Configured
                                        && HEVC_CSD0_info.isX264 != MimeType.AVC.getMimeType().equalsIgnoreCase(decoder.mimeType)) {
                                    NeuLog.iTag(decoder.tag, "by csd0 info this stream is a %s stream.rebuild decoder", HEVC_CSD0_info.isX264 ? "avc" : "hevc");
                                    decoder.createCodec();
                                }
                            }
                            // ByteBuffer.equals compares the remaining bytes, so any change in the
                            // parameter sets forces restartCodec.
                            if (decoder.csd0Info != null && !decoder.csd0Info.getOutputCSD0().equals(HEVC_CSD0_info.getOutputCSD0())) {
                                NeuLog.iTag(decoder.tag, "received a new CSD buffer. re-create decoder");
                                NeuLog.iTag(decoder.tag, "curr length: %d, first:%d, last byte:%d. old length:%d, first: %d, last byte:%d. uid:%d",
                                        HEVC_CSD0_info.getOutputCSD0().remaining(),
                                        HEVC_CSD0_info.getOutputCSD0().getLong(0),
                                        HEVC_CSD0_info.getOutputCSD0().get(HEVC_CSD0_info.getOutputCSD0().remaining() - 1),
                                        decoder.csd0Info.getOutputCSD0().remaining(),
                                        decoder.csd0Info.getOutputCSD0().getLong(0),
                                        decoder.csd0Info.getOutputCSD0().get(decoder.csd0Info.getOutputCSD0().remaining() - 1), decoder.userId);
                                decoder.restartCodec();
                            }

                            // Only an uninitialized codec is configured here. The 240x360 size is
                            // a starting value for the format, csd-0 carries the stream
                            // parameters, and the codec is started at once, with lastTimestamp set
                            // for the stall check below.
                            if (decoder.state == DecoderState.Uninitialized) {
                                NeuLog.iTag(decoder.tag, "starting decoder with csd0 length:%d, sps:%d.vps:%d, pps:%d. uid:%d",
                                        HEVC_CSD0_info.getOutputCSD0().remaining(),
                                        HEVC_CSD0_info.sps == null ? 0 : HEVC_CSD0_info.sps.remaining(),
                                        HEVC_CSD0_info.vps == null ? 0 : HEVC_CSD0_info.vps.remaining(),
                                        HEVC_CSD0_info.pps == null ? 0 : HEVC_CSD0_info.pps.remaining(), decoder.userId);
                                decoder.csd0Info = HEVC_CSD0_info;
                                //这里初始化MediaFormat 以及配置 decoder
                                final Size initSize = new Size(240, 360);
                                decoder.inputFormat = MediaFormat.createVideoFormat(decoder.mimeType, initSize.getWidth(), initSize.getHeight());
                                decoder.inputFormat.setByteBuffer("csd-0", decoder.csd0Info.getOutputCSD0().slice());
                                decoder.codec.configure(decoder.inputFormat, decoder.surface, null, 0);
                                decoder.state = DecoderState.Configured;

                                //设置完CSD0,直接开始
                                decoder.codec.start();
                                decoder.state = DecoderState.Started;
                                decoder.lastTimestamp = System.currentTimeMillis();
                            }
                        }
                    }

                    // A frame that reaches this point without the codec at level 2, such as an
                    // I-frame lacking CSD0 before the first start, is dropped, and the return
                    // skips the resubmission at the end of run.
                    if (decoder.state.level < 2) {
                        NeuLog.wTag(decoder.tag, "current state is %s,can not start decode", decoder.state);
                        return;
                    }

                    //正式开始解码
                    final ByteBuffer data = ByteBuffer.allocate(videoData.remaining());
                    data.put(videoData);
                    data.flip();
                    if (decoder.listener != null) {
                        decoder.listener.onVideoFlag(context);
                    }
                    if (decoder.csd0Info != null && decoder.csd0Info.isIOS) {
                        NALUnitUtil.fixIOSNalu(data);
                    }

                    decoder.pendingCount++;
                    timer.addPoint("beforeDequeueInput");
                    // The timeout is 30000 µs (30 ms), and INFO_TRY_AGAIN_LATER means no input
                    // buffer was free. Up to three ready outputs are drained first to free the
                    // codec. Then up to 10 more 30 ms waits follow, 330 ms in all.
                    int index = decoder.codec.dequeueInputBuffer(30000);
                    if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        NeuLog.wTag(decoder.tag, "no such buffer available");
                        int cnt;
                        for (cnt = 0; cnt < 3; cnt++){
                            // A 1 µs wait collects only outputs that are already ready. Format
                            // changes are passed to the listener and do not end the loop, while
                            // any other negative index does.
                            int outputIndex = decoder.codec.dequeueOutputBuffer(decoder.bufferInfo,1);
                            if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED){
                                decoder.outputFormat = decoder.codec.getOutputFormat();
                                NeuLog.iTag(decoder.tag, "decoded output format changed to: %s, uid:%d", decoder.outputFormat, decoder.userId);
                                decoder.listener.onFormatChanged(decoder, decoder.outputFormat);
                            }else if (outputIndex >= 0){
                                decoder.renderOutputBuffer(null, outputIndex);
                            }else {
                                break;
                            }
                        }

                        //继续取
                        for (cnt = 0; cnt < 10; cnt++) {
                            index = decoder.codec.dequeueInputBuffer(30000);
                            if (index != MediaCodec.INFO_TRY_AGAIN_LATER) {
                                // Only waits beyond the third retry are logged.
                                if (cnt > 2) {
                                    NeuLog.iTag(decoder.tag, "decoder input buffer is not full after %d  retries. %d", cnt, decoder.userId);
                                }
                                break;
                            }
                        }
                        if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                            NeuLog.wTag(decoder.tag, "decoder input buffer full after 330 ms. TOO BAD. %d", decoder.userId);
                            // The frame goes back to the head of the queue for the restarted
                            // codec, and this codec's name joins failedCodecNames; the return
                            // skips the resubmission at the end of run.
                            decoder.frameQueue.putFirst(videoFrame);
                            decoder.failedCodecNames.add(decoder.codec.getName());
                            decoder.restartCodec();
                            return;
                        }
                    }
                    timer.addPoint("DequeueInput");

                    final ByteBuffer codecBuffer = decoder.codec.getInputBuffer(index);
                    codecBuffer.clear();
                    // Read before put, which drains data to zero remaining.
                    final int remaining = data.remaining();
                    codecBuffer.put(data);

                    if (decoder.dataChecker != null && !isPostReset) {
                        decoder.dataChecker.inputed(videoFrame);
                    }
                    final long sLt = System.currentTimeMillis();
                    // The key-frame flag is set for I-frames only.
                    decoder.codec.queueInputBuffer(index, 0, remaining, System.nanoTime(), context.isIFrame() ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                    timer.addPoint("QueueInput");

                    // Waits up to 300,000 µs (300 ms) for one output; delta is the wall-clock ms
                    // from just before queueing to this return and is sent to CallMonitor.
                    final int outputIndex = decoder.codec.dequeueOutputBuffer(decoder.bufferInfo, 300 * 1000);
                    final long sLt_ = System.currentTimeMillis();
                    final int delta = (int) (sLt_ - sLt);
                    CallMonitor.getInstance(null).addDecoderDelta(delta, decoder.userId);
                    timer.addPoint("DequeueOutput");
                    // Any output resets frameIndex, so it counts consecutive frames that produced
                    // neither output nor a format change.
                    if (outputIndex >= 0) {
                        System.currentTimeMillis();
                        decoder.renderOutputBuffer(context, outputIndex);
                        decoder.frameIndex = 0;
                    } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        decoder.outputFormat = decoder.codec.getOutputFormat();
                        // Only a format change moves the state to Executing and resets
                        // failedTimes; the new size is reported to CallMonitor.
                        decoder.state = DecoderState.Executing;
                        decoder.frameIndex = 0;
                        NeuLog.iTag(decoder.tag, "decoded output format changed to: %s . uid:", decoder.outputFormat, decoder.userId);
                        int width = decoder.outputFormat.getInteger(MediaFormat.KEY_WIDTH);
                        int height = decoder.outputFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        decoder.listener.onFormatChanged(decoder, decoder.outputFormat);
                        decoder.failedTimes = 0;
                        CallMonitor.getInstance(null).addVideoSize(new Size(width, height), false, decoder.userId);
                    } else {
                        decoder.frameIndex++;
                    }

                    // Check for a codec that never reached Executing: more than 5000 ms since
                    // start together with over 10 frames in a row without output restarts it, for
                    // example 6 s after start with frameIndex at 11.
                    if (decoder.state != DecoderState.Executing) {
                        //check the time delay of decoding.
                        final long delay = System.currentTimeMillis() - decoder.lastTimestamp;
                        if (delay > 5 * 1000 && decoder.frameIndex > 10) {
                            decoder.frameIndex = 0;
                            decoder.failedCodecNames.add(decoder.codec.getName());
                            decoder.restartCodec();
                        }
                    }

                    timer.close();

                    // When the timer is enabled, buffer info is logged for slow frames or for
                    // every tenth seqId.
                    if (timer.display && (timer.isLongTime() || videoFrame.seqId % 10 == 0)) {
                        NeuLog.iTag(decoder.tag, "current output buffer info: size:%d, flags:%d, pTime:%d", decoder.bufferInfo.size, decoder.bufferInfo.flags, decoder.bufferInfo.presentationTimeUs);
                    }
                } catch (Exception ex) {
                    // Any exception in the decode path goes to handleDecodeError together with the
                    // frame.
                    decoder.handleDecodeError(ex, videoFrame);
                }
                // Each decode step handles one frame and then queues the next step, so the queue
                // drains one task at a time while decoding is on.
                if (decoder.decoding && !decoder.frameQueue.isEmpty()) {
                    decoder.executor.submit(new DecodeTask(decoder, START_DECODE));
                }
                break;
        }
    }
}
