/*
 * Manages one Android MediaCodec video decoder for a single user id: it creates the codec, renders
 * output buffers at the times the listener's strategy returns, and recovers from decode errors by
 * marking the current codec as failed and restarting with another one. createCodec and
 * findAlternativeCodec share failedCodecNames. While that set is empty, the platform default is
 * used, or a codec whose name contains "c2" or "google" when preferNamedCodec is set. Once the set
 * has entries, the remaining decoders for the MIME type are tried; if none is left, the listener
 * is told and the set is cleared. The decoding flag is changed under this object's monitor by
 * start and pauseDecoding. stop hands final work to the single-threaded executor as a DecodeTask.
 */
package ai.velmerel.kit.video;

import ai.velmerel.kit.live.codec.CodecHelper;
import ai.velmerel.kit.session.SessionManager;
import ai.velmerel.kit.video.x265.NALUnitUtil;
import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.sdwan.monitor.CallMonitor;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Pair;
import android.view.Surface;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DecodeTask;
import unnamed.DecoderState;
import unnamed.FrameListener;
import unnamed.ReportUtils;

public class VideoDecoder  {
    public boolean decoding = false;
    public MediaCodec codec;
    /**
     * Names of codecs that failed for this decoder. A name is added when handleDecodeError decides
     * to restart, or through switchDecode. findAlternativeCodec skips these names and any codec
     * name that starts with one of them.
     */
    public final HashSet<String> failedCodecNames = new HashSet<>();
    /**
     * Counts CodecExceptions whose message lacks the special code. handleDecodeError restarts only
     * when this reaches 3, and resets it to 0 when it does.
     */
    public int failedTimes = 0;
    /**
     * 1000 * 300 = 300,000 microseconds, which is 300 ms.
     */
    public static final int DECODE_TIMEOUT_US = 1000 * 300;
    public final String tag;
    public FrameListener listener;
    public String mimeType;
    public MediaCodec.BufferInfo bufferInfo;
    public MediaFormat outputFormat;
    public MediaFormat inputFormat;
    public int decodedCount;
    public boolean enabled = true;
    public VideoDataChecker dataChecker;
    public final long userId;
    public Surface surface;
    public SurfaceTexture surfaceTexture;
    public String codecName;
    public final VideoExecutors executor;
    public VideoCodecMetrix metrics;
    public int frameIndex;

    public int decodeWidth;
    public int decodeHeight;

    public long lastTimestamp;

    public boolean preferNamedCodec;
    /**
     * Frames waiting to be decoded. handleDecodeError puts a failed I-frame back at the front, and
     * stop clears the deque when pendingCount is positive.
     */
    public final LinkedBlockingDeque frameQueue = new LinkedBlockingDeque();
    public NALUnitUtil.HEVC_CSD0_Info csd0Info;

    public volatile long lastDecodeTime = 0;
    public long lastOutputTime;

    /**
     * createCodec resets this to Uninitialized. handleDecodeError only logs while the decoder is
     * in that state and never restarts it.
     */
    public DecoderState state = DecoderState.Uninitialized;
    public int pendingCount;

    /**
     * Wall-clock time in ms of the last buffer released with render=true. It is set in the
     * constructor, so the first 12 ms throttle in renderOutputBuffer is measured from
     * construction.
     */
    public long lastReleaseMillis;


    public VideoDecoder(long uid, VideoExecutors executor) {
        new HashMap<>();
        this.lastReleaseMillis = System.currentTimeMillis();
        this.userId = uid;
        this.tag = ReportUtils.concatLong(uid, "VideoDecoder:");
        this.executor = executor;
    }




    /**
     * Finds the first "key=digits" in input and returns the digits as an int. For example, key
     * "width" with "width=640,height=480" gives 640, and a missing key gives -1. The key becomes
     * part of a regex, so regex metacharacters in it are not matched literally. A digit run too
     * large for an int makes Integer.parseInt throw NumberFormatException.
     */
    public static int parseIntValue(String key, String input) {
        Pattern pattern = Pattern.compile(key.concat("=(\\d+)"));
        Matcher matcher = pattern.matcher(input);

        if (matcher.find()) {
            String match = matcher.group(1);
            if(match != null) {
                return Integer.parseInt(match);
            }
        }
        return -1;// 返回-1表示未找到匹配值
    }

