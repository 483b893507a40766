/*
 * Reads and writes canonical 44-byte WAV headers and 16-bit little-endian PCM over
 * DataOutputStream and DataInputStream. The static saveToFile helpers compute the data length up
 * front, write the header with writeHeader and then the samples with writePCMPart. readHeader and
 * the readPCM overloads walk the same layout back. The byte helpers build little-endian values by
 * hand, since DataOutputStream and DataInputStream use big-endian order. They pass IOExceptions on
 * through sneakyThrow, so callers still get the checked exception without it being declared.
 */
package ai.velmerel.kit.audio.wav;

import ai.velmerel.kit.audio.AudioFrameShort;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

public class PcmToWavUtil {

  /**
   * Holds what readHeader keeps from a header: the PCM byte count, the channel count and the
   * sample rate.
   */
  public static class HeaderInfo {
    public int PCMTotalByteLength;
    public int channel;
    public int sampleRate;
  }

  public static void saveToFile(String filePath, int sampleRate, int channel, short[] pcmShort) throws IOException {
    PcmToWavUtil util = new PcmToWavUtil();
    try (DataOutputStream dos = new DataOutputStream(new FileOutputStream(filePath))) {
      // The data length is two bytes per sample, so 16000 shorts give 32000 bytes.
      util.writeHeader(dos, sampleRate, channel, pcmShort.length * 2);
      util.writePCMPart(dos, pcmShort);
    }
  }

  /**
   * save audio frame to wav file
   */
  public static void saveToFile(String filePath, List<AudioFrameShort> audioFrames)
      throws FileNotFoundException, IOException {
    PcmToWavUtil util = new PcmToWavUtil();
    int channel = 1; // for AudioFrame of velmerel sdk, we only consider mono channel audio
    int dataCount = 0;
    // The first frame fixes the rate for the whole file. An empty list fails here with
    // NoSuchElementException before the file is created.
    int sampleRate = audioFrames.iterator().next().sampleRate;
    for (AudioFrameShort f : audioFrames) {
      if (f.sampleRate != sampleRate) {
        throw new IllegalArgumentException("sample rate should be same");
      }
      dataCount += f.data.length;
    }
    // 16bit，每个采样点占用2Byte
    int totalLength = dataCount * 2;
    try (DataOutputStream dos = new DataOutputStream(new FileOutputStream(filePath))) {
      util.writeHeader(dos, sampleRate, channel, totalLength);
      for (AudioFrameShort f : audioFrames) {
        util.writePCMPart(dos, f.data);
      }
    }
    // TEST
    // read from file and compare
    try (DataInputStream dis = new DataInputStream(new FileInputStream(filePath))) {
      // Reading back skips the header, then reads each frame's samples in the order they were
      // written.
      util.readHeader(dis);
      for (AudioFrameShort f : audioFrames) {
        short[] data = new short[f.data.length];
        util.readPCM(dis, data);
        Arrays.equals(f.data, data);
      }
    }
  }

  public void writeHeader(DataOutputStream out, int sampleRate, int channels, int dataLength) throws IOException {
    // The field order must match readHeader and the 44-byte header length that PcmStreamToWav
    // assumes.
    writeAscii(out, "RIFF"); // ChunkId, RIFF
    // The RIFF size covers everything after its own 8 bytes, which is the remaining 36 header
    // bytes plus the data, so 32000 data bytes give 32036.
    writeIntLE(dataLength + 36, out); // ChunkSize
    writeAscii(out, "WAVE"); // Format
    writeAscii(out, "fmt "); // Subchunk1ID
    writeIntLE(16, out); // Subchunk1Size, 16 for pcm
    writeShortLE(out, (short) 1); // 1 for pcm
    writeShortLE(out, (short) channels); // number of channels
    writeIntLE(sampleRate, out);
    // Sample width is fixed at 16 bits, so mono at 16000 Hz gives a byte rate of 32000 and a block
    // align of 2.
    writeIntLE((sampleRate * channels * 16) / 8, out); // ByteRate
    writeShortLE(out, (short) ((channels * 16) / 8)); // BlockAlign
    writeShortLE(out, (short) 16); // BitsPerSample
    writeAscii(out, "data"); // subChunk2Id
    writeIntLE(dataLength, out); // subChunk2Size
  }

