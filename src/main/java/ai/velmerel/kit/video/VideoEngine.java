/*
 * Runs a call's video pipeline as one shared engine. Local camera frames go from YCKVideoCapture
 * through a main output and a thumbnail output to the transport session. Incoming packets are
 * routed by sender uid to per-peer sessions in sessionInMgr, and those sessions render into views
 * that are held weakly. start() must run before the encode and send paths do work, because it
 * creates the sequence ids, the encoder manager and both outputs; close() tears these down again.
 * Per-uid mirror and matrix transforms live in transformsByUid under the instance lock, are
 * exchanged with peers as JSON through the data engine, and are applied either to the local
 * preview or to the matching remote view.
 */
package ai.velmerel.kit.video;

import ai.velmerel.kit.VideoError;
import ai.velmerel.kit.data.DataEngine;
import ai.velmerel.kit.data.DataFrameContext;
import ai.velmerel.kit.orientation.DeviceOrientationManager;
import ai.velmerel.kit.video.util.CodecUtil;
import ai.velmerel.kit.video.view.BaseTextureView;
import ai.velmerel.kit.video.view.RenderMode;
import ai.velmerel.sdk.debug.LogKey;
import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.debug.shotsnap.ShotSnap;
import ai.velmerel.sdk.debug.shotsnap.ShotSnapType;
import ai.velmerel.sdk.sdwan.metrix.MetrixDataUILayout;
import ai.velmerel.sdk.sdwan.monitor.CallMonitor;
import ai.velmerel.sdk.sdwan.transport.AbstractTransport;
import ai.velmerel.sdk.sdwan.transport.YCKTransportSession;
import ai.velmerel.sdk.thread.ThreadPool;
import ai.velmerel.sdk.utils.CanWriteFailCopyOnWriteMap;

import android.app.Activity;
import android.graphics.PointF;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.util.LongSparseArray;
import android.util.Size;
import android.view.TextureView;
import android.view.View;

import com.velmerel.account.NeuAccount;
import com.velmerel.utils.GsonUtil;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.jetbrains.annotations.NotNull;

import unnamed.ArgDispatchRunnable;
import unnamed.CameraOpenCallback;
import unnamed.CaptureSessionCallback;
import unnamed.DecoderReleaseTask;
import unnamed.TransformRepeatTask;

/**
 * Video engine implementation that provides video capture, encoding, and playback functionality.
 * Combines both encoder (video capture/transmission) and decoder (video receiving/rendering) capabilities.
 */
public class VideoEngine implements Closeable, AbstractTransport.TransportVideoListener, YCKVideoSessionInListener, YCKVideoSessionOutListener {
    
    public static final String TAG = "VideoEngine";
    
    // Singleton instance
    public static final VideoEngine INSTANCE = new VideoEngine();
    
    // Participant and connection info
    public int participantCount;
    /**
     * Latest mixer list accepted by setActiveParticipants; participantCount holds its size and is
     * read by encoderOutputVideoData and askForIFrame. close sets the list back to null only when
     * the engine was running.
     */
    public LinkedList<Long> activeParticipants;
    public YCKTransportSession transportSession;
    /**
     * Single-threaded scheduler. close shuts it down and getSharedExecutor builds a new one on the
     * next call, so callers should fetch it through the getter instead of keeping a reference
     * across a close.
     */
    public ScheduledExecutorService sharedExecutor = Executors.newSingleThreadScheduledExecutor();
    
    // Encoder components
    public EncoderManager encoderManager;
    /**
     * Final, so the same incoming-session manager outlives close and is used again by the next
     * call.
     */
    public final YCKVideoSessionInMgr sessionInMgr = new YCKVideoSessionInMgr(this);
    /**
     * Main encoding output, created by createSessionOuts during start and nulled by close.
     * getAverageBitrate, setAverageBitrate, askForIFrame and withRecord dereference it without a
     * null check, so they need a started engine.
     */
    public YCKVideoSessionOut sessionOut;
    /**
     * Thumbnail output, created with the thumbnail flag set to true and numbered by its own
     * thumbSequenceId.
     */
    public YCKVideoSessionOut thumbSessionOut;
    public int mode;
    public SequenceId clearSequenceId;
    public SequenceId thumbSequenceId;
    public final YCKVideoCapture videoCapture = new YCKVideoCapture();
    
    // Video rendering views
    public final LongSparseArray<WeakReference<BaseTextureView>> viewsByUid = new LongSparseArray<>();
    /**
     * Temporary uid-to-view bindings. needTempVideoRequest consults them, and
     * decoderOutputVideoData drops one once the real view for the new uid is receiving frames. A
     * view that has been garbage-collected reads as absent.
     */
    public final LongSparseArray<WeakReference<BaseTextureView>> tempViewsByUid = new LongSparseArray<>();
    /**
     * Uids that requested force-thumb mode; isInForceThumbMode reports membership and
     * isSupportMainVideo reports its negation.
     */
    public final HashSet<Long> forceThumbUids = new HashSet<>();
    public Boolean softDecoderFirst = Boolean.FALSE;
    
    // Video size and encoding preferences
    public Size videoPreferredSize;
    /**
     * Size requested of the encoder. setEncoderPreferredSize and setVideoPreferredSize set it,
     * setCameraPreferredSize fills it only while it is still null, and close clears it.
     */
    public Size encoderPreferredSize;
    /**
     * -1 means no cap. Both createSessionOuts and setMaxBitrate pass the value to an output only
     * when it is positive.
     */
    public int maxBitrate = -1;
    public Size thumbPreferredSize = Resolution.R480P.getSize();
    public float aspectRatio;
    public MimeType encoderMime;
    
    // Callbacks and state
    public Callback callback;
    public VideoCallback videoCallback;
    /**
     * Uids whose renderer reported lack of performance. Entries are removed when the uid leaves
     * the active list and cleared by close. onRendingLackPerformance counts the sessions outside
     * this set.
     */
    public final HashSet<Long> lackPerformanceUids = new HashSet<>();
    /**
     * Set by start and cleared by close. Several transport and decoder callbacks return early
     * while it is false, so frames that arrive outside a started call are dropped.
     */
    public boolean isRunning;
    public int recordingFlag = 1;
    public File writeDebugFile;
    public File readDebugFile;
    /**
     * Per-uid transform state. This class reads and writes it only inside synchronized (this)
     * blocks. setActiveParticipants prunes its keys down to the current mixers.
     */
    public final LongSparseArray<VideoTransform> transformsByUid = new LongSparseArray<>();
    /**
     * Both extra degrees are kept as multiples of 90 in the range -270 to 270 by their setters,
     * because of the remainder by 360.
     */
    public int previewExtraDegree = 0;
    public int peerVideoExtraDegree = 0;
    public int needSwap = -1;
    /**
     * setEncodeMode accepts only 0 or 1. A nonzero value lets reconfigureCapture reopen the camera
     * when the capture is not at full level.
     */
    public int encodeMode = 0;
    public short orientationFlag;
    public int previewFrameRate;
    public CameraDevice.StateCallback cameraStateCallback;
    /**
     * Starts at 100 until onRendingLackPerformance recomputes it as the count of incoming sessions
     * not flagged for lack of performance. setVideoDecoderNumber can also overwrite it.
     */
    public int videoDecoderNumber = 100;
    /**
     * Holds the camera on/off state while no transport session is set. setTransportSession copies
     * it into the session, and close resets it to true.
     */
    public boolean pendingAppCameraOn = true;
    /**
     * Gates only the handling of incoming transform commands. Local mirror setters and outgoing
     * commands do not check it.
     */
    public boolean transformEnabled = true;
    
