/*
 * A Runnable that does one of two jobs for an incoming video session, chosen by taskType. Type 0
 * puts a received VideoFrame into the session decoder's queue and may start decoding. Any other
 * type binds a texture view to the session's EGL context and texture, then builds, wires and
 * starts the session's decoder. Type 0 does nothing while the session has no decoder, so frames
 * are decoded only after the setup task has run.
 */
package ai.velmerel.kit.video;

import ai.velmerel.kit.video.view.BaseTextureView;
import ai.velmerel.kit.video.wrapper.TextureWrapper;
import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.sdwan.monitor.CallMonitor;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.view.Surface;

import java.nio.ByteBuffer;

import unnamed.DecodeTask;

public final class DecoderTask implements Runnable {

    public final int taskType;
    public final YCKVideoSessionIn session;
    public final Object payload;

    public DecoderTask(YCKVideoSessionIn session, Object payload, int taskType) {
        this.taskType = taskType;
        this.session = session;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        YCKVideoSessionIn session = this.session;
        // Type 0 expects a VideoFrame payload and every other type expects a BaseTextureView, so a
        // payload of the wrong kind fails at the cast with ClassCastException.
        switch (this.taskType) {
            case 0: {
                VideoDecoder decoder = session.decoder;
                if (decoder != null) {
                    VideoFrame frame = (VideoFrame) this.payload;
                    ByteBuffer videoData = frame.videoData;
                    YCKFrameContext flag = frame.context;
                    short frameSeqId = frame.seqId;
                    String tag = decoder.tag;
                    // A disabled decoder only logs the frame and drops it, and the metrics don't
                    // count it.
                    if (!decoder.enabled) {
                        Object[] args = {"decoder suspend by lack performance,decoding is not handled"};
                        NeuLog.wTag(tag, args);
                    } else {
                        VideoCodecMetrix metrix = decoder.metrics;
                        // One input frame and its remaining byte count are recorded before
                        // queueing, so they are counted even if putLast is interrupted.
                        metrix.codecInput.addValue(1);
                        metrix.bitrate.addValue(videoData.remaining());
                        try {
                            if (decoder.dataChecker != null) {
                                NeuLog.vTag(tag, "put frame to decoder: %d", (int) frameSeqId);
                            }
                            // putLast can block; an interruption is rethrown unchecked and ends
                            // this task.
                            decoder.frameQueue.putLast(new VideoFrame(videoData, flag, frameSeqId));
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        if (decoder.decoding) {
                            VideoExecutors executors = decoder.executor;
                            // A DecodeTask with argument 1 is submitted only when the executor
                            // reports a blocking size of zero; otherwise the frame just waits in
                            // frameQueue.
                            if (executors.getBlockingSize() == 0) {
                                executors.submit(new DecodeTask(decoder, 1));
                            }
                            // Display start for the decoder's user is reported on every queued
                            // frame while decoding, whenever a monitor instance exists.
                            CallMonitor callMonitor = CallMonitor.getInstance(null);
                            if (callMonitor != null) {
                                callMonitor.startDisplay(decoder.userId);
                            }
                        }
                    }
                }
                return;
            }
            default: {
                TextureWrapper wrapper = session.textureWrapper;
                // The view is bound to the wrapper's EGL context and texture id before the null
                // check, so it is rebound even when a decoder already exists.
                EGLContext eglContext = wrapper.egl.getEglContext();
                int textureId = wrapper.getTextureId();
                ((BaseTextureView) payload).setEGLContext(eglContext, textureId);
                // An existing decoder is kept as it is; a second setup only logs a warning.
                if (session.decoder != null) {
                    Object[] args = {"initDecoder: decoder is not null"};
                    NeuLog.wTag(session.tag, args);
                    return;
                }
                session.lastRenderTime = System.currentTimeMillis();
                if (session.decoder == null) {
                    // The decoder uses the session's shared executors, and the session is
                    // registered as its listener.
                    VideoDecoder dec = new VideoDecoder(session.from, session.executors);
                    session.decoder = dec;
                    dec.setListener(session);
                    VideoCodecMetrix metrix = session.decodeMetrix;
                    VideoDecoder decoder = session.decoder;
                    // The session's metrics object is shared with the decoder and reset before
                    // decoding starts.
                    decoder.metrics = metrix;
                    String mime = VideoEngine.getInstance().getMime().getMimeType();
                    boolean softDecoderFirst = VideoEngine.getInstance().getSoftDecoderFirst();
                    metrix.reset();
                    SurfaceTexture surfaceTexture = wrapper.getSurfaceTexture();
                    session.surfaceTexture = surfaceTexture;
                    decoder.mimeType = mime;
                    decoder.preferNamedCodec = softDecoderFirst;
                    decoder.surfaceTexture = surfaceTexture;
                    // The Surface wraps the wrapper's SurfaceTexture, so decoded output goes into
                    // the texture whose id was just handed to the view.
                    decoder.surface = new Surface(surfaceTexture);
                    // The DecodeTask with argument 2 is queued on the executor before start() is
                    // called on the decoder.
                    DecodeTask task = new DecodeTask(decoder, 2);
                    decoder.executor.submit(task);
                    session.decoder.start();
                }
                return;
            }
        }
    }
}
