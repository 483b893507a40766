/*
 * Records PCM from the microphone with AudioRecord and encodes it to AAC, passing each encoded
 * frame to the listener's onAudioData. config derives the buffer and chunk sizes and is refused
 * while recording. start opens the recorder and encoder, then queues MicRecorderTask 0 on
 * encodePipeline and 1 on dequeuePipeline. feedEncoder pushes PCM into the codec and drainEncoder
 * pulls AAC out. stop clears recording and queues task 2 on encodePipeline.
 */
package ai.velmerel.kit.live.codec.audio;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.pipline.impl.EventPipeline;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.nio.ByteBuffer;

import unnamed.MicRecorderTask;

public class AudioMicRecorder extends AbsAudioRecorder {

    public AudioRecord audioRecord;
    public static final int NO_FLAGS = 0;
    public MediaCodec encoder;
    public MediaCodec.BufferInfo bufferInfo;
    public int chunkSize = 1024;

    public boolean recording;
    /**
     * 音频采样率
     */
    public int sampleRate;
    /**
     * 声道数
     **/
    public int channelCount;
    /**
     * AAC 码率
     */
    public int bitRate;

    public int bufferSize;

    public final EventPipeline encodePipeline = new EventPipeline("AudioRecorder2");
    public final EventPipeline dequeuePipeline = new EventPipeline("AudioRecorder2Dequeue");


    /**
     * Defaults are 44.1 kHz, 64 kbps, mono and 16-bit PCM.
     */
    public AudioMicRecorder() {
        this(44100,64000,AudioFormat.CHANNEL_IN_MONO,AudioFormat.ENCODING_PCM_16BIT);
    }

    public AudioMicRecorder(int sampleRate,int bitRate,int channel,int encode) {
        // recording starts false, so this call always applies the settings and replaces the
        // default chunkSize of 1024.
        config(sampleRate,bitRate,channel,encode);
    }

    public void config(int sampleRate,int ERBitRate,int channel,int encode){
        if (recording){
            NeuLog.eTag("AudioMicRecorder","can not config audio mic recorder, recorder is running");
            return;
        }
        this.sampleRate = sampleRate;
        this.bitRate = ERBitRate;
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, encode);
        // The AudioRecord buffer is twice the platform minimum; initEncoder uses the same value as
        // the encoder's maximum input size.
        bufferSize = minBufferSize * 2;
        this.channelCount = 1;
        // Only the stereo mask gives two channels; any other mask counts as one.
        if (channel == AudioFormat.CHANNEL_IN_STEREO) {
            this.channelCount = 2;
        }
        int bitsPerSample = 8;
        // Any encoding other than 16-bit PCM is counted as 8 bits per sample.
        if (encode == AudioFormat.ENCODING_PCM_16BIT) {
            bitsPerSample = 16;
        }
        // bytes for 20 ms of audio
        double v = 0.02;
        // The cast comes before the division by 8. With the default arguments: 44100 × 0.02 × 1 ×
        // 16 = 14112, / 8 = 1764 bytes.
        chunkSize = (int) (sampleRate * v * channelCount * bitsPerSample) / 8;
        NeuLog.eTag("AudioMicRecorder","BUFFER_SIZE:%d minBUfferSize:%d",chunkSize,minBufferSize);
    }

    @Override
    public void start() {
        try {
            if (recording) {
                return;
            }
            // Set before anything is opened, so a repeated start returns at the check above.
            recording = true;
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
            // If encoder setup fails, initEncoder logs and leaves encoder null, so feedEncoder
            // returns without queuing.
            initEncoder();
            encodePipeline.enqueue(new MicRecorderTask(this, 0),
                    true);
            dequeuePipeline.enqueue(new MicRecorderTask(this, 1),
                    true);

        } catch (Throwable t) {
            NeuLog.wTag(this, " audio mic recorder exception:", t);
        }
    }

    @Override
    public void stop() {
        recording = false;
        MicRecorderTask recordTask = new MicRecorderTask(this, 2);
        encodePipeline.enqueue(recordTask, false);
    }


    public final void drainEncoder(){
        // Waits up to 30 ms (30000 µs) for the first output buffer; later buffers in the loop are
        // taken with a zero timeout, since NO_FLAGS is 0.
        int index = encoder.dequeueOutputBuffer(bufferInfo, 30000);
        switch (index) {
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                if (getListener() != null){
                    getListener().onFormatChange(encoder.getOutputFormat());
                }

                break;
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                break;
            default:
                // Drains every ready buffer until none is left or one carries the end-of-stream
                // flag; each frame's bytes, offset to offset plus size, are copied into a new
                // array before the buffer goes back to the codec.
                while (index >= 0 && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    ByteBuffer outputBuffer = encoder.getOutputBuffer(index);
                    if (outputBuffer == null) {
                        break;
                    }
                    outputBuffer.position(bufferInfo.offset);
                    outputBuffer.limit(bufferInfo.offset + bufferInfo.size);

                    byte[] outData = new byte[outputBuffer.remaining()];
                    outputBuffer.get(outData, NO_FLAGS, outData.length);
                    if (getListener() != null) {
                        getListener().onAudioData(outData);
                    }
                    //MediaCodec give the buffer back to producer, and the producer will fill data to this buffer at the next time.
                    encoder.releaseOutputBuffer(index, false);
                    index = encoder.dequeueOutputBuffer(bufferInfo, NO_FLAGS);
                }
                break;
        }
    }


    public final void feedEncoder(int size,byte[] buffer){
        if (encoder == null){
            return;
        }
        // A negative size returns without touching the codec; a size of 0 still queues an empty
        // buffer.
        if (size < 0) {
            return;
        }

        // Waits up to 30 ms for a free input buffer and drops the chunk if none comes. The
        // timestamp is the current time in microseconds.
        int inputIndex = encoder.dequeueInputBuffer(30000);
        if (inputIndex < 0) {
            NeuLog.wTag("AudioMicRecorder","encode() dequeueInputBuffer index:%d",inputIndex);
            return;
        }

        ByteBuffer inputBuffer = encoder.getInputBuffer(inputIndex);
        if (inputBuffer != null){
            inputBuffer.clear();
            inputBuffer.put(buffer, 0, size);
            encoder.queueInputBuffer(inputIndex, 0, size, System.nanoTime() / 1000L, 0);
        }
    }


    public final void initEncoder() {
        bufferInfo = new MediaCodec.BufferInfo();
        final MediaFormat aacFormat = new MediaFormat();
        aacFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        aacFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
        aacFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
        aacFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        aacFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
                MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // The input size limit equals bufferSize, twice the AudioRecord minimum, so a read of up
        // to that many bytes fits in one input buffer.
        aacFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
        try {
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            encoder.configure(aacFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
        } catch (Exception e) {
            NeuLog.wTag("AudioMicRecorder","initCodec exception: %s", e);
            // feedEncoder and the drain task stop while encoder is null.
            if (encoder != null) {
                encoder.release();
                encoder = null;
            }
        }
    }




}
