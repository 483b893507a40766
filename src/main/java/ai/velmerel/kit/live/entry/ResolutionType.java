/*
 * Resolution presets referenced by CreateLiveEntry and LiveEntry.
 */
package ai.velmerel.kit.live.entry;

public enum ResolutionType {
    RESOLUTION_480P,
    RESOLUTION_720P,
    RESOLUTION_1080P,
}
