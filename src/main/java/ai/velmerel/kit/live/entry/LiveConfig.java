/*
 * Holds a live stream's bitrate and resolution type as public fields, and its toString prints both
 * values.
 */
package ai.velmerel.kit.live.entry;

import androidx.annotation.Keep;

@Keep
public class LiveConfig {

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
