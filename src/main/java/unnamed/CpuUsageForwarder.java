/*
 * Listens for CPU usage changes and adds each reported value to the call monitor's cpuUsage,
 * linking CpuManager reports to CallMonitor.
 */
package unnamed;

import ai.velmerel.sdk.sdwan.monitor.CallMonitor;
import ai.velmerel.sdk.utils.CpuManager;

public final class CpuUsageForwarder implements CpuManager.CpuStatusListener {
    public final CallMonitor callMonitor;

    public CpuUsageForwarder(CallMonitor callMonitor) {
        this.callMonitor = callMonitor;
    }

    @Override // ai.velmerel.sdk.utils.CpuManager.CpuStatusListener
    public final void onCpuUsageChange(float usage) {
        this.callMonitor.cpuUsage.addUsage(usage);
    }
}
