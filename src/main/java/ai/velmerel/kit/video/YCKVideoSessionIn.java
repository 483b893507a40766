/*
 * Handles incoming video for one uid. Frames given to readyToRenderVideoFrame are wrapped as
 * DecoderTask objects and queued on the texture wrapper, while the decoder and renderer call back
 * through the FrameListener and VideoRender.Callback methods. Flag and format changes are posted
 * to a view that is held only weakly. Decode timing reports can switch the decoder or ask the
 * listener for forced thumb mode. Errors and I-frame requests go to the listener. close tears down
 * the texture wrapper, view, surface, decoder, metrics and renderer.
 */
package ai.velmerel.kit.video;

import ai.velmerel.kit.video.view.BaseTextureView;
import ai.velmerel.kit.video.wrapper.CameraTextureWrapper;
import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.sdwan.monitor.CallMonitor;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Pair;
import android.util.Size;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;

import unnamed.CallbackHandler;
import unnamed.DecoderReleaseTask;
import unnamed.DecoderState;
import unnamed.FrameListener;
import unnamed.ReportUtils;

/// 视频会话的入端,使用独立的解码器进行解码,并结合指定的参数进行渲染.
public class YCKVideoSessionIn implements Closeable, FrameListener, VideoRender.Callback {
    /**
     * Shared results for getRenderStrategy; the Long part is null in both.
     */
    public static final Pair<Boolean, Long> RENDER_ALLOW = new Pair<>(true, null);
    public static final Pair<Boolean, Long> RENDER_DENY = new Pair<>(false, null);
    public final String tag;
    protected final long from;
    public final CameraTextureWrapper textureWrapper;
    /**
     * Held weakly so the session does not keep a view alive; getView yields null once no view is
     * set, the reference is cleared, or the view is collected.
     */
    public WeakReference<BaseTextureView> viewRef;
    public YCKVideoSessionInListener listener;
    public VideoDecoder decoder;
    public final VideoRender render;
    /**
     * Wall-clock millis of the last decoder switch or forced-thumb request; 0 means none yet,
     * which onDecodeResult treats as no cooldown for large frames and as a clock start for small
     * ones.
     */
    public long lastSwitchTime;
    /**
     * Decoder name last passed to switchDecode, null until the first switch.
     */
    public String decoderName;
    public final VideoCodecMetrix decodeMetrix;
    public final VideoExecutors executors;
    public SurfaceTexture surfaceTexture;
    public long lastRenderTime;
    public long lastFrameTime;

    public YCKVideoSessionIn(final long uid, final VideoEngine engine) {
        from = uid;
        tag = ReportUtils.concatLong(uid, "VSessionIn:");
        executors = new VideoExecutors("VideoDecoder");
        decodeMetrix = new VideoCodecMetrix(1000, engine.getSharedExecutor());
        decodeMetrix.name = ReportUtils.concatLong(uid, "DecodeMetrix_");
        decodeMetrix.callback = new DecoderMetricsCallback(this, uid);
        render = new VideoRender(uid);
        render.setListener(this);
        // The renderer is registered for frame logging only when a monitor instance exists.
        CallMonitor instance = CallMonitor.getInstance(null);
        if (instance != null) {
            instance.addVideoFrameLog(from, render);
        }
        textureWrapper = new CameraTextureWrapper("VideoDecode");
        textureWrapper.setCallback(new CallbackHandler(this, uid, 6));
        textureWrapper.updateTexture();
    }

    public void setCallback(final YCKVideoSessionInListener cb) {
        this.listener = cb;
    }

    public YCKVideoSessionInListener getCallback() {
        return listener;
    }

    @Override
    public void onVideoFlag(final YCKFrameContext ctx) {
        ctx.getFlag();
        final BaseTextureView view = getView();
        if (null == view) {
            return;
        }
        // The view is not changed here; the update is deferred through the view's post.
        view.post(new ViewUpdateTask(this, view, ctx, 0));
    }

