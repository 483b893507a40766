/*
 * Static bridges to the four views of a SortedMapDifference: entries that differ, entries in
 * common, left-only entries and right-only entries. Each calls the matching _2 method and returns
 * its map as a raw Map.
 */
package unnamed;

import com.google.common.collect.SortedMapDifference;

import java.util.Map;

public abstract class MapDifferenceViews {
    public static Map entriesDiffering(SortedMapDifference sortedMapDifference) {
        return sortedMapDifference.entriesDiffering_2();
    }

    public static Map entriesInCommon(SortedMapDifference sortedMapDifference) {
        return sortedMapDifference.entriesInCommon_2();
    }

    public static Map entriesOnlyOnLeft(SortedMapDifference sortedMapDifference) {
        return sortedMapDifference.entriesOnlyOnLeft_2();
    }

    public static Map entriesOnlyOnRight(SortedMapDifference sortedMapDifference) {
        return sortedMapDifference.entriesOnlyOnRight_2();
    }
}
