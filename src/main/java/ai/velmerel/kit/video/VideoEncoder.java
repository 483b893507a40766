/*
 * Drives an Android MediaCodec video encoder that takes its input from a Surface. initCodec
 * creates the encoder and records the size and aspect ratio. configureCodec and reconfigureCodec
 * build a MediaFormat through createFormat, configure the encoder with a callback on
 * encodingPipeline's handler, obtain a fresh input surface and start it. If configuring fails
 * once, adjustVideoSize enlarges the size to the minimum, keeps the aspect ratio and rounds to
 * multiples of 16, and configuration is retried; a second failure reports ENCODE_CODEC_INIT_FAIL.
 * EGL setup, bitrate changes and forced I-frames are posted as tasks to eglPipeline. The encoding
 * flag is changed under this object's monitor.
 */
package ai.velmerel.kit.video;

import ai.velmerel.kit.VideoError;
import ai.velmerel.kit.session.SessionManager;
import ai.velmerel.kit.video.opengl.Egl;
import ai.velmerel.kit.video.texture.impl.EncodeTexture;
import ai.velmerel.kit.video.wrapper.EncodeTextureWrapper;
import ai.velmerel.kit.video.x265.NALUnitUtil;
import ai.velmerel.sdk.debug.LogKey;
import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.pipline.impl.EventPipeline;
import ai.velmerel.sdk.sdwan.monitor.CallMonitor;
import ai.velmerel.sdk.utils.DeviceManager;
import ai.velmerel.sdk.utils.PresentationTimer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Size;
import android.view.Surface;

import com.velmerel.account.NeuAccount;

import java.util.concurrent.CountDownLatch;

import unnamed.ActionRunnable;
import unnamed.DispatchRunnable7;
import unnamed.EncoderListener;
import unnamed.EncoderTask;
import unnamed.FloatDispatchRunnable;

public class VideoEncoder {
    public static final String TAG = "VideoEncoder";
    public final String name;
    public Size minSize;
    public Surface inputSurface;
    public MediaCodec codec;
    /**
     * Height divided by width, taken from the size given to initCodec. adjustVideoSize uses it to
     * keep that shape.
     */
    public float aspectRatio;
    public int frameRate = DeviceManager.INSTANCE.getEncoderFps();
    public EncoderListener listener;
    public int failedTimes;
    public boolean encoding = false;
    public PresentationTimer timer;
    public Egl egl;
    public EventPipeline eglPipeline = new EventPipeline("encoder-egl");
    public Size curSize;
    public Size encodeSize;
    public int alignedWidth;
    public MediaFormat outputFormat;
    public String mimeType;
    public String codecName;
    public EncodeTexture encodeTexture;
    public NALUnitUtil.HEVC_CSD0_Info csd0Info;
    public boolean autoChangeSize = true;
    public long lastMeasuredMs;
    /**
     * Milliseconds per frame from integer division: 30 fps gives 33, 24 fps gives 41.
     */
    public long frameIntervalMs;
    public long lastFrameTimeMs;
    public CountDownLatch latch;

    public final EventPipeline encodingPipeline = new EventPipeline("encoding");
    public final EncoderCallback callback = new EncoderCallback(this);
    public MediaFormat configFormat;
    public EncodeTextureWrapper textureWrapper;
    public final float[] identityMatrix = new float[]{
            1.0F, 0.0F, 0.0F, 0.0F,
            0.0F, 1.0F, 0.0F, 0.0F,
            0.0F, 0.0F, 1.0F, 0.0F,
            0.0F, 0.0F, 0.0F, 1.0F
    };
    public VideoCodecMetrix metrics;

    public long lastStartTime = 0;

    /**
     * Target bitrate. A value of 0 or less makes createFormat derive one from the pixel count.
     */
    public long bitrate;

    public VideoEncoder(String name) {
        this.name = name;
    }

