/*
 * Holds one uid's live audio readings: frame rate, bit rate text, volume, and mic and speaker
 * flags.
 */
package ai.velmerel.sdk.sdwan.monitor;

public class AudioInTimeData extends InTimeData {
    public int frameRate;
    public String bitRate;
    public int volume;
    public boolean micOpen = false;
    public boolean isSpeaker = false;

    public AudioInTimeData(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "AudioInTimeData{" +
                "frameRate=" + frameRate +
                ", bitRate='" + bitRate + '\'' +
                ", volume=" + volume +
                ", micOpen=" + micOpen +
                '}';
    }

    @Override
    public int getDataType() {
        // Returns the fixed type code 0 for this audio data.
        return 0;
    }
}