    // Constants
    public static final int CODEC_METRIX_INTERVAL = 1000;

    /**
     * Installs a CaptureSessionCallback bound to this engine as the capture's state callback. This
     * happens once per engine, before any camera is opened.
     */
    public VideoEngine() {
        CaptureSessionCallback captureSessionCallback = new CaptureSessionCallback(this, 0);
        this.videoCapture.stateCallback = captureSessionCallback;
    }

    public static VideoEngine getInstance() {
        return INSTANCE;
    }
    
    /**
     * Reads auto-rotate from the view registered under the signed-in user's uid. Returns false
     * when no view is registered or when the weakly held view has been collected.
     */
    public boolean IsSelfAutoRotate() {
        BaseTextureView localView = this.getView(NeuAccount.getUid());
        return localView == null ? false : localView.getAutoRotate();
    }
    
    public void autoPerspectiveTransform(long uid) {
    }
    
    public boolean getPerspectiveRect(PointF topLeftPoint, PointF topRightPoint, PointF bottomLeftPoint, PointF bottomRightPoint, long uid) {
        return false;
    }
    
    public boolean getBaseRect(PointF basePoint1, PointF basePoint2, PointF basePoint3, PointF basePoint4, long uid, boolean isSelf) {
        return false;
    }

    /**
     * Needs clearSequenceId and thumbSequenceId to exist, which start sets up just before calling
     * this. Both outputs report back to this engine and take the current mode as their size mode.
     * The capture's metrix is pointed at the main output's encode metrix, so capture-side
     * statistics are accounted against the main stream.
     */
    public final void createSessionOuts() {
        this.sessionOut = new YCKVideoSessionOut(this, false, this.clearSequenceId);
        if (this.maxBitrate > 0) {
            this.sessionOut.setMaxBitrate(this.maxBitrate);
        }
        this.sessionOut.setCallback(this);
        this.sessionOut.sizeMode = this.mode;
        this.thumbSessionOut = new YCKVideoSessionOut(this, true, this.thumbSequenceId);
        if (this.maxBitrate > 0) {
            this.thumbSessionOut.setMaxBitrate(this.maxBitrate);
        }
        this.thumbSessionOut.setCallback(this);
        this.thumbSessionOut.sizeMode = this.mode;
        VideoCodecMetrix encodeMetrix = this.sessionOut.getEncodeMetrix();
        this.videoCapture.metrix = encodeMetrix;
    }

    /**
     * Forwards a key-frame request for the sender uid to the transport. A transport session must
     * have been set beforehand.
     */
    @Override
    public void askForIFrame(long from) {
        this.transportSession.askForIFrameFrom(from);
    }
    
    /**
     * Returns null both when the uid has no temporary binding and when the bound view has been
     * garbage-collected.
     */
    public final BaseTextureView getTempView(long uid) {
        WeakReference<BaseTextureView> ref = this.tempViewsByUid.get(uid);
        return ref == null ? null : ref.get();
    }

    /**
     * Same weak lookup as getTempView, but over the main bindings. Callers must handle null.
     */
    public final BaseTextureView getView(long uid) {
        WeakReference<BaseTextureView> ref = this.viewsByUid.get(uid);
        return ref == null ? null : ref.get();
    }
    
    /**
     * The local copy is removed before the command is built, so the outgoing cancel carries no
     * mirror or matrix data. The receiving side's onReceiveVideoTransformCommand removes its copy
     * and resets the view for that uid.
     */
    public void cancelVideoTransform(long uid) {
        synchronized (this) {
            this.transformsByUid.remove(uid);
        }

        this.sendVideoTransformCommand(uid, "cancel");
    }

    /**
     * Can be called whether or not start ran. The per-uid maps are cleared, and the orientation
     * detection started by start is stopped either way.
     */
    @Override
    public void close() {
        
        synchronized (this) {
            synchronized (this) {
                this.viewsByUid.clear();
                this.tempViewsByUid.clear();
                this.lackPerformanceUids.clear();
                this.transformsByUid.clear();
            }

            // Nulling encoderMime makes the next getMime call probe the codec support again.
            this.encoderMime = null;
            this.encoderPreferredSize = null;
            DeviceOrientationManager.instance().stopDetect();
            this.pendingAppCameraOn = true;
            // The encoder outputs, the encoder manager, the incoming sessions and the executor
            // exist only after start, so they are torn down only when running. Otherwise only the
            // capture is closed, which covers a camera that setCameraOn opened for preview without
            // start.
            if(this.isRunning) {
                this.isRunning = false;
                this.activeParticipants = null;
                this.videoCapture.close();
                NeuLog.iTag(TAG, "video capture close");
                this.sessionOut.close();
                this.sessionOut = null;
                NeuLog.iTag(TAG, "video sessionOut close");
                if (this.thumbSessionOut != null) {
                    this.thumbSessionOut.close();
                    NeuLog.iTag(TAG, "video thumb sessionOut close");
                    this.thumbSessionOut = null;
                }

                if (this.encoderManager != null) {
                    this.encoderManager.release();
                    this.encoderManager = null;
                }

                this.sessionInMgr.close();
                NeuLog.iTag(TAG, "video sessionIn close");

                this.sharedExecutor.shutdown();
                // Cleared last. decoderOutputVideoData copies the field into a local before use,
                // so a concurrent close cannot null it between the check and the call.
                this.callback = null;
                NeuLog.iTag(TAG, "video engine close finish");
            } else {
            	this.videoCapture.close();
            }
        }
    }
    
    /**
     * Sends the stored mirror and matrix for the uid. If nothing is stored,
     * sendVideoTransformCommand logs a warning and sends nothing.
     */
    public void confirmVideoTransform(long uid) {
        this.sendVideoTransformCommand(uid, "confirm");
    }

    public final void reconfigureCapture() {
        YCKVideoCapture capture = this.videoCapture;
        // This applies only when the capture does not report full level and encodeMode is not 0.
        // The camera is reopened only if it is already open.
        if (!capture.isLevelFull() && this.encodeMode != 0) {
            // Same clean, release and reopen sequence as switchCamera(int). Failures are logged,
            // not rethrown.
            if (capture.isCameraOpened()) {
                capture.cleanVideoSize();

                try {
                    this.releaseSessionOuts();
                    capture.reopenCameraWithOutputSizeChange(this);
                } catch (Exception e) {
                    NeuLog.eTag(TAG, e);
                }
            }

        }
    }