    public final void handleDecodeError(Exception e, VideoFrame frame) {
        NeuLog.wTag(tag, "send a frame to decoder failed." +
                        "frame = %s,surface valid = %b ,current state = %s,msg = %s",
                frame, surface.isValid(), state, e.getMessage());
        // Assumes surface is non-null for the log above, and here that csd0Info and codec are set,
        // because it dereferences them.
        if (e instanceof MediaCodec.CodecException) {
            if (state != DecoderState.Configured) {
                NeuLog.iTag(tag, "configure failed.format = %s,csd = (ios=%b,%s),decodeWidth = %d,decodeHeight = %d",
                        inputFormat, csd0Info.isIOS, csd0Info.android_CSD0, decodeWidth, decodeHeight);
            }
            else {
                NeuLog.iTag(tag, "output format = %s", outputFormat);
            }
        }
        else if (e instanceof IllegalStateException) {
            NeuLog.iTag(tag, "illegal state,current state = %s", state);
        }

        // Before initialization the failure is only logged, and no counting or restart happens.
        if (state == DecoderState.Uninitialized){
            NeuLog.wTag(tag, "handleDecodeException: decoder is uninitialized");
            return;
        }

        NeuLog.iTag(tag, "re-init decoder,curFailedTimes = %d", failedTimes);
        String msg = e.getMessage();
        // Decides whether to restart. A CodecException whose message contains the code restarts at
        // once. Other CodecExceptions increment failedTimes and return until the count reaches 3
        // (0→1 and 1→2 return; 2→3 proceeds). IllegalStateException restarts at once. Any other
        // exception returns without restarting.
        if (e instanceof MediaCodec.CodecException) {
            MediaCodec.CodecException decoderE = (MediaCodec.CodecException) e;
            decoderE.isTransient();
            if (msg != null && msg.contains("0xfffffff4")) {
                NeuLog.wTag(tag, "current decoder = %s,instance number up to limit", codec.getName());
            } else {
                failedTimes++;
                if (failedTimes < 3) {
                    return;
                }
            }
        } else if (!(e instanceof IllegalStateException)) {
            return;
        }

        // Requeues an I-frame at the head so the new codec starts from a frame it can decode on
        // its own.
        if (frame.context.isIFrame()) {
            frameQueue.addFirst(frame);
        }

        failedTimes = 0;
        NeuLog.iTag(tag, "current decoder %s fail time %d, try another.", codec.getName(), failedTimes);
        // Recording the name makes createCodec take the findAlternativeCodec path, so the restart
        // uses a different decoder.
        failedCodecNames.add(codec.getName());

        restartCodec();
    }

    /**
     * Asks the listener for a render strategy. When first is false, the buffer is released without
     * rendering. When first is true and second holds a time, the buffer is released to render at
     * that timestamp. When second is null, the buffer is rendered only if more than 12 ms have
     * passed since the last rendered release: with last=1000 and now=1010 it is dropped, with
     * now=1013 it is rendered. Each buffer taken on the first branch adds 1 to codecOutput, and
     * any measured rate is passed to CallMonitor.
     */
    public final void renderOutputBuffer(YCKFrameContext context, int outputBufferIndex) {
        Pair<Boolean, Long> strategy = null;
        Object timestamp = null;
        try {
            strategy = listener.getRenderStrategy(this, null, context);
            if (strategy.first) {
                timestamp = strategy.second;
                if (timestamp != null) {
                    codec.releaseOutputBuffer(outputBufferIndex, (long) timestamp);
                }
                else {
                    long now = System.currentTimeMillis();
                    if (now - lastReleaseMillis > 12) {
                        codec.releaseOutputBuffer(outputBufferIndex, true);
                        lastReleaseMillis = System.currentTimeMillis();
                    }
                    else {
                        codec.releaseOutputBuffer(outputBufferIndex, false);
                    }
                }

                metrics.codecOutput.addValue(1);

                Integer framerate = (Integer) metrics.codecOutput.lastMeasuredValue();
                if (framerate != null) {
                    CallMonitor.getInstance(null).addFrameRate(framerate, false, userId);
                }
            }
            else {
                codec.releaseOutputBuffer(outputBufferIndex, false);
            }
        } catch (Throwable e) {
            NeuLog.wTag(tag, "should not throw exception for release bufffer. %d %s", outputBufferIndex, e);
            if (strategy == null) {
                codec.releaseOutputBuffer(outputBufferIndex, true);
            }
        }
    }


    /**
     * Only creates the MediaCodec instance, without configuring or starting it, and leaves state
     * Uninitialized. Any previous Surface is released and a new one is wrapped around
     * surfaceTexture first.
     */
    public final void createCodec() {
        state = DecoderState.Uninitialized;


        if (surfaceTexture != null) {
            if (surface != null) {
                surface.release();
            }
            surface = new Surface(surfaceTexture);
        }
        try {
            if (failedCodecNames.isEmpty()) {
                if(preferNamedCodec){
                    String prefixStr = null;
                    // Takes the first decoder name for the MIME type that contains "c2" or
                    // "google". If there is none, it falls back to the platform's default decoder.
                    List<String> videoDecoders = CodecHelper.INSTANCE.getVideoDecoders(mimeType);
                    for (int i = 0; i < videoDecoders.size(); i++) {
                        String candidate = videoDecoders.get(i);
                        if(candidate.contains("c2") || candidate.contains("google")){
                            prefixStr = candidate;
                            break;
                        }
                    }
                    if (prefixStr == null) {
                        codec = MediaCodec.createDecoderByType(mimeType);
                    }else {
                        codec = MediaCodec.createByCodecName(prefixStr);
                    }
                }else {
                    codec = MediaCodec.createDecoderByType(mimeType);
                }
            }
            else {
                // When every alternative has failed, the listener is told, the failed set is
                // cleared so later restarts can cycle through the decoders again, and the default
                // decoder is used.
                codec =  findAlternativeCodec();
                if (codec == null) {
                    NeuLog.iTag(tag, "all codec decoder for %s are failed before: %s", mimeType, failedCodecNames);
                    listener.onAllDecoderError();
                    failedCodecNames.clear();
                    codec = MediaCodec.createDecoderByType(mimeType);
                }
            }
        } catch (Exception e) {
            String msg = e.getMessage();
            // A creation error with this code disables the decoder and notifies the listener,
            // returning without changing codec. Other errors set codec to null.
            if (msg != null && msg.contains("0xfffffff4")) {
                enabled = false;
                if (listener != null) {
                    listener.onLackPerformance();
                }
                return;
            }
            NeuLog.wTag(tag, "create decoder failed,msg = %s", msg);
            codec = null;
            return;
        }
        codecName = codec.getName();
        NeuLog.iTag(tag, "using %s for user %d", codecName, userId);

        bufferInfo = new MediaCodec.BufferInfo();

        CallMonitor monitor = CallMonitor.getInstance(
                SessionManager.instance().getCurrentCallSessionId());
        if (monitor != null) {
            monitor.addCommonInfo(userId, "code_mime", mimeType);
            monitor.addCommonInfo(userId, "code_name", codecName);
        }
    }



