/*
 * Encodes mono PCM frames to AAC during a live stream and hands each encoded frame to sendData.
 * start brings up AudioEngine, sizes two ring buffers to the sample rate, creates the encoder and
 * registers as the engine's audio listener. The engine's callbacks then wrap each frame in a task
 * on pipeline instead of encoding on the calling thread. stop clears running, detaches the
 * listener, queues a final control task and releases the codec. reset must have created pipeline
 * before any callback or stop, since neither of them creates it.
 */
package ai.velmerel.kit.live.codec.audio;

import ai.velmerel.kit.audio.AudioDataListener;
import ai.velmerel.kit.audio.AudioEngine;
import ai.velmerel.kit.audio.AudioFrameShort;
import ai.velmerel.kit.audio.CoreRingBuffer;
import ai.velmerel.kit.audio.YCKMixer;
import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.pipline.impl.EventPipeline;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.LongSparseArray;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;

import unnamed.AudioFrameTask;
import unnamed.EncoderControlTask;
import unnamed.AudioRecorderHolder;

public class AudioLiveRecorder extends AbsAudioRecorder implements AudioDataListener {

    public static final int NO_FLAGS = 0;
    public final YCKMixer mixer = new YCKMixer();
    public final LongSparseArray frameTimestamps = new LongSparseArray<>();
    public MediaCodec encoder;
    public MediaCodec.BufferInfo outputBufferInfo;

    @Override
    @NotNull
    public MediaCodec.BufferInfo getBufferInfo() {
        return outputBufferInfo;
    }

    public CoreRingBuffer primaryRingBuffer;
    public CoreRingBuffer secondaryRingBuffer;
    public EventPipeline pipeline;

    public boolean running ;

    /**
     * Returns the shared recorder held by AudioRecorderHolder.
     */
    public static AudioLiveRecorder instance() {
        return AudioRecorderHolder.recorder;
    }

    public int sampleRate;


    /**
     * An input buffer is taken without waiting, and the frame is dropped with a log if none is
     * free. The timestamp is the current time in microseconds. Output is drained only while
     * running, so after stop a frame can still be queued but nothing is sent.
     */
    public final void encodeSample(byte[] data) {
        if (encoder == null){
            NeuLog.wTag(this,"encode-----");
            return;
        }
        final int inputIndex = encoder.dequeueInputBuffer(0L);
        if (inputIndex < 0) {
            NeuLog.eTag(this,"encode() dequeueInputBuffer index:%d", inputIndex);
            return;
        }

        ByteBuffer inputBuffer = encoder.getInputBuffer(inputIndex);
        if (inputBuffer != null) {
            inputBuffer.clear();
            inputBuffer.put(data);
            encoder.queueInputBuffer(inputIndex, 0, data.length, System.nanoTime() / 1000L, 0);

            if (!running) return;

            int index = encoder.dequeueOutputBuffer(outputBufferInfo, 0);

            switch (index) {
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    break;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    // A format change goes to the listener, if one is set; no data is read on this
                    // call.
                    if (getListener() != null){
                        getListener().onFormatChange(encoder.getOutputFormat());
                    }
                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    break;
                default:
                    // Each ready buffer's valid bytes, offset to offset plus size, are copied into
                    // a new array and sent, then the buffer goes back to the codec and the next is
                    // requested without waiting, until none is ready or running is cleared.
                    while (index >= 0 && running) {
                        ByteBuffer o = encoder.getOutputBuffer(index);
                        o.position(outputBufferInfo.offset);
                        o.limit(outputBufferInfo.offset + outputBufferInfo.size);
                        byte[] d = new byte[o.remaining()];
                        o.get(d, NO_FLAGS, d.length);
                        sendData(d);
                        encoder.releaseOutputBuffer(index, false);
                        index = encoder.dequeueOutputBuffer(outputBufferInfo, 0);
                    }

            }
        }
    }

    @Override
    public void onOtherAudioDataAvailable(AudioFrameShort data) {
        if (data == null) {
            NeuLog.dTag("[AudioLiveRecorder] ","onOtherAudioDataAvailable failed! data == null");
            return;
        }
        // Frames from this callback are tagged 0 and followed by an encoder control task; frames
        // from onRecordAudioAvailable are tagged 1 and get no control task.
        pipeline.enqueue(new AudioFrameTask(this,data,0),false);
        pipeline.enqueue(new EncoderControlTask(this,0),false);
    }

    @Override
    public void onRecordAudioAvailable(AudioFrameShort data) {
        if (data == null) {
            NeuLog.dTag("[AudioLiveRecorder] ","live recorder failed! data == null");
            return;
        }
        pipeline.enqueue(new AudioFrameTask(this,data,1),false);
    }

    public void reset(){
        this.pipeline = new EventPipeline("AudioLiveRecorder");

    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        // AAC at 64 kbps, one channel, at the engine's sample rate.
        int encodeBitRate = 64000;
        try {
            // If the engine fails to start, the method returns with running still false, so a
            // later start tries again.
            AudioEngine.getInstance().start();
        } catch (Exception e) {
            NeuLog.eTag(this,"AudioLiveRecorder start exception:%s", e);
            return;
        }

        this.sampleRate = AudioEngine.getInstance().getAudioSampleRate();
        // Each ring buffer gets a capacity equal to the sample rate, e.g. 44100 when the engine
        // runs at 44100 Hz.
        int bufferSize = this.sampleRate;
        this.primaryRingBuffer = new CoreRingBuffer(bufferSize);
        this.secondaryRingBuffer = new CoreRingBuffer(bufferSize);
        int channelCount = 1;

        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, this.sampleRate);
        format.setInteger(MediaFormat.KEY_BIT_RATE, encodeBitRate);

        outputBufferInfo = new MediaCodec.BufferInfo();
        try {
            // This MIME string is the same AAC type set in format. If creation or setup fails,
            // encoder stays null while running is still set and the listener registered, so
            // encodeSample returns early on each frame.
            encoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
        } catch (Exception e) {
            NeuLog.eTag(this, "initCodec exception:%s", e);
            if (encoder != null) {
                encoder.release();
                encoder = null;
            }
        }
        running = true;
        AudioEngine.getInstance().setAudioDataListener(this);
    }

    @Override
    public void stop() {
        // Clearing running first makes the drain loop in encodeSample exit at its next check.
        running = false;
        AudioEngine.getInstance().setAudioDataListener(null);
        pipeline.enqueue(new EncoderControlTask(this, 1), true);
        if (encoder != null) {
            encoder.stop();
            encoder.release();
        }
    }


}
