/*
 * Holds a bitrate plus a resolution type kept as a plain String rather than the ResolutionType
 * enum. It is nested in LiveEntry and NewLiveEntry.
 */
package ai.velmerel.kit.live.entry;

import androidx.annotation.Keep;

@Keep
public class LiveConfigEntry {
    public int bitrate;
    public String resolutionType;

    @Override
    public String toString() {
        return "LiveConfig{" +
                "bitrate=" + bitrate +
                ", resolutionType='" + resolutionType + '\'' +
                '}';
    }
}
