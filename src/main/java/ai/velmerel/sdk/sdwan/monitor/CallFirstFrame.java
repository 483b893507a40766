/*
 * Adds to Interval a got flag that starts false.
 */
package ai.velmerel.sdk.sdwan.monitor;

public class CallFirstFrame extends Interval {
    public boolean got = false;
}