    /**
     * Runs for each decoded remote frame while the engine is running. It first completes any
     * temporary-view handover for the uid, then hands the frame context to the callback.
     */
    @Override
    public void decoderOutputVideoData(@NotNull YCKFrameContext context, long uid) {
        if(!isRunning)
            return;

        synchronized (this) {
            BaseTextureView localView = this.getView(uid);
            // The view bound under this uid is now receiving frames. If it still remembers a
            // previous uid through getLastUid, its temporary binding under that old uid is
            // removed, so needTempVideoRequest stops requesting the old stream.
            if (localView != null && localView.getUid() == uid && localView.getLastUid() != 0L) {
                this.unRegisterTempView(localView, localView.getLastUid());
            }
        }

        VideoEngine.Callback callback = this.callback;
        if (callback != null) {
            callback.onRemoteVideoFrameReady(context, uid);
        }
    }

    /**
     * Only asks the capture to close its preview while running; with a stopped engine the call has
     * no effect.
     */
    public void disablePreview() {
        NeuLog.dTag(TAG, "检测到性能不足,建议关闭自己的视频");
        if (this.isRunning) {
            this.videoCapture.notifyClosePreview();
        }

    }

    /**
     * Acts only when the session exists, has a decoder and that decoder is enabled. The decoder is
     * disabled and the view is told through onLackPerformance(2), so a repeated call does not
     * notify the view twice.
     */
    @Override
    public void disableVideoDisplay(long uid) {
        YCKVideoSessionIn localSessionInFor = this.sessionInMgr.getSessionInFor(uid);
        if (localSessionInFor != null && localSessionInFor.decoder != null) {
            VideoDecoder localVideoDecoder = localSessionInFor.decoder;
            if (localVideoDecoder.isEnable()) {
                NeuLog.dTag(localSessionInFor, "stop display:%d", localSessionInFor.from);
                localSessionInFor.decoder.setEnable(false);
                BaseTextureView localView = localSessionInFor.getView();
                if (localView != null) {
                    localView.onLackPerformance(2);
                }
            }
        }
    }

    /**
     * Closes both outputs but keeps their references, while the encoder manager is released and
     * nulled. It is synchronized on the instance like start, so the two cannot interleave.
     */
    public final synchronized void releaseSessionOuts() {
        if (this.sessionOut != null) {
            this.sessionOut.close();
        }
        if (this.thumbSessionOut != null) {
            this.thumbSessionOut.close();
        }
        if (this.encoderManager != null) {
            this.encoderManager.release();
            this.encoderManager = null;
        }
    }

    /**
     * Does nothing when no incoming session exists for the uid.
     */
    @Override
    public void enableVideoDisplay(long uid) {
        YCKVideoSessionIn localSessionInFor = this.sessionInMgr.getSessionInFor(uid);
        if (localSessionInFor != null) {
            localSessionInFor.startDisplay();
        }
    }

    public void enableVideoTransform(boolean isEnable) {
        this.transformEnabled = isEnable;
    }

    /**
     * Sends one encoded frame from either output through the transport. The seqId and isPrivate
     * values pass through unchanged, and the frame context supplies the key-frame flag and its
     * encoded form.
     */
    @Override
    public void encoderOutputVideoData(@NotNull ByteBuffer videoBuffer, @NotNull YCKFrameContext frameContext, int seqId, boolean isPrivate) {
        if(!isRunning)
            return;

        // With exactly one active participant there is no one to send to, so the frame is dropped
        // before it is counted or sent.
        if(participantCount == 1)
            return;

        // Bits are counted before the send, using remaining(), which the buffer still holds
        // because nothing has read it yet.
        CallMonitor.addVideoBits(videoBuffer.remaining());

        transportSession.sendVideoData(seqId, frameContext.isIFrame(), videoBuffer, frameContext.encode(), isPrivate);
    }

    /**
     * The signed-in user's own transform lives on the capture's render view. Remote transforms
     * live on the view of the sender's incoming session. A missing remote session is only logged.
     */
    public final void resetTransform(long uid) {
        if (NeuAccount.isSelf(uid)) {
            this.videoCapture.resetRenderViewTransform();
        } else {
            YCKVideoSessionIn localSessionInFor = this.sessionInMgr.getSessionInFor(uid);
            if (localSessionInFor != null) {
                BaseTextureView localTextureView = localSessionInFor.getView();
                if (localTextureView != null) {
                    localTextureView.resetTransform();
                }
            } else {
                NeuLog.wTag(TAG, "transform:videoSessionIn not exists,uid = %s", uid);
            }
        }

    }

    public LinkedList<Long> getActiveParticipants() {
        return this.activeParticipants;
    }

    /**
     * Returns 0 when stopped, because sessionOut is null then.
     */
    public long getAverageBitrate() {
        if(!isRunning)
            return 0;

        return this.sessionOut.getAverageBitrate();
    }

    public Callback getCallback() {
        return this.callback;
    }

    public int getCameraPosition() {
        return this.videoCapture.getCameraLensFacingDirection();
    }

    public int getCameraPreviewFrameRate() {
        return this.videoCapture.getFrameRate();
    }

    public int getEncodeMode() {
        return this.encodeMode;
    }

    public MimeType getEncoderMime(VideoType videoType) {
        return this.encoderMime;
    }

    public Size getEncoderPreferredSize() {
        return this.encoderPreferredSize;
    }

    public int getMaxBitrate(VideoType videoType) {
        return this.maxBitrate;
    }

    /**
     * Picks HEVC once and falls back to AVC when CodecUtil reports that HEVC encoding is
     * unsupported. The choice is cached in encoderMime until close or setEncoderMime changes it.
     */
    @NotNull
    public MimeType getMime() {
        if (this.encoderMime == null) {
            this.encoderMime = MimeType.HEVC;
            if (!CodecUtil.isSupportEncode(this.encoderMime)) {
                this.encoderMime = MimeType.AVC;
            }
        }
        return this.encoderMime;
    }

    public int getMode() {
        return mode;
    }

    public int getNeedSwap() {
        return this.needSwap;
    }

    public short getOrientationFlag() {
        return this.orientationFlag;
    }

    public int getPeerVideoExtraDegree() {
        return this.peerVideoExtraDegree;
    }

    public int getPreviewExtraDegree() {
        return this.previewExtraDegree;
    }

    public YCKVideoSessionInMgr getSessionInMgr() {
        return this.sessionInMgr;
    }

    public YCKVideoSessionOut getSessionOut() {
        return sessionOut;
    }

