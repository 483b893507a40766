/*
 * Keeps a raw HashSet of trackers in one public field, initially null.
 */
package ai.velmerel.sdk.events;

import java.util.HashSet;

public final class TrackerSet {
    public HashSet trackers;
}
