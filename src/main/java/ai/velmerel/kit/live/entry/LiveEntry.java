/*
 * Live room details returned by the pushUrl and stop requests in HttpLive and by the watch
 * request. @Keep stops code shrinking from renaming or removing this class, whose field names must
 * match the JSON keys.
 */
package ai.velmerel.kit.live.entry;

import androidx.annotation.Keep;

@Keep
public class LiveEntry {
    public String roomId;
    public String url;
    public int expired;
    public LiveConfigEntry configuration;
    public String id;
    public long duration;
    public long size;
    public long creator;
    public String title;
    public String details;
    public long startTime;
    public long endTime;
    public ResolutionType resolutionType;
    public int bitrate;
    public int width;
    public int height;

    @Override
    public String toString() {
        // Quotes the string fields and embeds configuration through LiveConfigEntry.toString,
        // giving configuration=LiveConfig{...} or configuration=null.
        return "LiveEntry{" +
                "roomId='" + roomId + '\'' +
                ", url='" + url + '\'' +
                ", expired=" + expired +
                ", configuration=" + configuration +
                ", id='" + id + '\'' +
                ", duration=" + duration +
                ", size=" + size +
                ", creator=" + creator +
                ", title='" + title + '\'' +
                ", details='" + details + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", resolutionType=" + resolutionType +
                ", bitrate=" + bitrate +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