  public void writePCMPart(DataOutputStream out, short[] shorts) throws IOException {
    for (short s : shorts) {
      writeShortLE(out, s);
    }
  }

  public HeaderInfo readHeader(DataInputStream in) throws IOException {
    HeaderInfo hi = new HeaderInfo();
    readFourCC(in).equals("RIFF");
    // The data length is recovered as the RIFF size minus 36 rather than from the data chunk's own
    // size field, which is read and skipped below.
    hi.PCMTotalByteLength = readIntLE(in) - 36;
    readFourCC(in).equals("WAVE");
    readFourCC(in).equals("fmt ");
    // The fmt size, format code, byte rate, block align and bits per sample are read only to
    // advance the stream.
    readIntLE(in);
    readShortLE(in);
    hi.channel = readShortLE(in);
    hi.sampleRate = readIntLE(in);
    readIntLE(in);
    readShortLE(in);
    readShortLE(in);
    readFourCC(in).equals("data");
    readIntLE(in);
    return hi;
  }

  public short[] readPCM(DataInputStream in, int len) throws IOException {
    short[] shorts = new short[len];
    // A stream that ends early sends EOFException out of this overload, unlike the array overload
    // below.
    for (int i = 0; i < len; i++) {
      shorts[i] = (short) readShortLE(in);
    }
    return shorts;
  }

  // length of samples, not raw data
  public int readPCM(DataInputStream in, short[] samples) throws IOException {
    int i = 0;
    try {
      // With a 160-element array and 100 samples left, this returns 100 and leaves elements 100 to
      // 159 unchanged; a lone trailing byte is dropped.
      for (; i < samples.length; i++) {
        samples[i] = (short) readShortLE(in);
      }
    } catch (Exception e) {
      // stop at end of stream, returning the samples read so far
      if (!(e instanceof EOFException)) {
        throw e;
      }
    }
    return i;
  }

  public static int readIntLE(DataInputStream in) {
    try {
      // Masking with 0xFF stops sign extension of each byte, so bytes 10 27 00 00 (hex) yield
      // 0x2710, which is 10000.
      int b0 = in.readByte() & 0xFF;
      int b1 = in.readByte() & 0xFF;
      int b2 = in.readByte() & 0xFF;
      int b3 = in.readByte() & 0xFF;
      return b3 << 24 | b2 << 16 | b1 << 8 | b0;
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  public static int readShortLE(DataInputStream in) {
    try {
      int b0 = in.readByte() & 0xFF;
      int b1 = in.readByte() & 0xFF;
      // The result is unsigned, from 0 to 65535. Callers cast it to short to restore the sign, so
      // FF FF gives 65535 and then -1.
      return b1 << 8 | b0;
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  public static String readFourCC(DataInputStream in) {
    try {
      byte[] bs = new byte[4];
      for (int i = 0; i < 4; i++) {
        // read() signals end of stream with -1 instead of throwing, so the -1 is turned into an
        // IOException here.
        int n = in.read();
        if (n == -1) {
          throw new IOException("EOF reached");
        }
        bs[i] = (byte) n;
      }
      // The four bytes are decoded with the platform default charset.
      return new String(bs, Charset.defaultCharset());
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  public static void writeAscii(DataOutputStream out, String s) {
    try {
      for (int i = 0; i < s.length(); i++) {
        // write(int) keeps only the low 8 bits, so each character becomes one byte.
        out.write(s.charAt(i));
      }
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  public static void writeShortLE(DataOutputStream out, short s) {
    try {
      // write(int) outputs only the low byte of each value, so s and s >> 8 give the low and high
      // bytes; -2 is written as FE FF.
      int b0 = s;
      int b1 = s >> 8;
      out.write(b0);
      out.write(b1);
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  public static void writeIntLE(int n, DataOutputStream out) {
    try {
      // The same low-byte rule applies, least significant byte first, so 36 is written as 24 00 00
      // 00.
      int b0 = n;
      int b1 = n >> 8;
      int b2 = n >> 16;
      int b3 = n >> 24;
      out.write(b0);
      out.write(b1);
      out.write(b2);
      out.write(b3);
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
