/*
 * Streams 16-bit PCM frames into a WAV file through a RandomAccessFile channel, keeping a 44-byte
 * header at the start whose length fields are written at open and rewritten at close. The
 * constructor writes a provisional header and leaves the channel at byte 44. writeFrames writes
 * little-endian samples at the channel position, and once maxSize is passed it wraps back to byte
 * 44. finalizeWavHeader cuts off anything past the last write and rebuilds the header from the
 * final file size. appendBatch and close either run inline or hand the same work to the optional
 * executor.
 */
package ai.velmerel.kit.audio.wav;

import ai.velmerel.kit.audio.AudioFrameShort;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 不支持多线程写，多线程写可能写坏文件，会出现整文件不可读的情况
 */
public class PcmStreamToWav implements AutoCloseable{

    /**
     * 44 is the total of the fields PcmToWavUtil.writeHeader emits: RIFF, its size and WAVE (12),
     * "fmt " and its size (8), the six format fields (16), and "data" with its size (8).
     */
    public final  int WAV_HEADER_LENGTH_WE_WRITE = 44;
    protected File wavFile;
    protected int sampleRate;
    protected int channels;
    // 每个wav文件的最大容量
    protected int maxSize;

    protected RandomAccessFile raFile;
    protected FileChannel ch;

    public PcmStreamToWav(File wavFile, int sampleRate, int channels) throws IOException {
        this(wavFile, sampleRate, channels, -1, null);
    }

    public PcmStreamToWav(File wavFile, int sampleRate, int channels, int maxSize, java.util.concurrent.Executor exec) throws IOException {
        this.wavFile = wavFile;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.maxSize = maxSize;
        raFile = new RandomAccessFile(wavFile, "rw");
        ch = raFile.getChannel();
        ch.position(0);
        // On an existing file the header length is taken from the current file size, but writing
        // then restarts at byte 44, so earlier samples are overwritten in place rather than
        // appended to.
        writeHeader2(Math.max(0, ch.size() - WAV_HEADER_LENGTH_WE_WRITE));
        ch.position(WAV_HEADER_LENGTH_WE_WRITE);
        this.exec = exec;
    }

    protected java.util.concurrent.Executor exec;

    public final void finalizeWavHeader () {
      try {
        // This matters after a wrap or when reopening a longer file, because bytes past the last
        // written sample would otherwise stay in the file and be counted as audio.
        if (ch.position() < ch.size()) {
            // remove the rest of unused part
            ch.truncate(ch.position());
        }
        ch.position(0);
        // The data length is the file size minus 44, so a 3244-byte file gives 3200, which is 1600
        // mono samples; the channel is left at byte 44 afterwards.
        writeHeader2(Math.max(0, ch.size() - WAV_HEADER_LENGTH_WE_WRITE));
      } catch (IOException e) {
        throw sneakyThrow(e);
      }
    }

    /**
     * 如果要通过线程池追加写，得通过构造函数传入exec
     */
    public void appendBatch(List<AudioFrameShort> audioFrames) throws IOException {
        // With an executor the write runs later on the executor's thread, and errors from it,
        // including rate mismatches, surface there rather than to this caller.
        if (exec != null) {
            exec.execute(() -> {
                PcmStreamToWav.this.writeFrames(audioFrames);
            });
        } else {
            PcmStreamToWav.this.writeFrames(audioFrames);
        }
    }
    public final void writeFrames (List<AudioFrameShort> audioFrames) {
      try {
        // When maxSize is positive and already exceeded, writing resumes just after the header so
        // the file size stays bounded; a batch can overshoot maxSize by up to its own length
        // before the check at the end wraps it.
        if (maxSize > 0 && ch.position() > maxSize) {
          ch.position(WAV_HEADER_LENGTH_WE_WRITE);
        }
        for (AudioFrameShort f : audioFrames) {
            // Only the sample rate is checked. A mismatch aborts the batch, and frames before it
            // stay written.
            if (f.sampleRate != sampleRate) {
                throw new IllegalArgumentException(" sampleRate of a frame " + f.sampleRate + " is not " + sampleRate);
            }
            short[] buf = f.data;
            // Each sample becomes two little-endian bytes, so a 160-sample frame writes 320 bytes
            // at the current position.
            ByteBuffer bb = ByteBuffer.allocate(buf.length * 2); // 每个short由两个字节组成
            bb.order(ByteOrder.LITTLE_ENDIAN); // 设置为小端字节顺序
            bb.asShortBuffer().put(buf);
            ch.write(bb);
        }
        if (maxSize > 0 && ch.position() > maxSize) {
          // 超过最大容量后从头部之后重新写
          ch.position(WAV_HEADER_LENGTH_WE_WRITE);
        }
      } catch (IOException e) {
        throw sneakyThrow(e);
      }
    }

    /**
     * The header is assembled in memory first so it lands in a single channel write at offset 0;
     * pcmDataLength is narrowed to int before it reaches writeHeader.
     */
    public final void writeHeader2(long pcmDataLength) {
      try {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(44);
        DataOutputStream dos = new DataOutputStream(baos);
        PcmToWavUtil util = new PcmToWavUtil();
        util.writeHeader(dos, sampleRate, channels, (int) pcmDataLength);
        ch.position(0);
        ch.write(ByteBuffer.wrap(baos.toByteArray()));
      } catch (IOException e) {
        throw sneakyThrow(e);
      }
    }
    @Override
    public void close() throws IOException {
        // With an executor, finalizing and closing are queued behind earlier appendBatch tasks.
        // Whether they run after those writes depends on the executor's own ordering, and close
        // returns before the file is finished.
        if (exec != null) {
            exec.execute(() -> {
                try {
                    PcmStreamToWav.this.finalizeWavHeader();
                } finally {
                    try {
                        raFile.close();
                    } catch (IOException e) {
                        throw sneakyThrow(e);
                    }
                }
            });
        } else {
            try {
                finalizeWavHeader();
            } finally {
                // The finally block closes the file even when rewriting the header fails.
                raFile.close();
            }
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
