/*
 * Mutable start-signal count n and the time of the first signal, used by AudioCatonRate to open an
 * episode only on the second signal.
 */
package ai.velmerel.sdk.sdwan.monitor;

public class CntTime {
    public int n;
    public long timestamp;
}