    @Override
    public void readyToRenderVideoFrame(@NotNull final VideoFrame videoFrame) {
        // No decoding happens on the calling thread; the frame is queued on the texture wrapper
        // under the label enqueue.
        DecoderTask task = new DecoderTask(this, videoFrame, 0);
        textureWrapper.run("enqueue", task);
    }

    @Override
    public void onFormatChanged(VideoDecoder decoder, MediaFormat newFormat) {
        final BaseTextureView view = getView();
        if (null == view) {
            return;
        }
        view.post(new ViewUpdateTask(this, view, newFormat, 1));
    }

    @Override
    public void onLackPerformance() {
        final YCKVideoSessionInListener cb = listener;
        if (cb != null) {
            cb.onRendingLackPerformance(from);
        }
    }

    /**
     * At 60 ms or less nothing happens; 61 to 299 ms asks for forced thumb mode; 300 ms or more
     * compares the frame area with 2764800. Example: 350 ms for 2560x1440 gives 3686400, the
     * large-frame branch, which switches to the named decoder unless it is already current or the
     * last switch was under a second ago.
     */
    public void onDecodeResult(long costMs, String decoder, Size successFormat) {
        if (costMs > 299) {
            int max = successFormat.getWidth() * successFormat.getHeight();
            if (max > 2764800) {
                // Since && binds tighter than ||, this returns when the decoder already matches,
                // or when a previous switch exists and was less than 1000 ms ago.
                if (decoder.equals(this.decoderName) || 0 != lastSwitchTime && System.currentTimeMillis() - lastSwitchTime < 1000) {
                    return;
                }
                NeuLog.dTag(tag, "switch decoder not use %s,uid = %d", decoder, from);
                // The thumb request and the bookkeeping below run even if the switch fails, so the
                // failed name is recorded and not retried at once.
                boolean switched = this.decoder.switchDecode(decoder);
                final YCKVideoSessionInListener cb = listener;
                if (cb != null) {
                    cb.requestForceThumbMode(from);
                }
                if (!switched) {
                    NeuLog.dTag(tag, "switch decoder failed");
                }
                lastSwitchTime = System.currentTimeMillis();
                this.decoderName = decoder;
            } else {
                // For small frames the first slow report only starts the clock. Example: a report
                // at t sets lastSwitchTime to t and returns; a report at t+12 s naming a different
                // decoder switches to it.
                if (0 == lastSwitchTime) {
                    lastSwitchTime = System.currentTimeMillis();
                }
                if (System.currentTimeMillis() - lastSwitchTime < 1000 * 10) {
                    return;
                }
                if (!decoder.equals(this.decoderName)) {
                    this.decoder.switchDecode(decoder);
                    lastSwitchTime = System.currentTimeMillis();
                    this.decoderName = decoder;
                }
            }
        } else if (costMs > 60) {
            final YCKVideoSessionInListener cb = listener;
            if (cb != null) {
                cb.requestForceThumbMode(from);
            }
            // Resetting the timer delays the next small-frame switch by 10 s and a large-frame
            // switch by 1 s.
            lastSwitchTime = System.currentTimeMillis();
            NeuLog.dTag(tag, "request force thumb,uid = %d", from);
        }
    }

    public final BaseTextureView getView() {
        return null == viewRef ? null : viewRef.get();
    }