    /**
     * Returns the first codec whose encoder flag equals the encoder argument and that supports
     * mimeType, ignoring case. Returns null if none matches.
     */
    public static MediaCodecInfo getMediaInfo(String mimeType, boolean encoder) {
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        for (MediaCodecInfo codecInfo : codecList.getCodecInfos()) {
            if (codecInfo.isEncoder() != encoder){
                continue;
            }
            for (String type : codecInfo.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }

        return null;
    }

    /**
     * Raises curSize to at least minSize, grows one side to match aspectRatio, and rounds both
     * sides up to multiples of 16. Example with aspectRatio 0.5625, minSize 320x180 and curSize
     * 100x100: the size becomes 320x180. Since 320*0.5625 = 180 is not less than 180, height stays
     * (int)180. Width 320 is already aligned, and height 180 has remainder 4, so it becomes 192.
     * Result: 320x192.
     */
    public final void adjustVideoSize() {
        NeuLog.iTag(TAG, "adjust video size,curSize = %s,minSize = %s", curSize, minSize);
        int width = curSize.getWidth();
        int height = curSize.getHeight();
        if (width < minSize.getWidth()) {
            width = minSize.getWidth();
        }

        if (height < minSize.getHeight()) {
            height = minSize.getHeight();
        }

        // If the width is too narrow for the ratio, width is derived from height. Otherwise height
        // is derived from width, so one side never shrinks below what the ratio requires.
        if (width * aspectRatio < height) {
            width = (int) (height / aspectRatio);
        }
        else {
            height = (int) (width * aspectRatio);
        }

        int temp = width % 16;
        if (temp != 0) {
            width = width + 16 - temp;
        }

        temp = height % 16;
        if (temp != 0) {
            height = height + 16 - temp;
        }

        alignedWidth = width;
        curSize = new Size(width, height);
    }

    public NALUnitUtil.HEVC_CSD0_Info getCsd0Info() {
        return csd0Info;
    }




    public final void releaseLatch() {
        // Reads the field once so that the null check and the countDown act on the same latch.
        CountDownLatch latch = this.latch;
        if (latch != null) {
            latch.countDown();
        }
    }


    /**
     * A null mimeType falls back to VideoEngine's current MIME type. The colour format is
     * COLOR_FormatSurface because input arrives through an input surface, not byte buffers.
     */
    public final MediaFormat createFormat(String mimeType, Size size) {
        if (mimeType == null) {
            mimeType = VideoEngine.getInstance().getMime().getMimeType();
        }

        int width = size.getWidth();
        int height = size.getHeight();
        MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        int bits = 0;
        // A positive bitrate is truncated to int. Otherwise the pixel count is scaled. At or above
        // 1920*1080 it is multiplied by 2/3 (1920x1080 → 1,382,400). At or below 720*480 it is
        // doubled (640x480 → 614,400). Below 1024*768 it is multiplied by 3/2. Sizes from 1024*768
        // up to just under 1920*1080 keep the pixel count (1280x720 → 921,600).
        if (bitrate > 0) {
            bits = (int) bitrate;
        }
        else {
            bits = width * height;
            if (bits >= (1080 * 1920)) {
                bits = bits * 2 / 3;
            }
            else if (bits <= (480 * 720)) {
                bits = bits * 2;
            }
            else if (bits < (1024 * 768)) {
                bits = bits * 3 / 2;
            }
        }
        format.setInteger(MediaFormat.KEY_BIT_RATE, bits);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // frameRate must be non-zero here, or the integer division throws ArithmeticException.
        frameIntervalMs = 1000 / frameRate;
        int interval = DeviceManager.INSTANCE.getIFrameInterval();
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, interval);

        return format;
    }


    /**
     * Records the sizes and aspect ratio, and creates the default encoder for the MIME type
     * without configuring it. Returns false if creation throws.
     */
    public final boolean initCodec(Size videoSize, Size minSize, String mimeType) {
        NeuLog.iTag(TAG, "init codec,videoSize = %s", videoSize);
        this.curSize = videoSize;
        encodeSize = videoSize;
        this.minSize = minSize;
        float height = videoSize.getHeight();
        this.aspectRatio = height / videoSize.getWidth();
        this.mimeType = mimeType;


        try {
            codec = MediaCodec.createEncoderByType(mimeType);
        } catch (Exception e) {
            return false;
        }
        codecName = codec.getName();

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

        // Monitor
        CallMonitor monitor = CallMonitor.getInstance(
                SessionManager.instance().getCurrentCallSessionId());
        if (monitor != null) {
            monitor.addCommonInfo(NeuAccount.getUid(), "code_mime", this.mimeType);
            monitor.addCommonInfo(NeuAccount.getUid(), "code_name", codecName);
        }

        return true;
    }

    /**
     * Stops and releases the old codec, each step in its own try so release still runs if stop
     * throws. It then builds a new encoder for the size curSize had at entry, creates a new input
     * surface and hands it to EGL with the saved textureWrapper. Codec start and encoding=true
     * happen together under the monitor. On the first failure the size is adjusted and the method
     * calls itself, which picks up the new curSize. On the second failure the error is reported.
     * failedTimes is reset only on success, so after a reported error the next failure reports
     * again immediately.
     */
    public final void reconfigureCodec() {

        Size oldSize = curSize;

        pause();

        try {
            codec.stop();
        } catch (Exception e) {
            // ignored
        }
        try {
            codec.release();
        } catch (Exception e) {
            // ignored
        }

        try{

            inputSurface.release();
            configFormat = createFormat(mimeType, oldSize);

            codec = MediaCodec.createEncoderByType(mimeType);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            codec.setCallback(callback, encodingPipeline.getHandler());

            codec.configure(configFormat, null, null,
                    MediaCodec.CONFIGURE_FLAG_ENCODE);

            inputSurface = codec.createInputSurface();
            initEgl(this.textureWrapper);

            synchronized (this) {
                codec.start();
                encoding = true;
            }
            lastStartTime = System.currentTimeMillis();

        } catch (Exception e) {

            NeuLog.wTag(TAG, e);
            try {
                codec.reset();
            } catch (Exception exception) {
                NeuLog.wTag(TAG, "reset encoder failed %s", exception);
            }
            failedTimes++;
            if (failedTimes > 1) {
                NeuLog.trace(LogKey.Video.INIT_ENCODER_FAILED);
                VideoEngine.getInstance().notifyVideoError(VideoError.ENCODE_CODEC_INIT_FAIL);
                return;
            }

            adjustVideoSize();
            reconfigureCodec();
        }

        failedTimes = 0;
    }


