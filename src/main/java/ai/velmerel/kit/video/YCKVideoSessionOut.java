/*
 * Runs an outgoing video stream around one VideoEncoder. For each captured SurfaceTexture,
 * onNewVideoCapture decides whether to encode it and adjusts the bitrate, frame divisor and
 * resolution from the transport's suggestions and the on-screen view ratio. The encoder calls back
 * onFormatChanged and onSample; onSample builds a YCKFrameContext with orientation, camera and
 * key-frame flags and sends each sample to the listener, and also to an MP4 muxer when recording.
 * init configures the codec, its presentation timer and the executor, and close tears them down
 * with the muxer. Audio samples share the muxer only once the video track has started it.
 */
package ai.velmerel.kit.video;

import ai.velmerel.kit.audio.AudioEngine;
import ai.velmerel.kit.video.x265.NALUnitUtil;
import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.sdwan.monitor.CallMonitor;
import ai.velmerel.sdk.sdwan.transport.YCKTransportSession;
import ai.velmerel.sdk.utils.DeviceManager;
import ai.velmerel.sdk.utils.PresentationTimer;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Size;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;

import unnamed.DispatchRunnable7;
import unnamed.EncoderListener;
import unnamed.EncoderTask;

public class YCKVideoSessionOut implements Closeable, EncoderListener {

    public static final String TAG = "VideoSessionOut";

    /**
     * onSample calls this without a null check, so it has to be set before the encoder produces
     * output.
     */
    public YCKVideoSessionOutListener listener;

    /**
     * Non-null only after withRecord; close stops, releases and clears it.
     */
    public MediaMuxer muxer;
    public VideoDataChecker dataChecker;
    /**
     * A value of 2 raises the frame divisor from 10 to 15 in the 101–160 bitrate band.
     */
    public int sizeMode;

    protected VideoEncoder codec;

    protected SequenceId seqId;

    public final VideoCodecMetrix encodeMetrix;

    public VideoExecutors executors;

    /**
     * -1 means no track yet; the first format change sets it and starts the muxer.
     */
    public int videoTrackIndex = -1;

    public int audioTrackIndex = -1;

    /**
     * Caps the suggested bitrate in the transport's units; the codec receives that figure times
     * 1000.
     */
    public int maxBitrate = 8_000_000;
    /**
     * Sets how many captures pass: a frame goes through every cameraFrameRate / frameDivisor
     * captures, e.g. 30 / 10 = every third.
     */
    public int frameDivisor = 30;
    public int frameCounter = 0;
    public final boolean thumb;
    /**
     * Limits codec bitrate changes to at most one per second.
     */
    public long lastBitrateAdjustTime = 0;

    public YCKVideoSessionOut(VideoEngine engine, boolean thumb, SequenceId seqId) {
        this.thumb = thumb;
        this.codec = new VideoEncoder(thumb ? "normal-encode" : "thumb-encode");
        this.seqId = seqId;
        encodeMetrix = new VideoCodecMetrix(1_000, engine.getSharedExecutor());
        codec.metrics = encodeMetrix;
        encodeMetrix.name = "encodeMetrix";
        encodeMetrix.callback = new EncoderMetricsCallback(this, thumb);
    }

    public void addAudioTrack(MediaFormat format) {
        // MediaMuxer takes tracks only before start(), which onFormatChanged calls when the video
        // track arrives, so audio must be added before that.
        if (muxer == null) {
            return;
        }
        audioTrackIndex = muxer.addTrack(format);
        NeuLog.iTag(TAG, "add a new audio track of format: %s， trackIdx:%s", format, audioTrackIndex);
    }

    @Override
    public void close() {
        NeuLog.iTag(TAG, "close");
        // Stopping the codec is synchronized with init, so a concurrent init and close can't
        // interleave.
        synchronized (this) {
            codec.stop();
        }
        if (muxer != null) {
            // A track index of 0 or more means start() was called; MediaMuxer.stop throws on a
            // muxer that never started.
            if (videoTrackIndex >= 0) {
                muxer.stop();
            }
            muxer.release();
            muxer = null;
            videoTrackIndex = -1;
            audioTrackIndex = -1;
        }
        encodeMetrix.stop();
        // init creates a new executor if this one has been shut down, so the session can be
        // initialised again after close.
        if (executors != null && !executors.isShutdown()) {
            executors.shutdown();
        }
    }

    public void forceIFrame(float suggestBitrate) {
        codec.forceIFrame(suggestBitrate);
    }

    public long getAverageBitrate() {
        return codec.getBitRate();
    }

    public YCKVideoSessionOutListener getCallback() {
        return listener;
    }