    @Override
    public void close() {
        NeuLog.iTag(tag, "close sessionIn:%d", from);
        textureWrapper.release();
        BaseTextureView view = getView();
        if (view != null) {
            view.clear();
            viewRef.clear();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (decoder != null) {
            decoder.stop();
        }
        // Every listener callback in this class reads listener and checks it for null, so after
        // this they do nothing.
        setCallback(null);
        executors.submit(new DecoderReleaseTask(executors, 5));
        decodeMetrix.stop();
        render.close();
    }

    /**
     * Only the view currently attached is cleared; passing any other view, or null when none is
     * attached, changes nothing.
     */
    public void detachView(BaseTextureView from) {
        if (from == getView()) {
            BaseTextureView to = getView();
            if (to != null) {
                to.clear();
                viewRef.clear();
            }
        }
    }

    /**
     * Precondition: decoder must already be assigned, as it is not checked for null here.
     */
    public void pause() {
        decoder.pauseDecoding();
    }

    @Override
    public void askIFrame() {
        // If the renderer can skip to the last I-frame, no request is sent to the listener.
        if (render.skipToLastIFrame()) {
            return;
        }
        final YCKVideoSessionInListener cb = listener;
        if (cb != null) {
            cb.askForIFrame(from);
        }
    }

    @Override
    public Pair<Boolean, Long> getRenderStrategy(VideoDecoder decoder, ByteBuffer data, YCKFrameContext videoContext) {
        // Frames render by default, including when no context is given; only a context marked
        // not-for-screen denies rendering.
        if (null != videoContext) {
            if (videoContext.isNotRenderToScreen()) {
                return RENDER_DENY;
            }
        }
        return RENDER_ALLOW;
    }

    @Override
    public void onAllDecoderError() {
        final YCKVideoSessionInListener cb = listener;
        if (cb != null) {
            cb.onAllDecoderError(from);
        }
    }

    /**
     * Returns -1 without a decoder or cached output format. When both crop values parse (not -1)
     * the inclusive crop range wins: crop-top 0 and crop-bottom 1079 give 1080 rather than a raw
     * height such as 1088.
     */
    public int getPictureHeight() {
        int height = -1;
        if (decoder != null) {
            MediaFormat format = decoder.outputFormat;
            if (null != format) {
                height = format.getInteger(MediaFormat.KEY_HEIGHT);
                {
                    String formatString = format.toString();
                    int cropTop = VideoDecoder.parseIntValue(MediaFormat.KEY_CROP_TOP, formatString);
                    int cropBottom = VideoDecoder.parseIntValue(MediaFormat.KEY_CROP_BOTTOM, formatString);
                    if (-1 != cropTop && -1 != cropBottom) {
                        height = cropBottom - cropTop + 1;
                    }
                }
            }
        }
        return height;
    }

    /**
     * Same rule as getPictureHeight: crop-left 0 and crop-right 1279 give 1280.
     */
    public int getPictureWidth() {
        int width = -1;
        if (decoder != null) {
            MediaFormat format = decoder.outputFormat;
            if (null != format) {
                width = format.getInteger(MediaFormat.KEY_WIDTH);
                {
                    String formatString = format.toString();
                    int cropLeft = VideoDecoder.parseIntValue(MediaFormat.KEY_CROP_LEFT, formatString);
                    int cropRight = VideoDecoder.parseIntValue(MediaFormat.KEY_CROP_RIGHT, formatString);
                    if (-1 != cropLeft && -1 != cropRight) {
                        width = cropRight - cropLeft + 1;
                    }
                }
            }
        }
        return width;
    }

    /**
     * A successful query is cached in decoder.outputFormat; a failure is logged and leaves it
     * null, so the next call tries again. The picture size getters read that field directly and
     * return -1 until it is filled.
     */
    public MediaFormat getOutputFormat() {
        if (null != decoder) {
            // Query the codec lazily once it has left the uninitialized state
            if (decoder.outputFormat == null) {
                MediaCodec codec = decoder.codec;
                if (codec != null && decoder.state != DecoderState.Uninitialized) {
                    try {
                        decoder.outputFormat = codec.getOutputFormat();
                    } catch (Exception e) {
                        NeuLog.wTag(decoder.tag, "getOutputFormat failed,curState = %s %s", decoder.state, e);
                    }
                }
            }
            return decoder.outputFormat;
        }
        return null;
    }

    public VideoCodecMetrix getDecodeMetrix() {
        return decodeMetrix;
    }

    /**
     * Does nothing without a decoder or when it is already enabled, so onPerformanceRestore
     * reaches the view only on a change from disabled to enabled.
     */
    public final void startDisplay() {
        if (decoder == null || decoder.isEnable()) {
            return;
        }
        NeuLog.dTag(this, "start display: %d", from);
        decoder.setEnable(true);
        BaseTextureView view = getView();
        if (view != null) {
            view.onPerformanceRestore();
        }
    }
}