    /**
     * Resets the existing codec so it can be configured again, then configures and starts it with
     * the same one-retry rule as reconfigureCodec. Unlike that method, it neither sets encoding
     * nor sets up EGL.
     */
    public final void configureCodec() {
        try {
            codec.reset();
            configFormat = createFormat(mimeType, curSize);
            codec.setCallback(callback, encodingPipeline.getHandler());

            codec.configure(configFormat, null, null,
                    MediaCodec.CONFIGURE_FLAG_ENCODE);

            inputSurface = codec.createInputSurface();
            codec.start();

        } catch (Exception e) {
            NeuLog.wTag(TAG, "configure codec failed %s", e);

            failedTimes++;
            if (failedTimes > 1) {
                NeuLog.trace(LogKey.Video.INIT_ENCODER_FAILED);
                VideoEngine.getInstance().notifyVideoError(VideoError.ENCODE_CODEC_INIT_FAIL);
                return;
            }
            adjustVideoSize();
            configureCodec();
        }

        failedTimes = 0;

    }


    /**
     * Clamps the rate to the range 1 to 5 (7.2 becomes 5, 0.3 becomes 1) and passes it to a task
     * on eglPipeline.
     */
    public void forceIFrame(float rate) {
        if (rate < 1.0f) {
            rate = 1.0f;
        }
        if (rate > 5.0f) {
            rate = 5.0f;
        }
        float finalRate = rate;
        eglPipeline.enqueue(new FloatDispatchRunnable(this, finalRate, 1), false);
    }

    /**
     * Returns the lower of the last measured bitrate and the configured one. With 800,000 measured
     * and 1,000,000 configured it gives 800,000. metrics must be set.
     */
    public long getBitRate() {
        Integer val = (Integer) metrics.bitrate.lastMeasuredValue();
        if (val != null) {
            return Math.min(val, bitrate);
        }
        else {
            return bitrate;
        }
    }

    public int getEncodeDuration() {
        return 0;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    public EncoderListener getListener() {
        return listener;
    }

    public String getName() {
        return codecName;
    }

    public MediaFormat getOutputFormat() {
        return outputFormat;
    }

    public void initEgl(EncodeTextureWrapper encodeTextureWrapper) {
        this.textureWrapper = encodeTextureWrapper;
        DispatchRunnable7 runnable = new DispatchRunnable7(24,this,encodeTextureWrapper);
        eglPipeline.enqueue(runnable, false);
    }

    public boolean isEncoding() {
        return encoding;
    }

    public void pause() {
        synchronized (this) {
            encoding = false;
        }
    }

    public void releaseEgl() {
        eglPipeline.enqueue(new DispatchRunnable7(23,this,eglPipeline), false);
    }

    public void setAutoChangeSize(boolean autoChangeSize) {
        this.autoChangeSize = autoChangeSize;
    }

    /**
     * The task is queued on eglPipeline, and the field is also kept so the next createFormat uses
     * this value.
     */
    public void setBitrate(long bitrate) {
        eglPipeline.enqueue(new ActionRunnable(this, bitrate, 5), false);
        this.bitrate = bitrate;
    }

    /**
     * Accepts only 1 to 30 fps and ignores other values. The running codec keeps its format until
     * createFormat is called again.
     */
    public void setFrameRate(int rate) {
        if (rate <= 0 || rate > 30) {
            return;
        }
        frameRate = rate;
        frameIntervalMs = 1000 / rate;
    }

    public void setListener(EncoderListener listener) {
        this.listener = listener;
    }

    public void start() {
        synchronized (this) {
            encoding = true;
        }
    }

    /**
     * Does nothing unless encoding. Otherwise it clears the flag and, when a codec exists, queues
     * an EncoderTask on eglPipeline.
     */
    public void stop() {
        if (!isEncoding()) {
            return;
        }

        NeuLog.dTag(TAG, "Video encoder stop,name:%s", name);
        pause();

        if (codec == null) {
            return;
        }


        eglPipeline.enqueue(new EncoderTask(this, 1), false);
    }
}
