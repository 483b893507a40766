/*
 * Keeps one YCKAudioSessionIn per sender id in a copy-on-write map and creates a session when a
 * sender's first audio arrives. processReceiveAudioData finds or creates the session through
 * initCodecFor and then calls receiveFrame. A new session mixes only if the engine's accept list
 * is null or contains the sender. Volume reports from every session pass through this manager to
 * its own listener.
 */
package ai.velmerel.kit.audio;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.utils.CanWriteFailCopyOnWriteMap;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

/**
 * 存储多个 AudioSessionIn 实例，一个 from 对应一个 In。
 */
public class YCKAudioSessionInMgr implements Closeable, YCKAudioSessionIn.AudioVolumeListener {

    protected final AudioEngine engine;
    protected CanWriteFailCopyOnWriteMap<Long, YCKAudioSessionIn> ins;
    public AudioVolumeListener volumeListener;

    public YCKAudioSessionInMgr(AudioEngine engine) {
        ins = new CanWriteFailCopyOnWriteMap<>();
        this.engine = engine;
    }

    @Override
    public synchronized void close() throws IOException {
        for (YCKAudioSessionIn value : this.ins.values()) {
            value.close();
        }
        ins.clear();
    }

    public Set<Long> getAllFroms() {
        return ins.keySet();
    }

    public YCKAudioSessionIn getSessionInFor(long from) {
        return ins.get(from);
    }

    /**
     * init runs even when the session already exists, so calling this again re-initializes the
     * decoder and ring buffer and restarts the sequence id.
     */
    public YCKAudioSessionIn initCodecFor(long from, int initFrameSize) {
        YCKAudioSessionIn session = getSessionInFor(from);
        if (session == null) {
            session = new YCKAudioSessionIn(from);
            session.setAudioVolumeListener(this);
            // 确定录制是否需要混音
            HashSet<Long> acceptList = engine.audioAcceptList;
            // A null accept list means every sender is mixed.
            boolean needMix = acceptList == null || acceptList.contains(from);
            session.setNeedMixing(needMix);
            YCKAudioSessionIn fSession = session;
            synchronized (this) {
                ins.put(from, fSession);
            }

        }
        session.init(initFrameSize);
        return session;
    }

    public void processReceiveAudioData(ByteBuffer audioData, AudioFrameContext audioFrameContext, int audioSeqId, long from) {
        YCKAudioSessionIn session = null;
        // If the entry is removed between containsKey and get, session stays null and the loop
        // tries again, this time creating one; the engine's sample rate is used as the frame size.
        while (session == null) {
            if (ins.containsKey(from)) {
                session = ins.get(from);
            } else {
                NeuLog.iTag("YCKAudioInMgr", "create audio sessionIn.from:%d", from);
                session = initCodecFor(from, engine.getAudioSampleRate());
            }
        }
        session.receiveFrame(audioData, audioFrameContext, audioSeqId, from);
    }

    /**
     * Removes the session first, then closes it; any exception from close is logged and ignored.
     */
    public void removeIn(Long fUid) {
        YCKAudioSessionIn session = ins.remove(fUid);
        if (session != null) {
            try {
                session.close();
            } catch (Exception e) {
                NeuLog.wTag("AudioSessionInMgr", "failed to close audio in %d %s ", fUid, e);
            }
        }
    }

    @Override
    public void reportAudioVolume(int volume, long from) {
        if (volumeListener != null) {
            volumeListener.reportAudioVolume(volume, from);
        }
    }

    public void setAudioVolumeListener(AudioVolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public interface AudioVolumeListener {
        void reportAudioVolume(int volume, long from);
    }
}
