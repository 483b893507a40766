/*
 * Encodes captured PCM audio for sending. processNewAudioCaptureData copies the samples and
 * submits a RawAudioTask to a single-thread executor. sendFrame runs the filters and the VAD
 * check, smooths and reports the sender's own volume, and drops frames during silence when
 * suppression is on. It then writes a volume level into the context, lowers quality after long
 * gaps, encodes, and hands the packet to the callback. init creates the encoder and executor, so
 * it must run before capture data arrives and before close.
 */
package ai.velmerel.kit.audio;

import ai.velmerel.kit.utils.AudioFrameCalcu;
import ai.velmerel.kit.video.VideoCodecMetrix;
import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.pipline.impl.EventPipeline;
import ai.velmerel.sdk.sdwan.executors.BindedExecutors;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class YCKAudioSessionOut implements Closeable {
    public static final String TAG = "AudioSessionOut";
    // 默认的音量门限
    public final static int VOLUME_THRESHOLDS[] = new int[]{
            10, 20, 40, 70, 110, 160, 220, 290, 370, 460, 560, 680, 820, 1000, 1200, 1600
    };
    public final ArrayList<RawAudioPCMFilter> filters;
    public final AudioEngine engine;
    public final AudioFrameCalcu frameCalcu;
    protected YCKOpus codec;
    /**
     * Incremented before each encode, so the first packet carries 1; dropped frames do not consume
     * an id.
     */
    protected short seqId;
    public ExecutorService executor;
    /**
     * Time of the last encoded frame; it drives both silence dropping and quality reduction, and
     * starts at 0.
     */
    protected long lastSentTime;
    public int selfVolume;
    public int lastReportedVolume;
    public int frameCount;
    public YCKAudioSessionOutListener callback;
    // 超过5方不发静音数据
    public boolean notSendSilentAudio;
    public float silentIntervalSec;
    public float silentRatio;
    /**
     * Return value of the last encoderOutputAudioData call; init sets it to -1, so dropping starts
     * only after the callback has returned a positive value.
     */
    protected int lastRealSent;
    public boolean sendSilent;
    // VAD
    protected boolean vadActive;
    protected float vadRatio;
    protected float vadRatioLowPass;
    protected VideoCodecMetrix encodeMetrix;

    public YCKAudioSessionOut(AudioEngine engine) {
        filters = new ArrayList<>();
        new CoreRingBuffer(48000);
        new EventPipeline("record_opus");
        new ArrayList<short[]>();
        this.engine = engine;
        codec = new YCKOpus();
        seqId = 0;
        frameCalcu = new AudioFrameCalcu("AudioSessionOut", 40, 1000l);
        // The metrics object is attached to the codec and reports through EncodeMetrixListener.
        encodeMetrix = new VideoCodecMetrix(1000, Executors.newSingleThreadScheduledExecutor());
        codec.metrix = encodeMetrix;
        encodeMetrix.name = "encodeMetrix";
        encodeMetrix.callback = new EncodeMetrixListener(this);
    }

    public final void sendFrame(ShortBuffer audioDataBuffer, AudioFrameContext ctx) {
        // 滤镜处理音频数据
        for (RawAudioPCMFilter filter : filters) {
            // slice shares content with the buffer, so changes a filter makes reach the samples
            // that are encoded.
            filter.filterAFrame(audioDataBuffer.slice());
        }
        int fastMultiplier = 1;
        if (ctx.isFrameMs5()) {
            fastMultiplier = 4;
            codec.setFrameMs(5);
        } else if (ctx.isFrameMs10()) {
            fastMultiplier = 2;
            codec.setFrameMs(10);
        } else if (ctx.isFrameMs20()) {
            codec.setFrameMs(20);
        } else if (ctx.isFrameMs40()) {
            codec.setFrameMs(40);
        } else {
            NeuLog.dTag(TAG, "context error");
        }
        int opusBufferSize = codec.getEncFrameSize();

        // 计算音量，并平滑一下
        vadCheck(audioDataBuffer, ctx, fastMultiplier);
        int volume = 0;
        // When muted, the volume is 0 and the smoothed value decays toward it.
        if (!engine.isMute()) {
            int size = audioDataBuffer.remaining();
            for (int count = 0; count < size; count += 20) {
                volume += Math.abs(audioDataBuffer.get(count));
            }
            volume = volume / (size / 20);
        }
        int sampleThreshold = 10;
        // With 20 ms frames the weight is 10: selfVolume 100 and volume 210 give (1000+210)/11 =
        // 110. The report below fires only when the value has changed.
        selfVolume = (selfVolume * sampleThreshold * fastMultiplier + volume) / (sampleThreshold * fastMultiplier + 1);
        if (++frameCount >= sampleThreshold * fastMultiplier) {
            frameCount = 0;
            if (callback != null && lastReportedVolume != selfVolume) {
                callback.reportAudioVolumeOfSelf(selfVolume);
                lastReportedVolume = selfVolume;
            }
        }

        // While suppression is on and there is no voice, with silentIntervalSec 3: a frame 0.5 s
        // after the last send is dropped. At 1.5 s it is dropped if silentRatio is 0, and sent
        // flagged as silent if silentRatio is above 0. When lastRealSent is not positive,
        // sendSilent keeps its earlier value.
        if (!isNotSendSilentAudioEnabled() || vadActive) {
            sendSilent = false;
        } else if (lastRealSent > 0) {
            // 距离上次发送未超过静音间隔，且未满足超过1秒并有静音比例时，丢弃该帧
            float interval = (System.currentTimeMillis() - lastSentTime) / 1000.f;
            if (!(interval > silentIntervalSec || interval > 1 && silentRatio > 0)) {
                return;
            }
            sendSilent = true;
        }

        // 按音量门限计算音量等级
        int levelOfSound = 0;
        while (levelOfSound < 15 && volume >= VOLUME_THRESHOLDS[levelOfSound]) {
            levelOfSound++;
        }
        ctx.setVolume(levelOfSound);

        // 距上次发送超过2秒且无语音活动时降低音质
        if (System.currentTimeMillis() - lastSentTime > 2000 && !vadActive) {
            Log.d(TAG, "reduce audio quality");
            setAudioQuality(0);
        }

        final ByteBuffer buffer = codec.encode(audioDataBuffer);
        ++this.seqId;
        lastSentTime = System.currentTimeMillis();
        // The callback is dereferenced unconditionally, so it must be set before frames arrive.
        lastRealSent = callback.encoderOutputAudioData(buffer, ctx, seqId, sendSilent);
    }

    /**
     * A filter already in the list is not added again; the size is returned either way.
     */
    public int addFilter(RawAudioPCMFilter filter) {
        if (filters.contains(filter)) {
            return filters.size();
        }
        synchronized (this) {
            filters.add(filter);
        }
        return filters.size();
    }

    /**
     * Checks indices 0 to remaining-1 by absolute index; an empty buffer gives true.
     */
    public boolean allZero(ShortBuffer shortAudio) {
        for (int i = 0; i < shortAudio.remaining(); ++i) {
            if (shortAudio.get(i) != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void close() throws IOException {
        NeuLog.iTag(TAG, "close");
        codec.destroy();
        encodeMetrix.stop();
        executor.shutdown();

        if (frameCalcu != null) frameCalcu.stop();

        for (RawAudioPCMFilter filter : filters) {
            filter.stop();
        }

    }

    public int getAudioQuality() {
        return codec.getAudioQuality();
    }

    public YCKAudioSessionOutListener getCallback() {
        return callback;
    }

    public short getCurrentSeqId() {
        return seqId;
    }

    public VideoCodecMetrix getEncodeMetrix() {
        return encodeMetrix;
    }

    /**
     * 静音   0.0
     * 完全语音 1.0
     */
    public float getVad(ShortBuffer audioDataBuffer) {
        int value = 0;
        if (engine.recorder != null) {
            value = engine.recorder.getConfig(196864);
        }
        if (value < 0) {
            return 1f;// 无vad可能性，认为总是vad为true
        }
        return value / 100f;
    }

    public int getVoiceRatio() {
        return codec.voiceRatio;
    }

    /**
     * Creates a new executor on each call and resets the volume, suppression and VAD state.
     */
    public void init(int samplerate) {
        codec.createEncoder(samplerate);
        executor = Executors.newSingleThreadExecutor(new BindedExecutors.NamedThreadFactory("ASessOut_"));
        getEncodeMetrix().reset();
        selfVolume = 0;
        frameCount = 0;
        lastRealSent = -1;
        vadActive = false;
        vadRatio = 0;
        vadRatioLowPass = 0;
    }

    public boolean isMusic() {
        return codec.isMusic;
    }

    public boolean isNotSendSilentAudioEnabled() {
        return notSendSilentAudio;
    }

    public void processNewAudioCaptureData(ShortBuffer audioDataBuffer, AudioFrameContext ctx) {
        if (frameCalcu != null) {
            frameCalcu.addCount();
        }

        // A copy is handed to the task because the executor runs later; flip then makes the same
        // range readable again for the caller.
        short[] shortAudio = new short[audioDataBuffer.remaining()];
        audioDataBuffer.get(shortAudio);
        ((Buffer) audioDataBuffer).flip();
        executor.submit(new RawAudioTask(this, shortAudio, ctx));
    }

    public int removeFilter(RawAudioPCMFilter filter) {
        if (!filters.contains(filter)) {
            return filters.size();
        }
        synchronized (this) {
            filters.remove(filter);
        }
        return filters.size();
    }

    public void setAudioQuality(int quality) {
        codec.setAudioQuality(quality);
    }

    public void setCallback(YCKAudioSessionOutListener callback) {
        this.callback = callback;
    }

    public void setNotSendSilentAudioEnabled(boolean enabled) {
        notSendSilentAudio = enabled;
        NeuLog.iTag(TAG, "超过5方不发静音数据,导致每秒发送音频为0 setNotSendSilentAudioEnabled -> %b", enabled);
    }

    /**
     * Initializes every filter with the engine's sample rate.
     */
    public void start() {
        for (RawAudioPCMFilter filter : filters) {
            filter.init(engine.getAudioSampleRate());
        }
    }

    /**
     * Rising quickly: from 0 toward a raw ratio of 0.8 it goes 0.4, then 0.6, so VAD turns on
     * after one frame. Falling with weight 60 (20 ms frames): from 0.3 with a raw ratio of 0, it
     * takes about 67 frames to go below 0.1. On at 0.2 and off at 0.1 keeps the state from
     * flickering, while muting zeroes both values and turns VAD off at once.
     */
    public void vadCheck(ShortBuffer audioDataBuffer, AudioFrameContext ctx, int fastMultiplier) {
        float vad = 0;
        if (engine.isMute()) {
            // 麦克风实际上是关闭的
            vadRatio = vad;
            vadRatioLowPass = vad;
        } else {
            vadRatio = getVad(audioDataBuffer);
        }

        // VAD 低通平滑上升，缓慢下滑
        if (vadRatio > vadRatioLowPass) {
            vadRatioLowPass = (vadRatioLowPass + vadRatio) / 2;
        } else {
            int lowPass = 60 * fastMultiplier;
            vadRatioLowPass = (vadRatioLowPass * lowPass + vadRatio) / (lowPass + 1);
        }

        // 检测VAD状态
        if (vadRatioLowPass > 0.2 && !vadActive) {
            vadActive = true;
            if (notSendSilentAudio) {
                NeuLog.iTag(TAG, "audio vadActive -> YES，有语音活动，开始发送音频.");
            }
        }
        if (vadRatioLowPass < 0.1 && vadActive) {
            vadActive = false;
            if (notSendSilentAudio) {
                NeuLog.iTag(TAG, "audio vadActive -> NO，短时无语音活动，可以停止发送音频帧.");
            }
        }
    }
}
