/*
 * Callbacks for the start and end of a caton episode; the end carries its duration in
 * milliseconds, which AudioCatonRate reports only above 100 ms.
 */
package ai.velmerel.sdk.sdwan.monitor;

public interface CatonStatusChangedListener {
    void onStartCaton(long uid);

    void onStopCaton(long uid, int duration);
}
