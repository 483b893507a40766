/*
 * Pairs one Tracks.Group, looked up at construction and throwing for a bad groupIndex, with a
 * track index and name.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.media3.common.Tracks

@SuppressLint("UnsafeOptInUsageError")
class TrackGroupInfo(tracks: Tracks, groupIndex: Int, val trackIndex: Int, val trackName: String) {
    val group: Tracks.Group = tracks.groups[groupIndex]
}