    /**
     * Replaces the executor after close has shut it down. Tasks scheduled on the old instance are
     * not carried over.
     */
    public ScheduledExecutorService getSharedExecutor() {

        if (this.sharedExecutor.isShutdown()) {
            this.sharedExecutor = Executors.newSingleThreadScheduledExecutor();
        }

        return this.sharedExecutor;
    }

    public boolean getSoftDecoderFirst() {
        return this.softDecoderFirst;
    }

    public Size getThumbPreferredSize() {
        return this.thumbPreferredSize;
    }

    public YCKTransportSession getTransportSession() {
        return this.transportSession;
    }
    
    public YCKVideoCapture getVideoCapture() {
        return videoCapture;
    }

    @Override
    public int getVideoDecoderNumber() {
        return videoDecoderNumber;
    }

    /**
     * Falls back to previewFrameRate when the type is neither Clear nor Thumb, or when the
     * matching output does not exist yet.
     */
    public int getVideoFrameRate(VideoType videoType) {
        int videoFrameRate = previewFrameRate;

        if(VideoType.Clear == videoType) {
            if(sessionOut != null)
                videoFrameRate = sessionOut.getEncoderFrameRate();
        } else if(VideoType.Thumb == videoType) {
            if(thumbSessionOut != null)
                videoFrameRate = thumbSessionOut.getEncoderFrameRate();
        }

        return videoFrameRate;
    }

    public Size getVideoPreferredSize() {
        return this.videoPreferredSize;
    }

    /**
     * Returns null when the signed-in user has no live view bound.
     */
    public RenderMode getVideoRenderMode() {
        BaseTextureView localView = this.getView(NeuAccount.getUid());
        return localView == null ? null : localView.getRenderMode();
    }
    
    public YCKVideoSessionIn getVideoSessionIn(long uid) {
        return this.sessionInMgr.getSessionInFor(uid);
    }

    public YCKVideoSessionOut getVideoSessionOut() {
        return this.sessionOut;
    }
    
    /**
     * Initializes the video capture components
     */
    public void initCapture(BaseTextureView textureView, Activity activity, int cameraFacing) {
        // Lens facing and preferred size are set before init, so init sees them. A null
        // videoPreferredSize leaves the capture's own preferred size unchanged.
        YCKVideoCapture capture = this.videoCapture;

        capture.lensFacing = cameraFacing;
        if (this.videoPreferredSize != null) {
            capture.preferredSize = this.videoPreferredSize;
        }

        capture.init(textureView, activity);


    }
    
    @Override
    public boolean isInForceThumbMode(long uid) {
        return this.forceThumbUids.contains(uid);
    }

    /**
     * A stored transform whose horizontal flag is null counts as not mirrored, the same as having
     * no transform.
     */
    public boolean isMirrorHorizontal(long uid) {
        synchronized(this) {
            VideoTransform transform = this.transformsByUid.get(uid);
            if (transform == null) {
                return false;
            } else {
                Boolean isMirrorHorizontal = transform.getMirrorHorizontal();
                return isMirrorHorizontal != null && isMirrorHorizontal;
            }
        }
    }

    public boolean isMirrorVertical(long uid) {
        synchronized(this) {
            VideoTransform transform = this.transformsByUid.get(uid);
            if (transform == null) {
                return false;
            } else {
                Boolean isMirrorVertical = transform.getMirrorVertical();
                return isMirrorVertical != null && isMirrorVertical;
            }
        }
    }

    public boolean isPreviewing() {
        return this.videoCapture.isPreviewing();
    }
    
    @Override
    public boolean isSupportMainVideo(long uid) {
        return !this.forceThumbUids.contains(uid);
    }

    /**
     * Returns true only while a live temporary view for the uid still has that same uid as its
     * last uid. A temporary view that has moved on to another uid has its binding removed here, so
     * later calls return false at once. A collected view returns false without removing its entry.
     */
    @Override
    public boolean needTempVideoRequest(AbstractTransport transport, long uid) {
        BaseTextureView localView;
        synchronized(this) {
            localView = this.getTempView(uid);
        }

        if (localView != null) {
            if (localView.getLastUid() == uid) {
                return true;
            }

            synchronized(this) {
                this.tempViewsByUid.remove(uid);
            }
        }

        return false;
    }

    /**
     * Turning the camera off and then on closes the camera and releases the outputs, then
     * startPreview reopens the camera. This happens only while running.
     */
    public void notifyEncodeOpenGLThreadBlocked() {
        if (this.isRunning) {
            this.setCameraOn(false);
            this.setCameraOn(true);
        }
    }

    /**
     * Copies the callback into a local so that a concurrent setVideoCallback(null) cannot cause a
     * null dereference.
     */
    public void notifyVideoError(VideoError videoError) {
        VideoCallback videoCallback = this.videoCallback;
        if (videoCallback != null) {
            videoCallback.onVideoError(videoError);
        }
    }

    @Override
    public void onAllDecoderError(long uid) {
        VideoCallback videoCallback = this.videoCallback;
        if (videoCallback != null) {
            videoCallback.onAllDecoderError(uid);
        }
    }

