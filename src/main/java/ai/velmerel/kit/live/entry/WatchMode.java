/*
 * Who may watch a room: anyone, password holders, or designated viewers.
 */
package ai.velmerel.kit.live.entry;

public enum WatchMode {
    PUBLIC,
    PASSWORD,
    DESIGNATED,
}