    public VideoEncoder getCodec() {
        return codec;
    }

    public VideoCodecMetrix getEncodeMetrix() {
        return encodeMetrix;
    }

    public int getEncoderFrameRate() {
        return codec.getFrameRate();
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public MediaFormat getOutputFormat() {
        return codec.getOutputFormat();
    }

    public void init(Size inputSize, Size realInputSize, String mime) {
        CallMonitor.setVideoEncode(mime);
        CallMonitor.addVideoSize(inputSize, thumb);
        synchronized (this) {
            // If codec init fails, no executor, listener or timer is set up.
            if (!codec.initCodec(inputSize, realInputSize, mime)) {
                NeuLog.iTag(TAG, "encoder codec init failed");
                return;
            }
            if (executors == null || executors.isShutdown()) {
                executors = new VideoExecutors("VideoEncoder");
            }
            codec.setListener(this);
            codec.configureCodec();
            MediaFormat format = codec.configFormat;
            if (format != null) {
                (codec.timer = new PresentationTimer(format.getInteger(MediaFormat.KEY_FRAME_RATE), 0, 0)).start();
            }
            codec.metrics = encodeMetrix;
            encodeMetrix.reset();
            // Clearing the checker makes its checks start fresh with the new codec configuration.
            if (dataChecker != null) {
                dataChecker.clean();
            }
        }
    }

    /**
     * Samples are dropped until a muxer, an audio track and the video track that starts the muxer
     * exist.
     */
    public void onAudioSample(MediaCodec.BufferInfo info, ByteBuffer sample) {
        if (audioTrackIndex < 0 || videoTrackIndex < 0 || muxer == null) {
            return;
        }
        muxer.writeSampleData(audioTrackIndex, sample, info);
    }

    public void onEncodeTimeout(long cost) {

    }

    @Override
    public void onFormatChanged(VideoEncoder codec, MediaFormat format) {
        if (muxer == null) {
            return;
        }
        boolean start = false;
        // Only the first format adds the video track and starts the muxer; later formats are just
        // logged, so the file keeps its first track format.
        if (videoTrackIndex < 0) {
            start = true;
        }
        if (start) {
            videoTrackIndex = muxer.addTrack(format);
            muxer.start();
        } else {
            NeuLog.iTag(TAG, "add a new video track of format: %s， trackIdx:%s, with buffer:%s",
                    format, videoTrackIndex, format.getByteBuffer("csd-0"));
        }
    }


    @Override
    public boolean onNewVideoCapture(SurfaceTexture surfaceTexture) {
        if (!codec.isEncoding()) {
            NeuLog.dTag(TAG, "codec not encoding,isThumb = %b", thumb);
            return false;
        }
        // The thumbnail stream encodes only in mode 2 with at least three active participants.
        if (thumb) {
            LinkedList<Long> peers = VideoEngine.getInstance().getActiveParticipants();
            if (VideoEngine.getInstance().getMode() != 2 || peers == null || peers.size() < 3) {
                return false;
            }
        }
        if (!VideoEngine.getInstance().isRunning) {
            return false;
        }
        YCKTransportSession session = VideoEngine.getInstance().getTransportSession();
        if (session == null) {
            NeuLog.iTag(TAG, "drop frame when transport session is null.");
            return false;
        }
        if (!session.networkAvailable()) {
            return false;
        }
        // The largest view's screen ratio is clamped to [0,1] and mapped to 0.2–1.0; e.g. 0.5
        // gives 0.6, so maxBitrate 1000 becomes 200 + 800 × 0.6 = 680.
        float uiMaxScreenRatio = session.uiMaxViewScreenRatio();
        if (uiMaxScreenRatio < 0) {
            uiMaxScreenRatio = 0;
        }
        if (uiMaxScreenRatio > 1) {
            uiMaxScreenRatio = 1;
        }
        float uiMaxViewScreenRatio = 0.2f + 0.8f * uiMaxScreenRatio;

        int suggestedBitrate = maxBitrate;
        if (suggestedBitrate > 200) {
            suggestedBitrate = 200 + (int) ((suggestedBitrate - 200) * uiMaxViewScreenRatio);
        }
        //encoder bitrate range by network transport bandwidth
        if (thumb) {
            suggestedBitrate = Math.min(suggestedBitrate, session.suggestedThumbBitrate());
        } else {
            suggestedBitrate = Math.min(suggestedBitrate, session.suggestedBitrate());
        }
        // Below a 0.1 ratio the value is scaled linearly down toward 60; e.g. ratio 0.05 with 500
        // gives 0.5 × 440 + 60 = 280.
        if (uiMaxScreenRatio < 0.1 && suggestedBitrate > 60) {
            int bitrate = suggestedBitrate;
            suggestedBitrate = (int) (uiMaxScreenRatio * 10.0F * (bitrate - 60) + 60.0F);
        }

        // An overshoot above 3 drops the frame, and one between 1 and 3 divides the bitrate by it;
        // e.g. 2.0 halves it.
        float maxBitrateExceeded = session.maxPermitBitrateExceeded();
        if (maxBitrateExceeded > 3) {
            NeuLog.logRandomTAG(TAG, 20, "maxPermitBitrateExceeded %.2f in the second, video frame not send.(1/20)", maxBitrateExceeded);
            return false;
        }
        suggestedBitrate = Math.min(this.maxBitrate, suggestedBitrate);
        if (maxBitrateExceeded > 1) {
            suggestedBitrate = (int) (suggestedBitrate / maxBitrateExceeded);
        }

        if (suggestedBitrate <= 0) {
            NeuLog.wTag(TAG, "incorrect suggestedBitrate %d <= 0", suggestedBitrate);
            return false;
        }

        // Bands map bitrate to a frame divisor; the lowest bands are raised to 24 or 40, so the
        // result never drops below 24.
        if (suggestedBitrate <= 10) {
            suggestedBitrate = 24;
            frameDivisor = 3;
        } else if (suggestedBitrate <= 20) {
            suggestedBitrate = 24;
            frameDivisor = 5;
        } else if (suggestedBitrate <= 40) {
            suggestedBitrate = 40;
            frameDivisor = 7;
        } else if (suggestedBitrate <= 60) {
            frameDivisor = 10;
        } else if (suggestedBitrate <= 100) {
            frameDivisor = 10;
        } else if (suggestedBitrate <= 160) {
            frameDivisor = 10;
            if (sizeMode == 2) {
                frameDivisor = 15;
            }
        } else if (suggestedBitrate <= 240) {
            frameDivisor = 15;
        } else {
            frameDivisor = 30;
        }
        long codecBitrate = codec.getBitRate();
        // A change counts only when it differs from the codec rate by more than 10%; e.g. codec
        // 500000 against 560 × 1000 differs by 60000, which is over 50000.
        boolean change = (Math.abs(suggestedBitrate * 1000L - codecBitrate) > (codecBitrate / 10L));
        int sendPacketRepairRateJumpCount = session.repairRateJump();

        // Many repair-rate jumps cap the divisor: more than 40 jumps allows at most 10, and more
        // than 20 allows at most 15.
        if (sendPacketRepairRateJumpCount > 40 && frameDivisor > 10) {
            frameDivisor = 10;
        } else if (sendPacketRepairRateJumpCount > 20 && frameDivisor > 15) {
            frameDivisor = 15;
        }

        int cameraFrameRate = VideoEngine.getInstance().getCameraPreviewFrameRate();
        // If frameDivisor exceeds the camera rate, the integer step is 0 and every frame passes.
        if (++frameCounter >= cameraFrameRate / frameDivisor) {
            frameCounter = 0;
            if (change) {
                long now = System.currentTimeMillis();
                // A change blocked by the one-second limit isn't stored; it is recomputed on the
                // next passing frame.
                if (now - lastBitrateAdjustTime > 1000L) {
                    suggestedBitrate = suggestedBitrate * 1000;
                    codec.setBitrate(suggestedBitrate);
                    lastBitrateAdjustTime = now;
                    CallMonitor.addBitRate(suggestedBitrate, thumb);
                }
            }
            // Resolution adapts only with autoChangeSize on and once the device's change period
            // has passed since the codec last started.
            if (codec.autoChangeSize && System.currentTimeMillis() - codec.lastStartTime >= DeviceManager.INSTANCE.getResolutionChangePeriod()) {
                int nowWidth = codec.configFormat.getInteger(MediaFormat.KEY_WIDTH);
                int nowConfigResultWidth = codec.curSize.getWidth();
                int nowConfigResultHeight = codec.curSize.getHeight();
                int oldSetToSetHeight = nowConfigResultHeight;
                int oldSetToBitRateWidth = nowConfigResultWidth;
                int alignWidth = codec.alignedWidth;
                // An aligned width of 0 falls back to 128 as the lowest width step.
                if (alignWidth == 0) {
                    alignWidth = 128;
                }
                int uiSize = codec.curSize.getWidth();
                long bitrate = codec.bitrate;

                //caculate device support size and uiSize size
                if (bitrate >= 64 * 1000 && (nowWidth >= alignWidth || bitrate >= 100 * 1000)) {
                    if (bitrate >= 160 * 1000 && (nowWidth >= 240 || bitrate >= 200 * 1000)) {
                        if (bitrate >= 360 * 1000 && (nowWidth >= 480 || bitrate >= 480 * 1000)) {
                            if (bitrate >= 1200 * 1000 && (nowWidth >= 720 || bitrate >= 1500 * 1000)) {
                                if (bitrate >= 1800 * 1000 && (nowWidth >= 1080 || bitrate >= 2400 * 1000)) {
                                    oldSetToBitRateWidth = nowConfigResultWidth;
                                    oldSetToSetHeight = nowConfigResultHeight;
                                } else {
                                    if (nowConfigResultWidth == 1080 || 1080 > uiSize) {
                                        oldSetToBitRateWidth = nowConfigResultWidth;
                                        oldSetToSetHeight = nowConfigResultHeight;
                                    } else {
                                        oldSetToBitRateWidth = 1080;
                                        oldSetToSetHeight = (int) (oldSetToBitRateWidth * codec.aspectRatio);
                                    }
                                }
                            } else {
                                if (nowConfigResultWidth == 720 || 720 > uiSize) {
                                    oldSetToBitRateWidth = nowConfigResultWidth;
                                    oldSetToSetHeight = nowConfigResultHeight;
                                } else {
                                    oldSetToBitRateWidth = 720;
                                    oldSetToSetHeight = (int) (oldSetToBitRateWidth * codec.aspectRatio);
                                }
                            }
                        } else {
                            if (nowConfigResultWidth == 480 || 480 > uiSize) {
                                oldSetToBitRateWidth = nowConfigResultWidth;
                                oldSetToSetHeight = nowConfigResultHeight;
                            } else {
                                oldSetToBitRateWidth = 480;
                                oldSetToSetHeight = (int) (oldSetToBitRateWidth * codec.aspectRatio);
                            }
                        }
                    } else {
                        if (nowConfigResultWidth == 240 || 240 > uiSize) {
                            oldSetToBitRateWidth = nowConfigResultWidth;
                            oldSetToSetHeight = nowConfigResultHeight;
                        } else {
                            oldSetToBitRateWidth = 240;
                            oldSetToSetHeight = (int) (oldSetToBitRateWidth * codec.aspectRatio);
                        }
                    }
                } else {
                    if (nowConfigResultWidth == alignWidth || alignWidth > uiSize) {
                        oldSetToBitRateWidth = nowConfigResultWidth;
                        oldSetToSetHeight = nowConfigResultHeight;
                    } else {
                        oldSetToBitRateWidth = alignWidth;
                        oldSetToSetHeight = (int) (oldSetToBitRateWidth * codec.aspectRatio);
                    }
                }

                // round the height up to a multiple of 16
                if (oldSetToSetHeight % 16 != 0) {
                    int heightOld = oldSetToSetHeight;
                    heightOld += 16;
                    heightOld -= (oldSetToSetHeight % 16);
                    oldSetToSetHeight = heightOld;
                }


                // The target is compared with the configured width; on a change, an EncoderTask of
                // type 0 is queued, the latch is released and this frame isn't drawn.
                if (nowWidth != oldSetToBitRateWidth) {
                    codec.curSize = new Size(oldSetToBitRateWidth, oldSetToSetHeight);
                    codec.eglPipeline.enqueue(new EncoderTask(codec, 0), false);
                    codec.releaseLatch();
                    CallMonitor.addFrameRate(frameDivisor, thumb);
                    return true;
                }
            }
            // At most one draw per frameIntervalMs, with 3 ms of slack; every branch that queues
            // no draw releases the latch.
            if (System.currentTimeMillis() - codec.lastFrameTimeMs > codec.frameIntervalMs - 3) {
                codec.lastFrameTimeMs = System.currentTimeMillis();
                if (codec.egl == null) {
                    NeuLog.wTag("VideoEncoder", "egl is null");
                    codec.releaseLatch();
                } else {
                    DispatchRunnable7 runable = new DispatchRunnable7(22, codec, surfaceTexture);
                    codec.eglPipeline.enqueue(runable, false);
                }
            } else {
                codec.releaseLatch();
            }
            CallMonitor.addFrameRate(frameDivisor, thumb);
            return true;
        }
        return false;
    }

    @Override
    public void onSample(VideoEncoder codec, MediaCodec.BufferInfo info, ByteBuffer buffer) {
        CallMonitor monitor = CallMonitor.getInstance(null);
        if (monitor != null) {
            monitor.addEncodeDelta(codec.getEncodeDuration(), thumb);
        }
        YCKFrameContext flag = new YCKFrameContext();
        short audioSeqId = AudioEngine.getInstance().getCurrentRecordingSeqId();
        // Only the low 16 bits of the millisecond clock are kept, so the value wraps every 65536
        // ms.
        short timestamp = (short) System.currentTimeMillis();
        flag.setAudioSeqId(audioSeqId);
        flag.setTimestamp(timestamp);

        YCKVideoCapture videoCapture = VideoEngine.getInstance().getVideoCapture();
        int videoCaptureRotation = 0;
        if (videoCapture.getActivity() != null) {
            videoCaptureRotation = videoCapture.getDisplayRotation();
        }
        int peerVideoExtraDegree = VideoEngine.getInstance().getPeerVideoExtraDegree();
        // The extra degree is added only when it is a multiple of 90. E.g. 270 + 180 = 450 % 360 =
        // 90 gives flag 16, while a negative or odd angle leaves flag 0.
        if (peerVideoExtraDegree == 0 || peerVideoExtraDegree % 90 == 0) {
            videoCaptureRotation += peerVideoExtraDegree;
        }
        videoCaptureRotation = videoCaptureRotation % 360;
        int orientationFlag = 0;
        switch (videoCaptureRotation) {
            case 90:
                orientationFlag = 16;
                break;
            case 180:
                orientationFlag = 8;
                break;
            case 270:
                orientationFlag = 24;
                break;
        }
        flag.setOrientationFlag(orientationFlag);
        flag.setCameraOrientationFlag(VideoEngine.getInstance().getOrientationFlag());
        // Lens direction 0 adds flag 4, and capture rotation 0 adds flag 2.
        if (videoCapture.getCameraLensFacingDirection() == 0) {
            flag.setFlag(4);
        }
        int rotate = -1;
        if (videoCapture.rotation == 0) {
            rotate = 2;
        }
        if (rotate != -1) {
            flag.setFlag(rotate);
        }

        ByteBuffer videoData = buffer;
        // Key frames get flag 1 and are prefixed with the stored csd-0, so each one carries its
        // parameter sets. slice() leaves csd-0's position unchanged for the next key frame.
        if ((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
            flag.setFlag(1);
            NALUnitUtil.HEVC_CSD0_Info csd0Info = this.codec.getCsd0Info();
            int csdSize = csd0Info.getOutputCSD0().remaining();
            videoData = ByteBuffer.allocate(videoData.remaining() + csdSize);
            ByteBuffer csd0 = csd0Info.getOutputCSD0();
            videoData.put(csd0.slice());
            videoData.put(buffer.slice());
            videoData.flip();
        }
        // The checker sees id getId() + 1 without advancing the sequence.
        if (dataChecker != null) {
            ByteBuffer data = videoData.slice();
            VideoFrame frame =
                    new VideoFrame(data, flag, (short) (seqId.getId() + 1));
            dataChecker.outputed(frame);
        }
        // The listener always gets the csd-prefixed data and one id from plus(); the muxer gets
        // the encoder's own buffer with the original BufferInfo.
        if ((videoTrackIndex < 0) || (muxer == null)) {
            listener.encoderOutputVideoData(videoData, flag, seqId.plus(), thumb);
        } else {
            ByteBuffer data = buffer.slice();
            listener.encoderOutputVideoData(videoData, flag, seqId.plus(), thumb);
            muxer.writeSampleData(videoTrackIndex, data, info);
        }
    }

    public void onSurfaceTextureCreate(VideoEncoder codec, SurfaceTexture surfaceTexture) {

    }

    public void setAverageBitrate(long bitrate) {
        codec.setBitrate(bitrate);
    }

    public void setCallback(YCKVideoSessionOutListener listener) {
        this.listener = listener;
    }

    public void setDataChecker(VideoDataChecker dataChecker) {
        this.dataChecker = dataChecker;
    }

    public void setEncoderAutoChangeSize(boolean enable) {
        if (codec != null) {
            codec.setAutoChangeSize(enable);
        }
    }

    public void setEncoderFrameRate(int fps) {
        codec.setFrameRate(fps);
    }

    public void setMaxBitrate(int maxBitrate) {
        NeuLog.iTag(TAG, "setMaxBitrate = %d", maxBitrate);
        this.maxBitrate = maxBitrate;
    }

    public void start() {
        codec.start();
    }

    public void withRecord(String filePath) throws IOException {
        // Creates an MP4 muxer with no tracks; tracks are added later by the format and audio
        // callbacks.
        muxer = new MediaMuxer(filePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }
}