    /**
     * Applies a transform command received from a peer. cancel and reset drop the stored transform
     * and reset the view. Any other op, such as confirm or repeat from sendVideoTransformCommand,
     * merges the mirror flags and matrix into the stored transform and applies it.
     */
    public void onReceiveVideoTransformCommand(ByteBuffer data, long uid) {
        if (!this.transformEnabled) {
            return;
        }
        if(data == null) {
            NeuLog.wTag(TAG, "receive command with null data");
            return;
        }

        // Copying the bytes advances the buffer's position to its limit, so the caller's buffer
        // reads as consumed afterwards.
        byte[] dataBytes = new byte[data.remaining()];
        data.get(dataBytes);

        try {
            // Decoded with the platform default charset, which matches the getBytes() call on the
            // sending side.
            String json = new String(dataBytes);
            VideoTransform transform = GsonUtil.fromJson(json, VideoTransform.class);
            long transformUid;
            // A command without a uid is applied to uid 0.
            if (transform.getUid() == null) {
                transformUid = 0L;
            } else {
                transformUid = transform.getUid();
            }

            NeuLog.dTag(TAG, "transform:video transform command json = " + json);
            if ("cancel".equals(transform.getOp())) {
                synchronized(this) {
                    this.transformsByUid.remove(transformUid);
                }

                this.resetTransform(transformUid);
            } else if ("reset".equals(transform.getOp())) {
                synchronized(this) {
                    this.transformsByUid.remove(transformUid);
                }

                this.resetTransform(transformUid);
            } else {
                // The stored transform is applied while the lock is still held, so a concurrent
                // cancel cannot remove it between the merge and the view update.
                synchronized(this) {
                    VideoTransform existingTransform = this.transformsByUid.get(transformUid);
                    if (existingTransform == null) {
                        existingTransform = new VideoTransform();
                        this.transformsByUid.put(transformUid, existingTransform);
                    }

                    existingTransform.setMirrorHorizontal(transform.getMirrorHorizontal());
                    existingTransform.setMirrorVertical(transform.getMirrorVertical());
                    existingTransform.setMatrix(transform.getMatrix());

                    if (NeuAccount.isSelf(transformUid)) {
                        this.videoCapture.setRenderViewTransform(existingTransform);
                    } else {
                        YCKVideoSessionIn localSessionInFor = this.sessionInMgr.getSessionInFor(transformUid);
                        if (localSessionInFor != null) {
                            BaseTextureView localView = localSessionInFor.getView();
                            if (localView != null) {
                                localView.setTransform(existingTransform);
                            }
                        } else {
                            NeuLog.wTag(TAG, "transform:videoSessionIn not exists,uid = %d", transformUid);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parse failures and errors while applying are logged and swallowed, so one bad
            // command does not affect later ones.
            NeuLog.wTag(TAG, "transform:serialize transform command failed.%s", e);
        }
    }
    
    /**
     * Routes one received packet to the sender's incoming session, records the bitrate, and queues
     * the frame for decoding and rendering. Packets that arrive while stopped are dropped.
     */
    @Override
    public void onReceivedVideoData(AbstractTransport abstractTransport, ByteBuffer videoData, ByteBuffer extraData, int seqId, long from) {
        if(!isRunning)
            return;

        YCKFrameContext frameContext = new YCKFrameContext(extraData);
        YCKVideoSessionInMgr sessionInMgr = this.getSessionInMgr();
        YCKVideoSessionIn videoSessionIn = null;

        // Repeats until a session exists: it is taken from the map when present, or created
        // through getSessionInOrCreate.
        while (videoSessionIn == null) {
            Long uid = from;
            if (sessionInMgr.sessions.containsKey(uid)) {
                videoSessionIn = (YCKVideoSessionIn) sessionInMgr.sessions.get(from);
            } else {
                videoSessionIn = sessionInMgr.getSessionInOrCreate(from);
            }
        }

        // When the session was created for a different sender, the frame is logged and dropped;
        // the first-frame report below still runs.
        if (from != videoSessionIn.from) {
            NeuLog.wTag(videoSessionIn.tag, "from %d is not the from accepted: %d", from, videoSessionIn.from);
        } else {
            CallMonitor monitor = CallMonitor.getInstance(null);
            if (monitor != null) {
                monitor.addBitRate(videoData.remaining(), false, from);
            }
            VideoFrame videoFrame = new VideoFrame();
            videoFrame.videoData = videoData;
            videoFrame.context = frameContext;
            // The sequence id is narrowed to a short, so values above 32767 wrap. For example,
            // 40000 becomes -25536.
            videoFrame.seqId = (short)seqId;
            videoSessionIn.render.putFrame(videoFrame);
            // requestUIInfoViewPosX compares against this timestamp to decide whether an idle
            // decoder can be released.
            videoSessionIn.lastFrameTime = System.currentTimeMillis();
        }

        // Reported on every packet, whatever the branch above. The monitor is looked up by this
        // transport's session id.
        CallMonitor.getInstance(abstractTransport.getSessionId()).receiveFirstFrame(abstractTransport.getSessionId(), from);
    }
    
    /**
     * Each report adds the uid and recounts the sessions. For example, with 5 incoming sessions of
     * which 2 are flagged, videoDecoderNumber becomes 3.
     */
    @Override
    public void onRendingLackPerformance(long uid) {
        this.lackPerformanceUids.add(uid);
        int decodeCount = 0;
        for (Long puid : (Set<Long>) this.sessionInMgr.sessions.keySet()) {
            if (!this.lackPerformanceUids.contains(puid)) {
                decodeCount++;
            }
        }
        this.videoDecoderNumber = decodeCount;
    }
    
    /**
     * Replaces any earlier temporary binding for the uid.
     */
    public void registerTempView(BaseTextureView view, long uid) {
        NeuLog.iTag(TAG, "临时视频流:uid: %d,绑定view:%s", uid, view);
        this.tempViewsByUid.put(uid, new WeakReference<>(view));
    }
    
    /**
     * The view is held weakly and immediately receives the stored transform for the uid, or a
     * reset when none exists. A view moved to another uid therefore does not keep the old
     * transform.
     */
    public void registerView(BaseTextureView view, long uid) {
        NeuLog.iTag(TAG, "请求视频流: uid:%d ,绑定view:%s", uid, view);
        this.viewsByUid.put(uid, new WeakReference<>(view));
        synchronized(this) {
            VideoTransform transform = this.transformsByUid.get(uid);
            if (transform != null) {
                view.setTransform(transform);
            } else {
                view.resetTransform();
            }

        }
    }

    /**
     * Entries are added here; isInForceThumbMode and isSupportMainVideo read them.
     */
    @Override
    public void requestForceThumbMode(long uid) {
        this.forceThumbUids.add(uid);
    }

    /**
     * Fills memberUI with the on-screen origin and size of the view bound to the uid, and returns
     * true only when that view is on screen and attached. When no view and no temporary view is
     * bound, it may release the idle decoder of that uid's session instead.
     */
    @Override
    public boolean requestUIInfoViewPosX(AbstractTransport transport, long uid, MetrixDataUILayout.MemberUI memberUI) {
        BaseTextureView currentView = this.getView(uid);
        if (currentView != null) {
            if (!currentView.isInScreen()) {
                NeuLog.trace(LogKey.Video.DECODE_VIEW_NOT_IN_SCREEN);
            }
            if(currentView.isInScreen() && !currentView.isDetached()) {
                // Coordinates and sizes are cast to short, so values above 32767 wrap.
                memberUI.setX((short)currentView.getOrigin().x);
                memberUI.setY((short)currentView.getOrigin().y);
                if (currentView.getVisibility() == View.VISIBLE) {
                    memberUI.setW((short) currentView.getWidth());
                    memberUI.setH((short) currentView.getHeight());
                } else {
                    // A hidden view that is still on screen is reported as 1 by 1 instead of its
                    // real size.
                    memberUI.setW((short) 1);
                    memberUI.setH((short) 1);
                }
                return true;
            }
        }
        else if(getTempView(uid) == null) {
            // Nothing displays this uid any more. The decoder is released only after more than
            // 1000 ms without a received frame, and the release runs as a task on the session's
            // texture wrapper.
            YCKVideoSessionIn videoSessionIn = sessionInMgr.getSessionInFor(uid);
            if(videoSessionIn != null && videoSessionIn.decoder != null) {
                NeuLog.iTag(TAG, "need release decoder,uid = %d", uid);
                if (System.currentTimeMillis() - videoSessionIn.lastFrameTime > 1000L) {
                    CallMonitor callMonitor = CallMonitor.getInstance(null);
                    if (callMonitor != null) {
                        callMonitor.stopDisplay(videoSessionIn.from);
                    }

                    DecoderReleaseTask task = new DecoderReleaseTask(videoSessionIn);
                    videoSessionIn.textureWrapper.run("release", task);
                }
            }
        }
        // False for every case except a reported on-screen view, including the release path.
        return false;
    }

    /**
     * Sends reset rather than cancel, and the receiving side handles both the same way.
     */
    public void resetVideoTransform(long uid) {
        synchronized(this) {
            this.transformsByUid.remove(uid);
        }

        this.sendVideoTransformCommand(uid, "reset");
    }

    /**
     * Builds a command that carries the sender's transport uid, the target uid and the op. For ops
     * other than cancel and reset, the stored mirror flags and matrix are copied in. When no
     * transform is stored for such an op, nothing is sent.
     */
    public void sendVideoTransformCommand(long uid, String op) {
        VideoTransform transform = new VideoTransform();
        transform.setOpUid(this.transportSession.getUid());
        transform.setUid(uid);
        transform.setOp(op);
        if (!op.equals("cancel") && !op.equals("reset")) {
            synchronized(this) {
                VideoTransform existingTransform = this.transformsByUid.get(uid);
                if (existingTransform == null) {
                    NeuLog.wTag(TAG, "no transform for uid:%d while send transform command", uid);
                    return;
                }

                transform.setMirrorHorizontal(existingTransform.getMirrorHorizontal());
                transform.setMirrorVertical(existingTransform.getMirrorVertical());
                transform.setMatrix(existingTransform.getMatrix());
            }
        }

        NeuLog.iTag(TAG, "transform:send video transform command = %s", transform);
        DataFrameContext frameContext = new DataFrameContext();
        // The frame context is marked with type 2 before the JSON bytes are handed to the data
        // engine.
        frameContext.setType((short) 2);
        ByteBuffer data = ByteBuffer.wrap(GsonUtil.toJson(transform).getBytes());
        DataEngine.Companion.getInstance().sendData(data, frameContext);
    }

    /**
     * Accepts a new mixer list while running and ignores null. Incoming sessions and transforms
     * for uids that are no longer listed are dropped. When the signed-in user still has a
     * transform, it is sent again.
     */
    public void setActiveParticipants(LinkedList<Long> mixers) {
        if(mixers == null) {
            return;
        }
        if(!isRunning)
            return;

        this.activeParticipants = mixers;
        this.participantCount = mixers.size();
        // Each session missing from the mixers is removed from the map before being closed, so a
        // close failure is only logged and the entry is still gone. After each removal,
        // startDisplay is called on every remaining session. Its lack-performance flag is cleared
        // as well.
        for (Long uid : (Set<Long>) this.sessionInMgr.sessions.keySet()) {
            if (!mixers.contains(uid)) {
                YCKVideoSessionInMgr sessionInMgr = this.sessionInMgr;
                CanWriteFailCopyOnWriteMap sessions = sessionInMgr.sessions;
                YCKVideoSessionIn sessionIn = (YCKVideoSessionIn) sessions.remove(uid);
                if (sessionIn != null) {
                    try {
                        sessionIn.close();
                    } catch (Exception e) {
                        NeuLog.wTag("YCKVideoSessionInMgr", "failed to close video in %d %s", uid, e);
                    }
                    for (Long i : (Set<Long>) sessions.keySet()) {
                        ((YCKVideoSessionIn) sessions.get(i)).startDisplay();
                    }
                }

                this.lackPerformanceUids.remove(uid);
            }
        }

        VideoTransform selfTransform;
        synchronized(this) {
            // Iterating from the end keeps the indices of not-yet-visited keys valid while entries
            // are removed.
            for(int i = this.transformsByUid.size() - 1; i >= 0; --i) {
                long uid = this.transformsByUid.keyAt(i);
                if (!mixers.contains(uid)) {
                    this.transformsByUid.remove(uid);
                }
            }

            // The signed-in user's own entry is found under the transport session's uid, so a
            // transport session must be set.
            selfTransform = this.transformsByUid.get(this.transportSession.getUid());
        }

        // Sends the self transform now as repeat, then posts two TransformRepeatTask instances
        // delayed by 1000 and 3000 ms.
        if (selfTransform != null) {
            this.sendVideoTransformCommand(this.transportSession.getUid(), "repeat");
            ThreadPool.postOnWorkerDelayed(new TransformRepeatTask(this,0), 1000);
            ThreadPool.postOnWorkerDelayed(new TransformRepeatTask(this,1), 3000);
        }
    }
    
    /**
     * Ignored while stopped, because sessionOut only exists while running.
     */
    public void setAverageBitrate(long bitrate) {
        if(!isRunning)
            return;

        sessionOut.setAverageBitrate(bitrate);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    
    public void setCameraCaptureStateCallback(CameraDevice.StateCallback callback) {
        this.cameraStateCallback = callback;
    }

    /**
     * Opens or closes the camera only when its open state differs from isOn. Turning it off
     * releases the outputs before closing the camera. The flag is then stored on the transport
     * session, or kept pending until setTransportSession when none is set.
     */
    public void setCameraOn(boolean isOn) {
        NeuLog.dTag(TAG, "setCameraOn:%b", isOn);
        ShotSnap.record(ShotSnapType.VIDEO_CAMERA_OPEN, isOn);
        YCKVideoCapture videoCapture = this.videoCapture;
        if (videoCapture.isCameraOpened() != isOn) {
            if (isOn) {
                this.startPreview();
            } else {
                this.releaseSessionOuts();
                videoCapture.closeCamera();
            }
        }

        YCKTransportSession localTransportSession = this.transportSession;
        if (localTransportSession != null) {
            localTransportSession.appCameraOn = isOn;
        } else {
            this.pendingAppCameraOn = isOn;
        }
    }
    
    /**
     * Only records the lens for the next camera open and returns whether it differs from the
     * current lens. An open camera is not switched; switchCamera(int) does that.
     */
    public boolean setCameraPosition(int cameraFacing) {
        int i = getCameraPosition();
        videoCapture.lensFacing = cameraFacing;
        return i != cameraFacing;
    }
    
    /**
     * The encoder size follows the camera size only while no encoder size has been set.
     */
    public void setCameraPreferredSize(@NotNull Resolution size) {
        this.videoPreferredSize = size.getSize();
        if (this.encoderPreferredSize == null) {
            this.encoderPreferredSize = size.getSize();
        }

    }
    
    /**
     * Only rates from 1 to 30 are accepted; anything else is ignored. A running engine restarts
     * the camera so that the new rate takes effect.
     */
    public void setCameraPreviewFrameRate(int frameRate) {
        if (frameRate > 0 && frameRate <= 30) {
            this.previewFrameRate = frameRate;
            videoCapture.setFrameRate(frameRate);
            if (this.isRunning) {
                this.setCameraOn(false);
                this.setCameraOn(true);
            }
        }

    }
    
    /**
     * Creates the session if needed. When the view differs from the one bound, the binding is
     * swapped and a DecoderTask with argument 1 runs as init on the session's texture wrapper.
     */
    public void setDecodeRenderView(BaseTextureView textureView, long uid) {
        YCKVideoSessionIn videoSessionIn = this.sessionInMgr.getSessionInOrCreate(uid);
        if (textureView != videoSessionIn.getView()) {
            videoSessionIn.viewRef = new WeakReference<>(textureView);
            DecoderTask task = new DecoderTask(videoSessionIn, textureView, 1);
            videoSessionIn.textureWrapper.run("init", task);
        }
    }

    /**
     * Repeating the current mode does nothing. A value other than 0 or 1 is logged and ignored.
     */
    public void setEncodeMode(int newMode) {
        if (newMode != this.encodeMode) {
            if (newMode == 0 || newMode == 1) {
                NeuLog.iTag(TAG, "change encode mode to:%d", newMode);
                this.encodeMode = newMode;
                this.reconfigureCapture();
            } else {
                NeuLog.wTag(TAG, "nonsupport mode:%d", newMode);
            }
        }
    }

    public void setEncoderMime(MimeType mime, VideoType videoType) {
        this.encoderMime = mime;
    }

    public void setEncoderPreferredSize(@NotNull Resolution encoderPreferredSize) {
        this.encoderPreferredSize = encoderPreferredSize.getSize();
        // The thumbnail size falls back to R480P when none is set or when it is wider than the new
        // encoder size.
        if (this.thumbPreferredSize == null || this.thumbPreferredSize.getWidth() > this.encoderPreferredSize.getWidth()) {
            this.thumbPreferredSize = Resolution.R480P.getSize();
        }

        if (this.isRunning) {
            this.setCameraOn(false);
            this.setCameraOn(true);
        }

    }
    
    /**
     * The value is stored even when it is not positive and is shared by both types, so
     * createSessionOuts applies it to both outputs the next time they are created. Only the output
     * matching videoType is updated now, and only with a positive value.
     */
    public void setMaxBitrate(int bitrate, VideoType videoType) {
        this.maxBitrate = bitrate;
        if (VideoType.Clear == videoType) {
            if (bitrate > 0 && this.sessionOut != null) {
                this.sessionOut.setMaxBitrate(bitrate);
            }
        } else if(VideoType.Thumb == videoType && bitrate > 0 && this.thumbSessionOut != null) {
            this.thumbSessionOut.setMaxBitrate(bitrate);
        }

        ShotSnap.record(ShotSnapType.VIDEO_MAX_BITRATE, this.maxBitrate);
    }
    
    /**
     * Changes only the stored transform, creating it if needed. It is neither applied to a view
     * nor sent to peers; confirmVideoTransform sends it.
     */
    public void setMirrorHorizontal(boolean mirrorHorizontal, long uid) {
        synchronized(this) {
            VideoTransform transform = this.transformsByUid.get(uid);
            if (transform == null) {
                transform = new VideoTransform();
                this.transformsByUid.put(uid, transform);
            }

            transform.setMirrorHorizontal(mirrorHorizontal);
        }
    }

    public void setMirrorVertical(boolean mirrorVertical, long uid) {
        synchronized(this) {
            VideoTransform transform = this.transformsByUid.get(uid);
            if (transform == null) {
                transform = new VideoTransform();
                this.transformsByUid.put(uid, transform);
            }

            transform.setMirrorVertical(mirrorVertical);
        }
    }

    public void setMode(short mode) {
        this.mode = mode;
    }

    public void setNeedSwap(int needSwap) {
        this.needSwap = needSwap;
    }
    
    public void setOrientationFlag(short orientationFlag) {
        this.orientationFlag = orientationFlag;
    }
    
    /**
     * Accepted values are multiples of 90, stored modulo 360. For example, 450 is stored as 90 and
     * -90 stays -90, while 45 is ignored.
     */
    public void setPeerVideoExtraDegree(int degree) {
        if (degree % 90 == 0) {
            this.peerVideoExtraDegree = degree % 360;
        }
    }
    
    /**
     * Same rule as setPeerVideoExtraDegree. The capture's preview transform is then updated at
     * once.
     */
    public void setPreviewExtraDegree(int degree) {
        if (degree % 90 == 0) {
            this.previewExtraDegree = degree % 360;
            NeuLog.iTag(TAG, "setPreviewExtraDegree(),degree = %d", degree);
            this.videoCapture.updatePreviewTransform();
        }

    }
    
    /**
     * Has no effect until the signed-in user's view is registered.
     */
    public void setSelfAutoRotate(boolean isAutoRotate) {
        BaseTextureView localView = this.getView(NeuAccount.getUid());
        if (localView != null) {
            localView.setAutoRotate(isAutoRotate);
        }
    }

    public void setSoftDecoderFirst(boolean softDecoderFirst) {
        this.softDecoderFirst = softDecoderFirst;
    }

    /**
     * A running engine restarts the camera so that the outputs pick up the new thumbnail size.
     */
    public void setThumbPreferredSize(@NotNull Resolution thumbPreferredSize) {
        this.thumbPreferredSize = thumbPreferredSize.getSize();
        if (this.isRunning) {
            this.setCameraOn(false);
            this.setCameraOn(true);
        }

    }

    /**
     * Registers this engine as the session's video listener and applies any camera state set
     * through setCameraOn before a session existed.
     */
    public void setTransportSession(@NotNull YCKTransportSession session) {
        this.transportSession = session;
        this.transportSession.setVideoListener(this);
        this.transportSession.appCameraOn = this.pendingAppCameraOn;
    }

    public void setVideoCallback(VideoCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    public void setVideoCustomSize(@NotNull Size size) {
        this.videoPreferredSize = size;
    }
    
    public void setVideoDecoderNumber(int number) {
        videoDecoderNumber = number;
    }

    /**
     * Only the output matching videoType is changed, and only if it exists. The value is recorded
     * for diagnostics in every case.
     */
    public void setVideoFrameRate(int frameRate, VideoType videoType) {
        if(VideoType.Clear == videoType) {
            if (this.sessionOut != null) {
                this.sessionOut.setEncoderFrameRate(frameRate);
            }
        } else if(VideoType.Thumb == videoType) {
            if (this.thumbSessionOut != null) {
                this.thumbSessionOut.setEncoderFrameRate(frameRate);
            }
        }

        ShotSnap.record(ShotSnapType.VIDEO_ENCODE_FPS, frameRate);
    }

    /**
     * 1.7777778 is 16 divided by 9.
     */
    @Deprecated
    public void setVideoPreferredSize(Resolution resolution) {
        this.setVideoPreferredSize(resolution, 1.7777778F);
    }

    public void setVideoRenderMode(RenderMode mode) {
        BaseTextureView localView = this.getView(NeuAccount.getUid());
        if (localView != null) {
            localView.setRenderMode(mode);
        }

    }
    
    /**
     * Does nothing when already running. It creates fresh sequence ids, a fresh encoder manager
     * and both outputs before recording starts.
     */
    public synchronized void start() {
        if (this.isRunning) {
            return;
        }
        this.isRunning = true;
        this.clearSequenceId = new SequenceId();
        this.thumbSequenceId = new SequenceId();
        this.encoderManager = new EncoderManager();
        this.createSessionOuts();
        // isRunning was set just above, so this always passes the configured recordingFlag.
        int recordingFlag = this.isRunning ? this.recordingFlag : 0;

        try {
            this.videoCapture.startRecording(recordingFlag);
        } catch (Exception e) {
            NeuLog.eTag(TAG, "startCapture error! %s", e);
        }
        // Runs even when startRecording failed, which keeps start and close symmetric with respect
        // to orientation detection.
        DeviceOrientationManager.instance().startDetect();
    }

    /**
     * Opening failures are logged and never thrown to the caller, so setCameraOn cannot tell
     * whether the camera opened.
     */
    public void startPreview() {

        synchronized(this) {
            try {
                if (!this.videoCapture.openCameraAndPreview(new CameraOpenCallback(this))) {
                    NeuLog.wTag(TAG, "open camera failed");
                }
            } catch (CameraAccessException e) {
                NeuLog.wTag(TAG, e);
            } catch (InterruptedException e) {
                NeuLog.wTag(TAG, e);
            }

        }
    }
    
    /**
     * The callback is checked here, and the notification is then dispatched on the UI thread
     * through an ArgDispatchRunnable that carries isStop and the code 11.
     */
    @Override
    public void stopAcceptVideoForLowBandwidth(AbstractTransport abstractTransport, boolean isStop) {
        if (this.callback != null) {
            ThreadPool.runOnUi(new ArgDispatchRunnable(this,isStop,11));
        }

    }

    /**
     * Switches to the back lens when the front is active; any other lens switches to the front.
     */
    public boolean switchCamera() {
        int currentLensFacing = this.getCameraPosition();
        int targetLensFacing = currentLensFacing == CameraCharacteristics.LENS_FACING_FRONT ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT;
        return this.switchCamera(targetLensFacing);
    }
    
    /**
     * Removes the binding only if this same view is still bound, so a late unregister from an old
     * view leaves a newer binding in place.
     */
    public void unRegisterTempView(TextureView view, long uid) {
        NeuLog.iTag(TAG, "临时视频流:uid:%d ,解除绑定view:%s", uid, view);
        synchronized(this) {
            if (view.equals(this.getTempView(uid))) {
                this.tempViewsByUid.remove(uid);
            }

        }
    }
    
    /**
     * Same identity check as unRegisterTempView, applied to the main bindings.
     */
    public void unRegisterView(BaseTextureView view, long uid) {
        NeuLog.iTag(TAG, "请求视频流: uid:%d ,解除绑定view:%s", uid, view);
        synchronized(this) {
            if (view.equals(this.getView(uid))) {
                this.viewsByUid.remove(uid);
            }
        }
    }

    /**
     * Needs a started engine, because sessionOut is created by start.
     */
    public void withRecord(String filepath) throws IOException {
        this.sessionOut.withRecord(filepath);
    }

    /**
     * Ignored while stopped. The key-frame request goes to the thumbnail output or to the main
     * output, depending on isThumb.
     */
    @Override
    public void askForIFrame(AbstractTransport transport, long uid, boolean isThumb) {
        if(!isRunning)
            return;

        // Scale factor grows with the number of participants, capped for large meetings
        float scale = this.participantCount;
        // Traced: 10 participants gives 10.0, 100 gives 2.0, and 200 gives 3.0.
        if (this.participantCount > 128) {
            scale = 3.0f;
        } else if (this.participantCount > 64) {
            scale = 2.0f;
        }

        if (isThumb) {
            this.thumbSessionOut.forceIFrame(scale);
        } else {
            this.sessionOut.forceIFrame(scale);
        }
    }

    public void setPerspectiveRect(PointF topLeftPoint, PointF bottomRightPoint, PointF leftPoint, PointF rightPoint) {
    }
    
    public void setBaseRect(PointF topLeftPoint, PointF topRightPoint, PointF bottomLeftPoint, PointF bottomRightPoint) {
    }

    public void setVideoEncoder(String encoder, VideoType videoType) {
    }

    public VideoDataChecker getVideoDataChecker() {
        return null;
    }

    public String getVideoEncoder(VideoType videoType) {
        return null;
    }

    /**
     * Rejects a ratio of zero or less. Otherwise it derives the camera size and the encoder size
     * from the ratio, rounding each computed dimension down to a multiple of 8.
     */
    public void setVideoPreferredSize(Resolution resolution, float ratio) {
        if (ratio <= 0.0f) {
            throw new IllegalArgumentException("aspectRation must > 0");
        } else {
            this.aspectRatio = ratio;
            // Traced with a size of width 540 and ratio 1.7777778: 540 times the ratio gives 960,
            // which is already a multiple of 8, so the encoder size is 540 by 960. With ratio 1.5
            // and width 500, 750 would be rounded down to 744.
            int baseHeight = resolution.getSize().getWidth();
            int clearWidth = (int)((float)baseHeight * ratio);
            clearWidth -= clearWidth % 8;
            int clearHeight = (int)((float)720 * ratio);
            clearHeight -= clearHeight % 8;
            // The camera size uses a fixed 720 instead of the resolution. With ratio 1.7777778 it
            // becomes 720 by 1280.
            this.videoPreferredSize = new Size(720, clearHeight);
            this.encoderPreferredSize = new Size(baseHeight, clearWidth);
            ShotSnap.record(ShotSnapType.VIDEO_PREFERRED_SIZE, this.encoderPreferredSize);
        }
    }

    /**
     * Only acts when the camera is open. The new lens is set, the outputs are released and the
     * camera is reopened. Returns true on success; returns false when the camera is closed or when
     * reopening throws, which is logged.
     */
    public boolean switchCamera(int lensFacing) {
        YCKVideoCapture capture = this.videoCapture;
        if (capture.isCameraOpened()) {
        	capture.lensFacing = lensFacing;
            capture.cleanVideoSize();

            try {
                this.releaseSessionOuts();
                capture.reopenCameraWithOutputSizeChange(this);
                ShotSnap.record(ShotSnapType.VIDEO_CAMERA_FACE, lensFacing);
                return true;
            } catch (Exception e) {
                NeuLog.eTag(TAG, e);
            }
        }
        return false;
    }

    /**
     * Receives frame and state notifications from the engine. onRemoteVideoFrameReady is called
     * from decoderOutputVideoData for each decoded remote frame while running.
     */
    public interface Callback {
        void onRemoteVideoFrameReady(@NotNull YCKFrameContext frameContext, long uid);

        void onLocalVideoFrameReady(@NotNull YCKFrameContext frameContext);

        void onStopAcceptVideo(boolean isStop);
    }
}
