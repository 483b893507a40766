/*
 * Immutable holder for one long value fixed at construction.
 */
package unnamed;

public final class TimeHolder
{
    public final long j_timeMillis;

    public TimeHolder(long timeMillis) {
        this.j_timeMillis = timeMillis;
    }
}
