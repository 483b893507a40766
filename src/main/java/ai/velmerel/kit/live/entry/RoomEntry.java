/*
 * Result of room creation, giving the room id and its watch URL.
 */
package ai.velmerel.kit.live.entry;

import androidx.annotation.Keep;

@Keep
public class RoomEntry {
    public String roomId;
    public String watchUrl;
}