    /**
     * Pauses first so decoding stays false while the old codec is stopped and released. An
     * IllegalStateException from an already-stopped codec is logged and ignored. Decoding is
     * turned back on only if createCodec produced a codec.
     */
    public final void restartCodec() {
        pauseDecoding();

        try {
            codec.stop();
            codec.release();
        } catch (IllegalStateException e) {
            NeuLog.wTag(tag, "inner restart codec,release codec throw IllegalStateException");
        }

        decodedCount = 0;
        lastOutputTime = 0;

        createCodec();
        if (codec != null) {
            decoding = true;
            NeuLog.iTag(tag, "decoding set to true");
        }
    }


    /**
     * Synchronizes on this, the same monitor start uses, so the decoding flag changes one at a
     * time.
     */
    public final void pauseDecoding() {
        synchronized (this) {
            decoding = false;
            NeuLog.iTag(tag, "decoding set to false");
        }
    }



    /**
     * Walks every decoder (encoders are skipped) whose supported types match mimeType, ignoring
     * case. It skips names in failedCodecNames and names with a failed name as prefix; for
     * example, a failed "X" also excludes "X.secure". It returns the first codec that can be
     * created and logs each creation failure before moving on. It returns null when none can be
     * created.
     */
    public final MediaCodec findAlternativeCodec() {
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        for (MediaCodecInfo codecInfo : codecList.getCodecInfos()) {
            if (codecInfo.isEncoder()) {
                continue;
            }
            for (String type : codecInfo.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    if (!failedCodecNames.contains(codecInfo.getName())) {
                        boolean skip = false;
                        for (String failedName : failedCodecNames) {
                            if (codecInfo.getName().startsWith(failedName)) {
                                skip = true;
                                break;
                            }
                        }

                        if (skip) {
                            continue;
                        }
                        NeuLog.iTag(tag, "failed names: %s, curr name:%s for uid:%d", failedCodecNames, codecInfo.getName(), userId);
                    }
                    else {
                        continue;
                    }
                }
                else {
                    continue;
                }

                try {
                    return MediaCodec.createByCodecName(codecInfo.getName());
                } catch (Exception e) {
                    NeuLog.wTag(tag, "create decoder(%s) failed,msg = %s", codecInfo.getName(), e.getMessage());
                }
            }
        }

        return null;
    }


    public int getDecodeVideoHeight() {
        return decodeHeight;
    }

    public int getDecodeVideoWidth() {
        return decodeWidth;
    }

    public FrameListener getListener() {
        return listener;
    }

    public String getName() {
        return codecName;
    }


    public boolean isEnable() {
        return enabled;
    }

    public void setEnable(boolean enable) {
        enabled = enable;
    }

    public void setListener(FrameListener listener) {
        this.listener = listener;
    }

    public void setVideoDataChecker(VideoDataChecker dataChecker) {
        this.dataChecker = dataChecker;
    }

    public void start() {
        synchronized (this) {
            decoding = true;
            NeuLog.iTag(tag, "decoding set to true");
        }
    }


    /**
     * Does nothing unless decoding. Otherwise it pauses, drops queued frames if pendingCount is
     * positive, and submits a DecodeTask with argument 0. That submit returns null and runs
     * nothing if the executor is already shut down.
     */
    public void stop() {
        if (!decoding) {
            return;
        }

        NeuLog.iTag(tag, "Video decoder stop");
        pauseDecoding();

        if (pendingCount > 0) {
            frameQueue.clear();
        }

        DecodeTask decodeTask = new DecodeTask(this, 0);
        executor.submit(decodeTask);
    }

    /**
     * Returns true only when the name was not already marked as failed. Either way, the next
     * createCodec avoids it.
     */
    public boolean switchDecode(String name) {
         return this.failedCodecNames.add(name);
    }

    public long getDecodeThresholdTime(){
        return 30L;
    }
}
