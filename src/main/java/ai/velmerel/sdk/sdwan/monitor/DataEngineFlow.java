/*
 * Sums int amounts into a double total; additions are synchronized, reads take no lock.
 */
package ai.velmerel.sdk.sdwan.monitor;

public class DataEngineFlow {
    public volatile double total;

    public synchronized void add(int v) {
        total += v;
    }

    public double getTotal() {
        return total;
    }
}
