/*
 * Mutable holder of flags plus first, last and total time values.
 */
package unnamed;

public final class TimingStats {
    public int flags;
    public long firstTime;
    public long lastTime;
    public long totalTime;
}
