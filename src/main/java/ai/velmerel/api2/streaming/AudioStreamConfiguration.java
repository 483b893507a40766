package ai.velmerel.api2.streaming;

import unnamed.CommonUtils;

/**
 * Audio settings for one stream. Fields are public and unchecked, so any int can be stored despite
 * the annotations.
 */
public class AudioStreamConfiguration {

    public @interface SoundFormat {
        int FORMAT_AAC = 10;
    }

    public @interface SoundSize {
        /**
         * 2 is the byte count of one 16-bit sample, which matches the field name bytesPerSample.
         */
        int SIZE_16_BITS = 2; // sound size is 16 bits only
    }

    public @interface SoundType {
        int TYPE_MONO = 1; // mono
        int TYPE_STEREO = 2; // stereo sound
    }

    public @interface SoundRate {
        int SAMPLE_RATE_44100 = 44100; // sound sample rate is 44100
        /**
         * Holds 22050 Hz, half of SAMPLE_RATE_44100.
         */
        int SAMPLE_RATE_22000 = 22050; // sound sample rate is 22050
        /**
         * Holds 11025 Hz, a quarter of SAMPLE_RATE_44100.
         */
        int SAMPLE_RATE_11000 = 11025; // sound sample rate is 11025
    }

    /**
     * Use one of the SAMPLE_RATE_* values
     */
    public @SoundRate int sampleRateHz;
    /**
     * Set to SIZE_16_BITS by the constructors
     */
    public @SoundSize int bytesPerSample;
    /**
     * Use TYPE_MONO for mono and TYPE_STEREO for stereo
     */
    public @SoundType int numberOfChannels;
    /**
     * audio bitrate
     */
    public int bitrate;

    public int getBitrate() {
        return bitrate;
    }

    public int getBytesPerSample() {
        return bytesPerSample;
    }

    public int getNumberOfChannels() {
        return numberOfChannels;
    }

    public int getSampleRateHz() {
        return sampleRateHz;
    }

    /**
     * Constructor.
     */
    public AudioStreamConfiguration() {
        sampleRateHz = SoundRate.SAMPLE_RATE_44100;
        bytesPerSample = SoundSize.SIZE_16_BITS;
        numberOfChannels = SoundType.TYPE_MONO;
        // toString labels bitrate in Kbps, so this default reads as 48 Kbps.
        bitrate = 48; // default audio bitrate
    }

    /**
     * Constructor.
     */
    public AudioStreamConfiguration(@SoundRate int sampleRateHz, @SoundType int numberOfChannels, int bitrate) {
        this.sampleRateHz = sampleRateHz;
        // Sample size is fixed at 16 bits here too; no constructor accepts another size.
        this.bytesPerSample = SoundSize.SIZE_16_BITS;
        this.numberOfChannels = numberOfChannels;
        this.bitrate = bitrate;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("AudioStreamConfiguration {sampleRateHz: ")
                .append(sampleRateHz)
                .append(", bytesPerSample: ")
                .append(bytesPerSample)
                .append(", numberOfChannels: ")
                .append(numberOfChannels)
                .append(", bitrate(Kbps): ");
        return CommonUtils.appendStringAndInt(strBuilder, "}", bitrate);
    }
}
